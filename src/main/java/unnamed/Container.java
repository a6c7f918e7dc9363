/*
 * Keeps a scrolling screen of widgets: children go into a StackPanel, and after each add or remove
 * length is copied from panel.length so scrollTo can hold scroll between 0 and length minus the
 * view height. focusIndex names the focused child; setFocus deselects the old one, selects the new
 * one and scrolls just enough to show it. onKey sends keys first to an open option list, then uses
 * keys 2 and 4 to move the focus or scroll, and hands any other key to the focused Actionable. The
 * static half queues image requests for one network thread at a time and caches wrapped text for
 * drawText.
 */
package unnamed;

import game.GalaxyMidlet;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import multime.MultiME;

// A screen of widgets: its rows stand in a StackPanel and scroll in a view.
public class Container extends Widget
{
    public static long lastActionTime = 0;
    public static int[] keyMixTable = new int[32];
    // the first frame of the loading animation in res
    public static int imageIndexOffset;

    private static Hashtable textLines = new Hashtable();
    /**
     * Waiting image requests, guarded by their own monitor; fetching is true while a thread is
     * draining them.
     */
    private static Vector requests = new Vector();
    private static boolean fetching = false;

    static
    {
        MultiME.classLoaded("o");
        imageIndexOffset = ResourceManager.spriteIndexZ;
    }

    private StackPanel panel;
    public int focusIndex = 0;
    public int length = 0;
    private int viewX;
    private int viewY;
    private int viewWidth;
    private int viewHeight;
    public int scroll = 0;
    // the option whose list is open over this screen, and the value last chosen in one
    public Option option = null;
    public String optionValue = null;

    public Container(Widget parent)
    {
        super(parent);
        this.panel = new StackPanel(this);
    }

    public final void setRect(int x, int y, int width, int height)
    {
        this.viewX = x;
        this.viewY = y;
        this.viewWidth = width;
        this.viewHeight = height;
        // Re-clamps the current scroll against the new view height.
        scrollTo(scroll);
    }

    public final void scrollTo(int position)
    {
        // Example: length 300 and viewHeight 100 cap the position at 200; when the content is
        // shorter than the view the cap goes negative and the next line brings it to 0.
        if (position > length - viewHeight) position = length - viewHeight;
        if (position < 0) position = 0;
        this.scroll = position;
    }

    // the last child takes the focus and comes into view
    public final void relayoutChildren()
    {
        // With no children this is setFocus(-1): the old focus is deselected and focusIndex
        // becomes -1.
        setFocus(getChildCount() - 1);
    }

    // the first focusable child takes the focus, from the top
    public final void finishLayout()
    {
        // From -1 a downward move starts its search at child 0, and there is no focused child to
        // scroll first.
        this.focusIndex = -1;
        this.scroll = 0;
        moveSelection(4, 1);
    }

    public final void addChild(Widget widget)
    {
        panel.setChild(widget);
        this.length = panel.length;
    }

    public final void removeAt(int index)
    {
        panel.removeChild(getChild(index));
        this.length = panel.length;
        // Keeps focusIndex on the same child when an earlier one goes; removing the focused child
        // leaves the index on whatever child now takes its place.
        if (focusIndex > index) focusIndex--;
        scrollTo(scroll);
    }

    public final void removeAll()
    {
        panel.removeAll();
        this.length = 0;
        this.focusIndex = 0;
        this.scroll = 0;
    }

    public final int getChildCount()
    {
        return panel.getChildCount();
    }

    public final Widget getChild(int index)
    {
        if (index < 0) return null;
        return panel.getChild(index);
    }

    // the child at a position of the content
    public final Widget itemAt(int position)
    {
        Widget widget;
        // Subtracts each child's height until the position falls inside one: with heights 20 and
        // 30, position 25 goes to 5 and then -25 and returns the second child; a position past the
        // content returns null.
        for (int i = 0; (widget = getChild(i)) != null; i++)
        {
            position -= widget.getHeight();
            if (position < 0) return widget;
        }
        return null;
    }

    private int childTop(int index)
    {
        int top = 0;
        // Sums the heights before index, so index must not exceed the child count; heights 20 and
        // 30 give child 2 a top of 50.
        for (int i = 0; i < index; i++)
            top += getChild(i).getHeight();
        return top;
    }

