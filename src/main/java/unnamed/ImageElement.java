/*
 * Draws one leaf widget that shows either a downloadable picture, a themed frame or a block of
 * text. Ids above 2000 are fetched by their decimal string through Storage.getImage, and the
 * resulting ImageBuffer is kept in cachedEntry so later paints reuse it. Until that buffer's
 * priority reaches 4, a spinning busy sprite is shown in boxes of at least 24 by 24. Elements
 * built from text draw it through Container, and other ids are painted as frames by
 * ResourceManager. paintClipped narrows the Graphics clip around paint and then restores it.
 */
package unnamed;

import game.GalaxyMidlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import multime.MultiME;

public class ImageElement extends Widget
{

    static
    {
        MultiME.classLoaded("u");
    }

    public int imageId;

    /**
     * When the picture is still pending this is the same buffer the image cache holds, so the
     * loader's later update of its image and priority shows up here without another lookup.
     */
    public ImageBuffer cachedEntry;

    public  String label;

    private String text = null;

    private int height;
    public int width;
    private boolean clipped;

    public String tooltip = null;
    public boolean shiftWhenWide = false;
    public int offsetX = 0;

    public ImageElement(Widget parent, int imageId, int width,
            int height)
    {
        super(parent);
        this.imageId = imageId;

        this.width = width;
        this.height = height;
        // An area above 100000 marks the element clipped; for example 400 by 300 gives 120000, so
        // clipped is true.
        if (this.width * this.height > 100000)
        {
            this.clipped = true;
        }
        else
        {
            this.clipped = false;
        }
    }

    public  ImageElement(Widget parent, String text, int width,
            int height, boolean clipped)
    {
        super(parent);
        this.text = text;
        // -1 keeps this element out of the download branch in paint, which needs an id above 2000.
        this.imageId = -1;
        
        this.width = width;
        this.height = height;
        this.clipped = clipped;
    }

    public final void setImageId(int imageId)
    {
        this.imageId = imageId;

        // Only the height follows the theme image; the width stays as given, and an id with no
        // theme image leaves both unchanged.
        Image img;
        if ((img = ThemeImages.getImage(imageId)) != null)
        {
            this.height = img.getHeight();
        }
    }


    public final void paint(Graphics g, int x, int y)
    {

        Image img = null;
        boolean draw = true;
        
        if (cachedEntry == null)
        {
            if (imageId > 2000)
            {
                img = Storage.getImage("" + imageId);
                // Identity with the placeholder image means the download is still pending, so the
                // shared cache entry is held instead of a fresh wrapper.
                if (img == Storage.placeholderEntry.image)
                {
                    cachedEntry = (ImageBuffer) (Storage.imageCache.get("" + imageId));
                }
                else
                {
                    if (img != null)
                    {
                        cachedEntry = new ImageBuffer(img,4);
                    }
                }
            }
        }

        // While the held entry still carries the placeholder image, the store is asked again on
        // every paint.
        if ((imageId > 2000) && cachedEntry != null && (cachedEntry.image == Storage.placeholderEntry.image))
        {
            cachedEntry.image = Storage.getImage(("" + imageId));
        }
        
        if (cachedEntry != null && cachedEntry.priority == 4)
        {
            img = cachedEntry.image;
        }
        else if (cachedEntry!=null && cachedEntry.priority != 4)
        {
            // still loading: draw an animated busy indicator if there is room
            if (this.width < 24 || this.height < 24)
            {
                // Boxes under 24 pixels in either dimension draw nothing while the picture loads.
                draw = false;
            }
            else
            {
                g.setColor(0xFFFFFF);
                g.fillRect(x, y, this.width - 1, this.height - 1);
                // There are eight frames, each shown for 110 ms; at 1000 ms the value is 1000 /
                // 110 = 9, and 9 % 8 gives frame 1.
                int animFrame = (int) ((System.currentTimeMillis() / 110L) % 8);
                ResourceManager r = ResourceManager.getInstance();
                img = r.getImage(ResourceManager.spriteIndexZ + animFrame, 0);
                draw = true;
            }
        }
        else if (text!=null)
        {
            // Text wider than the canvas less 10 pixels starts at 10 - offsetX, so raising offsetX
            // scrolls it left; with offsetX 50 the text starts at x = -40.
            if (shiftWhenWide && width>(GalaxyMidlet.m_Canvas.getWidth()-10))
            {
                x = 10-offsetX;
            }
            Container.drawText(g, text, x, y, width, height, Graphics.TOP | Graphics.LEFT);
            draw = false;

        }
        else
        {
            ResourceManager r = ResourceManager.getInstance();
            // Ids at or below 2000, and downloads that produced no image, are drawn as a frame of
            // the element's size.
            r.drawFrame(g, imageId, x, y, width, height, Graphics.TOP | Graphics.LEFT);
            draw = false;
        }

        if (draw)
            g.drawImage(img, x, y, Graphics.TOP | Graphics.LEFT);
    }

    public void paintClipped(Graphics g, int x,int y,int clipY,int clipheight)
    {
        paintClipped(g, x, y, 0, width, clipY, clipheight);
    }

    public final void paintClipped(Graphics g, int x, int y, int clipX, int clipWidth, int clipY, int clipHeight)
    {


        int clh = g.getClipHeight();
        int clw = g.getClipWidth();
        int clx = g.getClipX();
        int cly = g.getClipY();
        // The window starts at x,y and is clipHeight - clipY tall, while the content is drawn
        // shifted up by clipY and left by clipX. With clipY 10 and clipHeight 50, rows 10 to 49 of
        // the element show.
        g.setClip(x, y, clipWidth, clipHeight - clipY);
        paint(g, x - clipX, y - clipY);
        // The caller's clip is put back so later widgets draw with their own bounds.
        g.setClip(clx, cly, clw, clh);

    }

    public final int getHeight()
    {
        return height;
    }

    public final int getWidth()
    {
        return width;
    }

    public void setWidth(int w)
    {
        this.width = w;
    }



    public String toString()
    {
        if (imageId == 0) return "CImage is empty";

        return "img " + (imageId);
    }

    /**
     * A leaf widget: it reports no children, and the child setters do nothing.
     */
    public final Widget getChild(int index)
    {
        return null;
    }

    public final void setChild(Widget w)
    {
    }

    public final void removeChild(Widget w)
    {
    }

    public final void invalidate()
    {
        // Because clipped is set just before the test, the text is passed to Container.removeText
        // whenever it is non-null.
        this.clipped = true;
        if (clipped && text!=null)
            Container.removeText(text);
           
    }

    /**
     * Repeats the class-loaded notice from the static initializer; there is no static state to
     * rebuild.
     */
    public static void staticClinitSuperClone()
    {
        MultiME.classLoaded("u");
    }

    public static void staticSuperCleaningRoutine()
    {
    }
}
