package unnamed;

import multime.MultiME;

public final class Shuffler
{
    public int offset = 0;

    static
    {
        MultiME.classLoaded("d");
    }

    // two characters agree when they fall on the same place modulo length
    public static boolean check(char first, char second, int length)
    {
        return first % length == second % length;
    }

    // a permutation of text driven by seed; offset sums the places swapped to
    public final String shuffle(String text, int seed)
    {
        char[] chars = text.toCharArray();
        this.offset = 0;
        for (int i = chars.length - 1; i > 0; i--)
        {
            seed = seed * 1103515245 + 12345;
            int j = ((seed >>> 16) & 0x7fff) % (i + 1);
            char c = chars[i];
            chars[i] = chars[j];
            chars[j] = c;
            this.offset += j;
        }
        return new String(chars);
    }

    public static void staticClinitSuperClone()
    {
        MultiME.classLoaded("d");
    }

    public static void staticSuperCleaningRoutine()
    {
    }
}
