/*
 * Draws one line of text in a bitmap font and reports its size to the layout. It is a leaf widget,
 * so the child operations do nothing. Every paint call goes through paintScrolled, which draws
 * nothing unless the whole height of the text is visible.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import multime.MultiME;

// A line of text in a bitmap font (typeface 0 white, 1 green, 2 dark).
public class Label extends Widget
{
    private String text;
    private int font;

    static
    {
        MultiME.classLoaded("t");
    }

    public Label(Widget parent, String text, int typeface)
    {
        super(parent);
        this.text = text;
        // Typeface 0, 1 or 2 selects BitmapFont font 101, 102 or 103.
        this.font = 101 + typeface;
    }

    public int getWidth()
    {
        return BitmapFont.stringWidth(text, font);
    }

    public int getHeight()
    {
        return BitmapFont.getFontHeight(font) + 2;
    }

    // draws the text from fromX to toX at x, when fromY..toY shows it whole
    public final void paintScrolled(Graphics g, int x, int y, int fromX, int toX, int fromY, int toY)
    {
        // A partly clipped label is skipped rather than cut. For example, with a font 10 pixels
        // high the height is 12, so a clip of 0..11 draws nothing.
        if (fromY > 0 || toY < getHeight()) return;
        // Shifting the start left by fromX and clipping to x..x+toX-fromX shows only the
        // horizontal window fromX..toX of the text, placed at x.
        BitmapFont.drawStringClipped(g, text, x - fromX, y, x, x + toX - fromX, Graphics.TOP | Graphics.LEFT, font);
    }

    public void paint(Graphics g, int x, int y)
    {
        paintScrolled(g, x, y, 0, getWidth(), 0, getHeight());
    }

    public void paintClipped(Graphics g, int x, int y, int clipY, int clipHeight)
    {
        // clipY and clipHeight become fromY and toY, so they are positions within the label, not a
        // y and a height.
        paintScrolled(g, x, y, 0, getWidth(), clipY, clipHeight);
    }

    public String toString()
    {
        return text;
    }

    public final Widget getChild(int index)
    {
        return null;
    }

    public final void setChild(Widget child)
    {
    }

    public final void removeChild(Widget child)
    {
    }

    public void invalidate()
    {
    }

    public static void staticClinitSuperClone()
    {
        MultiME.classLoaded("t");
    }

    public static void staticSuperCleaningRoutine()
    {
    }
}
