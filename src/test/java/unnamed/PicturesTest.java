/*
 * Tests the picture cache in Storage against the local picture server started by Game. It covers
 * fetching a picture in the background, a failed fetch, and saving and reloading the cache index
 * in RMS. The tests wait on an entry's priority field, which changes when a fetch ends.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

public class PicturesTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        Game.start();
    }

    /**
     * getImage starts the fetch and puts the entry in imageCache. The poll runs up to 100 times,
     * 50 ms apart, which is about five seconds.
     */
    private static ImageBuffer fetch(String name, int priority) throws Exception
    {
        Storage.getImage(name);
        ImageBuffer buffer = (ImageBuffer) Storage.imageCache.get(name);
        for (int i = 0; i < 100 && buffer.priority != priority; i++)
            Thread.sleep(50);
        assertEquals(priority, buffer.priority);
        return buffer;
    }

    @Test
    public void aFetchedPictureIsReadyAndStored() throws Exception
    {
        // Priority 4 means the picture is loaded. It is also stored in its own record store named
        // after the picture.
        ImageBuffer buffer = fetch("2001", 4);
        assertEquals(32, buffer.image.getWidth());
        assertSame(buffer.image, Storage.getImage("2001"));
        RecordStore store = RecordStore.openRecordStore("RMSIMG2001", false);
        assertEquals(1, store.getNumRecords());
        store.closeRecordStore();
    }

    @Test
    public void aFailedFetchLeavesThePictureEmpty() throws Exception
    {
        // A failed fetch ends at priority 0 and keeps the shared placeholder image.
        ImageBuffer buffer = fetch("2999", 0);
        assertSame(Storage.placeholderEntry.image, buffer.image);
    }

    private static void storeIndex(long saved, String name, long timestamp) throws Exception
    {
        // Index record layout: the time it was saved, then a name and that entry's timestamp.
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bout);
        out.writeLong(saved);
        out.writeUTF(name);
        out.writeLong(timestamp);
        Game.store("RMSHASH", bout);
    }

    @Test
    public void theCacheIndexSurvivesARestartAndDropsOldEntries() throws Exception
    {
        fetch("2001", 4);
        Storage.cacheDirty = true;
        assertTrue(Storage.saveImageCache(Storage.imageCache));
        // Rerunning the static setup reloads the index. The entry returns at priority 1, and
        // reading the picture loads it from RMS, bringing it to 4.
        Storage.staticClinitSuperClone();
        ImageBuffer buffer = (ImageBuffer) Storage.imageCache.get("2001");
        assertEquals(1, buffer.priority);
        assertEquals(32, Storage.getImage("2001").getWidth());
        assertEquals("read from RMS", 4, buffer.priority);

        long week = 7L * 24 * 60 * 60 * 1000;
        long old = System.currentTimeMillis() - week - 1000;
        // With the index saved over a week ago, an entry with a recent timestamp is kept and one
        // with an old timestamp is dropped.
        storeIndex(old, "2001", System.currentTimeMillis());
        Storage.staticClinitSuperClone();
        assertNotNull(Storage.imageCache.get("2001"));
        storeIndex(old, "2001", old);
        Storage.staticClinitSuperClone();
        assertNull(Storage.imageCache.get("2001"));
        new Storage();
    }
}
