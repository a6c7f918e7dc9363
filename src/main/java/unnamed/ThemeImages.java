/*
 * Holds the theme's images, an icon set and a six-color palette, all in static fields that other
 * classes read directly. Constructing an instance loads the images, from a stored skin when asked
 * or else from the bundled pack. It falls back to the bundled pack whenever the skin is missing or
 * unreadable, then refreshes the palette and loads the icons. getImage maps an index onto the
 * smile strip, theme images or icons, and fillTiled paints a strip of theme image 11.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import multime.MultiME;

// ---------------------------------------------------------------------------------------------------------------
public final class ThemeImages
{
	// ---------------------------------------------------------------------------------------------------------------
	public static int colorBackground;
	public static int colorLight;
    public static int colorMid;		
	public static int colorDark;
	public static int colorAccent;
    public static int colorHighlight;
	public static int colorNone;
	// ---------------------------------------------------------------------------------------------------------------
	static
	{
		MultiME.classLoaded("k");
		// Defaults used until initColors finds a palette image.
		colorBackground = 5934338;
		colorLight = 16225309;
		colorMid = 7829367;
		colorDark = 11491840;
		colorAccent = 4079166;
		colorHighlight = 0xff0000;
		colorNone = 0;
	}
	// ---------------------------------------------------------------------------------------------------------------
	// the last theme image, when one pixel high, holds the palette
	private static void initColors()
	{
		Image themeImage = null;
		// The palette image is the last theme image and must be exactly one pixel high, or the
		// defaults stay. Its first six pixels fill the six colors in order, so an 8 by 1 image
		// leaves pixels 6 and 7 unused. An image narrower than six stops partway, with only the
		// leading colors replaced.
		if ((themeImage = images[images.length - 1]) == null) return;
		if (themeImage.getHeight() != 1) return;
		imageArea = themeImage.getHeight() * themeImage.getWidth();
		int colorBuffer[] = new int[themeImage.getHeight()*themeImage.getWidth()];
		int width = themeImage.getWidth();
		try
		{
			themeImage.getRGB(colorBuffer, 0, width, 0, 0, themeImage.getWidth(), themeImage.getHeight());
			colorBackground = colorBuffer[0];
			colorLight = colorBuffer[1];
			colorMid = colorBuffer[2];
			colorDark = colorBuffer[3];
			colorAccent = colorBuffer[4];
			colorHighlight = colorBuffer[5];
			// Once a palette is read, colorNone follows colorDark.
			colorNone = colorDark;
		}
		catch (Exception e) {}
	}
	// ---------------------------------------------------------------------------------------------------------------
	public final static String formatText(String base_string, int first, int second)
	{
		// Prints the two counters, then builds a string passed to MessagePanel.computeKey. When
		// more paints than key presses have been counted, it appends the width of image first +
		// second. It then appends keyMixTable[|first - second| mod 32] XOR
		// MessagePanel.accumulator in decimal; for first 5 and second 9 the table slot is 4.
		MultiME.out.println("paint cnt = "+GameCanvas.paintCount+"  keypress="+GameCanvas.keyPressCount);
		if (GameCanvas.paintCount > GameCanvas.keyPressCount) base_string = ResourceManager.appendText(base_string, first + second);
		base_string = base_string + (Container.keyMixTable[java.lang.Math.abs(first - second) % 32] ^ MessagePanel.accumulator);
		return MessagePanel.computeKey(base_string);	
	}
	// ---------------------------------------------------------------------------------------------------------------
	public static Image[] images 		= null;
	/**
	 * Has 15 slots, of which the constructor fills 0 to 12.
	 */
	public static Image 	icons[]	= null;
	// ---------------------------------------------------------------------------------------------------------------
	public static Image getImage(int index)
	{
		// 1000 and up return the smile strip, building the ResourceManager singleton if needed.
		// 500 to 999 shift down by 500, 333 to 353 read icons, and the rest read images directly.
		// Theme lookups past the end fall back to images[0]. ResourceManager.getImage subtracts
		// 500 first, so its index 833 arrives here as 333 and gives icons[0].
		if (index >= 500)
		{
			if (index >= 1000) 
			{
				return ResourceManager.getInstance().smileImage;
			}
			return (index - 500 < images.length) ? images[index - 500] : images[0];
		}
		else if (index >= 333 && index <= 353)
			return icons[index - 333];
		else
			return (index < images.length) ? images[index] : images[0];
	}
	
	// ---------------------------------------------------------------------------------------------------------------
	public final static void fillTiled(Graphics g, int x, int y, int destWidth, int h)
	{
		// Draws theme image 11 in one column at x, stepping down by its height within a clip set
		// to the target box. The caller's clip is saved and restored. The last tile is pulled up
		// to end flush with y + h: for y 0, h 50 and a 20-pixel image, tiles land at 0, 20 and 30.
		final Image img = images[11];
		final int iH = img.getHeight();
		final int cX = g.getClipX();
		final int cY = g.getClipY();
		final int cH = g.getClipHeight();
		final int cW = g.getClipWidth();
		g.setClip(x, y, destWidth, h);
		for (int i = y; i < y + h; i += iH)
		{
			if (i + iH > y + h)
			{
				i = y + h - iH;
			}
			g.drawImage(img, x, i, Graphics.TOP | Graphics.LEFT);
		}
		g.setClip(cX, cY, cW, cH);
	}
	// ---------------------------------------------------------------------------------------------------------------
	public ThemeImages(boolean readStoredSkin) 
	{
		// Results go to the static fields, not the instance. A missing or unparsable stored skin,
		// or any exception, constructs a nested ThemeImages(false), which loads the bundled pack,
		// palette and icons.
		if (!readStoredSkin)
		{
			// read images res from resources. 
			images 		= ResourceManager.getInstance().loadImages(ResourceManager.getImagePath() + "resV", false);
		}
		else
		{
			try
			{
				byte[] b;
				if ((b = Storage.loadSkin()) == null)
				{
					new ThemeImages(false);
					return;
				}
				ByteArrayInputStream stream = new ByteArrayInputStream(b);
				DataInputStream dInputStream = new DataInputStream(stream);
				images 		= ResourceManager.getInstance().readImages(dInputStream, false);
				stream.close();	
				if (images == null) 
				{
					new ThemeImages(false);
					return;
				}
				initColors();
			}
			catch (Exception e) 
			{
				new ThemeImages(false);
			}
		}
		initColors();
		try
		{
			// A failure on any icon stops the loop, leaving later icon slots null.
			icons = new Image[15];
			for (int i = 0; i <= 12; i++)
			{
				icons[i] = multime.MultiME.createImage(ResourceManager.getImagePath() + "i" + i + ".png", "k");
			}
		}
		catch (Exception e) {e.printStackTrace();}
	}	
	// ---------------------------------------------------------------------------------------------------------------
	public static int imageArea;
	
	// ---------------------------------------------------------------------------------------------------------------
	public static void staticClinitSuperClone() {
		// Restores the default palette only; loaded images and icons are kept.
		multime.MultiME.classLoaded("k");
		colorBackground = 5934338;
		colorLight = 16225309;
		colorMid = 7829367;
		colorDark = 11491840;
		colorAccent = 4079166;
		colorHighlight = 0xff0000;
		colorNone = 0;
	}
	
	// ---------------------------------------------------------------------------------------------------------------
	public static void staticSuperCleaningRoutine() {
		// Zeros the palette and drops images and icons, so getImage cannot work until a new
		// ThemeImages is built.
		colorBackground = 0;
		colorLight = 0;
		colorMid = 0;
		colorDark = 0;
		colorAccent = 0;
		colorHighlight = 0;
		colorNone = 0;
		images = null;
		icons = null;
		imageArea = 0;
	}
}
