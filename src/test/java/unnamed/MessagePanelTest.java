/*
 * Tests MessagePanel on its own, built directly rather than reached through the menu, after the
 * game has been started once. It covers list focus and choice with raw key codes, wrapping and
 * scrolling of a long message, and the chat's limit of fifty entries.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class MessagePanelTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        Game.start();
    }

    @Test
    public void listMovesFocusAndReportsTheChosenId()
    {
        MessagePanel list = new MessagePanel();
        list.showListWithTitle(new String[] { "a", "b", "c" }, "T");
        // Code 4 moves the focus down. On three items the third press stops at the last one, index
        // 2.
        list.onKey(4);
        list.onKey(4);
        list.onKey(4);
        assertEquals(2, list.focusIndex);
        // Code 2 moves up, then 24 chooses. The id is the focused position counted from 1, so
        // index 1 gives 2.
        list.onKey(2);
        list.onKey(24);
        assertEquals(2, list.selectedId);
        list.onKey(4);
        assertEquals("a chosen list takes no keys", 1, list.focusIndex);
        list.clearSelection();
        // Code 25 cancels with id -1.
        list.onKey(25);
        assertEquals(-1, list.selectedId);

        // A list shown with mode 2 takes codes 20 to choose and 21 to cancel. It reports id 0 even
        // with the focus on the second item.
        list.showList(new String[] { "x", "y" }, 2);
        list.onKey(4);
        assertEquals(1, list.focusIndex);
        list.onKey(20);
        assertEquals(0, list.selectedId);
        list.clearSelection();
        list.onKey(21);
        assertEquals(-1, list.selectedId);
    }

    @Test
    public void messageWrapsToThePanelAndScrollsWhenLonger()
    {
        MessagePanel panel = new MessagePanel();
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < 60; i++)
            text.append("слово ");
        panel.showMessage(text.toString(), 2, 7);
        assertEquals(1, panel.getItemCount());
        // The wrapped entry stays within 136 pixels wide.
        assertTrue(panel.itemAt(0).getWidth() <= 136);
        assertTrue("wrapped to many lines", panel.length > 10 * BitmapFont.getFontHeight(103));
        panel.onKey(4);
        panel.onKey(4);
        // Each down step scrolls 10 pixels: two give 20, and one up takes 10 back.
        assertEquals(20, panel.scroll);
        panel.onKey(2);
        assertEquals(10, panel.scroll);
        // Code 5 answers with the id given to showMessage, here 7.
        panel.onKey(5);
        assertEquals(7, panel.selectedId);

        panel.showMessage("коротко", 2, 8);
        panel.onKey(4);
        assertEquals("a short message does not scroll", 0, panel.scroll);

        panel.showMessage("ЩЩЩЩЩЩЩЩЩЩЩЩЩЩЩЩ", 2, 9);
        // A word too wide to break stays on one line, one font height plus 2.
        assertEquals("a wide word shorter than a chunk keeps one line", BitmapFont.getFontHeight(103) + 2, panel.itemAt(0).getHeight());
    }

    @Test
    public void chatKeepsFiftyEntriesAndFollowsTheNewest()
    {
        MessagePanel chat = new MessagePanel();
        chat.showTextBox("chat", 0, 0, 176, 176);
        // Ids 1 to 60 and then 61 leave only the newest 50, so ids 1 to 11 are gone and 12 is the
        // oldest.
        for (int i = 1; i <= 60; i++)
            chat.addMessage("m" + i, i, -1, 0);
        chat.appendMessage("a long wrapped message that takes more than one line of the chat", 61);
        assertEquals(50, chat.getItemCount());
        assertNull(chat.getItemText(11));
        assertEquals("m12", chat.getItemText(12));
        // The focus follows the newest entry at the last index, 49.
        assertEquals(49, chat.focusIndex);
        assertTrue(chat.scroll > 0);

        // Once the focus has moved up, a new message does not pull it down.
        chat.onKey(2);
        chat.addMessage("m62", 62, -1, 0);
        assertEquals("the focus stays on the message it was on", "m60", chat.getItemText(((TextItem) chat.getChild(chat.focusIndex)).id));

        chat.removeItemById(62);
        chat.removeItemById(61);
        assertNull(chat.getItemText(61));
        // 50 entries remain after m62 pushed out the oldest; two removals leave 48.
        assertEquals(48, chat.getItemCount());
        chat.removeItemById(60);
        // Removing m60, which has the focus, leaves 47 entries and moves the focus to the last,
        // index 46.
        assertEquals("a focus past the end moves to the last", 46, chat.focusIndex);
    }
}
