/*
 * Shows a one-line value as scrolling text and edits it on a separate native TextBox screen.
 * Events 5, 24 and 20 from the container switch the display to that TextBox. commandAction then
 * returns to the previous screen: OK copies the typed string into a fresh ScrollText, Cancel
 * discards it, and the game's shortcut command opens its shortcut target. Without a midlet no
 * TextBox is built, so the field can only display text. It paints inside a fixed 15-pixel height,
 * with a border only while selected.
 */
package unnamed;

import game.GalaxyMidlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import multime.FakeDisplay;
import multime.FakeMIDlet;
import multime.MultiME;

// This class is a visual field for text input. 
// ---------------------------------------------------------------------------------------------------------------
public class TextInputField extends Widget implements Actionable, CommandListener {
	// ---------------------------------------------------------------------------------------------------------------
	private String 				caption = null;
	/**
	 * Set by select and cleared by deselect; paintClipped draws the border only while it is true.
	 */
	public boolean 				selected = false;	
	/**
	 * The native editor used by showTextBox and insertText. It is null when no midlet was given or
	 * after invalidate.
	 */
	private TextBox 			textBox;
	private Command 			okCommand;
	private Command 			cancelCommand;
	// ---------------------------------------------------------------------------------------------------------------
	private FakeMIDlet midlet = null;
	// ---------------------------------------------------------------------------------------------------------------
	private GameCanvas 			prevScreen = null;
	/**
	 * Text width in pixels; the widget is 2 wider to fit its border.
	 */
	private int 				fieldWidth;
	/**
	 * Replaced by a new ScrollText on every setText.
	 */
	public ScrollText field = null;
	private static int borderColor;   
	static
	{
		MultiME.classLoaded("l");
		// Copied once at class load, so a palette later read by ThemeImages.initColors is not
		// picked up until staticClinitSuperClone runs again.
		borderColor = ThemeImages.colorDark;
	}
	// ---------------------------------------------------------------------------------------------------------------
	private Container owner = null;
	// ---------------------------------------------------------------------------------------------------------------
	public final String getName() 
	{
		return caption;
	}
	// ---------------------------------------------------------------------------------------------------------------
	public final void focus()
	{
		field.updateScroll();
	}
	// ---------------------------------------------------------------------------------------------------------------
	public final void addGameCommand()
	{
		// Needs textBox already built and the game's shortcut command in place.
		textBox.addCommand(GalaxyMidlet.m_Game.shortcutCommand);
	}
	// ---------------------------------------------------------------------------------------------------------------
	private void createTextBox(int maxSize, boolean setNumeric) 
	{
		int constraints = 0;
		if (setNumeric) constraints = TextField.PHONENUMBER;
		// TextBox rejects an initial text longer than its maximum size, so the limit is raised to
		// the current text length. Because toString reads field, setText must already have run.
		if (maxSize < toString().length()) 
			maxSize = toString().length();
		textBox = new TextBox("Input value", toString(), maxSize, constraints);
		okCommand = new Command("OK", Command.OK, 1);
		cancelCommand = new Command("Cancel", Command.CANCEL, 1);
		addGameCommand();
		textBox.setCommandListener(this);
		textBox.addCommand(okCommand);
		textBox.addCommand(cancelCommand);			
	}
	// ---------------------------------------------------------------------------------------------------------------
	public final void setText(String value) 
	{
		field = new ScrollText(this, value, 2);
		// Each new ScrollText is given the current width.
		field.textWidth = fieldWidth;
	}
	// ---------------------------------------------------------------------------------------------------------------
	private void applyWidth() 
	{
		field.textWidth = fieldWidth;
	}
	// ---------------------------------------------------------------------------------------------------------------
	public final void setWidth(int width) 
	{
		fieldWidth = width;
		applyWidth();
	}	
	// ---------------------------------------------------------------------------------------------------------------
	public String toString() {
		return field.text;
	}
	// ---------------------------------------------------------------------------------------------------------------
	public int getType() {
		return 2;
	}
	// ---------------------------------------------------------------------------------------------------------------
	public TextInputField(FakeMIDlet midlet, GameCanvas prevScreen, Container owner, String caption, String value, int width, int maxSize, boolean setNumeric) 
	{
		super(owner);			
		// A null value becomes empty text.
		if (value == null) value = "";
		this.caption = caption;
		// setText runs before fieldWidth is assigned, so it copies the default 0. applyWidth after
		// the assignment corrects it.
		setText(value);
		this.midlet = midlet;
		this.prevScreen = prevScreen;
		fieldWidth = width;
		applyWidth();
		this.owner = owner;
		// With no midlet there is no TextBox, so showTextBox, insertText and addGameCommand cannot
		// be used on this field.
		if (this.midlet != null) 
			createTextBox(maxSize, setNumeric);
	}
	// ---------------------------------------------------------------------------------------------------------------
	public void commandAction(Command c, Displayable d) 
	{
		// MultiME may consume the command first. Commands from any screen other than this field's
		// TextBox are ignored.
		if (MultiME.previewCommandAction(this, c, d)) return;
		if (d != textBox) return;
		if (c == GalaxyMidlet.m_Game.shortcutCommand)
		{
			// Returns to the previous screen, then opens the configured target with this field as
			// the source, leaving the text unchanged.
			FakeDisplay.getDisplay(midlet).setCurrent(prevScreen);
			Container.open(GalaxyMidlet.m_Game.shortcutTarget, this);
			return;
		}
		// OK and Cancel both return to the previous screen; only OK replaces the text with the
		// TextBox contents.
		FakeDisplay.getDisplay(midlet).setCurrent(prevScreen);
		if (c == okCommand) 
		{
			setText(textBox.getString());
			applyWidth();
		}
	}
	// --------------------------------------------------------------------------------------------------------------- 
	public final void insertText(String value)
	{
		// Inserts at the caret, then clears lastActionTime and shows the TextBox the same way
		// showTextBox does.
		textBox.insert(value, textBox.getCaretPosition());
		Container.lastActionTime = 0;
		(FakeDisplay.getDisplay(midlet)).setCurrent(textBox);
	}
	// --------------------------------------------------------------------------------------------------------------- 
	public final void paint(Graphics g, int x, int y) 
	{
		paintClipped(g, x, y, 0, getHeight());
	}	
	// ---------------------------------------------------------------------------------------------------------------
	public void paintClipped(Graphics g, int x, int y, int clipY, int clipHeight) 
	{
		// Painting is all or nothing: the field is skipped when its top is clipped (clipY above 0)
		// or less than its full height is visible. At x 10, y 20 and width 100, the box starts at
		// 11,21 and spans 100 by 14, and the text starts at 13,21.
		if (clipY > 0) return;
		if (clipHeight < getHeight()) return;
			drawBox(g, x + 1, y + 1, getWidth()-2, getHeight()-2+1, 13421772, 4473924);
			field.paint(g, x + 1 + 2, y + 1);
		if (selected) 
			drawBorder(g, x, y);
	}
	private static void drawBox(Graphics g, int ax, int ay, int w, int h, int bottomRightColor, int topLeftColor) 
	{
		// Fills w by h, then draws the bottom and right edges at ay + h and ax + w, one pixel past
		// the fill. The top and left edges are drawn last, so topLeftColor wins at the shared
		// corners.
		g.setColor(16777215);
		g.fillRect(ax, ay, w, h);
		g.setColor(bottomRightColor);
		g.drawLine(ax, ay + h, ax + w, ay + h);
		g.drawLine(ax + w, ay, ax + w, ay + h);
		g.setColor(topLeftColor);
		g.drawLine(ax, ay, ax, ay + h);
		g.drawLine(ax, ay, ax + w, ay);
	}
	// ---------------------------------------------------------------------------------------------------------------
	private void drawBorder(Graphics g, int ax, int ay) 
	{
		g.setColor(borderColor);
		// Outlines the whole widget, getWidth by getHeight, around the inset box.
		g.drawRect(ax, ay, getWidth(), getHeight());
	}
	// ---------------------------------------------------------------------------------------------------------------
	public final int getHeight() 
	{
		// Fixed height; paintClipped compares the visible height against it.
		return 15;
	}
	// ---------------------------------------------------------------------------------------------------------------
	public final int getWidth() {
		// Adds one pixel of border on each side.
		return fieldWidth + 2;
	}
	// ---------------------------------------------------------------------------------------------------------------
	public final Widget getChild(int index) 
	{
		// A leaf widget with no children; setChild and removeChild do nothing.
		return null;
	}

