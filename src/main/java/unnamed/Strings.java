/*
 * Holds the lines of the strings table and returns one by its index; the constants below are those
 * indexes, from 0 to 23.
 */
package unnamed;

import multime.MultiME;

// The game's texts, read from the strings table by ResourceLoader; the constants are their lines.
public final class Strings
{
    public static final int MENU_ITEM_0 = 0;
    public static final int MENU_ITEM_3 = 1;
    public static final int STAR_KEY_ACTION = 2;
    public static final int HASH_KEY_ACTION = 3;
    public static final int CREDITS_HEADER = 4;
    public static final int CREDITS_ROLE_1 = 5;
    public static final int CREDITS_NAME_1 = 6;
    public static final int CREDITS_ROLE_2 = 7;
    public static final int CREDITS_NAME_2 = 8;
    public static final int hashLabel = 9;
    public static final int hashLabelAlt = 10;
    public static final int starLabelMode3 = 11;
    public static final int starLabelMode4 = 12;
    public static final int starLabelMode5 = 13;
    public static final int starLabelMode6 = 14;
    public static final int starLabelMode8 = 15;
    public static final int starLabelMode9 = 16;
    // MessagePanel.log adds its level to these
    public static final int plusMessageBase = 17;
    /**
     * The two bases are 2 apart, so only levels 0 and 1 stay within each base's own lines.
     */
    public static final int minusMessageBase = 19;
    public static final int LOADING = 21;
    public static final int MESSAGES_TITLE = 22;
    public static final int SHORTCUT = 23;

    public static String[] entries = null;
    public static ResourceLoader data = null;

    static
    {
        MultiME.classLoaded("g");
    }

    public static String get(int index)
    {
        // Throws NullPointerException before ResourceLoader.load has filled entries, and
        // ArrayIndexOutOfBoundsException past the table's last line.
        return entries[index];
    }

    public static void staticClinitSuperClone()
    {
        MultiME.classLoaded("g");
    }

    public static void staticSuperCleaningRoutine()
    {
        // With entries dropped, get fails until the table is loaded again.
        entries = null;
        data = null;
    }
}
