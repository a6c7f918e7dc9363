/*
 * Holds one entry of a message list: its text, a fixed width and an optional CRow that pads it.
 * When wrapping is asked for, the text is split into lines once, at construction. Height comes
 * from the line count plus the row's padding. Painting first fills a highlight when the entry is
 * marked, or is focused in a parent with more than one child. It then draws only the lines that
 * lie wholly inside the clip window. The parent must be a Container, because paintClipped casts
 * it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import multime.MultiME;

// An entry of a MessagePanel: a text on one line or wrapped, in a row when it has one.
public class TextItem extends Widget
{
    public int tag = -1;
    public int id;
    private CRow row = null;
    private String text;
    private String[] lines;
    private int width;
    private int font;
    private boolean marked = false;

    static
    {
        MultiME.classLoaded("n");
    }

    public TextItem(String text, int width, int id, boolean wrap, int font)
    {
        super(null);
        this.text = text;
        this.width = width;
        this.id = id;
        this.font = font;
        // Unwrapped text stays a single line however wide it is.
        if (wrap)
            this.lines = BitmapFont.wrapText(text, width, -1, font);
        else
            this.lines = new String[] { text };
    }

    public final void setRow(CRow row)
    {
        this.row = row;
    }

    // an activated entry is marked, until activated again
    public final void activate()
    {
        this.marked = !this.marked;
    }

    public String toString()
    {
        return text;
    }

    private int lineHeight()
    {
        return BitmapFont.getFontHeight(font) + 2;
    }

    public final int getHeight()
    {
        // Row height pads both above and below. For example, three lines of a 10-pixel font with
        // row height 4 give 3*12 + 2*4 = 44.
        return lines.length * lineHeight() + ((row == null) ? 0 : 2 * row.height);
    }

    public final int getWidth()
    {
        return width;
    }

    public final void paint(Graphics g, int x, int y)
    {
        paintClipped(g, x, y, 0, getHeight());
    }

    // draws the lines that lie wholly between clipY and clipHeight
    public final void paintClipped(Graphics g, int x, int y, int clipY, int clipHeight)
    {
        Container owner = (Container) parent;
        // A lone entry is never shown as focused. A marked entry uses the highlight colour even
        // when it also has the focus.
        if (marked || (owner.getChildCount() > 1 && owner.getChild(owner.focusIndex) == this))
        {
            g.setColor(marked ? ThemeImages.colorHighlight : ThemeImages.colorLight);
            g.fillRect(x, y, width, clipHeight - clipY);
        }
        int padX = 0;
        int padY = 0;
        if (row != null)
        {
            padX = row.width;
            padY = row.height;
        }
        for (int i = 0; i < lines.length; i++)
        {
            // top is measured within the entry, so padding only pushes lines down. With a clip of
            // 0..getHeight(), the bottom padding still leaves room for the last line.
            int top = padY + i * lineHeight();
            if (top >= clipY && top + lineHeight() <= clipHeight)
                BitmapFont.drawStringWithFont(g, lines[i], x + padX, y + top - clipY, Graphics.TOP | Graphics.LEFT, font);
        }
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

    public final void invalidate()
    {
    }

    public static void staticClinitSuperClone()
    {
        MultiME.classLoaded("n");
    }

    public static void staticSuperCleaningRoutine()
    {
    }
}
