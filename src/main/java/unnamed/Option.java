/*
 * A list-choice item drawn as its content widget above a separator line, with a full background
 * fill while selected. Its labels feed a MessagePanel that is built lazily on the first key event,
 * and activation keys ask the owning Container to open the option. Options can be chained through
 * next, and select and deselect travel down that chain.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import multime.MultiME;

public final class Option extends Widget implements Actionable
{
    /**
     * Built by createRenderer from labels and caption; it stays null until the first onEvent.
     */
    public MessagePanel renderer;
    /**
     * Supplied through setChild; getHeight and paint need it to be set, while getWidth treats null
     * as width 0.
     */
    private Widget content;
    private String[] labels;
    private String[] values;
    /**
     * Next option in the chain; getChild(0) also returns it.
     */
    public Option next;
    private boolean selected;
    /**
     * Used as the list title. Set it before the first onEvent, because the renderer reads it only
     * once, when it is created.
     */
    public String caption;

    static {
        MultiME.classLoaded("y");
    }

    public Option(final Widget parent, String labelText, String valueText) {
        super(parent);
        this.renderer = null;
        this.content = null;
        this.labels = null;
        this.values = null;
        this.next = null;
        this.selected = false;
        this.caption = "";

        if (labelText != null) {
            // Label and value texts are both split at ':'; the call for labels also passes "!" to
            // StringUtil.split.
            this.labels = StringUtil.split(labelText, ":", null, "!");
        }
        if (valueText != null) {
            this.values = StringUtil.split(valueText, ":", null, null);
        }
    }

    public Option(final Widget parent, final Option next, String labelText, String valueText) {
        super(parent);
        this.renderer = null;
        this.content = null;
        this.labels = null;
        this.values = null;
        this.next = null;
        this.selected = false;
        this.caption = "";

        this.next = next;
        if (labelText != null) {
            this.labels = StringUtil.split(labelText, ":", null, "!");
        }
        if (valueText != null) {
            this.values = StringUtil.split(valueText, ":", null, null);
        }
    }

    public final void focus() {
    }

    /**
     * The index is not range-checked; when there are no values, every index gives "".
     */
    public final String getValue(final int index) {
        if (this.values != null) {
            return this.values[index];
        }
        return "";
    }

    public final String getName() {
        return null;
    }

    public final String toString() {
        return "";
    }

    public final int getType() {
        return 3;
    }

    /**
     * The separator runs along the widget's last pixel row, from one pixel left of x to x plus the
     * width.
     */
    public final void paint(final Graphics graphics, final int x, final int y) {
        if (this.selected) {
            this.paintBackground(graphics, x, y);
        }
        graphics.setColor(ThemeImages.colorNone);
        graphics.drawLine(x - 1, y + this.getHeight() - 1, x + this.getWidth(), y + this.getHeight() - 1);
        this.content.paint(graphics, x, y);
    }

    /**
     * Skips drawing when a horizontal clip offset is given or the space is shorter than the full
     * height.
     */
    public final void paintClipped(final Graphics graphics, final int x, final int y, final int clipX, final int maxHeight) {
        if (clipX > 0) {
            return;
        }
        if (maxHeight < this.getHeight()) {
            return;
        }
        this.paint(graphics, x, y);
    }

    private void paintBackground(final Graphics graphics, final int x, final int y) {
        graphics.setColor(ThemeImages.colorNone);
        graphics.fillRect(x - 1, y, this.getWidth() + 2, this.getHeight());
    }

    public final int getHeight() {
        return this.content.getHeight();
    }

    public final int getWidth() {
        if (this.content == null) {
            return 0;
        }
        return this.content.getWidth();
    }

    public final Widget getChild(final int index) {
        if (index == 0) {
            return this.next;
        }
        return null;
    }

    public final void setChild(final Widget content) {
        this.content = content;
    }

    public final void removeChild(final Widget child) {
    }

    public final void paintRenderer(final Graphics graphics) {
        this.renderer.paint(graphics);
    }

    public final void createRenderer() {
        (this.renderer = new MessagePanel()).showListWithTitle(this.labels, this.caption);
    }

    /**
     * Any key builds the renderer if it is missing; only keys 5, 20 and 24 open the list through
     * the container.
     */
    public final void onEvent(final Container itemScreen, final int key) {
        if (this.renderer == null) {
            this.createRenderer();
        }
        switch (key) {
            case 5:
            case 20:
            case 24: {
                itemScreen.openOption(this);
                break;
            }
        }
    }

    /**
     * Selection spreads to every option after this one in the chain, but not to earlier ones.
     */
    public final void select() {
        this.selected = true;
        if (this.next != null) {
            this.next.select();
        }
    }

    public final void deselect() {
        this.selected = false;
        if (this.next != null) {
            this.next.deselect();
        }
    }

    public final void invalidate() {
    }

    public static void staticClinitSuperClone() {
        MultiME.classLoaded("y");
    }

    public static void staticSuperCleaningRoutine() {
    }

}
