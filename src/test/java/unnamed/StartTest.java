package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class StartTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        Game.start();
    }

    @Test
    public void reachesMainMenuWithItsTexts()
    {
        MessagePanel menu = Utils.activePanel;
        assertEquals(3, menu.mode);
        assertEquals("Продолжить", menu.getItemText(1));
        assertEquals("Новая игра", menu.getItemText(2));
        assertEquals("Звук: Да", menu.getItemText(3));
        assertEquals("Об игре", menu.getItemText(4));
        assertTrue(ResourceManager.images.length >= ResourceManager.spriteIndexZ + 7);
    }
}
