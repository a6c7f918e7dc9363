/*
 * Splits text at a separator, turning a marker inside each piece back into the separator.
 */
package unnamed;

import java.util.Vector;

import multime.MultiME;

public final class StringUtil
{
    static
    {
        MultiME.classLoaded("e");
    }

    // Splits text at each separator into parts (a new Vector when null);
    // a marker inside a piece stands for the separator itself.
    public static String[] split(String text, String separator, Vector parts, String marker)
    {
        // Pieces are appended to parts, so elements already in a passed Vector come first in the
        // result.
        if (parts == null) parts = new Vector();
        int start = 0;
        int end;
        while ((end = text.indexOf(separator, start)) != -1)
        {
            parts.addElement(unmark(text.substring(start, end), separator, marker));
            start = end + separator.length();
        }
        // The piece after the last separator is always added, so split("a,b,", ",") gives a, b and
        // an empty string.
        parts.addElement(unmark(text.substring(start), separator, marker));
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }

    private static String unmark(String piece, String separator, String marker)
    {
        if (marker == null) return piece;
        StringBuffer buffer = new StringBuffer();
        int index;
        while ((index = piece.indexOf(marker)) != -1)
        {
            // Example with marker "%c" and separator ",": the piece "x%cy" becomes "x,y".
            buffer.append(piece.substring(0, index)).append(separator);
            piece = piece.substring(index + marker.length());
        }
        return buffer.append(piece).toString();
    }

    public static void staticClinitSuperClone()
    {
        MultiME.classLoaded("e");
    }

    public static void staticSuperCleaningRoutine()
    {
    }
}
