/*
 * Loads, caches and hands out the game's images, texts, music and fonts, keeping them in static
 * fields reached through a lazily built singleton. The first getInstance call runs the private
 * constructor, which prepares the melody player, reads the text table and loads fonts.
 * loadResources then fills the main image array from a packed resource and loads the smile strip.
 * getImage and drawFrame route one integer index by range to stored images, the smile strip, theme
 * images or the main array. Two static routines rebuild or zero all this shared state, and menu or
 * music calls cannot work after the zeroing one until the rebuilding one has run.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

import multime.MultiME;

// ---------------------------------------------------------------------------------------------------------------
public final class ResourceManager
{
	// ---------------------------------------------------------------------------------------------------------------
	static
	{
		// Registers the class with MultiME under the same tag this class passes to its createImage
		// and getResourceAsStream calls.
		MultiME.classLoaded("j");
	}
	
	// ---------------------------------------------------------------------------------------------------------------
	private static ResourceManager instance = null;
	
	// ---------------------------------------------------------------------------------------------------------------
	public static ResourceManager getInstance()
	{
		// The first call pays for the constructor's loading; later calls return the cached object.
		if (instance == null)
			instance = new ResourceManager();

		return instance;
	}
	// ---------------------------------------------------------------------------------------------------------------
	public static long lastMusicTime = 0;	

	// ---------------------------------------------------------------------------------------------------------------
	public static 	Image[] 	images = null; 
	/**
	 * One strip holds all smile frames. drawFrame cuts 10-pixel-wide frames out of it, and
	 * getImage returns it whole for 1000 to 1999. It stays null if the smile resource fails to
	 * load.
	 */
	public static 	Image smileImage = null; 
	public static Image getImage(int index, int startIndex) 
	{
		// Ranges are tested from the top. 2000 and up come from Storage under their decimal name,
		// and 1000 to 1999 return the whole smile strip. 501 to 999 go to ThemeImages shifted down
		// by 500, and the rest index the main array one-based, offset by startIndex. For example,
		// index 3 with startIndex 0 reads images[2], and 510 becomes ThemeImages.getImage(10). An
		// unloaded array or a bad index is caught and yields null.
		if (index >= 2000)
		{
			
				return Storage.getImage(String.valueOf(index));
		}
		if (index >= 1000)
		{
			return smileImage;
		}
		if (index > 500)
		{
			return ThemeImages.getImage(index - 500);
		}

		try 
		{
			return images[index + startIndex - 1];
		}
		catch(Exception e)
		{
			return null;
		}
	}
	// ---------------------------------------------------------------------------------------------------------------
	private static int getImageWidth(int index) 
	{
		// Indices of 1000 and up report 10, the width of one smile frame, without touching the
		// strip. Others read the one-based main array with no startIndex, and any failure
		// (unloaded array, bad index, null slot) reports 0.
		try 
		{
			if (index >= 1000) return 10;
			return images[index - 1].getWidth();
		}
		catch(Exception e)
		{
			return 0;
		}
	}
	// ---------------------------------------------------------------------------------------------------------------
	private static String[]	menuResourceNames = new String[] 
	{
		"m", "s" 
	};
	// ---------------------------------------------------------------------------------------------------------------
	private static Image[] 	menuImages = null;
	// ---------------------------------------------------------------------------------------------------------------
	public static String getImagePath()
	{
		
			// Image and pack names in this class and in ThemeImages are built on this fixed
			// folder.
			return "/img176x208/"; 
	}
	
	// ---------------------------------------------------------------------------------------------------------------
	public final void drawFrame(Graphics g, int index, int iX, int iY, int ww, int wh, int anchor)
	{	
		// Below 1000 a frame is a whole image: 501 to 999 come from the theme set, and the rest go
		// through getImage with no offset. getInstance there also builds the singleton if needed.
		if (index < 1000)
		{
			if (index > 500)
			{
				g.drawImage(ThemeImages.getImage(index - 500), iX, iY, anchor);
				return;
			}			
			g.drawImage(getInstance().getImage(index, 0), iX, iY, anchor);
		}
		else
		{
			// Indices 1000 to 1046 are smile frames. Drawing is skipped unless the whole ww by wh
			// box lies inside the current clip. The clip is then narrowed to one 10-pixel frame
			// and restored afterwards.
			if (index < 1047)
			{
				int clipHeight = g.getClipHeight();
				int clipWidth = g.getClipWidth();
				int clipX = g.getClipX();
				int clipY = g.getClipY();
				if (!isInside(clipX, clipY, clipWidth, clipHeight, iX, iY, ww, wh))
					return;
				g.setClip(iX, iY, 10, wh);
				
				// smile sheet: 4 frames of width 10 per row
				int i = (index - 1000) % 4;
				// For index 1006, i is 2 and j is 1, so the strip is drawn 20 pixels left and wh
				// pixels up. That puts the third frame of the second row under the 10 by wh clip.
				int j = (index - 1000) / 4;
				g.drawImage(smileImage, iX - i * 10, iY - j * wh, anchor);
				g.setClip(clipX, clipY, clipWidth, clipHeight);			
				return;
			}
			// 1048 to 1519 draw through getImage, which returns the smile strip for them. 1047,
			// and 1520 and above, draw nothing here.
			if (index < 1520 && index > 1047)
			{
				g.drawImage(getImage(index, 0), iX, iY, anchor);								
			}
		}
	}
	// ---------------------------------------------------------------------------------------------------------------
	public static String appendText(String text, int index)
	{
		// Appends the decimal width of the image at Container.imageIndexOffset plus index. For
		// example, text "a" and a 16-pixel image give "a16", and a missing image appends 0.
		return (new StringBuffer()).append(text).append(getInstance().getImageWidth(Container.imageIndexOffset + index)).toString();
	}
	// ---------------------------------------------------------------------------------------------------------------
	public static int zero = 0, screenWidth = 176, screenHeight = 208;
	// ---------------------------------------------------------------------------------------------------------------
	private static boolean isInside(int cX, int cY, int cW, int cH, int widgetX, int widgetY, int widgetW, int widgetH) 
	{
		 // True only when every corner of the widget box lies within the clip box, edges included.
		 // With a clip of 0,0,176,208, a widget at x 170 of width 10 ends at 180, past 176, so it
		 // fails.
		 return 
			(
				(widgetX >= cX && widgetX <= cX + cW) && 
				(widgetY >= cY && widgetY <= cY + cH) && 
				(widgetX + widgetW >= cX && widgetX + widgetW <= cX + cW) && 
				(widgetY + widgetH >= cY && widgetY + widgetH <= cY + cH) 
			);
	}
	// ---------------------------------------------------------------------------------------------------------------
	public static int 	spriteIndexBase;
	public static int 	spriteIndexE;
	public static int 	spriteIndexF;
	public static int 	spriteIndexG;
	public static int 	spriteIndexH;
	public static int 	spriteIndexI;
	public static int 	spriteIndexJ;
	public static int 	spriteIndexK;
	public static int 	spriteIndexL;
	public static int 	spriteIndexM;
	public static int 	spriteIndexN;
	public static int 	spriteIndexO;
	public static int 	spriteIndexP;
	public static int 	spriteIndexQ;
	public static int 	spriteIndexR;
	public static int 	spriteIndexS;
	public static int 	spriteIndexT;
	public static int 	spriteIndexU;
	public static int 	spriteIndexV;
	public static int 	spriteIndexW;
	public static int 	spriteIndexX;
	public static int 	spriteIndexY;
	public static int 	spriteIndexZ;

	static
	{
		// Indices are assigned consecutively from 91, with gaps. E to R get 91 to 104, 105 is
		// skipped and S is 106. 107 to 111 are skipped, T to X get 112 to 116, and 117 to 129 are
		// skipped. Y and Z get 130 and 131, leaving spriteIndexBase at 132.
		spriteIndexBase = 91;
		spriteIndexE = spriteIndexBase ++;
		spriteIndexF = spriteIndexBase ++;
		spriteIndexG = spriteIndexBase ++;
		spriteIndexH = spriteIndexBase ++;
		spriteIndexI = spriteIndexBase ++;
		spriteIndexJ = spriteIndexBase ++;
		spriteIndexK = spriteIndexBase ++;
		spriteIndexL = spriteIndexBase ++;
		spriteIndexM = spriteIndexBase ++;
		spriteIndexN = spriteIndexBase ++;
		spriteIndexO = spriteIndexBase ++;
		spriteIndexP = spriteIndexBase ++;
		spriteIndexQ = spriteIndexBase ++;
		spriteIndexR = spriteIndexBase ++;
		spriteIndexBase ++;
		spriteIndexS = spriteIndexBase ++;
		spriteIndexBase ++;
		spriteIndexBase ++;
		spriteIndexBase ++;
		spriteIndexBase ++;
		spriteIndexBase ++;
		spriteIndexT = spriteIndexBase ++;
		spriteIndexU = spriteIndexBase ++;
		spriteIndexV = spriteIndexBase ++;
		spriteIndexW = spriteIndexBase ++;
		spriteIndexX = spriteIndexBase ++;
		spriteIndexBase ++;
		spriteIndexBase ++;
		spriteIndexBase ++;
		spriteIndexBase ++;
		spriteIndexBase ++;
		spriteIndexBase ++;
		spriteIndexBase ++;
		spriteIndexBase ++;
		spriteIndexBase ++;
		spriteIndexBase ++;
		spriteIndexBase ++;
		spriteIndexBase ++;
		spriteIndexBase ++;
		spriteIndexY = spriteIndexBase ++;
		spriteIndexZ = spriteIndexBase ++;
	}

	/**
	 * Loads each named file from the image folder into the matching slot. A file that fails leaves
	 * its slot null but still counts toward progress, so a full pass ends with loadProgress equal
	 * to loadCount.
	 */
	private static Image[] loadImagesFromNames(String[] fileNames, boolean reportProgress) 
	{
		Image[] resArray = new Image[fileNames.length];
		// loadCount and loadProgress are shared with readImages and exposed through getLoadCount
		// and getLoadProgress for the progress display. Each load restarts them.
		loadCount 	= fileNames.length;
		loadProgress = 0;
		for(int i = 0; i < fileNames.length; i ++)
		{
			try 
			{
				resArray[i] = multime.MultiME.createImage(getImagePath() + fileNames[i], "j");
			}
			catch (Exception e) 
			{
			}
			loadProgress ++;
			if (reportProgress) 
				unnamed.Utils.showLoadProgress();
		}
		return resArray;
	}
	// ---------------------------------------------------------------------------------------------------------------
	private static int loadCount;
	private static int loadProgress;
	// ---------------------------------------------------------------------------------------------------------------
	private static Image readImage(DataInputStream stream, int size) 
	{
		// Reads exactly size bytes for one image. If the read fails, the partly filled buffer
		// still goes to Image.createImage. Any exception from createImage propagates to
		// readImages, which then discards the whole pack.
		byte[] imageData = new byte[size];
		try {
			stream.readFully(imageData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Image.createImage(imageData,zero ,size);
	}

	// ---------------------------------------------------------------------------------------------------------------
	public final Image[] loadImages(String spritePackName, boolean reportProgress) 
	{
		// Opens the named resource through MultiME and parses it with readImages. Anything that
		// fails while reading ends as a null result.
		return readImages(new DataInputStream(multime.MultiME.getResourceAsStream(ResourceManager.class, spritePackName,"j")), reportProgress);
	}

	// ---------------------------------------------------------------------------------------------------------------
	public final Image[] readImages(DataInputStream dInputStream, boolean reportProgress) 
	{
		Image[] resArray = null; 
		try
		{
			// Pack layout is a count, then that many int sizes, then the image blobs in the same
			// order. For count 3 and sizes 120, 1 and 80, it decodes 120 bytes, skips one byte
			// leaving slot 1 null, then decodes 80.
			int imgCount = dInputStream.readInt();
			int[] sizes = new int[imgCount];
			loadCount 	= imgCount;
			loadProgress = 0;
			for(int i = 0; i < sizes.length; i++)
				sizes[i] = dInputStream.readInt();
			resArray = new Image[imgCount];	
			for(int i = 0; i < imgCount; i++) 
			{
				// A size of exactly 1 marks an empty slot rather than an image.
				if (sizes[i] == 1)
				{
					dInputStream.skip(sizes[i]);
					resArray[i] = null;
				}
				else
				{
					resArray[i] = readImage(dInputStream, sizes[i]);
				}
				loadProgress ++;
				if (reportProgress) 
					unnamed.Utils.showLoadProgress();
			}
			dInputStream.close();
			// ThemeImages.formatText mixes this shared counter into its result. It moves by a
			// fixed step after each successful pack read, so that result depends on how many packs
			// have been read.
			MessagePanel.accumulator -=379;
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			// Any failure discards the slots read so far and returns null. ThemeImages relies on
			// this null to fall back to its bundled pack.
			return null;
		}
		return resArray;

	}
	// ---------------------------------------------------------------------------------------------------------------
	public final void loadResources() 
	{		
		// Runs once: later calls see the filled array and do nothing, even if the smile strip
		// failed and stayed null.
		if (images == null)
		{
			images = loadImages(getImagePath() + "res", true);
			try
			{
				smileImage = multime.MultiME.createImage(getImagePath() + "smile", "j");	
			}
			catch (Exception e) 
			{
				
			}
		}
	}
	// ---------------------------------------------------------------------------------------------------------------
	public final static int getLoadCount()
	{
		return loadCount;
	}
	public final static int getLoadProgress()
	{
		return loadProgress;
	}
	// ---------------------------------------------------------------------------------------------------------------
	private ResourceManager() 
	{
		// Music, texts and fonts load here, so the first getInstance call does all this I/O.
		// getTextRange needs this to have run.
		initMusic();
		loadTexts();
		BitmapFont.loadFonts();
	}
	
	// ---------------------------------------------------------------------------------------------------------------
	public final void loadMenuImages() 
	{
		// Cached until releaseMenuImages, with no progress reporting for this small set.
		if (menuImages == null)
			menuImages = loadImagesFromNames(menuResourceNames, false);
	}

	// ---------------------------------------------------------------------------------------------------------------
	public final void releaseMenuImages()
	{
		// Slots are nulled before the array is dropped, so any other holder of the array also
		// loses the images.
		if (menuImages != null) 
			clearImages(menuImages);
		menuImages = null;
	}

	// ---------------------------------------------------------------------------------------------------------------
	public static Image getMenuImage(int index) 
	{
		// Returns null when menu images are not loaded or the index is out of range, instead of
		// throwing.
		if ((menuImages != null) && (index >= 0) && (index < menuImages.length)) return menuImages[index];
		return null;
	}

	// ---------------------------------------------------------------------------------------------------------------
	private static void clearImages(Image[] imgArray) 
	{
		for (int i = 0; i < imgArray.length; i++) imgArray[i] = null;
	}

 	// ----------------------------------------------------------------------------------------------------------------
	private void initMusic()
	{
		try
		{
			// Only one melody is listed, so slot 0 gets a player and slot 1 stays null. Any
			// failure leaves the players unset without notice.
			String[] melodyFiles = {"/musicMID/m.mid"};
			for (int i = 0; i < melodyFiles.length; i++)
			{
				InputStream is = multime.MultiME.getResourceAsStream(ResourceManager.class, melodyFiles[i],"j");
				musicPlayers[i] = Manager.createPlayer(is, "audio/midi");
				musicPlayers[i].realize();
			}
		}
		catch(Exception e) 
		{
		}
	}

	// ---------------------------------------------------------------------------------------------------------------
	public final static void playMusic(int musicIndex)
	{
		// Requests within 4000 ms of the last accepted one are ignored. The time is stamped before
		// starting, so a failed start still blocks the next 4 seconds. After a call at 10000 ms,
		// one at 12000 ms is dropped and one at 14000 ms proceeds.
		if (System.currentTimeMillis() - lastMusicTime < 4000) return;
		lastMusicTime  = System.currentTimeMillis();
		try
		{
			for (int i = 0; i < musicPlayers.length; i++)
			{
				// Each stop is guarded on its own, so an unset or failing player does not keep the
				// others from stopping.
				try
				{
					musicPlayers[i].stop();
				}
				catch (Exception e) {}
			}
			// An index with no player throws here, and the exception is only printed.
			musicPlayers[musicIndex].start();
		}
		catch (Exception e) 
		{	
			e.printStackTrace();
		}
	}
	
	// ---------------------------------------------------------------------------------------------------------------
	public final static void stopMusic()
	{
		try
		{
			// Only the title player is stopped and fully released; the musicPlayers set is not
			// touched.
			if (titleMusic != null) 
			{
				titleMusic.stop();
				titleMusic.deallocate();
				titleMusic.close();
				titleMusic = null;
			}
		}
		catch(Exception e) {}
	}

	// ---------------------------------------------------------------------------------------------------------------
	public final void playTitleMusic()
	{
		try
		{
			{
				// Each call builds a fresh player and stores it in titleMusic, and a loop count of
				// 1 plays it once. Errors are swallowed.
				InputStream is = multime.MultiME.getResourceAsStream(ResourceManager.class, "/musicMID/music.mid","j");
				titleMusic = Manager.createPlayer(is, "audio/midi");

				titleMusic.realize();
				titleMusic.setLoopCount(1); 
				titleMusic.start();	
			}
		}
		catch (Exception e) {}
	}

	// ---------------------------------------------------------------------------------------------------------------
	private static Player 			 titleMusic = null;
	private static Player[] 		 musicPlayers = new javax.microedition.media.Player[2];

	// ---------------------------------------------------------------------------------------------------------------
	private static String[] 		 texts = null;
	/**
	 * Fallback table used when the text resource cannot be read. It has 31 entries against the 61
	 * read from the resource. Building it calls Strings.get during class initialization, so
	 * Strings must be usable when this class loads.
	 */
	private static String[] 		 defaultTexts = new String[] 
	{
		Strings.get(Strings.MENU_ITEM_0),
		"Новая игра",
		"Звук: Да",
		Strings.get(Strings.MENU_ITEM_3),
		"Звук: Нет",
		"* "+Strings.get(Strings.STAR_KEY_ACTION),
		"# "+Strings.get(Strings.HASH_KEY_ACTION),
		Strings.get(Strings.CREDITS_HEADER)+":",
		" ",
		"Bluefin Games", " ",
		"www.bluefin-games.example"," ",
		"(C) 2008", " ",
		Strings.get(Strings.CREDITS_ROLE_1)+":",
		Strings.get(Strings.CREDITS_NAME_1), " ",
		Strings.get(Strings.CREDITS_ROLE_2)+":",
		Strings.get(Strings.CREDITS_NAME_2), " ",
		"Геймдизайн:", "Петров Иван"," ",
		"Графика:","Сидоров Олег", "Кузнецов Павел", " ",
		"Музыка:", "Морозов Андрей", " ",
	};
	// ---------------------------------------------------------------------------------------------------------------
	private void loadTexts() 
	{
		// Reads 61 UTF strings in order. A short or missing resource replaces the whole table with
		// defaultTexts, discarding any strings already read.
		texts = new String[61];
		try 
		{
			DataInputStream dis = new DataInputStream(multime.MultiME.getResourceAsStream(ResourceManager.class, "/text","j"));
			for(int i = 0; i < texts.length; i++)
				texts[i] = dis.readUTF();
			dis.close();
		}
		catch (Exception e) 
		{
			texts = defaultTexts;
		}
	}
	// ---------------------------------------------------------------------------------------------------------------
	public final static String[] getTextRange(int start, int count) 
	{
		// Copies texts[start] through texts[start + count - 1], so start 5 and count 2 give
		// entries 5 and 6. It needs the singleton built and start + count within the loaded table,
		// or it throws.
		String[] values = new String[count]; 
		for(int i = start; i < start + count; i ++)
			values[i - start] = texts[i]; 
		return values;
	}
	
	// ---------------------------------------------------------------------------------------------------------------
	public static void staticClinitSuperClone()
	{
		// Re-establishes the values the static initializers set, for reuse after
		// staticSuperCleaningRoutine. Clearing instance makes the next getInstance reload music,
		// texts and fonts.
		MultiME.classLoaded("j");
		zero = 0;
		screenWidth = 176;
		screenHeight = 208;
		// Must repeat the static block's sequence exactly, so the same sprite indices come out
		// after a reset.
		spriteIndexBase = 91;
		spriteIndexE = spriteIndexBase ++;
		spriteIndexF = spriteIndexBase ++;
		spriteIndexG = spriteIndexBase ++;
		spriteIndexH = spriteIndexBase ++;
		spriteIndexI = spriteIndexBase ++;
		spriteIndexJ = spriteIndexBase ++;
		spriteIndexK = spriteIndexBase ++;
		spriteIndexL = spriteIndexBase ++;
		spriteIndexM = spriteIndexBase ++;
		spriteIndexN = spriteIndexBase ++;
		spriteIndexO = spriteIndexBase ++;
		spriteIndexP = spriteIndexBase ++;
		spriteIndexQ = spriteIndexBase ++;
		spriteIndexR = spriteIndexBase ++;
		spriteIndexBase ++;
		spriteIndexS = spriteIndexBase ++;
		spriteIndexBase ++;
		spriteIndexBase ++;
		spriteIndexBase ++;
		spriteIndexBase ++;
		spriteIndexBase ++;
		spriteIndexT = spriteIndexBase ++;
		spriteIndexU = spriteIndexBase ++;
		spriteIndexV = spriteIndexBase ++;
		spriteIndexW = spriteIndexBase ++;
		spriteIndexX = spriteIndexBase ++;
		spriteIndexBase ++;
		spriteIndexBase ++;
		spriteIndexBase ++;
		spriteIndexBase ++;
		spriteIndexBase ++;
		spriteIndexBase ++;
		spriteIndexBase ++;
		spriteIndexBase ++;
		spriteIndexBase ++;
		spriteIndexBase ++;
		spriteIndexBase ++;
		spriteIndexBase ++;
		spriteIndexBase ++;
		spriteIndexY = spriteIndexBase ++;
		spriteIndexZ = spriteIndexBase ++;
		images = null;
		instance = null;
		menuImages = null;
		menuResourceNames = new String[] 
		{
			"m", "s" 
		};
		texts = null;
		defaultTexts = new String[] 
		{
			Strings.get(Strings.MENU_ITEM_0),
			"Новая игра",
			"Звук: Да",
			Strings.get(Strings.MENU_ITEM_3),
			"Звук: Нет",
			"* "+Strings.get(Strings.STAR_KEY_ACTION),
			"# "+Strings.get(Strings.HASH_KEY_ACTION),
			Strings.get(Strings.CREDITS_HEADER)+":",
			" ",
			"Bluefin Games", " ",
			"www.bluefin-games.example"," ",
			"(C) 2008", " ",
			Strings.get(Strings.CREDITS_ROLE_1)+":",
			Strings.get(Strings.CREDITS_NAME_1), " ",
			Strings.get(Strings.CREDITS_ROLE_2)+":",
			Strings.get(Strings.CREDITS_NAME_2), " ",
			"Геймдизайн:", "Петров Иван"," ",
			"Графика:","Сидоров Олег", "Кузнецов Павел", " ",
			"Музыка:", "Морозов Андрей", " ",
		};
		titleMusic = null;
		musicPlayers = new javax.microedition.media.Player[2];
	}
	
	// ---------------------------------------------------------------------------------------------------------------
	public static void staticSuperCleaningRoutine()
	{
		// Zeros or nulls every static field, including screen size, the menu name list and the
		// player array. Menu and music calls cannot work again until staticClinitSuperClone has
		// run.
		zero = 0;
		screenWidth = 0;
		screenHeight = 0;
		spriteIndexBase = 0;
		images = null;
		smileImage = null;
		instance = null;
		menuImages = null;
		menuResourceNames = null;
		texts = null;
		defaultTexts = null;
		loadCount = 0;
		loadProgress = 0;
		lastMusicTime = 0;
		titleMusic = null;
		musicPlayers = null;
	}
}
