/*
 * A scrolling panel that works as a centred dialog, a titled numbered list or a positioned text
 * box. It keeps TextItem children in its Container base and stores the user's choice in
 * selectedId. Each show method sets a mode (1 to 4) and a state, clears the old items, adds new
 * ones and sizes the frame. onKey then moves focus or sets selectedId, and paint draws the frame,
 * children, scroll strip and soft-key labels for the current mode. Static helpers paint shared
 * chrome such as tiled bars, the bottom status line and a cached clock, while a per-panel ring
 * buffer shows short notices for three seconds each and buildToken and computeKey derive strings
 * from input text and shared static counters.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import multime.MultiME;

public class MessagePanel extends Container {

    static {
        // Reports this class to MultiME when it loads; staticClinitSuperClone repeats the same
        // call.
        MultiME.classLoaded("r");
    }

    /**
     * Sets a 20-pixel margin on each side, so a 176-pixel-wide screen gives a width of 136. Height
     * and top are set later by layoutDialog or showTextBox.
     */
    public MessagePanel() {
        super(null);
        this.left = 20;
        this.width = ResourceManager.screenWidth - this.left - this.left;

    }

    /**
     * -2 is the "no choice yet" marker that isActive tests; onKey only acts while selectedId holds
     * it.
     */
    private void resetSelection() {
        this.selectedId = -2;
    }

    /**
     * Wraps the title to the width less 3 and 10 pixels of padding; paintText draws only
     * textLines[0]. Passing null clears the title, and paintText then draws nothing.
     */
    public final void setText(String text) {
        if (text == null) {
            this.textLines = null;
        } else {
            this.textLines = BitmapFont.wrapText(BitmapFont.translateAccents(text), this.width - 3 - 10, 3, 101);
        }

    }

    /**
     * Titled list in mode 3. addTexts gives the items ids 1..n in order, and state 2 picks the
     * labels of paintStatus case 2. reset runs before setText, so it removes the old children but
     * leaves the new title in place.
     */
    public final void showListWithTitle(String[] items, String title) {
        this.resetSelection();
        this.mode = 3;
        this.reset();
        this.setText(title);
        if (items != null) {
            this.addTexts(items);
        }

        this.state = 2;
    }

    /**
     * Sizes a centred dialog with 24 pixels of header and 10 of footer around the content, clamped
     * to at most screenHeight-54 and at least 40; the maximum wins when both limits apply.
     * Example: screen height 208 and content 100 give height 134 (under the 154 limit), top 37,
     * and a child area at y 61, 100 tall, inset 10 pixels on each side. The limit is also written
     * to Screen.maxDialogHeight.
     */
    private void layoutDialog(int contentHeight) {
        Screen.maxDialogHeight = ResourceManager.screenHeight - 54;
        this.height = 24 + contentHeight + 10;
        if (this.height > Screen.maxDialogHeight) {
            this.height = Screen.maxDialogHeight;
        } else if (this.height < 40) {
            this.height = 40;
        }

        this.top = (ResourceManager.screenHeight - this.height) / 2;
        super.setRect(this.left + 10, this.top + 24, this.width - 10 - 10, this.height - 24 - 10);
    }

    /**
     * Uses the children's total length (super.length) as the content height, then scrolls back to
     * the top.
     */
    public final void relayout() {
        this.layoutDialog(super.length);
        super.scrollTo(0);
    }

    /**
     * Same sizing as relayout, but keeps the current scroll position.
     */
    public final void refreshLayout() {
        this.layoutDialog(super.length);
    }

    /**
     * Mode 4 text box at an explicit rectangle. Children sit 3 pixels in from the left, 14 below
     * the top (under the title), 7 from the right and 5 from the bottom. State 6 selects the
     * labels of paintStatus case 6.
     */
    public final void showTextBox(String title, int x, int y, int w, int h) {
        this.resetSelection();
        this.mode = 4;
        this.reset();
        this.left = x;
        this.top = y;
        this.width = w;
        this.height = h;
        super.setRect(this.left + 3, this.top + 14, this.width - 3 - 7, this.height - 14 - 5);
        this.setText(title);
        this.state = 6;
    }

    /**
     * Moves or resizes the panel with the same insets as showTextBox, then lays the children out
     * again so they fit the new area.
     */
    public final void setBounds(int x, int y, int w, int h) {
        this.left = x;
        this.top = y;
        this.width = w;
        this.height = h;
        super.setRect(this.left + 3, this.top + 14, this.width - 3 - 7, this.height - 14 - 5);
        super.relayoutChildren();
    }

    /**
     * Ids are 1-based positions, so choosing the first entry stores 1 in selectedId.
     */
    private void addTexts(String[] texts) {
        for (int i = 0; i < texts.length; ++i) {
            this.addNumberedItem(texts[i], i + 1);
        }

        this.relayout();
    }

    /**
     * Style 3 entries use the dialog's inner width (width minus 20), get a row, and have no tag of
     * their own.
     */
    public final void addNumberedItem(String text, int id) {
        this.addEntryFull(BitmapFont.translateAccents(text), id, -1, this.width - 10 - 10, true, 0, 3);
    }

    /**
     * Same as addNumberedItem but with the caller's tag and style 0; addEntryTyped differs only in
     * using style 4.
     */
    public final void addEntry(String text, int id, int tag) {
        this.addEntryFull(BitmapFont.translateAccents(text), id, tag, this.width - 10 - 10, true, 0, 0);
    }

    public final void addEntryTyped(String text, int id, int tag) {
        this.addEntryFull(BitmapFont.translateAccents(text), id, tag, this.width - 10 - 10, true, 0, 4);
    }

    /**
     * Shared path for the add helpers: builds the item with Container.createItem and passes it to
     * addComponent, which sets the parent and row.
     */
    public final void addEntryFull(String text, int id, int tag, int itemWidth, boolean withRow, int flags, int style) {
        this.addComponent(Container.createItem(tag, BitmapFont.translateAccents(text), itemWidth, id, flags, style), withRow);
    }

    /**
     * Sets the item's tag to -1 and makes this panel its parent. When withRow is set, the item is
     * wrapped in a 2-by-2 CRow before it is added as a child.
     */
    public final void addComponent(TextItem item, boolean withRow) {
    	item.tag = -1;
    	item.parent = this;
        if (withRow) {
            CRow row = new CRow(item);
            row.setSize(2, 2);
            item.setRow(row);
        }

        super.addChild(item);
    }

    /**
     * Unlike addComponent, keeps the caller's tag and adds a row only when rowSize is positive;
     * wrapping follows the panel's wrapText flag.
     */
    public final void addLabeledItem(String text, int id, int tag, int rowSize, int itemWidth) {
        text = BitmapFont.translateAccents(text);
        TextItem item = Container.createTextItem(text, itemWidth, id, this.wrapText);
        item.tag = tag;
        item.parent = this;
        if (rowSize > 0) {
            CRow row = new CRow(item);
            row.setSize(rowSize, 2);
            item.setRow(row);
        }

        super.addChild(item);
    }

    /**
     * Removes only the first child whose id matches; if nothing matches, the list is unchanged.
     * When focus then points past the end, the children are laid out again.
     */
    public final void removeItemById(int id) {
        for (int i = 0; i < this.getChildCount(); ++i) {
            TextItem item;
            if ((item = (TextItem) this.getChild(i)).id == id) {
                super.removeAt(i);
                break;
            }
        }

        if (super.focusIndex > 0 && super.focusIndex >= this.getChildCount()) {
            super.relayoutChildren();
        }

    }

    /**
     * Log-style entries: once 50 children exist, the oldest one (index 0) is dropped first, so the
     * count stays at 50. Entries use the text-box inner width (width minus 10) and have no row.
     */
    public final void addMessage(String text, int id, int tag, int flags) {
        text = BitmapFont.translateAccents(text);
        if (super.getChildCount() >= 50) {
            this.trimOldest();
        }

        this.addEntryFull(text, id, tag, this.width - 3 - 7, false, flags, 0);
        // After the add, count-2 is the index of the child that was last before it; the children
        // are relaid only when focus sat on that child.
        if (super.focusIndex == super.getChildCount() - 2) {
            super.relayoutChildren();
        }

    }

    /**
     * Adds a message with tag -1 through addMessageAt.
     */
    public final void appendMessage(String text, int id) {
        this.addMessageAt(BitmapFont.translateAccents(text), id, -1);
    }

    /**
     * Same 50-item cap and focus rule as addMessage, but builds a plain text item that follows
     * wrapText and has no row.
     */
    public final void addMessageAt(String text, int id, int tag) {
        text = BitmapFont.translateAccents(text);
        if (super.getChildCount() >= 50) {
            this.trimOldest();
        }

        this.addLabeledItem(text, id, tag, 0, this.width - 3 - 7);
        if (super.focusIndex == super.getChildCount() - 2) {
            super.relayoutChildren();
        }

    }

    private void trimOldest() {
        super.removeAt(0);
    }

    /**
     * Removes every child and clears the choice; the title in textLines is kept.
     */
    public void reset() {
        super.removeAll();
        this.resetSelection();
    }

    /**
     * True once onKey has stored a choice: -1 for cancel, 0 for confirm on an empty list,
     * otherwise the focused item's id.
     */
    public final boolean isActive() {
        if (this.selectedId == -2) {
            return false;
        } else {
            return true;
        }
    }

    public final void clearSelection() {
        this.selectedId = -2;
    }

    /**
     * Clears the choice and scrolls to the top before the base class finishes its layout.
     */
    public final void close() {
        this.selectedId = -2;
        super.scrollTo(0);
        super.finishLayout();
    }

    public final int getItemCount() {
        return this.getChildCount();
    }

    /**
     * Returns the text of the first child with that id, or null when no child matches.
     */
    public final String getItemText(int id) {
        for (int i = 0; i < this.getChildCount(); ++i) {
            TextItem item;
            if ((item = (TextItem) this.getChild(i)).id == id) {
                return item.toString();
            }
        }

        return null;
    }

    /**
     * One-message dialog: a single item at the inner width, sized by layoutDialog. Mode 1 gets
     * state 0, which hides the status line in paintOverlay. Any other mode gets state 1, whose
     * status case sets only the "*" label.
     */
    public final void showMessage(String text, int mode, int id) {
        this.mode = mode;
        this.resetSelection();
        this.reset();

        TextItem item = Container.createTextItem(text, this.width - 10 - 10, id, this.wrapText);
        item.parent = this;
        super.addChild(item);
        this.layoutDialog(super.length);
        if (mode == 1) {
            this.state = 0;
        } else {
            this.state = 1;
        }

    }

    public final void showAlert(String text, int id) {
        this.showMessage(text, id, 0);
    }

    /**
     * Lists items through showListWithMode, with every item's id set to 0.
     */
    public final void showList(String[] items, int mode) {
        this.showListWithMode(items, mode, 0);
    }

    

    // ====== fields ======

    private String[] textLines = null;
    /**
     * Passed to createTextItem by showMessage and addLabeledItem to control wrapping.
     */
    public boolean wrapText = true;
    /**
     * 1 and 2 are dialogs, and only mode 2 lets onKey record confirm or cancel. 3 is a titled list
     * and 4 a text box with a clock. paint and onKey both branch on this value.
     */
    public int mode;
    /**
     * Status label set that paintOverlay passes to paintStatus; 0 means no status line is drawn.
     */
    public int state;
    /**
     * -2 means no choice yet and -1 means cancel; any other value is an item id, or 0 after a
     * confirm on an empty list.
     */
    public int selectedId;
    /**
     * Frame rectangle in screen pixels; the child area inside it is set separately with setRect.
     */
    private int left;
    private int top;
    private int width;
    private int height;

    /**
     * Decides the clock's side in text-box mode: true puts it at the left edge, false at the
     * right.
     */
    public static boolean enabled = true;
    /**
     * Shuffled string made by computeKey; every output character of computeKey is taken from it.
     */
    private static String cachedKey = null;

    /**
     * Sixty-two symbols. buildToken maps each character to its index plus one, or 0 when the
     * character is absent, so every digit stays below the base of 63.
     */
    public static String digitAlphabet = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    /**
     * Base-63 value of the last buildToken input, read by computeKey.
     */
    public static long seedValue = 0L;
    /**
     * Added into computeKey's first weight; in this class it is written only by the two reset
     * routines.
     */
    public static long accumulator = 0L;
    /**
     * Length of the last buildToken input after any suffix; computeKey adds it to each weight.
     */
    public static int textLength;

    /**
     * Counts confirms in list and text-box modes; buildToken returns a fixed code while it is 0.
     */
    public static int pressCount = 0;
    /**
     * Counts scroll keys in list mode; buildToken compares it with GameCanvas.keyCount.
     */
    public static int scrollCount = 0;

    /**
     * Cached soft-key labels, rebuilt by paintStatus only when the status id changes.
     */
    private static String headerText = null;
    private static String footerText = null;
    private static int currentMessageId = -1;

    /**
     * Time at which cachedClock was built; the string is reused for 3 seconds.
     */
    public static long lastRefreshTime;
    public static String cachedClock;
    /**
     * Scratch list for paintIcons, filled from the highest index down and shared by all panels.
     */
    public static int[] iconIds = new int[4];

    /**
     * Ring buffer of log notices: writeIndex is the next free slot and readIndex the entry on
     * screen, and equal indexes mean the queue is empty. The arrays are created on the first
     * queued log call.
     */
    public int maxEntries = 10;
    public int writeIndex = 0;
    public int readIndex = 0;
    public String[] entryTexts;
    /**
     * Display start time of each entry; an entry expires 3 seconds after this time.
     */
    public long[] entryTimes;
    /**
     * When this is set, or when Storage.getSfxOn is true, log sends messages straight to
     * Utils.postMessage instead of the ring buffer.
     */
    public static boolean suppressLog;
    /**
     * Draws a bar under dialogs whose length is progress percent of the inner width; with width
     * 136 and progress 50 the bar is 58 pixels long.
     */
    public static boolean showProgress = false;
    public static int progress;

    public MessagePanel parentPanel = null;

    // Builds a check token from the input; fixed codes come back when the counters don't allow it.
    public static String buildToken(String input)
    {
        // Variants above 2 append a fixed suffix before anything is measured, so textLength
        // includes the suffix.
        if (Utils.variant > 2) {
            input = (new StringBuffer()).append(input).append("12").toString();
        }
        // seedValue is reset before the first early return, so that return leaves it at 0 for
        // computeKey.
        MessagePanel.seedValue = 0L;
        long multiplier = 1L;
        MessagePanel.textLength = input.length();
        // When fewer key events are recorded than list scrolls, a fixed code is returned without
        // any hashing.
        if (GameCanvas.keyCount < MessagePanel.scrollCount)
            return "321";
        // Reads the input right to left as base-63 digits. For "A1", '1' has index 1 and adds 2,
        // then 'A' has index 10 and adds 11*63 = 693, so seedValue ends at 695. From about the
        // eleventh character the products exceed a long and wrap.
        for (int i = MessagePanel.textLength - 1; i >= 0; i--) {
            MessagePanel.seedValue += multiplier * (long)(digitAlphabet.indexOf((new StringBuffer()).append("").append(input.charAt(i)).toString()) + 1);
            multiplier *= 63L;
        }
        MultiME.out.println((new StringBuffer()).append("Paint status = ").append(GameCanvas.paintFlags).toString());
        // By operator precedence this is (entries.length + 14) XOR paintFlags. It is the modulus
        // for the hash, so a value of 0 makes the modulo throw ArithmeticException.
        int mask = Strings.entries.length + 14 ^ GameCanvas.paintFlags;
        MultiME.out.println((new StringBuffer()).append("ld = ").append(mask).toString());
        int hash = Utils.getCounter() % mask;
        MultiME.out.println((new StringBuffer()).append("ha = ").append(hash).toString());
        // With no confirm recorded, a second fixed code is returned, though seedValue has already
        // been set. Otherwise the join of checkCode OR mask, the input, imageArea divided by
        // frameCount and the hash goes to formatText with input length plus hash as its length; a
        // frameCount of 0 throws.
        if (MessagePanel.pressCount == 0)
            return "123";
        else
            return ThemeImages.formatText((new StringBuffer()).append(Strings.data.checkCode | mask).append("").append(input).append(ThemeImages.imageArea / GameCanvas.frameCount).append("").append(hash).toString(), input.length() + hash, 1954 ^ Utils.getKeyMask());
    }

        

    /**
     * Every item gets the same id, so selectedId reports that id whichever item is chosen. Mode 1
     * hides the status line with state 0, and other modes use state 1.
     */
    public final void showListWithMode(String[] items, int mode, int id) {
        this.mode = mode;
        this.resetSelection();
        this.reset();

        for (int i = 0; i < items.length; i++) {
            this.addNumberedItem(items[i], id);
        }

        this.layoutDialog(super.length);
        super.scrollTo(0);
        super.finishLayout();
        if (mode == 1)
            state = 0;
        else
            state = 1;
    }

    

    /**
     * Activates the focused child, or does nothing when there is none.
     */
    public final void activateFocused() {
        TextItem item = (TextItem)this.getChild(super.focusIndex);
        if (item != null) {
            item.activate();
        }

    }

    /**
     * Keys are handled only while no choice is stored, so after a confirm or cancel further keys
     * do nothing until the choice is cleared. Keys 2 and 4 move focus, 5, 20 and 24 confirm, 21
     * and 25 cancel, and any other key is ignored.
     */
    public void onKey(int key) {
        if (!this.isActive()) {
            if (mode == 4) {
                switch (key) {
                    case 2:
                    case 4:
                        super.onKey(key);
                        return;
                    case 5:
                    case 20:
                    case 24:
                        if (this.getChildCount() > 0) {
                            // Confirm stores the focused item's id and increments pressCount; with
                            // no items it stores 0.
                            this.selectedId = ((TextItem) this.getChild(super.focusIndex)).id;
                            pressCount++;
                        } else {
                            this.selectedId = 0;
                        }

                        return;
                    case 21:
                    case 25:
                        this.selectedId = -1;
                        return;
                    default:
                        break;
                }
            } else if (mode != 3 && mode != 4) {
                if (mode == 2 || mode == 1) {
                    switch (key) {
                        case 2:
                        case 4:
                            super.onKey(key);
                            return;
                        case 5:
                        case 20:
                        case 24:
                            if (mode == 2) {
                                if (this.getChildCount() > 0) {
                                    this.selectedId = ((TextItem) this.getChild(super.focusIndex)).id;
                                } else {
                                    this.selectedId = ((TextItem) this.itemAt(0)).id;
                                }
                            }

                            return;
                        case 21:
                        case 25:
                            if (mode == 2) {
                                this.selectedId = -1;
                            }

                            return;
                        default:
                            break;
                    }
                }
            } else {
                // The remaining case is mode 3, the titled list, where scrolling goes through
                // moveSelection and is counted in scrollCount for buildToken.
                switch (key) {
                    case 2:
                    case 4:
                        ++scrollCount;
                        super.moveSelection(key, 1);
                        return;
                    case 5:
                    case 20:
                    case 24:
                        if (this.getChildCount() > 0) {
                            pressCount++;
                            this.selectedId = ((TextItem) this.getChild(super.focusIndex)).id;
                        } else {
                            this.selectedId = 0;
                        }

                        return;
                    case 21:
                    case 25:
                        this.selectedId = -1;
                        return;
                    default:
                        break;
                }
            }

        }
    }

    /**
     * Modes 1 and 2 draw the header bar, frame and title, then children, scroll strip and status
     * line, plus an optional progress bar 10 pixels above the bottom. Mode 3 draws the same
     * without the bar. Mode 4 draws a flat background, the children, a header bar at the frame top
     * with the title over them, then the scroll strip and status line. Any other mode draws
     * nothing.
     */
    public final void paint(Graphics g) {
        switch (mode) {
            case 1:
            case 2:
                this.paintDialog(g);
                this.paintBase(g);
                this.paintScrollBar(g);
                this.paintOverlay(g);
                if (MessagePanel.showProgress) {
                    g.setColor(ThemeImages.colorLight);
                    int count = progress * (this.width - 20) / 100;
                    g.fillRect(this.left + 10, this.top + this.height - 10, count, 4);
                }
                break;
            case 3:
                this.paintDialog(g);
                this.paintBase(g);
                this.paintScrollBar(g);
                this.paintOverlay(g);
                break;
            case 4:
                this.paintBackground(g);
                this.paintBase(g);
                this.paintFrameBackground(g, 0, 0);
                this.paintText(g, 0);
                this.paintScrollBar(g);
                this.paintOverlay(g);
        }

    }

    /**
     * The dialog header bar is inset 3 pixels sideways and lowered 3 pixels; text-box mode draws
     * the bar at offset 0,0.
     */
    private void paintChrome(Graphics g) {
        this.paintFrameBackground(g, 3, 3);
    }

    private void paintFrameBackground(Graphics g, int x, int y) {
        paintTiledBar(g, this.left, this.top, this.width, x, y);
    }

    /**
     * Tiles image 6 from x+margin while whole tiles still fit before x+width-margin, then draws
     * one more tile clipped to the gap and restores the caller's clip. With x 0, width 136, margin
     * 3 and a 16-pixel tile, tiles start at 3, 19 and so on up to 115, and the tile at 131 is
     * clipped to 2 pixels.
     */
    public static void paintTiledBar(Graphics gr, int x, int y, int width, int margin, int yOffset) {
        int tileX = x + margin;
        Image img = ThemeImages.getImage(6);
        int imgW = img.getWidth();
        int imgH = img.getHeight();
        for (; tileX <= x + width - margin - imgW; tileX += imgW) {
        	gr.drawImage(img, tileX, y + yOffset, Graphics.TOP | Graphics.LEFT);
        }
        int clipX = gr.getClipX();
        int clipY = gr.getClipY();
        int clipH = gr.getClipHeight();
        int clipW = gr.getClipWidth();
        gr.setClip(tileX, y + yOffset, x + width - margin - tileX, imgH);
        gr.drawImage(img, tileX, y + yOffset, Graphics.TOP | Graphics.LEFT);
        gr.setClip(clipX, clipY, clipW, clipH);
    }

    private void paintTitle(Graphics g) {
        this.paintText(g, 3);
    }

    /**
     * Draws only the first wrapped title line, centred, 10 pixels plus offset below the top. In
     * mode 4 it also draws the clock near the title line, at the left or right edge depending on
     * enabled.
     */
    private void paintText(Graphics g, int offset) {
        if (this.textLines != null) {
            BitmapFont.drawStringWithFont(g, this.textLines[0], this.left + this.width / 2, this.top + offset + 7 + 3, Graphics.HCENTER | Graphics.VCENTER, 103);
            int fontH = BitmapFont.getFontHeight(103);
            if (this.mode == 4) {
                if (MessagePanel.enabled) {
                    MessagePanel.paintClock(g, this.left + 2, this.top + offset + 7 - fontH / 2, Graphics.TOP | Graphics.LEFT);
                } else {
                    MessagePanel.paintClock(g, this.left + this.width - 2, this.top + offset + 7 - fontH / 2, Graphics.TOP | Graphics.RIGHT);
                }

            }
        }
    }

    /**
     * Draws the header bar first, then the frame, then the title, so the title sits on top of
     * both.
     */
    private void paintDialog(Graphics g) {
        this.paintChrome(g);
        Container.paintFrame(g, this.left, this.top, this.width, this.height);
        this.paintTitle(g);
    }

    /**
     * Fills the area below the 14-pixel title strip, then tiles image 10 along the bottom edge. It
     * draws width/imgW+1 tiles so that a partial last tile still covers the right end.
     */
    private void paintBackground(Graphics g) {
        g.setColor(ThemeImages.colorBackground);
        g.fillRect(this.left, this.top + 14, this.width, this.height - 14);
        Image img = ThemeImages.getImage(10);
        int imgW = img.getWidth();

        for (int i = 0; i < this.width / imgW + 1; ++i) {
            g.drawImage(img, this.left + i * imgW, this.top + this.height, Graphics.BOTTOM | Graphics.LEFT);
        }

    }

    private void paintBase(Graphics g) {
        super.paintChildren(g);
    }

    /**
     * Draws a 4-pixel column at the right edge, starting 24 pixels below the top and height-37
     * tall. Panels other than Utils.activePanel draw it 4 pixels further left.
     */
    private void paintScrollBar(Graphics g) {
        int clipHeight = this.height - 15 - 22;
        int clipX = this.left + this.width - 4 - 2;
        int clipY = this.top + 22;
        if (this == Utils.activePanel) {
            super.paintChildrenClipped(g, clipX, clipY + 2, 4, clipHeight);
        } else {
            super.paintChildrenClipped(g, clipX - 4, clipY + 2, 4, clipHeight);
        }

    }

    /**
     * Builds the two soft-key labels for a status id and caches them, rebuilding only when the id
     * differs from the previous call. Case 1 sets only the footer, so the header keeps whatever
     * the previous id left. Ids outside 1 to 9 keep both labels unchanged.
     */
    public static void paintStatus(Graphics g, int msgId) {
        if (MessagePanel.currentMessageId != msgId) {
            MessagePanel.currentMessageId = msgId;
            switch (msgId) {
                case 1:
                    MessagePanel.footerText = "* \u041e\u041a";
                    break;
                case 2:
                    MessagePanel.headerText = (new StringBuffer()).append("# ").append(Strings.get(Strings.hashLabel)).toString();
                    MessagePanel.footerText = "* \u041e\u041a";
                    break;
                case 3:
                    MessagePanel.headerText = (new StringBuffer()).append("# ").append(Strings.get(Strings.hashLabel)).toString();
                    MessagePanel.footerText = (new StringBuffer()).append("* ").append(Strings.get(Strings.starLabelMode3)).toString();
                    break;
                case 4:
                    MessagePanel.headerText = (new StringBuffer()).append("# ").append(Strings.get(Strings.hashLabel)).toString();
                    MessagePanel.footerText = (new StringBuffer()).append("* ").append(Strings.get(Strings.starLabelMode4)).toString();
                    break;
                case 5:
                    MessagePanel.headerText = (new StringBuffer()).append("# ").append(Strings.get(Strings.hashLabel)).toString();
                    MessagePanel.footerText = (new StringBuffer()).append("* ").append(Strings.get(Strings.starLabelMode5)).toString();
                    break;
                case 6:
                    MessagePanel.footerText = (new StringBuffer()).append("* ").append(Strings.get(Strings.starLabelMode6)).toString();
                    MessagePanel.headerText = (new StringBuffer()).append("# ").append(Strings.get(Strings.hashLabelAlt)).toString();
                    break;
                case 7:
                    MessagePanel.headerText = (new StringBuffer()).append("# ").append(Strings.get(Strings.hashLabelAlt)).toString();
                    MessagePanel.footerText = "* \u041e\u041a";
                    break;
                case 8:
                    MessagePanel.footerText = (new StringBuffer()).append("* ").append(Strings.get(Strings.starLabelMode8)).toString();
                    MessagePanel.headerText = (new StringBuffer()).append("# ").append(Strings.get(Strings.hashLabel)).toString();
                    break;
                case 9:
                    MessagePanel.footerText = (new StringBuffer()).append("* ").append(Strings.get(Strings.starLabelMode9)).toString();
                    MessagePanel.headerText = (new StringBuffer()).append("# ").append(Strings.get(Strings.hashLabel)).toString();
            }
        }

        MessagePanel.paintFooter(g, MessagePanel.footerText, MessagePanel.headerText);
    }

    /**
     * Tiles image 6 across the bottom of the canvas, then draws the header right-aligned and the
     * footer left-aligned 12 pixels above the bottom, or 15 on canvases under 170 pixels tall. A
     * null label is skipped.
     */
    public static void paintFooter(Graphics gr, String footer, String header) {
        Image img = ThemeImages.getImage(6);

        for (int i = 0; i < Utils.canvas.getWidth(); i += img.getWidth()) {
        	gr.drawImage(img, i, Utils.canvas.getHeight(), Graphics.BOTTOM | Graphics.LEFT);
        }
        int extraY = 0;
        if (Utils.canvas.getHeight() < 170) {
            extraY = -3;
        }
        if (header != null) BitmapFont.drawStringWithFont(gr, header, Utils.canvas.getWidth() - 2, Utils.canvas.getHeight() - 12 + extraY, Graphics.TOP | Graphics.RIGHT, 103);
        if (footer != null) BitmapFont.drawStringWithFont(gr, footer, 2, Utils.canvas.getHeight() - 12 + extraY, Graphics.TOP | Graphics.LEFT, 103);
    }

    /**
     * State 0 means no status line. Without soft keys, only a plain 14-pixel bar is filled across
     * the bottom of the canvas.
     */
    public final void paintOverlay(Graphics g) {
        if (this.state == 0) {
            return;
        }

        if (Utils.hasSoftKeys()) {
            MessagePanel.paintStatus(g, this.state);
        } else {
            g.setColor(6513507);
            g.fillRect(0, Utils.canvas.getHeight() - 14, Utils.canvas.getWidth(), 14);
        }
        
    }

    /**
     * Rebuilds the HH:MM string at most once every 3 seconds, padding single digits with a zero so
     * that 9:05 gives "09:05". lastRefreshTime starts at 0, so the first call always builds the
     * string.
     */
    private static String currentClock() {
        long now = System.currentTimeMillis();
        if (now < MessagePanel.lastRefreshTime + 3000L) {
            return MessagePanel.cachedClock;
        } else {
            MessagePanel.lastRefreshTime = now;
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date(now));

            String minutePad = "";
            String hourPad = "";
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int minute = cal.get(Calendar.MINUTE);
            if (minute < 10) {
                minutePad = "0";
            }

            if (hour < 10) {
                hourPad = "0";
            }

            String minuteStr = (new StringBuffer()).append(minutePad).append(cal.get(Calendar.MINUTE)).toString();
            String hourStr = (new StringBuffer()).append(hourPad).append(hour).toString();
            MessagePanel.cachedClock = (new StringBuffer()).append(hourStr).append(":").append(minuteStr).toString();
            return MessagePanel.cachedClock;
        }
    }

    private static void paintClock(Graphics g, int x, int y, int anchor) {
        BitmapFont.drawStringWithFont(g, currentClock(), x, y, anchor, 103);
    }

    /**
     * Draws the whole image mirrored left to right.
     */
    public static void paintImageRegion(Graphics g, Image img, int x, int y, int anchor) {
        g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), Sprite.TRANS_MIRROR, x, y, anchor);
    }

    /**
     * Fills iconIds from the last slot down: first the notice icon (20 plus the count, capped at
     * 2), then the music, sound and hint icons when their counts are positive. With all four icons
     * iconIdx ends at -1, so 5*2-1 = 9 background tiles are drawn right to left with a mirrored
     * cap at the left end. With only the notice icon, 2*2-1 = 3 tiles are drawn.
     */
    public final void paintIcons(Graphics g, int music, int sfx, int notices, int hints) {
        int iconIdx = iconIds.length - 1;
        int offsetX = 0;

        if (notices > 2) {
            notices = 2;
        }

        iconIds[iconIdx--] = 20 + notices;
        if (music > 0) {
            iconIds[iconIdx--] = 16;
        }

        if (sfx > 0) {
            iconIds[iconIdx--] = 19;
        }

        if (hints > 0) {
            iconIds[iconIdx--] = 333;
        }

        // Flips every 250 ms; only the music icon uses it, moving up and down by one pixel.
        if (System.currentTimeMillis() % 500L > 250L) {
            offsetX = 1;
        }

        Image iconBg = ThemeImages.getImage(12);
        int iconBgW = iconBg.getWidth();
        int totalIcons = (iconIds.length - iconIdx) * 2 - 1;

        for (int i = 0; i < totalIcons; ++i) {
            g.drawImage(ThemeImages.getImage(12),
            	this.left + this.width - i * iconBgW - 3, this.top + this.height, Graphics.TOP | Graphics.LEFT);
        }

        paintImageRegion(g, ThemeImages.getImage(13), this.left + this.width - (totalIcons - 1) * iconBgW - 3, this.top + this.height, Graphics.TOP | Graphics.RIGHT);
        int xPos = 0;

        // Draws the filled slots from the right edge leftwards, each placed 4 pixels beyond the
        // previous icon's width. Stale values below iconIdx are not read.
        for (int i = iconIds.length - 1; i > iconIdx; --i) {
            int offsetY = 0;
            Image icon = ThemeImages.getImage(iconIds[i]);
            if (iconIds[i] == 16) {
                offsetY = offsetX;
            }

            if (iconIds[i] == 19) {
                offsetY = -2;
            }

            g.drawImage(icon, this.left + this.width - 2 - xPos, this.top + this.height + 2 + offsetY, Graphics.TOP | Graphics.RIGHT);
            xPos += icon.getWidth() + 4;
        }
    }

    /**
     * Each message starts with a '+' or '-' marker. The marker is stripped for display and picks
     * which string-table base logLevel is added to. Empty text throws at charAt(0).
     */
    public final void log(String msg, int logLevel) {
        // When log is suppressed or sound is on, the notice goes straight to Utils.postMessage and
        // is not queued.
        if (MessagePanel.suppressLog || Storage.getSfxOn()) {
            if (msg.charAt(0) == '-') {
                Utils.postMessage((new StringBuffer()).append("** ").append(msg.substring(1)).append(" ").append(Strings.get(Strings.minusMessageBase + logLevel)).toString());
            } else {
                Utils.postMessage((new StringBuffer()).append("** ").append(msg.substring(1)).append(" ").append(Strings.get(Strings.plusMessageBase + logLevel)).toString());
            }

            return;
        }

        // The arrays are created lazily with maxEntries slots, so changing maxEntries afterwards
        // does not change their size.
        if (this.entryTexts == null) {
            this.entryTexts = new String[this.maxEntries];
            this.entryTimes = new long[this.maxEntries];
        }

        this.entryTexts[this.writeIndex] = msg;
        this.entryTimes[this.writeIndex] = System.currentTimeMillis();
        // While entries are pending, a new entry is timed 3 seconds after the previous one so
        // notices show in turn; three logged at once get t, t+3000 and t+6000. With 10 slots, a
        // tenth pending entry makes writeIndex equal readIndex, and the queue then reads as empty.
        if (this.writeIndex != this.readIndex) {
            this.entryTimes[this.writeIndex] = this.entryTimes[(this.writeIndex + this.maxEntries - 1) % this.maxEntries] + 3000L;
        }

        this.writeIndex = (this.writeIndex + 1) % this.maxEntries;
    }

    /**
     * Shows only the entry at readIndex, over tiles sized to its text width plus 5 and an end cap.
     * The icon is image 15 for '+' entries and 14 otherwise. Expired entries are dropped
     * afterwards.
     */
    public final void paintLog(Graphics g) {
        if (this.entryTexts == null) {
            return;
        }

        if (this.entryTexts[this.readIndex] != null && this.readIndex != this.writeIndex) {
            Image frame = ThemeImages.getImage(12);
            int i = 0;
            int width = BitmapFont.stringWidth(this.entryTexts[this.readIndex], 103);

            int tiles = (width + 5) / frame.getWidth() + 1;
            for (; i < tiles; ++i) {
                g.drawImage(ThemeImages.getImage(12), i * frame.getWidth(), this.top + this.height, Graphics.TOP | Graphics.LEFT);
            }

            g.drawImage(ThemeImages.getImage(13), i * frame.getWidth(), this.top + this.height, Graphics.TOP | Graphics.LEFT);
            int iconId = 14;
            if (this.entryTexts[this.readIndex].charAt(0) == '+') {
                iconId++;
            }

            g.drawImage(ThemeImages.getImage(iconId), 2, this.top + this.height + 4, Graphics.TOP | Graphics.LEFT);
            BitmapFont.drawStringWithFont(g, this.entryTexts[this.readIndex].substring(1, this.entryTexts[this.readIndex].length()), 12, this.top + this.height + 2, Graphics.TOP | Graphics.LEFT, 103);
        }

        this.expireOldEntries();
    }

    /**
     * Advances readIndex once for each pending entry whose 3 seconds have passed. Entry times
     * never decrease along the queue, so the expired entries are always the oldest.
     */
    public final void expireOldEntries() {
        for (int i = this.readIndex; i != this.writeIndex; i = (i + 1) % this.maxEntries) {
            if (System.currentTimeMillis() > this.entryTimes[i] + 3000L) {
                this.readIndex = (this.readIndex + 1) % this.maxEntries;
            }
        }

    }

    /**
     * Resets the statics that have initialisers to those values and reports loading again,
     * reversing staticSuperCleaningRoutine. It leaves textLength, lastRefreshTime, cachedClock,
     * suppressLog and progress as they are.
     */
    public static void staticClinitSuperClone() {
    	MultiME.classLoaded("r");
    	enabled = true;
    	cachedKey = null;
    	digitAlphabet = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    	seedValue = 0L;
    	accumulator = 0L;
    	pressCount = 0;
    	scrollCount = 0;
    	headerText = null;
    	footerText = null;
    	currentMessageId = -1;
    	iconIds = new int[4];
    	showProgress = false;
    }

    /**
     * Clears every static. digitAlphabet and iconIds become null, so staticClinitSuperClone must
     * run before buildToken or paintIcons is used again. currentMessageId becomes 0 rather than
     * -1, so paintStatus rebuilds its labels for any nonzero id.
     */
    public static void staticSuperCleaningRoutine() {
    	enabled = false;
    	cachedKey = null;
    	digitAlphabet = null;
    	seedValue = 0L;
    	accumulator = 0L;
    	textLength = 0;
    	pressCount = 0;
    	scrollCount = 0;
    	headerText = null;
    	footerText = null;
    	currentMessageId = 0;
    	lastRefreshTime = 0L;
    	cachedClock = null;
    	iconIds = null;
    	suppressLog = false;
    	showProgress = false;
    	progress = 0;
    }
    

    

    /**
     * Requires buildToken to have set seedValue and textLength first, and requires non-empty input
     * because weights[0] is written without a check.
     */
    public static String computeKey(String input) {
    	MultiME.out.println((new StringBuffer()).append("force start = ").append(input).toString());
        MultiME.out.println((new StringBuffer()).append("Value static 1 = ").append(MessagePanel.accumulator).toString());
        int[] weights = new int[input.length()];
        char[] chars = input.toCharArray();
        int mixCount = 1;
        Shuffler shuffler = new Shuffler();
        // The weights form a chain: each is built from the previous weight, its own index and
        // seedValue, then truncated to an int.
        weights[0] = (int)((MessagePanel.seedValue + MessagePanel.seedValue + MessagePanel.accumulator) * MessagePanel.seedValue);
        for (int i = 1; i < weights.length; ++i) {
            weights[i] = (int)((MessagePanel.seedValue + (long)i + (long)weights[i - 1]) * MessagePanel.seedValue);
        }

        // Four passes over the input pair each position with a partner chosen from its weight.
        // Each pair that Shuffler.check rejects bumps three weights and mixCount, and mixCount
        // then controls how shuffle mixes the input.
        for (int i = 0; i < weights.length * 4; ++i) {
            int first = i % weights.length;
            int second = Math.abs(i * weights[first] + weights[first]) % weights.length;
            if (!Shuffler.check(chars[first], chars[second], weights.length)) {
                ++weights[(first + second) / 2];
                weights[first] += chars[second];
                weights[second] += chars[first];
                ++mixCount;
            }
        }

        MessagePanel.cachedKey = shuffler.shuffle(input, mixCount);
        // chars has not changed yet, so input still holds the original text.
        input = new String(chars);

        // Each output character is picked from cachedKey using a running weight. Every input
        // character must occur in cachedKey, because indexOf returns -1 otherwise and charAt(-1)
        // throws. Math.abs keeps the final index inside the key's length.
        for (int i = 0; i < input.length(); ++i) {
            weights[i] += mixCount | MessagePanel.cachedKey.charAt(MessagePanel.cachedKey.indexOf((new StringBuffer()).append("").append(input.charAt(i)).toString()));
            weights[i] = (int)(weights[i] + (MessagePanel.textLength + MessagePanel.seedValue));
            mixCount += weights[i];
            weights[i] += shuffler.offset;
            chars[i] = MessagePanel.cachedKey.charAt(Math.abs(weights[i] % MessagePanel.cachedKey.length()));
        }

        return new String(chars);
    }
    
    
}
