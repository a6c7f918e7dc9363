/*
 * A two-state form control whose value string is "1" when checked and "0" otherwise. Activation
 * keys toggle it, and painting draws a sunken box, with an X when checked and a border while
 * selected. The ScrollText view is used only by focus and deselect, which update and reset its
 * scroll.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import multime.FakeMIDlet;
import multime.MultiME;

public final class CheckBox extends Widget implements Actionable
{

    private String name;
    private ScrollText view;
    /**
     * "1" means checked; any other value, including the default "0", paints and toggles as
     * unchecked.
     */
    private String value;
    private int width;
    private boolean selected;
    private static int borderColor;

    static {
        MultiME.classLoaded("w");
        borderColor = ThemeImages.colorDark;
    }

    /**
     * A null value becomes "0".
     */
    public CheckBox(final FakeMIDlet fakeMIDlet, final State state, final Container itemScreen, String name, String value) {
        super(itemScreen);
        this.name = null;
        this.view = null;
        this.value = null;
        this.selected = false;
        if (value == null) {
            value = "0";
        }
        this.name = name;
        this.value = value;
        this.createView(this.value);
        // Runs after createView so the view's textWidth changes from 0 to 10; the widget's width
        // then becomes 12.
        this.setWidth(10);
    }

    public final String getName() {
        return this.name;
    }

    public final void focus() {
        this.view.updateScroll();
    }

    private void createView(final String s) {
        this.view = new ScrollText(this, s, 2);
        this.view.textWidth = this.width;
    }

    private void updateView() {
        this.view.textWidth = this.width;
    }

    private void setWidth(final int width) {
        this.width = width;
        this.updateView();
    }

    public final int getType() {
        return 2;
    }

    public final String toString() {
        return this.value;
    }

    public final void paint(final Graphics graphics, final int x, final int y) {
        this.paintClipped(graphics, x, y, 0, this.getHeight());
    }

    /**
     * Draws nothing when a horizontal clip offset is given or when less than the full 16 pixels of
     * height is available, so a partly visible checkbox is hidden.
     */
    public final void paintClipped(final Graphics graphics, final int x, final int y, final int clipX, final int maxHeight) {
        if (clipX > 0) {
            return;
        }
        if (maxHeight < this.getHeight()) {
            return;
        }
        // Painting starts 2 pixels above y.
        final int top = y - 2;
        drawBox(graphics, x + 1, top + 1, this.getWidth() - 2, this.getHeight() - 2 + 1, 13421772, 4473924);
        if ("1".equals(this.value)) {
            BitmapFont.drawStringWithFont(graphics, "X", x + 3, top + 4, Graphics.TOP | Graphics.LEFT, 103);
        }
        if (this.selected) {
            this.drawBorder(graphics, x, top);
        }
    }

    /**
     * Fills the box white, then draws the bottom and right edges in one colour and the top and
     * left edges in the other.
     */
    private static void drawBox(final Graphics graphics, final int x, final int y, final int width, final int height, final int bottomRightColor, final int topLeftColor) {
        graphics.setColor(16777215);
        graphics.fillRect(x, y, width, height);
        graphics.setColor(bottomRightColor);
        graphics.drawLine(x, y + height, x + width, y + height);
        graphics.drawLine(x + width, y, x + width, y + height);
        graphics.setColor(topLeftColor);
        graphics.drawLine(x, y, x, y + height);
        graphics.drawLine(x, y, x + width, y);
    }

    private void drawBorder(final Graphics graphics, final int x, final int y) {
        graphics.setColor(borderColor);
        graphics.drawRect(x, y, this.getWidth(), this.getHeight());
    }

    public final int getHeight() {
        return 16;
    }

    public final int getWidth() {
        return this.width + 2;
    }

    /**
     * A leaf widget: it has no children, so the child methods return null or do nothing.
     */
    public final Widget getChild(final int index) {
        return null;
    }

    public final void setChild(final Widget child) {
    }

    public final void removeChild(final Widget child) {
    }

    /**
     * Keys 5, 20 and 24 toggle the value: "1" becomes "0", and any other value becomes "1". Other
     * keys are ignored.
     */
    public final void onEvent(final Container itemScreen, final int key) {
        switch (key) {
            case 5:
            case 20:
            case 24:
                if ("1".equals(this.value)) {
                    this.value = "0";
                    return;
                }
                this.value = "1";
                break;
        }
    }

    public final void select() {
        this.selected = true;
    }

    public final void deselect() {
        this.selected = false;
        this.view.resetScroll();
    }

    public final void invalidate() {
    }

    public static void staticClinitSuperClone() {
        MultiME.classLoaded("w");
        borderColor = ThemeImages.colorDark;
    }

    public static void staticSuperCleaningRoutine() {
    }

}
