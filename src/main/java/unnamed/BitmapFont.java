/*
 * Renders text with three bitmap fonts loaded from resources, falls back to the device default
 * font for font id 100, and measures and wraps text for these fonts. Font ids 101 to 103 map to
 * array slots 0 to 2 by subtracting 101, and every per-font table is indexed that way. Each font
 * is split into character ranges. Each range has one strip image holding all its glyphs side by
 * side and a table of cumulative x offsets into that strip. glyphIndex resolves a character to a
 * glyph and records its range in the shared currentRange, which getCharOffsets and the draw calls
 * then read, so a lookup and the reads after it are made under lock.
 */
package unnamed;

import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import multime.MultiME;

public final class BitmapFont
{

    /**
     * Device default font, used for font id 100 when getting heights and widths and when drawing.
     */
    private static Font defaultFont;
    /**
     * Per font slot, one strip image per character range; an entry is null when its stored image
     * data was 10 bytes or shorter.
     */
    private static Image[][] glyphImages;
    /**
     * Per font slot and range, cumulative glyph edges: entry k is the left x of glyph k in the
     * strip and entry k+1 is its right x, so a range with n glyphs has n+1 entries starting at 0.
     */
    public static int[][][] glyphBounds;
    /**
     * Per font slot and range, a vertical offset added to y when clipping and drawing glyphs of
     * that range.
     */
    public static int[][] glyphTops;
    /**
     * Per font slot, the character set of each range; the length of each string selects how
     * glyphIndex matches characters against it.
     */
    public static String[][] charRanges;
    /**
     * Range index set by the most recent successful glyphIndex call and read by getCharOffsets and
     * the draw code; it is shared by all callers, hence the lock.
     */
    private static int currentRange;
    /**
     * Guards each glyphIndex call together with the reads of currentRange after it, so another
     * thread cannot switch the range in between.
     */
    private static Object lock;
    /**
     * Glyph height per font slot, as read from the font resource.
     */
    private static int[] fontHeights;
    /**
     * Extra pixels added after every glyph, per font slot; it is 0 unless set, and slot 2 is set
     * to -1 so its glyphs overlap by one pixel.
     */
    private static int[] spacings;
    /**
     * Pixels per character that wrapText assumes when it turns a pixel width into a character
     * count for hard-splitting long words.
     */
    private static int wrapUnit;
    /**
     * accentSource and accentTarget are parallel: the character at index n of the first is
     * replaced by the character at index n of the second, so both must keep the same length.
     */
    private static char[] accentSource;
    private static String accentTarget;

    static {
        MultiME.classLoaded("x");
        BitmapFont.defaultFont = Font.getDefaultFont();
        BitmapFont.currentRange = 0;
        BitmapFont.lock = new Object();
        BitmapFont.wrapUnit = 6;
        BitmapFont.accentSource = "\u00c5\u00e5\u0100\u0101\u0102\u0103\u0104\u0105\u0106\u0107\u0108\u0109\u010a\u010b\u010c\u010d\u010e\u010f\u0110\u0111\u0112\u0113\u0114\u0115\u0116\u0117\u0118\u0119\u011a\u011b\u011c\u011d\u011e\u011f\u0120\u0121\u0122\u0123\u0124\u0125\u0126\u0127\u0128\u0129\u012a\u012b\u012c\u012d\u012e\u012f\u0130\u0131\u0132\u0133\u0134\u0135\u0136\u0137\u013b\u013c\u0143\u0144\u0145\u0146\u0147\u0148\u00d8\u00f8\u0150\u0151\u0154\u0155\u0156\u0157\u0158\u0159\u015a\u015b\u015c\u015d\u015e\u015f\u0160\u0161\u0162\u0163\u0164\u0165\u0168\u0169\u016a\u016b\u016c\u016d\u016e\u016f\u0170\u0171\u0172\u0173\u0174\u0175\u0176\u0177\u00dd\u00fd\u0179\u017a\u017b\u017c\u017d\u017e".toCharArray();
        BitmapFont.accentTarget = "AaAaAaAaCcCcCcCcDdDdEeEeEeEeEeGgGgGgGgHhHhIiIiIiIiIiIiJjKkLlNnNnNnOoOoRrRrRrSsSsSsSsTtTtUuUuUuUuUuUuWwYyYyZzZzZz";
    }