	public final void setChild(Widget newWidget) 
	{
	}

	public final void removeChild(Widget widgetToRemove) 
	{
	}
	// ---------------------------------------------------------------------------------------------------------------
	public void onEvent(Container container, int code) 
	{	
		// Codes 5, 24 and 20 open the editor; all other codes are ignored.
		switch (code) 
		{
		case 5:
		case 24:
		case 20:
			showTextBox();
			return;
		}		
	}
	// ---------------------------------------------------------------------------------------------------------------
	public final void showTextBox()
	{
		Container.lastActionTime = 0;
		FakeDisplay.getDisplay(midlet).setCurrent(textBox);
	}
	// ---------------------------------------------------------------------------------------------------------------
	public final void select() 
	{
		selected = true;
	}
	// ---------------------------------------------------------------------------------------------------------------
	public final void deselect() 
	{
		selected = false;
		// Scroll is reset when selection is lost, while focus updates it instead.
		field.resetScroll();
	}
	// ---------------------------------------------------------------------------------------------------------------
	public final void invalidate()
	{
		// Drops the TextBox and its commands, after which the field can still be painted but not
		// edited.
		textBox = null;
		okCommand = null;
		cancelCommand = null;
	}
	
	// ---------------------------------------------------------------------------------------------------------------
	public static void staticClinitSuperClone() {
		multime.MultiME.classLoaded("l");
		// Re-reads the border color from the current theme palette.
		borderColor = ThemeImages.colorDark;
	}
	
	// ---------------------------------------------------------------------------------------------------------------
	public static void staticSuperCleaningRoutine() {
	}
}
