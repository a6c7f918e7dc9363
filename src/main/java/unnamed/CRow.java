package unnamed;

import multime.MultiME;

// The row an entry stands in: its margins beside and above/below the text.
public final class CRow
{
    public TextItem item;
    public int width = 0;
    public int height = 0;

    static
    {
        MultiME.classLoaded("m");
    }

    public CRow(TextItem item)
    {
        this.item = item;
    }

    public final void setSize(int width, int height)
    {
        this.width = width;
        this.height = height;
    }

    public static void staticClinitSuperClone()
    {
        MultiME.classLoaded("m");
    }

    public static void staticSuperCleaningRoutine()
    {
    }
}
