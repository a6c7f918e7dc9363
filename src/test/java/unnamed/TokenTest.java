/*
 * Checks that MessagePanel.buildToken gives one of three results depending on the static press and
 * scroll counters, and that computeKey keeps its input's length; both tests share one Game started
 * beforehand.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class TokenTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        Game.start();
    }

    @Test
    public void buildTokenGivesItsThreeOutcomes() throws Exception
    {
        MessagePanel menu = Game.menu(0);
        // Resetting both static counters makes the first assertion independent of earlier presses.
        MessagePanel.pressCount = 0;
        MessagePanel.scrollCount = 0;
        assertEquals("before any press in a list", "123", MessagePanel.buildToken("abc"));

        Game.keys(Game.DOWN, Game.UP);
        menu.onKey(24);
        assertEquals(1, MessagePanel.pressCount);
        Game.menu(0);
        // Polls every 50 ms until at least ten frames have run before reading the token.
        while (GameCanvas.frameCount < 10)
            Thread.sleep(50);
        String token = MessagePanel.buildToken("abc");
        assertFalse(token.equals("123") || token.equals("321"));
        // The token must be repeatable for one input and differ for another.
        assertEquals(token, MessagePanel.buildToken("abc"));
        assertFalse(token.equals(MessagePanel.buildToken("abd")));

        // Sends key 4 keyCount + 1 times.
        for (int i = 0; i <= GameCanvas.keyCount; i++)
            menu.onKey(4);
        assertEquals("keys fewer than scrolls", "321", MessagePanel.buildToken("abc"));
    }

    @Test
    public void computeKeyKeepsTheLengthOfItsInput()
    {
        MessagePanel.buildToken("xyz");
        assertEquals(17, MessagePanel.computeKey("0123456789abcdefg").length());
        assertEquals(1, MessagePanel.computeKey("q").length());
    }
}
