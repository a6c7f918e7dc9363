package unnamed;

import game.GalaxyMidlet;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.ServerSocket;

import javax.microedition.rms.RecordStore;

import org.microemu.app.Headless;

import picserver.PictureServer;

// Starts the picture server stand-in and, once, the MIDlet in MicroEmulator's headless host
// (RMS in memory), reaching the pictures through the HTTP proxy setting; presses its keys.
final class Game
{
    /**
     * Key codes as GameCanvas.keyPressed receives them.
     */
    static final int UP = -1, DOWN = -2, FIRE = -5, BACK = -7;

    static synchronized void start() throws Exception
    {
        // The MIDlet starts once per JVM; later calls reuse it.
        if (GalaxyMidlet.m_Game != null) return;
        // Binding port 0 picks a free port, which is released for the server to take.
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        PictureServer.start(new File("stubs/server_pics"), port);
        // The MIDlet's HTTP requests go through the proxy setting to the local picture server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + port);
        Headless.main(new String[] { "--usesystemclassloader", "--resizableDevice", "176", "208", "game.GalaxyMidlet" });
        // Waits up to 10 s for the main menu, mode 3.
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

    // the record store name holding data as its one record
    static void store(String name, ByteArrayOutputStream data) throws Exception
    {
        // The old store is deleted so data ends up as its only record.
        RecordStore.deleteRecordStore(name);
        RecordStore store = RecordStore.openRecordStore(name, true);
        store.addRecord(data.toByteArray(), 0, data.size());
        store.closeRecordStore();
    }
}
