package unnamed;

import javax.microedition.lcdui.Graphics;

import multime.MultiME;

public abstract class Widget
{

    public Widget parent;

    static {
        MultiME.classLoaded("z");
    }

    public Widget(final Widget parent) {
        this.parent = parent;
    }

    public abstract void paint(final Graphics p0, final int p1, final int p2);

    public abstract void paintClipped(final Graphics p0, final int p1, final int p2, final int p3, final int p4);

    public abstract int getHeight();

    public abstract int getWidth();

    public abstract String toString();

    public abstract Widget getChild(final int p0);

    public Widget getRoot() {
        return this;
    }

    public abstract void setChild(final Widget p0);

    public abstract void removeChild(final Widget p0);

    public abstract void invalidate();

    public static void staticClinitSuperClone() {
        MultiME.classLoaded("z");
    }

    public static void staticSuperCleaningRoutine() {
    }

}