    public void onKey(int key)
    {
        lastActionTime = System.currentTimeMillis();
        // While an option list is open it takes every key; a choice above 0 shows its text in the
        // option and stores the value at selectedId - 1.
        if (option != null)
        {
            MessagePanel list = option.renderer;
            list.onKey(key);
            if (list.selectedId > 0)
            {
                ScrollText text = new ScrollText(option, list.getItemText(list.selectedId), 2);
                text.textWidth = option.getWidth();
                option.setChild(text);
                optionValue = option.getValue(list.selectedId - 1);
            }
            // The option stops taking keys once its list reports isActive.
            if (list.isActive()) option = null;
            return;
        }
        if (key == 2 || key == 4)
        {
            // When no focusable child is left in that direction the view still scrolls 10 pixels.
            if (!moveSelection(key, 1)) scrollTo(scroll + (key == 2 ? -10 : 10));
            return;
        }
        Widget widget = getChild(focusIndex);
        if (widget instanceof Actionable) ((Actionable) widget).onEvent(this, key);
    }

    // Moves the focus by step focusable children up (key 2) or down; a focused child
    // taller than the view scrolls first. False when there is nothing to move to.
    public final boolean moveSelection(int key, int step)
    {
        int direction = (key == 2) ? -1 : 1;
        Widget widget = getChild(focusIndex);
        if (widget != null)
        {
            int top = childTop(focusIndex) - scroll;
            // A focused child reaching past the view's edge in the move's direction scrolls 10
            // pixels instead of giving up the focus.
            if ((direction < 0 && top < 0) || (direction > 0 && top + widget.getHeight() > viewHeight))
            {
                scrollTo(scroll + direction * 10);
                return true;
            }
        }
        int index = focusIndex;
        while (step > 0 && (widget = getChild(index += direction)) != null)
        {
            // Only Actionable and TextItem children count as steps; other children are passed
            // over.
            if (widget instanceof Actionable || widget instanceof TextItem) step--;
        }
        // Ran off either end: focus and scroll stay as they were.
        if (widget == null) return false;
        setFocus(index);
        return true;
    }

    private void setFocus(int index)
    {
        Widget widget = getChild(focusIndex);
        // Deselect comes before focusIndex changes so the old widget is told.
        if (widget instanceof Actionable) ((Actionable) widget).deselect();
        this.focusIndex = index;
        if ((widget = getChild(index)) == null) return;
        if (widget instanceof Actionable) ((Actionable) widget).select();
        int top = childTop(index);
        // Scrolls the least needed: top 150, height 40, scroll 0 and viewHeight 100 give
        // scrollTo(90).
        if (top < scroll) scrollTo(top);
        else if (top + widget.getHeight() > scroll + viewHeight) scrollTo(top + widget.getHeight() - viewHeight);
    }

    public final void openOption(Option option)
    {
        // Clears the list's previous choice before it opens over this screen.
        option.renderer.clearSelection();
        this.option = option;
    }

    public final void openLink(LinkElement link)
    {
        if (link.hasTarget()) open(link.target, this);
    }

    // "save" keeps the new player's form; every target then shows the messages window
    public static void open(String target, Widget source)
    {
        if ("save".equals(target)) GalaxyMidlet.m_Game.saveForm();
        GalaxyMidlet.m_Game.showMessages();
    }

    public static void enqueue(ImageRequest request, boolean first)
    {
        synchronized (requests)
        {
            // first puts the request ahead of all waiting ones.
            if (first) requests.insertElementAt(request, 0);
            else requests.addElement(request);
            // Starts a thread only when none is draining; its run() takes requests from this
            // queue, so the starting request is fetched in turn like the others.
            if (!fetching)
            {
                fetching = true;
                new Thread(request).start();
            }
        }
    }

    public static ImageRequest nextRequest()
    {
        synchronized (requests)
        {
            if (requests.isEmpty())
            {
                // Clearing fetching under the same lock as enqueue means a request added after
                // this point starts a fresh thread.
                fetching = false;
                return null;
            }
            ImageRequest request = (ImageRequest) requests.elementAt(0);
            requests.removeElementAt(0);
            return request;
        }
    }

    public static TextItem createItem(int tag, String text, int width, int id, int flags, int style)
    {
        // Flags other than 0, or style 4, give TextItem 102 in place of the 103 that plain items
        // and drawText use.
        TextItem item = new TextItem(text, width, id, false, (flags != 0 || style == 4) ? 102 : 103);
        item.tag = tag;
        return item;
    }

    public static TextItem createTextItem(String text, int width, int id, boolean wrap)
    {
        return new TextItem(text, width, id, wrap, 103);
    }

