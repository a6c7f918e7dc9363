/*
 * Persists the player's account, settings, skin and downloaded pictures in record stores, and
 * keeps an in-memory picture cache keyed by name. Each save deletes and recreates its store, so
 * the store holds a single record that is read back as id 1. Settings, the token and the cache
 * live in static fields shared by the whole program, while an instance holds the account and the
 * open store handle; the constructor loads the account and then the settings. Pictures move
 * through ImageBuffer priorities: 1 listed in the saved index, 2 being read from their own store,
 * 3 requested from the network, 4 decoded, and 0 failed.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import multime.MultiME;

public final class Storage
{

    static
    {
        MultiME.classLoaded("s");
    }
    /**
     * Its image is handed out for any picture that is not ready yet, and callers compare against
     * it by identity.
     */
    public static ImageBuffer placeholderEntry = new ImageBuffer(2,2);

    /**
     * Initialised after placeholderEntry and filled from the saved index.
     */
    public static Hashtable imageCache = loadImageCache();

    /**
     * Refers to whichever store the last load or save opened; the methods reopen it as needed.
     */
    private RecordStore store = null;
    public int accountId = 0;
    public String login = null;
    public String displayName = null;
    public int slot = -1;

    /**
     * The time the index was last saved; loadImageCache reads it and uses it for expiry.
     */
    public static long cacheTimestamp = 0;
    public static boolean cacheDirty = false;


    public static boolean gameSound = true;
    public static boolean musicOn = true;
    public static boolean sfxOn = true;
    public static boolean alerts = false;
    public static boolean hintsOn = false;
    public static boolean tipsShown = false;
    public static boolean pauseOnCall = false;
    public static boolean fullScreen = false;

    /**
     * Stored in both the account and the settings record; the constructor reads the account first,
     * so the settings value wins.
     */
    private static String authToken = "";

    public static String nickname = "";

    public static String buyerId = "";
    public static String buyerKey = "";
    public static String sellerId = "";
    public static String sellerKey = "";
    public static boolean premium = false;

    public Storage() throws Exception
    {
        store = MultiME.openRecordStore("GALAXYRMS", true, "s");
        int numr = store.getNumRecords();
        // Anything other than one account record causes default account values to be written back.
        // Settings are then not loaded here, so the static settings keep their current values.
        if (numr != 1)
        {
            resetAccount();
            return;
        }
        loadAccount();
        // an unreadable account was reset and saved, which closed the store already
        try
        {
            store.closeRecordStore();
        }
        catch (Exception e)
        {
        }
        store = MultiME.openRecordStore("GALAXYRMS2", true, "s");
        loadSettings();
        store.closeRecordStore();
    }

    public static String getNickname()
    {
        return nickname;
    }

    public static void setNickname(String nick_)
    {
        nickname = nick_;
    }

    public final int availableSpace()
    {
        try
        {
            // Returns -1 when the store cannot answer, for example after it was closed.
            return store.getSizeAvailable();
        }
        catch (Exception x)
        {
        }
        return -1;
    }

    public static boolean hasAuthToken()
    {
        // Tokens of three characters or fewer count as absent; "abc" gives false.
        if (authToken!=null && authToken.length() > 3) return true;
        else return false;
    }

    public static String getAuthToken()
    {
        return authToken;
    }

    public static void setAuthToken(String token)
    {
       if (token==null) token = "";
      authToken = token;
    }

    private void loadSettings()
    {
        try
        {
            // The record holds, in order: three flags, an optional token and nickname, the alerts
            // flag, optional pauseOnCall, tipsShown and fullScreen, then the buyer pair, seller
            // pair, premium and a version tag. Each optional field is read only while bytes
            // remain, so a shorter record from an earlier layout loads with defaults. Here
            // fullScreen defaults to true.
            if (store.getRecordSize(1) > 0)
            {
                byte[] data = store.getRecord(1);
                ByteArrayInputStream bin = new ByteArrayInputStream(data);
                DataInputStream in = new DataInputStream(bin);

                musicOn = in.readBoolean();
                sfxOn = in.readBoolean();
                hintsOn = in.readBoolean();
                if (in.available()>0) authToken = in.readUTF();
                else authToken = "";
                if (in.available()>0) nickname = in.readUTF();
                else nickname = "";
                // This flag has no fallback, so a record that ends before it throws and lands in
                // the catch.
                alerts = in.readBoolean();
                if (in.available()>0) pauseOnCall = in.readBoolean();
                else pauseOnCall = false;
                if (in.available()>0) tipsShown = in.readBoolean();
                else tipsShown = false;
                if (in.available()>0) fullScreen = in.readBoolean();
                else fullScreen = true;

                if (in.available()>0)
                {
                    buyerId = in.readUTF();
                    buyerKey = in.readUTF();
                }
                else
                {
                    buyerId = "";
                    buyerKey = "";
                }

                if (in.available()>0)
                {
                    sellerId = in.readUTF();
                    sellerKey = in.readUTF();
                }
                else
                {
                    sellerId = "";
                    sellerKey = "";
                }

                if (in.available()>0) premium = in.readBoolean();
                else
                {
                    // A record without premium also loses its buyer and seller entries.
                    clearShopInfo();
                }

                // settings saved under another version lose the shop info
                if (in.available()>0)
                {
                    String ver = in.readUTF();
                    // The tag must match the one saveSettings writes last.
                    if (!"39".equals(ver))
                    {
                        clearShopInfo();
                    }
                }
                else clearShopInfo();

                in.close();
                bin.close();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Any read error replaces the settings with defaults and saves them at once.
            resetToDefaults();
        }
    }

    private static void clearShopInfo()
    {
        
        sellerId = "";
        sellerKey = "";

        buyerId = "";
        buyerKey = "";
    }

    private void loadAccount()
    {
        try
        {
            if (store.getRecordSize(1) > 0)
            {
                // The record holds the sound flag, account id, login, display name, slot and, if
                // bytes remain, the token.
                byte[] data = store.getRecord(1);
                ByteArrayInputStream bin = new ByteArrayInputStream(data);
                DataInputStream in = new DataInputStream(bin);

                gameSound = in.readBoolean();
                accountId = in.readInt();
                login = in.readUTF();
                displayName = in.readUTF();
                slot = in.readInt();
                if (in.available()>0) authToken = in.readUTF();
                
                in.close();
                bin.close();
            }
        }
        catch (Exception ex)
        {
            // Unreadable data is replaced with a default account that is saved.
            resetAccount();
        }
    }

    private void resetAccount()
    {
        try
        {
            gameSound = true;
            accountId = 0;
            login = "";
            displayName = "Guest";
            slot = -1;
            // saveAccount also writes the settings record, so a reset rewrites both stores.
            saveAccount();
        }
        catch (Exception ex)
        {
        }
    }

    private void resetToDefaults()
    {
        musicOn = true;
        sfxOn = true;
        nickname = "";
        authToken = "";
        alerts = false;
        hintsOn = true;
        pauseOnCall = false;
        tipsShown = true;
        saveSettings();
    }

    public final void closeStore() throws Exception
    {
        if (store != null) store.closeRecordStore();
    }

    public final void saveAccount()
    {
        try
        {
            // Any open handle is closed first; a failure is ignored because the store may already
            // be closed.
            if (store != null) store.closeRecordStore();
        }
        catch (Exception f)
        {
        }

        try
        {
            store = MultiME.openRecordStore("GALAXYRMS", true, "s");
            int numr = store.getNumRecords();
            // Deleting and recreating the store leaves the new record as the only one, with id 1,
            // which is the id loadAccount reads.
            if (numr > 0)
            {
                store.closeRecordStore();
                MultiME.deleteRecordStore("GALAXYRMS", "s");
                store = MultiME.openRecordStore("GALAXYRMS", true, "s");
            }

            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bout);

            out.writeBoolean(gameSound);
            out.writeInt(accountId);
            out.writeUTF(login);
            out.writeUTF(displayName);
            out.writeInt(slot);
            out.writeUTF(authToken);
            out.flush();
            byte[] data = bout.toByteArray();
            store.addRecord(data, 0, data.length);
            out.close();
            bout.close();

            store.closeRecordStore();

            // Runs only after the account record was written; an exception earlier skips it
            // without notice.
            saveSettings();
        }
        catch (Exception ex1)
        {
        }
    }

    public final void saveSettings()
    {
        try
        {
            // This reassigns the instance's store, so after a save it refers to the closed
            // settings store.
            store = MultiME.openRecordStore("GALAXYRMS2", true, "s");
            if (store!=null)
            {
                int numr = store.getNumRecords();
                if (numr > 0)
                {
                    store.closeRecordStore();
                    MultiME.deleteRecordStore("GALAXYRMS2", "s");
                    store = MultiME.openRecordStore("GALAXYRMS2", true, "s");
                }
            }

            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bout);
            out.writeBoolean(musicOn);
            out.writeBoolean(sfxOn);
            out.writeBoolean(hintsOn);
            // Nulls become empty strings, since writeUTF cannot take null.
            if (authToken==null) authToken = "";
            out.writeUTF(authToken);
            if (nickname==null) nickname = "";
            out.writeUTF(nickname);
            out.writeBoolean(alerts);
            out.writeBoolean(pauseOnCall);
            out.writeBoolean(tipsShown);
            out.writeBoolean(fullScreen);

            out.writeUTF(buyerId);
            out.writeUTF(buyerKey);
            out.writeUTF(sellerId);
            out.writeUTF(sellerKey);
            out.writeBoolean(premium);

            // loadSettings compares this tag; any other tag clears the shop fields on load.
            out.writeUTF("39");


            byte[] data = bout.toByteArray();
            store.addRecord(data, 0, data.length);
            out.close();
            bout.close();

            store.closeRecordStore();
        }
        catch (Exception ios)
        {
        }
    }

    public static void setGameSound(boolean sound_)
    {
        gameSound = sound_;
    }

    public static boolean getGameSound()
    {
        return gameSound;
    }

    public static boolean getMusicOn()
    {
        return musicOn;
    }

    public static void setMusicOn(boolean music_)
    {
        musicOn = music_;
    }

    public static boolean getSfxOn()
    {
        return sfxOn;
    }

    public static void setSfxOn(boolean sfx_)
    {
        sfxOn = sfx_;
    }

    public final boolean hasAccount()
    {
        // Zero means no account, which is the value resetAccount stores.
        if (accountId != 0) return true;
        return false;
    }

    private static boolean clearImage(String imageName_)
    {
        try
        {
            // Deletes the image's own store if it holds records; the only caller ignores the
            // result.
            RecordStore rms = MultiME.openRecordStore("RMSIMG" + imageName_, true, "s");
            if (rms != null)
            {
                int numr = rms.getNumRecords();
                if (numr > 0)
                {
                    rms.closeRecordStore();
                    MultiME.deleteRecordStore("RMSIMG" + imageName_, "s");
                    return false;
                }
            }
        }
        catch (Exception ex)
        {
        }
        return false;
    }

    public static boolean saveSkin(byte data[])
    {
        try
        {
            // Replaces any stored skin with this single record; returns true on success and false
            // on any failure.
            RecordStore r = MultiME.openRecordStore("SKIN", true, "s");
            if (r != null)
            {
                if (r.getNumRecords() > 0)
                {
                    r.closeRecordStore();
                    MultiME.deleteRecordStore("SKIN", "s");
                    r = MultiME.openRecordStore("SKIN", true, "s");
                }
            }
            r.addRecord(data, 0, data.length);
            r.closeRecordStore();
            return true;
        }
        catch (Exception ex)
        {
        }
        return false;
    }

    public static byte[] loadSkin()
    {
        try
        {
            RecordStore r = MultiME.openRecordStore("SKIN", true, "s");
            if (r != null)
            {
                // Reading id 1 of an empty store throws, so a missing skin yields null.
                byte[] record = r.getRecord(1);
                r.closeRecordStore();
                return record;
            }
            return null;
        }
        catch (Exception e)
        {
            return null;
        }
    }

    private static int writeRecord(String storeName, byte[] data)
    {
        int recId = -1;
        try
        {
            // Recreating the store restarts record ids, so the new record gets id 1 and readRecord
            // can later ask for that id; -1 reports a failure.
            RecordStore r = MultiME.openRecordStore(storeName, true, "s");
            if (r.getNumRecords() > 0)
            {
                r.closeRecordStore();
                MultiME.deleteRecordStore(storeName, "s");
                r = MultiME.openRecordStore(storeName, true, "s");
            }
            recId = appendRecord(r, data);
            r.closeRecordStore();
        }
        catch (Exception e)
        {
            recId = -1;
        }
        return recId;
    }

    private static int appendRecord(RecordStore r, byte[] data)
    {
        int recId = -1;
        try
        {
            // Stays -1 when the add fails.
            recId = r.addRecord(data, 0, data.length);
        }
        catch (Exception ex)
        {
        }
        return recId;
    }

    private static byte[] readRecord(String storeName, int recId)
    {
        try
        {
            RecordStore r = MultiME.openRecordStore(storeName, true, "s");
            byte[] data = readRecordBytes(r, recId);
            r.closeRecordStore();
            return data;
        }
        catch (Exception e)
        {
        }
        return null;
    }

    private static byte[] readRecordBytes(RecordStore r, int recId)
    {
        try
        {
            if (r.getNumRecords() < 1)
            {
                // An empty store gives null rather than an exception.
                return null;
            }
            byte[] data = new byte[r.getRecordSize(recId)];
            r.getRecord(recId, data, 0);
            return data;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return null;
        }
    }

    private static int parseIntSafe(String s)
    {
        try
        {
            // Non-numeric names give -1, and a name that is literally -1 gives the same value, so
            // it is handled as non-numeric.
            return Integer.parseInt(s);
        }
        catch (Exception e)
        {
            return -1;
        }
    }

    public static Image getImage(String name)
    {
        Image image = null;
        ImageBuffer buffer = (ImageBuffer) imageCache.get(name);
        boolean empty = false;

        if (buffer == null) empty = true;
        // Priority 0 marks an earlier failed read and is handled like a missing entry.
        if ((buffer != null) && (buffer.priority == 0)) empty = true;

        // not cached or an earlier load failed: request it and show the placeholder meanwhile
        if (empty == true)
        {
            ImageRequest imageRequest = null;

            // A non-numeric name is used as the request location itself; a numeric one such as
            // 2345 becomes a server address ending in 2345.png.
            if (Storage.parseIntSafe(name) == -1)
            {
                imageRequest = new ImageRequest(name, true);
            }
            else
            {
                imageRequest = new ImageRequest("http://pics.example/server_pics/" + name + ".png", true);
            }
            imageRequest.setName(name);

            // An existing failed entry is reused, so anything already holding it sees the new
            // state.
            if (buffer == null) buffer = new ImageBuffer();

            buffer.name = name;
            // 3 marks a network request in flight; later calls return the placeholder until
            // cacheImage sets 4.
            buffer.priority = 3;

            imageCache.put(name, buffer);
            Container.enqueue(imageRequest, true);
            cacheDirty = true;
            return placeholderEntry.image;
        }
        else if (buffer.priority == 1)
        {
            // 2 marks the read from the image's own store, which is done here synchronously. On
            // success the entry becomes 4; on failure it becomes 0, so the next call requests the
            // picture from the network.
            buffer.priority = 2;
            byte[] imageBytes = null;

            imageBytes = readRecord("RMSIMG" + name, 1);
            if (imageBytes != null)
            {
                image = Image.createImage(imageBytes, 0, imageBytes.length);
                buffer.image = image;
                buffer.timestamp = System.currentTimeMillis();
                buffer.priority = 4;
                cacheDirty = true;
                return image;
            }
            buffer.priority = 0;
            return placeholderEntry.image;
        }
        else if ((buffer.priority == 3) || (buffer.priority == 2))
        {
            return placeholderEntry.image;
        }
        else
        {
            // Priority 4, or any value not handled above, returns the decoded image.
            return buffer.image;
        }
    }

    public static String getPathTail(String path)
    {
        String ret = "";
        int cnt = 0;
        // Walks back from the end but never reads index 0, keeping characters up to the second
        // slash from the end. For a/b/c.png the slash before c.png is kept and the loop stops at
        // the slash before b, giving b/c.png; /x.png gives x.png.
        for (int i = path.length()-1; i>0; i--)
        {
            char c = path.charAt(i);
            if (c!='/') ret = c+ret;
            else
            {
                if (cnt==1) break;
                ret = c+ret;
                cnt++;
            }
        }
        return ret;
    }


    public static boolean loadImageFromStore(String name,ImageBuffer buffer)
    {
        // Does the same read as getImage's priority 1 branch, but into a given buffer. With no
        // record the buffer is left untouched and false is returned.
        byte[] imageBytes = readRecord("RMSIMG"+name, 1);
        if (imageBytes != null)
        {
            buffer.image = Image.createImage(imageBytes,0,imageBytes.length);
            buffer.timestamp = System.currentTimeMillis();
            buffer.priority = 4;
            cacheDirty = true;
            return true;
        }
        return false;
    }

    public static void cacheImage(byte[] data,String name)
    {
        // The entry must already be in the cache, as getImage puts it there before enqueueing the
        // request. The image is decoded before the bytes are written to the image's own store.
        ImageBuffer buffer = (ImageBuffer)(Storage.imageCache.get(name));
        buffer.image = Image.createImage(data,0,data.length);
        buffer.priority = 4;
        buffer.timestamp = System.currentTimeMillis();

        writeRecord("RMSIMG"+name,data);
        

        cacheDirty = true;
    }


    private static Hashtable loadImageCache()
    {
        Hashtable imageCache = new Hashtable();
        try
        {
            // Opened without create, so a missing index throws and the empty table is returned. A
            // read error partway through returns the entries read so far.
            RecordStore rms = MultiME.openRecordStore("RMSHASH", false, "s");
            int numRecords = rms.getNumRecords();
            if (numRecords == 0)
            {
                return imageCache;
            }
            byte[] data = rms.getRecord(1);
            ByteArrayInputStream bin = new ByteArrayInputStream(data);
            DataInputStream in = new DataInputStream(bin);

            // The layout is the save time, then pairs of name and timestamp until the data ends.
            cacheTimestamp = in.readLong();
            while (in.available() > 0)
            {
                String name = in.readUTF();
                ImageBuffer buf = new ImageBuffer();
                buf.name = name;
                // 1 means the picture is stored on the device but not decoded yet.
                buf.priority = 1;
                buf.timestamp = in.readLong();

                // One week is 604800000 ms, which still fits in an int.
                long week = 1000 * 60 * 60 * 24 * 7;

                // Expiry runs only when the index was saved more than a week ago. In that case an
                // entry from ten days back has its store deleted and is dropped, while one from
                // three days back is kept.
                if (cacheTimestamp + week < System.currentTimeMillis())
                {
                    if (buf.timestamp + week < System.currentTimeMillis())
                    {
                        Storage.clearImage(buf.name);
                    }
                    else
                    {
                        imageCache.put(name, buf);
                    }
                }
                else
                {
                    imageCache.put(name, buf);
                }
            }
            in.close();
            bin.close();
            rms.closeRecordStore();
        }
        catch (Exception e)
        {
        }
        return imageCache;
    }

    public static boolean saveImageCache(Hashtable imageCache)
    {
        // Nothing is written unless a picture changed state since the last save, and that case
        // also counts as success.
        if (!cacheDirty) return true;
        cacheDirty = false;
        try
        {
            RecordStore rms = MultiME.openRecordStore("RMSHASH", true, "s");
            if (rms != null)
            {
                int numr = rms.getNumRecords();
                if (numr > 0)
                {
                    rms.closeRecordStore();
                    MultiME.deleteRecordStore("RMSHASH", "s");
                    rms = MultiME.openRecordStore("RMSHASH", true, "s");
                }
            }
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bout);

            // Uses the layout loadImageCache reads, including entries still pending or failed,
            // each with its current timestamp.
            out.writeLong(System.currentTimeMillis());
            Enumeration elements = imageCache.elements();
            while (elements.hasMoreElements())
            {
                ImageBuffer buffer = (ImageBuffer) elements.nextElement();
                out.writeUTF(buffer.name);
                out.writeLong(buffer.timestamp);
            }

            out.flush();
            byte[] data = bout.toByteArray();
            rms.addRecord(data, 0, data.length);
            out.close();
            bout.close();
            rms.closeRecordStore();
        }
        catch (Exception e)
        {
            return false;
        }
        return true;
    }

    /**
     * Rebuilds the static state to its initial values, creating the placeholder before the index
     * is reloaded.
     */
    public static void staticClinitSuperClone()
    {
        MultiME.classLoaded("s");
        placeholderEntry = new ImageBuffer(2, 2);
        imageCache = loadImageCache();

        gameSound = true;
        musicOn = true;
        sfxOn = true;
        alerts = false;
        hintsOn = false;
        tipsShown = false;
        pauseOnCall = false;
        fullScreen = false;
        authToken = "";
        nickname = "";
        buyerId = "";
        buyerKey = "";
        sellerId = "";
        sellerKey = "";
        premium = false;

        cacheTimestamp = 0;
        cacheDirty = false;
    }

    public static void staticSuperCleaningRoutine()
    {
        // With the cache gone, getImage needs staticClinitSuperClone to run again before it is
        // used.
        placeholderEntry = null;
        imageCache = null;

        gameSound = false;
        musicOn = false;
        sfxOn = false;
        alerts = false;
        hintsOn = false;
        tipsShown = false;
        pauseOnCall = false;
        fullScreen = false;
        authToken = null;
        nickname = null;
        buyerId = null;
        buyerKey = null;
        sellerId = null;
        sellerKey = null;
        premium = false;

        cacheTimestamp = 0;
        cacheDirty = false;
    }
}
