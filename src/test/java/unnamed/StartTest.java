/*
 * Startup checks against the emulated game: the main menu and its texts, the sound toggle, the
 * credits, reading the image pack, a stored skin replacing the theme, and how stored settings and
 * an unreadable account are read. Several tests write records directly through Game.store and then
 * construct Storage to read them back.
 */
package unnamed;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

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
        MessagePanel menu = Game.menu(0);
        // Mode 3 is the main menu; its item texts are numbered from 1.
        assertEquals(3, menu.mode);
        assertEquals("Продолжить", menu.getItemText(1));
        assertEquals("Новая игра", menu.getItemText(2));
        assertEquals("Звук: Да", menu.getItemText(3));
        assertEquals("Об игре", menu.getItemText(4));
        assertTrue(ResourceManager.images.length >= ResourceManager.spriteIndexZ + 7);
        // The frame loop in Utils.run has begun counting.
        assertTrue(GameCanvas.frameCount > 0);
    }

    @Test
    public void soundItemFlipsItsLabelAndTheStoredSetting() throws Exception
    {
        // Index 2 is the sound item. FIRE flips the setting and rebuilds the menu, with the focus
        // kept there.
        Game.menu(2);
        Game.keys(Game.FIRE);
        MessagePanel menu = Utils.activePanel;
        assertEquals("Звук: Нет", menu.getItemText(3));
        assertEquals(2, menu.focusIndex);
        // The setting is changed in memory only, so a new Storage must read the saved value, which
        // is still off.
        Storage.setGameSound(true);
        new Storage();
        assertFalse("read back from RMS", Storage.getGameSound());
        // Toggles the sound back on for the tests that follow.
        Game.keys(Game.FIRE);
        assertEquals("Звук: Да", Utils.activePanel.getItemText(3));
    }

    @Test
    public void creditsScrollAndBackReturnsToTheMenu()
    {
        Game.menu(3);
        Game.keys(Game.FIRE);
        MessagePanel credits = Utils.activePanel;
        // 24 items, matching getTextRange(7, 24) in Utils.
        assertEquals(24, credits.getItemCount());
        assertEquals("Авторы:", credits.getItemText(0));
        for (int i = 0; i < 20; i++)
            Game.keys(Game.DOWN);
        assertTrue(credits.scroll > 0);
        Game.keys(Game.BACK);
        assertEquals(3, Utils.activePanel.mode);
    }

    @Test
    public void aPackReadInSmallPiecesGivesTheSameImages()
    {
        // Each read returns at most 16 bytes, so readImages must keep reading until every image is
        // complete.
        FilterInputStream pack = new FilterInputStream(StartTest.class.getResourceAsStream("/img176x208/res"))
        {
            public int read(byte[] b, int off, int len) throws IOException
            {
                return super.read(b, off, Math.min(len, 16));
            }
        };
        Image[] images = ResourceManager.getInstance().readImages(new DataInputStream(pack), false);
        assertNotNull(images);
        // The count and widths must match the images loaded at startup; empty slots are skipped.
        assertEquals(ResourceManager.images.length, images.length);
        for (int i = 0; i < images.length; i++)
            if (images[i] != null)
                assertEquals(ResourceManager.images[i].getWidth(), images[i].getWidth());
    }

    private static byte[] png(int width, int height, int rgb) throws Exception
    {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        // Only the top row varies: pixel x is rgb + x, so the strip 0x123400 holds 0x123403 at x =
        // 3.
        for (int x = 0; x < width; x++)
            image.setRGB(x, 0, rgb + x);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    @Test
    public void storedSkinReplacesTheThemeAndItsPalette() throws Exception
    {
        // Skin record layout: a count, then each image's length, then the PNG bytes. There are 23
        // tiles of 8 by 14, and a 6 by 1 palette strip last.
        byte[][] images = new byte[24][];
        for (int i = 0; i < 23; i++)
            images[i] = png(8, 14, 0x101010);
        images[23] = png(6, 1, 0x123400);
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bout);
        out.writeInt(images.length);
        for (int i = 0; i < images.length; i++)
            out.writeInt(images[i].length);
        for (int i = 0; i < images.length; i++)
            out.write(images[i]);
        assertTrue(Storage.saveSkin(bout.toByteArray()));
        try
        {
            new ThemeImages(true);
            // The background takes the strip's first pixel and the dark colour its fourth.
            assertEquals(0x123400, ThemeImages.colorBackground & 0xffffff);
            assertEquals(0x123403, ThemeImages.colorDark & 0xffffff);
            assertEquals(8, ThemeImages.getImage(6).getWidth());
        }
        finally
        {
            // Runs even when an assertion fails, so the built-in theme is restored for the other
            // tests.
            RecordStore.deleteRecordStore("SKIN");
            new ThemeImages(true);
        }
        assertEquals(11491840, ThemeImages.colorDark & 0xffffff);
    }

    /**
     * Settings record in field order: three booleans, two strings with the nickname second, four
     * booleans, four shop strings, one boolean, and a version string.
     */
    private static void storeSettings(String version) throws Exception
    {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bout);
        out.writeBoolean(true);
        out.writeBoolean(true);
        out.writeBoolean(false);
        out.writeUTF("");
        out.writeUTF("Ace");
        for (int i = 0; i < 4; i++)
            out.writeBoolean(false);
        out.writeUTF("buyer");
        out.writeUTF("key");
        out.writeUTF("seller");
        out.writeUTF("key");
        out.writeBoolean(true);
        out.writeUTF(version);
        Game.store("GALAXYRMS2", bout);
    }

    @Test
    public void settingsOfAnotherVersionLoseTheShopInfo() throws Exception
    {
        // Version 39 keeps the shop strings. With 38 they are cleared, while the nickname still
        // loads.
        storeSettings("39");
        new Storage();
        assertEquals("buyer", Storage.buyerId);
        assertEquals("Ace", Storage.getNickname());
        storeSettings("38");
        new Storage();
        assertEquals("", Storage.buyerId);
        assertEquals("", Storage.sellerKey);
        assertEquals("Ace", Storage.getNickname());
    }

    @Test
    public void anUnreadableAccountIsReset() throws Exception
    {
        // A one-byte account record cannot be read, so Storage falls back to Guest and saves it. A
        // second Storage therefore reads Guest too.
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        bout.write(1);
        Game.store("GALAXYRMS", bout);
        assertEquals("Guest", new Storage().displayName);
        assertEquals("read back from RMS", "Guest", new Storage().displayName);
    }
}
