/*
 * Holds maxDialogHeight, which the cleaning routine sets back to 0.
 */
package unnamed;

import multime.MultiME;

public final class Screen
{
    public static int maxDialogHeight;

    static
    {
        MultiME.classLoaded("h");
    }

    public static void staticClinitSuperClone()
    {
        MultiME.classLoaded("h");
    }

    public static void staticSuperCleaningRoutine()
    {
        maxDialogHeight = 0;
    }
}
