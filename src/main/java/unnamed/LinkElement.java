/*
 * Represents one segment of a hyperlink. Segments chain through next, and select or deselect walks
 * the chain so a link split over several pieces highlights as one. The visible content is the
 * widget given to setChild, and the link's width and height come from it. Keys 5, 20 and 24 ask
 * the container to open the link, and hasTarget tells whether a target is set.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import multime.MultiME;

public final class LinkElement extends Widget implements Actionable
{
    static
    {
        MultiME.classLoaded("v");
    }

    private Widget content = null;
    private String text = null;
    public String target = null;
    public LinkElement next = null;
    /**
     * Set by select and cleared by deselect; while it is true, paint fills the background before
     * the underline and content.
     */
    private boolean active = false;

    public LinkElement(Widget parent, LinkElement next,String text )
    {
        super(parent);
        this.next = next;
        this.text = text;
    }

    public LinkElement(Widget parent,String text )
    {
        super(parent);
        content = null;
        this.next = null;
        this.text = text;
    }


    public final void focus(){}

    public final boolean hasTarget()
    {
        return target != null;
    }

    public final String getName()
    {
        return null;
    }


    public final String toString()
    {
        if(text ==null) return "CLink is empty" ;
        return text;
    }

    public final int getType()
    {
        return 1;
    }

    public final void paint(Graphics g, int x, int y)
    {
        if(active) drawBackground(g,x,y);
        g.setColor(ThemeImages.colorNone);
        // The underline runs along the last row, from one pixel left of x to x plus the width.
        g.drawLine(x-1,  y+getHeight()-1, x+getWidth(), y+getHeight()-1);
        // content must have been set through setChild before painting, and getHeight needs it too;
        // only getWidth answers 0 without it.
        content.paint(g,x,y);
        
    }

    public final void paintClipped(Graphics g, int x, int y, int clipY,int clipHeight)
    {
        // The link is drawn only when wholly visible: the window must start at its top and be at
        // least as tall as it. A height of 20 with clipHeight 15 draws nothing.
        if (clipY > 0) return;
        if (clipHeight < getHeight()) return;
        paint(g, x, y);
    }

    private void drawBackground(Graphics g,int x,int y)
    {
           g.setColor(ThemeImages.colorNone);
           // The fill is one pixel wider than the content on each side, matching the underline's
           // start at x - 1.
           g.fillRect(x-1,y,getWidth()+2,getHeight());
    }

    public final int getHeight()
    {
        return content.getHeight(); 
    }

    public final int getWidth()
    {
        if (content == null) return 0;
        return content.getWidth();
    }

    public final Widget getChild(int n)
    {
        // Index 0 gives the next segment of the chain, not the content widget.
        if (n == 0)
        {
            return next;
        }
        return null;
    }

    public final void setChild(Widget w)
    {
        this.content = w;
    }

    public final void removeChild(Widget w)
    {
    }

    public final void onEvent(Container c, int k)
    {
        switch (k)
        {
            case 5:
            case 20:
            case 24:
                c.openLink(this);
                break;
            // Other key codes are ignored.
            default:
                break;
        }
    }


    public final void select()
    {
        active = true;

        if(next!=null) next.select();
    }

    public final void deselect()
    {
        active = false;
        if(next!=null)
        {
            
            next.deselect();
        }
    }

    public final void invalidate()
    {
    }
    public static void staticClinitSuperClone()
    {
        MultiME.classLoaded("v");
    }
    public static void staticSuperCleaningRoutine()
    {
    }
}