    /**
     * Loads all three fonts once; later calls do nothing while glyphImages is set. The tables are
     * allocated before any loadFont call because loadFont writes into them by slot. Any exception
     * that reaches this method is swallowed, and partly filled tables stay in place.
     */
    public static void loadFonts() {
        try {
            if (BitmapFont.glyphImages == null) {
                BitmapFont.fontHeights = new int[3];
                BitmapFont.spacings = new int[3];
                BitmapFont.glyphTops = new int[3][];
                BitmapFont.glyphImages = new Image[3][];
                BitmapFont.glyphBounds = new int[3][][];
                BitmapFont.charRanges = new String[3][];
                // Resource font1 goes to slot 2 (font 103), fontGreen to slot 1 (font 102) and
                // fontWhite to slot 0 (font 101).
                loadFont(ResourceManager.getImagePath()+"font1", 2);
                loadFont(ResourceManager.getImagePath()+"fontGreen", 1);
                loadFont(ResourceManager.getImagePath()+"fontWhite", 0);
                setSpacing(2, -1);
            }
        }
        catch (Exception ex) {}
    }

    private static void setSpacing(final int fontIndex, final int spacing) {
        BitmapFont.spacings[fontIndex] = spacing;
    }

    /**
     * Reads one font resource into the given slot. The fields are read strictly in this order: a
     * glyph height byte, a range count byte, then per range a bounds count byte followed by count
     * minus one offset deltas, then one UTF string per range, one top byte per range, one int
     * image length per range, and finally the image bytes back to back. Reading out of order would
     * misalign every later field. Errors are printed and leave the slot partly filled.
     */
    private static void loadFont(final String path, final int fontIndex) {
        final DataInputStream dataInputStream = new DataInputStream(MultiME.getResourceAsStream(State.getInstance().getClass(), path, "x"));
        try {
            BitmapFont.fontHeights[fontIndex] = dataInputStream.readByte();
            final byte rangeCount = dataInputStream.readByte();
            BitmapFont.glyphImages[fontIndex] = new Image[rangeCount];
            BitmapFont.glyphBounds[fontIndex] = new int[rangeCount][];
            BitmapFont.charRanges[fontIndex] = new String[rangeCount];
            BitmapFont.glyphTops[fontIndex] = new int[rangeCount];
            for (int i = 0; i < rangeCount; ++i) {
                final byte boundsCount = dataInputStream.readByte();
                BitmapFont.glyphBounds[fontIndex][i] = new int[boundsCount];
                // Entry 0 stays 0 so the first glyph starts at the left edge of the strip.
                for (int j = 1; j < boundsCount; ++j) {
                    BitmapFont.glyphBounds[fontIndex][i][j] = dataInputStream.readByte();
                }
                // widths are stored as deltas; turn them into running offsets
                for (int k = 1; k < boundsCount; ++k) {
                    // Example: stored deltas 5 and 3 become offsets 0, 5, 8, so glyph 0 spans x 0
                    // to 5 and glyph 1 spans x 5 to 8.
                    BitmapFont.glyphBounds[fontIndex][i][k] += BitmapFont.glyphBounds[fontIndex][i][k - 1];
                }
            }
            for (int i = 0; i < rangeCount; ++i) {
                BitmapFont.charRanges[fontIndex][i] = dataInputStream.readUTF();
            }
            for (int i = 0; i < rangeCount; ++i) {
                BitmapFont.glyphTops[fontIndex][i] = dataInputStream.readByte();
            }
            // All lengths are read before any image because the resource stores them ahead of the
            // image data.
            final int[] imageSizes = new int[rangeCount];
            for (int i = 0; i < rangeCount; ++i) {
                imageSizes[i] = dataInputStream.readInt();
            }
            for (int i = 0; i < rangeCount; ++i) {
                BitmapFont.glyphImages[fontIndex][i] = readImage(dataInputStream, imageSizes[i]);
            }
            dataInputStream.close();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        System.gc();
    }

    /**
     * Reads exactly length bytes, so the stream stays aligned for the next image even when no
     * image is built; data of 10 bytes or fewer gives null instead of an Image.
     */
    private static Image readImage(final DataInputStream dataInputStream, final int length) {
        final byte[] data = new byte[length];
        try {
            dataInputStream.readFully(data);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        if (length > 10) {
            return Image.createImage(data, 0, length);
        }
        return null;
    }

    /**
     * Font 103 reports a fixed 10 whatever its loaded height is, font 100 reports the device font
     * height, and fonts 101 and 102 report their loaded heights.
     */
    public static int getFontHeight(final int font) {
        if (font == 103) {
            return 10;
        }
        if (font == 100) {
            return BitmapFont.defaultFont.getHeight();
        }
        return BitmapFont.fontHeights[font - 101];
    }

    /**
     * Sums the width of each known glyph plus the font spacing, counts each unknown character as 4
     * pixels, then removes one spacing for the gap after the last character. Example with spacing
     * 1 and glyph widths 5 and 3: (5+1)+(3+1)-1 = 9. A null string gives 0, and an empty string
     * gives minus the spacing.
     */
    public static int stringWidth(final String s, final int font) {
        if (font == 100) {
            return BitmapFont.defaultFont.stringWidth(s);
        }
        int unknownCount = 0;
        int width = 0;
        if (s != null) {
            final int fontIndex = font - 101;
            for (int i = 0; i < s.length(); ++i) {
                // The lock is taken per character because glyphIndex sets currentRange and
                // getCharOffsets reads it.
                synchronized (BitmapFont.lock) {
                    final int index;
                    if ((index = glyphIndex(s.charAt(i), fontIndex)) == -1) {
                        ++unknownCount;
                    }
                    else {
                        try {
                            // If this lookup fails, the character adds nothing to the width.
                            width += getCharOffsets(fontIndex)[index + 1] - getCharOffsets(fontIndex)[index] + BitmapFont.spacings[fontIndex];
                        }
                        catch (Exception ex) {}
                    }
                }
            }
            return width + unknownCount * 4 - BitmapFont.spacings[fontIndex];
        }
        return 0;
    }

    /**
     * Works like one step of stringWidth but keeps the trailing spacing; a character without a
     * glyph counts as 4 pixels. Only font ids 101 to 103 are handled, since font 100 is not
     * checked here.
     */
    public static int charWidth(final char c, final int font) {
        int width = 0;
        final int fontIndex = font - 101;
        synchronized (BitmapFont.lock) {
            final int index;
            if ((index = glyphIndex(c, fontIndex)) == -1) {
                return 4;
            }
            try {
                width = getCharOffsets(fontIndex)[index + 1] - getCharOffsets(fontIndex)[index] + BitmapFont.spacings[fontIndex];
            }
            catch (Exception ex) {}
        }
        return width;
    }

    /**
     * Splits s at spaces and fills lines greedily, starting a new line when the current width plus
     * the next word plus 1 exceeds maxWidth. A word wider than maxWidth and longer than
     * chunkLength characters is cut into chunkLength-character pieces, each on its own line, and
     * its remainder carries on. A maxLines of -1 means no limit; otherwise the loop stops once
     * that many lines exist, which is checked only after each word from the second one on.
     */
    public static String[] wrapText(final String s, final int maxWidth, final int maxLines, final int font) {
        // Example: a maxWidth of 60 gives chunks of 10 characters.
        final int chunkLength = maxWidth / BitmapFont.wrapUnit;
        final String[] words = splitWords(s);
        final Vector<String> vector = new Vector<String>();
        String line = words[0];
        int offset = 0;
        int lineWidth = stringWidth(line, font);
        // A single first word that fits, or is too short to split, is the whole result.
        if (words.length == 1 && (lineWidth <= maxWidth || line.length() <= chunkLength)) {
            vector.addElement(words[0]);
        }
        // Cuts the first word while its remaining tail is both too wide and too long; for a single
        // word, the tail is added once it fits.
        while (lineWidth > maxWidth && line.length() > chunkLength) {
            vector.addElement(words[0].substring(offset, offset + chunkLength));
            line = words[0].substring(offset + chunkLength);
            offset += chunkLength;
            lineWidth = stringWidth(line, font);
            if (words.length == 1 && (lineWidth <= maxWidth || line.length() <= chunkLength)) {
                vector.addElement(line);
            }
        }
        for (int i = 1; i < words.length; ++i) {
            if (lineWidth + stringWidth(words[i], font) + 1 > maxWidth) {
                vector.addElement(line);
                line = words[i];
                lineWidth = stringWidth(line, font);
                int j = 0;
                while (lineWidth > maxWidth && line.length() > chunkLength) {
                    vector.addElement(words[i].substring(j, j + chunkLength));
                    line = words[i].substring(j + chunkLength);
                    j += chunkLength;
                    lineWidth = stringWidth(line, font);
                }
            }
            else {
                line = line + " " + words[i];
                lineWidth = stringWidth(line, font);
            }
            // The line holding the last word is added only here, so a line still being built when
            // maxLines stops the loop is not added.
            if (i == words.length - 1) {
                vector.addElement(line);
            }
            if (maxLines != -1 && vector.size() >= maxLines) {
                break;
            }
        }
        final String[] array = new String[vector.size()];
        vector.copyInto(array);
        return array;
    }

    /**
     * Trims both ends and cuts at each single space, so runs of spaces produce empty words, and
     * empty or blank input gives one empty word. The result is never empty, which wrapText relies
     * on when it reads words[0].
     */
    private static String[] splitWords(String s) {
        s = s.trim();
        final Vector<String> vector = new Vector<String>();
        int start = 0;
        for (int i = 0; i < s.length(); ++i) {
            if (s.charAt(i) == ' ') {
                vector.addElement(s.substring(start, i));
                start = i + 1;
            }
        }
        vector.addElement(s.substring(start, s.length()));
        final String[] array = new String[vector.size()];
        vector.copyInto(array);
        return array;
    }

    /**
     * Draws with font 101 and the given anchor.
     */
    public static void drawString(final Graphics graphics, final String s, final int x, final int y, final int anchor) {
        drawStringWithFont(graphics, s, x, y, anchor, 101);
    }

    /**
     * Font 100 goes through Graphics.drawString in black, and the previous color is restored
     * afterwards; the other fonts are drawn glyph by glyph. Only HCENTER|VCENTER and TOP|RIGHT
     * move the start point; any other anchor draws from x,y as the top-left corner. Each glyph is
     * drawn by clipping to its cell and drawing the whole strip image shifted left by the glyph's
     * offset, so only that glyph shows.
     */
    public static void drawStringWithFont(final Graphics graphics, final String s, int x, int y, final int anchor, final int font) {
        if (font == 100) {
            int textAnchor = anchor;
            // MIDP drawString does not accept VCENTER for text, so centred text is anchored by its
            // top instead.
            if (anchor == (Graphics.HCENTER | Graphics.VCENTER)) {
                textAnchor = Graphics.TOP | Graphics.HCENTER;
            }
            final int color = graphics.getColor();
            graphics.setColor(0);
            graphics.drawString(s, x, y, textAnchor);
            graphics.setColor(color);
            return;
        }
        if (font == 103) {
            // Font 103 is drawn 2 pixels higher than requested.
            y -= 2;
        }
        final int fontIndex = font - 101;
        // The cell height is the glyph height plus 3 pixels; it serves as the clip height and as
        // the basis for vertical centring.
        final int height = BitmapFont.fontHeights[fontIndex] + 3;
        int i = 0;
        // The caller's clip is saved because each glyph replaces the clip with setClip instead of
        // narrowing it; it is restored after the loop.
        final int clipWidth = graphics.getClipWidth();
        final int clipHeight = graphics.getClipHeight();
        final int clipX = graphics.getClipX();
        final int clipY = graphics.getClipY();
        if (anchor == (Graphics.HCENTER | Graphics.VCENTER)) {
            x -= stringWidth(s, font) / 2;
            y -= height / 2;
        }
        if (anchor == (Graphics.TOP | Graphics.RIGHT)) {
            x -= stringWidth(s, font);
        }
        while (i < s.length()) {
            try {
                synchronized (BitmapFont.lock) {
                    int left = 0;
                    int right = 0;
                    final char ch = s.charAt(i);
                    int index;
                    if ((index = glyphIndex(ch, fontIndex)) != -1) {
                        right = getCharOffsets(fontIndex)[index + 1];
                        left = getCharOffsets(fontIndex)[index];
                    }
                    // A space always advances 4 pixels, even when the font has a glyph for it;
                    // other characters without a glyph draw nothing and do not advance x.
                    if (s.charAt(i) == ' ' || index == -1) {
                        if (s.charAt(i) == ' ') {
                            x += 4;
                        }
                    }
                    else {
                        graphics.setClip(x, y + BitmapFont.glyphTops[fontIndex][BitmapFont.currentRange], right - left, height);
                        graphics.drawImage(BitmapFont.glyphImages[fontIndex][BitmapFont.currentRange], x - left, y + BitmapFont.glyphTops[fontIndex][BitmapFont.currentRange], Graphics.TOP | Graphics.LEFT);
                        x += right - left + BitmapFont.spacings[fontIndex];
                    }
                }
                ++i;
            }
            catch (Exception ex) {
                // An error on one character is printed and the character is skipped, so the loop
                // always moves forward.
                ex.printStackTrace();
                ++i;
            }
        }
        graphics.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    /**
     * Returns a copy of s in which each character listed in accentSource is replaced by its
     * counterpart in accentTarget; null gives an empty string.
     */
    public static String translateAccents(final String s) {
        if (s == null) {
            return "";
        }
        final char[] charArray = s.toCharArray();
        for (int i = 0; i < charArray.length; ++i) {
            charArray[i] = stripAccent(charArray[i]);
        }
        return new String(charArray);
    }

    /**
     * Linear search where the first match wins; characters not listed come back unchanged.
     */
    private static char stripAccent(final char c) {
        for (int n = 0; n < BitmapFont.accentSource.length; ++n) {
            if (c == BitmapFont.accentSource[n]) {
                return BitmapFont.accentTarget.charAt(n);
            }
        }
        return c;
    }

    /**
     * Walks the glyphs the same way as drawStringWithFont, but clips each glyph horizontally to
     * the band from minX to maxX; glyphs fully outside the band are not drawn but still advance x.
     * Font 100 draws nothing here. The cell height is the bare glyph height, with no 3-pixel
     * margin and no shift for font 103.
     */
    public static void drawStringClipped(final Graphics graphics, final String s, int x, int y, final int minX, final int maxX, final int anchor, final int font) {
        if (font == 100) {
            return;
        }
        final int fontIndex = font - 101;
        final int height = BitmapFont.fontHeights[fontIndex];
        int i = 0;
        final int clipWidth = graphics.getClipWidth();
        final int clipHeight = graphics.getClipHeight();
        final int clipX = graphics.getClipX();
        final int clipY = graphics.getClipY();
        if (anchor == (Graphics.HCENTER | Graphics.VCENTER)) {
            x -= stringWidth(s, font) / 2;
            y -= height / 2;
        }
        if (anchor == (Graphics.TOP | Graphics.RIGHT)) {
            x -= stringWidth(s, font);
        }
        while (i < s.length()) {
            try {
                final char ch = s.charAt(i);
                int left;
                int right;
                int index;
                synchronized (BitmapFont.lock) {
                    left = 0;
                    right = 0;
                    if ((index = glyphIndex(ch, fontIndex)) != -1) {
                        right = getCharOffsets(fontIndex)[index + 1];
                        left = getCharOffsets(fontIndex)[index];
                    }
                }
                if (ch != ' ' && index != -1) {
                    // Draws only when the glyph reaches past minX and starts before maxX.
                    if (x + right - left > minX && x < maxX) {
                        int clipStart = x;
                        int clipLength = right - left;
                        // Example: a glyph of width 5 at x 8, with minX 10 and maxX 20, gets a
                        // clip starting at 10 with length 3, so only its right 3 pixels show.
                        if (x < minX) {
                            clipLength -= minX - x;
                            clipStart = minX;
                        }
                        // Example: a glyph of width 5 at x 8, with minX 0 and maxX 12, gets length
                        // 12-8 = 4, which cuts off its last pixel column.
                        if (x + clipLength > maxX) {
                            clipLength = maxX - x;
                        }
                        graphics.setClip(clipStart, y + BitmapFont.glyphTops[fontIndex][BitmapFont.currentRange], clipLength, height);
                        graphics.drawImage(BitmapFont.glyphImages[fontIndex][BitmapFont.currentRange], x - left, y + BitmapFont.glyphTops[fontIndex][BitmapFont.currentRange], Graphics.TOP | Graphics.LEFT);
                    }
                    x += right - left + BitmapFont.spacings[fontIndex];
                }
                else if (s.charAt(i) == ' ') {
                    x += 4;
                }
                ++i;
            }
            catch (Exception ex) {
                ex.printStackTrace();
                ++i;
            }
        }
        graphics.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    /**
     * Offsets of the range chosen by the last glyphIndex call; they are valid only right after
     * that call, under the lock.
     */
    private static int[] getCharOffsets(final int fontIndex) {
        return BitmapFont.glyphBounds[fontIndex][BitmapFont.currentRange];
    }

    // Finds the glyph of c in the given font; sets currentRange to the matching range.
    private static int glyphIndex(final char c, final int fontIndex) {
        // Ranges are tried in order and the first match wins. A 2-character range string is an
        // inclusive span, and the index is the distance from its first character. A 3-character
        // string is such a span plus one extra character that maps to the range's last glyph. A
        // string of any other length lists its characters one by one, and the index is the
        // position in that list. Example: with range "AZ", 'C' gives index 2.
        for (int i = 0; i < BitmapFont.glyphBounds[fontIndex].length; ++i) {
            if (BitmapFont.charRanges[fontIndex][i].length() == 2) {
                if (BitmapFont.charRanges[fontIndex][i].charAt(0) <= c && c <= BitmapFont.charRanges[fontIndex][i].charAt(1)) {
                    BitmapFont.currentRange = i;
                    return c - BitmapFont.charRanges[fontIndex][i].charAt(0);
                }
            }
            else if (BitmapFont.charRanges[fontIndex][i].length() == 3) {
                if (BitmapFont.charRanges[fontIndex][i].charAt(0) <= c && c <= BitmapFont.charRanges[fontIndex][i].charAt(1)) {
                    BitmapFont.currentRange = i;
                    return c - BitmapFont.charRanges[fontIndex][i].charAt(0);
                }
                if (BitmapFont.charRanges[fontIndex][i].charAt(2) == c) {
                    BitmapFont.currentRange = i;
                    // The bounds table has one more entry than there are glyphs, so length minus 2
                    // is the last glyph.
                    return BitmapFont.glyphBounds[fontIndex][i].length - 2;
                }
            }
            else {
                if (BitmapFont.charRanges[fontIndex][i].indexOf(c) != -1) {
                    BitmapFont.currentRange = i;
                    return BitmapFont.charRanges[fontIndex][i].indexOf(c);
                }
                continue;
            }
        }
        return -1;
    }

    /**
     * Repeats the static initializer so the class can be set up again after
     * staticSuperCleaningRoutine.
     */
    public static void staticClinitSuperClone() {
        MultiME.classLoaded("x");
        BitmapFont.defaultFont = Font.getDefaultFont();
        BitmapFont.currentRange = 0;
        BitmapFont.lock = new Object();
        BitmapFont.wrapUnit = 6;
        BitmapFont.accentSource = "\u00c5\u00e5\u0100\u0101\u0102\u0103\u0104\u0105\u0106\u0107\u0108\u0109\u010a\u010b\u010c\u010d\u010e\u010f\u0110\u0111\u0112\u0113\u0114\u0115\u0116\u0117\u0118\u0119\u011a\u011b\u011c\u011d\u011e\u011f\u0120\u0121\u0122\u0123\u0124\u0125\u0126\u0127\u0128\u0129\u012a\u012b\u012c\u012d\u012e\u012f\u0130\u0131\u0132\u0133\u0134\u0135\u0136\u0137\u013b\u013c\u0143\u0144\u0145\u0146\u0147\u0148\u00d8\u00f8\u0150\u0151\u0154\u0155\u0156\u0157\u0158\u0159\u015a\u015b\u015c\u015d\u015e\u015f\u0160\u0161\u0162\u0163\u0164\u0165\u0168\u0169\u016a\u016b\u016c\u016d\u016e\u016f\u0170\u0171\u0172\u0173\u0174\u0175\u0176\u0177\u00dd\u00fd\u0179\u017a\u017b\u017c\u017d\u017e".toCharArray();
        BitmapFont.accentTarget = "AaAaAaAaCcCcCcCcDdDdEeEeEeEeEeGgGgGgGgHhHhIiIiIiIiIiIiJjKkLlNnNnNnOoOoRrRrRrSsSsSsSsTtTtUuUuUuUuUuUuWwYyYyZzZzZz";
    }

    /**
     * Drops all loaded fonts and tables. Afterwards lock and the accent tables are null, so
     * staticClinitSuperClone has to run before any text call, and loadFonts loads again because
     * glyphImages is null.
     */
    public static void staticSuperCleaningRoutine() {
        BitmapFont.defaultFont = null;
        BitmapFont.glyphImages = null;
        BitmapFont.glyphBounds = null;
        BitmapFont.glyphTops = null;
        BitmapFont.charRanges = null;
        BitmapFont.currentRange = 0;
        BitmapFont.lock = null;
        BitmapFont.fontHeights = null;
        BitmapFont.spacings = null;
        BitmapFont.wrapUnit = 0;
        BitmapFont.accentSource = null;
        BitmapFont.accentTarget = null;
    }

}