    // the body of a frame under its title bar (theme image 6), and its border
    public static void paintFrame(Graphics g, int x, int y, int width, int height)
    {
        // The body starts 3 pixels below the title image and is inset 3 pixels on the sides and
        // bottom.
        int top = ThemeImages.getImage(6).getHeight() + 3;
        ThemeImages.fillTiled(g, x + 3, y + top, width - 6, height - top - 3);
        g.setColor(ThemeImages.colorDark);
        g.drawRect(x, y, width - 1, height - 1);
    }

    // draws text wrapped to width, as far as height allows; the lines stay cached until removeText
    public static void drawText(Graphics g, String text, int x, int y, int width, int height, int anchor)
    {
        // Lines are cached by text alone, so a later call with another width reuses the first
        // wrapping until removeText.
        String[] lines = (String[]) textLines.get(text);
        if (lines == null)
        {
            lines = BitmapFont.wrapText(BitmapFont.translateAccents(text), width, -1, 103);
            textLines.put(text, lines);
        }
        int lineHeight = BitmapFont.getFontHeight(103) + 2;
        for (int i = 0; i < lines.length && (i + 1) * lineHeight <= height; i++)
            BitmapFont.drawStringWithFont(g, lines[i], x, y + i * lineHeight, anchor, 103);
    }

    public static void removeText(String text)
    {
        textLines.remove(text);
    }

    public final void paintChildren(Graphics g)
    {
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        // Saves the caller's clip, narrows it to the view for the children, then puts it back.
        g.setClip(viewX, viewY, viewWidth, viewHeight);
        panel.paintClipped(g, viewX, viewY, scroll, scroll + viewHeight);
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    // the scroll bar, when the content is taller than the view
    public final void paintChildrenClipped(Graphics g, int x, int y, int width, int height)
    {
        // This check also keeps length - viewHeight below from being zero.
        if (length <= viewHeight) return;
        g.setColor(ThemeImages.colorMid);
        g.fillRect(x, y, width, height);
        // Thumb size and place are in proportion: height 100, viewHeight 100 and length 400 give a
        // bar of 25; scroll 150 of at most 300 puts it 75 * 150 / 300 = 37 pixels down.
        int bar = height * viewHeight / length;
        g.setColor(ThemeImages.colorDark);
        g.fillRect(x, y + (height - bar) * scroll / (length - viewHeight), width, bar);
    }

    // the screen in a frame from (x, y) around its view, an open option list over it
    public void paint(Graphics g, int x, int y)
    {
        // The frame spans to 8 pixels past the view's right edge, room for the 4-pixel scroll bar
        // drawn 1 pixel beyond the view.
        int width = viewX + viewWidth + 8 - x;
        MessagePanel.paintTiledBar(g, x, y, width, 3, 3);
        paintFrame(g, x, y, width, viewY + viewHeight + 4 - y);
        paintChildren(g);
        paintChildrenClipped(g, viewX + viewWidth + 1, viewY, 4, viewHeight);
        if (option != null) option.paintRenderer(g);
    }

    public void paintClipped(Graphics g, int x, int y, int clipY, int clipHeight)
    {
        // Shifts the whole screen up by clipY; the clip height is not used.
        paint(g, x, y - clipY);
    }

    public int getHeight()
    {
        // The view's height, not the content's length, is the height this screen takes in a
        // parent.
        return viewHeight;
    }

    public int getWidth()
    {
        return viewWidth;
    }

    public String toString()
    {
        return (getChildCount() == 0) ? "" : panel.toString();
    }

    public void setChild(Widget widget)
    {
        addChild(widget);
    }

    public void removeChild(Widget widget)
    {
        panel.removeChild(widget);
        this.length = panel.length;
    }

    public void invalidate()
    {
        panel.invalidate();
        // length is zeroed here but scroll and focusIndex are left as they were.
        this.length = 0;
    }

    public static void staticClinitSuperClone()
    {
        // Puts every static field back to the value its declaration or the static initializer
        // gives it.
        MultiME.classLoaded("o");
        lastActionTime = 0;
        keyMixTable = new int[32];
        imageIndexOffset = ResourceManager.spriteIndexZ;
        textLines = new Hashtable();
        requests = new Vector();
        fetching = false;
    }

    public static void staticSuperCleaningRoutine()
    {
        // Drops the static collections; staticClinitSuperClone has to run before enqueue,
        // nextRequest or drawText are used again.
        keyMixTable = null;
        textLines = null;
        requests = null;
    }
}
