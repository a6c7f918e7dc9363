package unnamed;

import game.GalaxyMidlet;

import org.microemu.app.Headless;

// Starts the MIDlet once in MicroEmulator's headless host (RMS in memory) and presses its keys.
final class Game
{
    static final int UP = -1, DOWN = -2, FIRE = -5, BACK = -7;

    static synchronized void start() throws Exception
    {
        if (GalaxyMidlet.m_Game == null)
            Headless.main(new String[] { "--usesystemclassloader", "--resizableDevice", "176", "208", "game.GalaxyMidlet" });
        for (int i = 0; i < 100 && (Utils.activePanel == null || Utils.activePanel.mode != 3); i++)
            Thread.sleep(100);
    }

    static void keys(int... codes)
    {
        for (int code : codes)
            GalaxyMidlet.m_Canvas.keyPressed(code);
    }

    // the main menu, its focus on item index
    static MessagePanel menu(int index)
    {
        GalaxyMidlet.m_Game.showMenu();
        for (int i = 0; i < index; i++)
            keys(DOWN);
        return Utils.activePanel;
    }
}
