/*
 * Keeps one lazily created State; both static routines drop it, so the next getInstance builds a
 * new one.
 */
package unnamed;

import multime.MultiME;

public final class State
{
    private static State instance = null;

    static
    {
        MultiME.classLoaded("f");
    }

    public static State getInstance()
    {
        if (instance == null)
            instance = new State();
        return instance;
    }

    public static void staticClinitSuperClone()
    {
        MultiME.classLoaded("f");
        instance = null;
    }

    public static void staticSuperCleaningRoutine()
    {
        instance = null;
    }
}
