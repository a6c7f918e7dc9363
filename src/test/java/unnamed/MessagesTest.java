/*
 * Checks the messages window opened from menu index 0. It covers how log turns join and leave
 * codes into entries or, with sound effects off, into a timed notice, and how posted messages
 * scroll while the window keeps its keys. The sound-effects setting is restored afterwards.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class MessagesTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        Game.start();
    }

    @Test
    public void logPostsToTheWindowOrShowsATimedNotice()
    {
        Game.menu(0);
        Game.keys(Game.FIRE);
        MessagePanel window = Utils.messages;
        assertSame(window, Utils.activePanel);
        boolean sfx = Storage.getSfxOn();

        Storage.setSfxOn(true);
        int count = window.getItemCount();
        window.log("+Ace", 0);
        window.log("-Ace", 1);
        assertEquals(count + 2, window.getItemCount());
        // Each log takes the next counter value as its id, so the two entries are getCounter()-1
        // and getCounter().
        assertEquals("** Ace вошёл в игру", window.getItemText(Utils.getCounter() - 1));
        assertEquals("** Ace выбыл из игры", window.getItemText(Utils.getCounter()));
        window.log("+ЩЩЩЩЩЩЩЩЩЩЩЩЩЩЩЩ", 0);
        assertEquals("** ЩЩЩЩЩЩЩЩЩЩЩЩЩЩЩЩ вошёл в игру", window.getItemText(Utils.getCounter()));

        // With sound effects off, log adds no entry. Instead it writes the raw text into the
        // notice slot at writeIndex, stamped with the current time.
        Storage.setSfxOn(false);
        int notice = window.writeIndex;
        window.log("+Bob", 0);
        assertEquals(count + 3, window.getItemCount());
        assertEquals("+Bob", window.entryTexts[notice]);
        assertTrue(window.entryTimes[notice] > System.currentTimeMillis() - 3000);
        Storage.setSfxOn(sfx);

        for (int i = 0; i < 20; i++)
            Utils.postMessage("post " + i);
        assertEquals("post 19", window.getItemText(Utils.getCounter()));
        assertTrue("the window follows the newest", window.scroll > 0);
        int scroll = window.scroll;
        // Thirteen UPs move the focus back far enough to scroll the window up.
        Game.keys(Game.UP, Game.UP, Game.UP, Game.UP, Game.UP, Game.UP, Game.UP, Game.UP, Game.UP, Game.UP, Game.UP, Game.UP, Game.UP);
        assertTrue(window.scroll < scroll);
        // FIRE stays in the window; only BACK returns to the main menu, mode 3.
        Game.keys(Game.FIRE);
        assertEquals("the window keeps its keys", window, Utils.activePanel);
        Game.keys(Game.BACK);
        assertEquals(3, Utils.activePanel.mode);
    }
}
