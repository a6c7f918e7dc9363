/*
 * Pairs an image with its cache priority, name and creation time.
 */
package unnamed;

import javax.microedition.lcdui.Image;

import multime.MultiME;

// A cached picture; priority: 0 empty, 1 stored in RMS, 2 reading from RMS, 3 requested, 4 ready.
public final class ImageBuffer
{
    public Image image = null;
    public int priority = 0;
    public String name = null;
    public long timestamp = 0;

    static
    {
        MultiME.classLoaded("i");
    }

    public ImageBuffer()
    {
    }

    public ImageBuffer(int width, int height)
    {
        // A blank mutable image of the given size.
        this.image = Image.createImage(width, height);
    }

    public ImageBuffer(Image image, int priority)
    {
        this.image = image;
        this.priority = priority;
        // Only this constructor stamps the time; the others leave it 0.
        this.timestamp = System.currentTimeMillis();
    }

    public static void staticClinitSuperClone()
    {
        MultiME.classLoaded("i");
    }

    public static void staticSuperCleaningRoutine()
    {
    }
}
