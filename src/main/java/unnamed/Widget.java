/*
 * Abstract base for drawable items in a tree. Each item keeps its parent, reports its width and
 * height, paints either whole or clipped, and gives access to its children. getRoot returns the
 * widget itself unless a subclass overrides it.
 */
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

    public abstract void paint(final Graphics graphics, final int x, final int y);

    public abstract void paintClipped(final Graphics graphics, final int x, final int y, final int clipY, final int clipHeight);

    public abstract int getHeight();

    public abstract int getWidth();

    public abstract String toString();

    public abstract Widget getChild(final int index);

    public Widget getRoot() {
        return this;
    }

    public abstract void setChild(final Widget child);

    public abstract void removeChild(final Widget child);

    public abstract void invalidate();

    public static void staticClinitSuperClone() {
        MultiME.classLoaded("z");
    }

    public static void staticSuperCleaningRoutine() {
    }

}
