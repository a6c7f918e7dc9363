/*
 * Fetches pictures over HTTP for the queue that Container keeps, writing each one's bytes to
 * Storage under its name. A thread started with any request runs run(), which takes requests from
 * the queue until it is empty.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import multime.MultiME;

// A picture to fetch over HTTP; run() is the network thread that fetches the queued ones.
public final class ImageRequest implements Runnable
{
    public String url;
    public String name = null;

    static
    {
        MultiME.classLoaded("c");
    }

    // every picture fetched here is kept in RMS as well (Storage.cacheImage)
    public ImageRequest(String url, boolean store)
    {
        this.url = url;
    }

    public final void setName(String name)
    {
        this.name = name;
    }

    public final void run()
    {
        ImageRequest request;
        // Each request fetches its own url and name; the one the thread was started with is only
        // its entry point.
        while ((request = Container.nextRequest()) != null)
            request.fetch();
    }

    private void fetch()
    {
        HttpConnection connection = null;
        InputStream in = null;
        try
        {
            connection = (HttpConnection) Connector.open(url);
            if (connection.getResponseCode() != HttpConnection.HTTP_OK)
                throw new Exception("HTTP " + connection.getResponseCode());
            in = connection.openInputStream();
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int count;
            // Reads 1024 bytes at a time until read returns no more data.
            while ((count = in.read(buffer)) > 0)
                bout.write(buffer, 0, count);
            byte[] data = bout.toByteArray();
            Storage.cacheImage(data, name);
        }
        catch (Exception e)
        {
            // Any failure, including a status other than 200, puts the placeholder image in the
            // name's cache entry and sets its priority back to 0.
            ImageBuffer buffer = (ImageBuffer) Storage.imageCache.get(name);
            buffer.image = Storage.placeholderEntry.image;
            buffer.priority = 0;
        }
        try
        {
            // The stream and connection are closed whether the fetch worked or not; errors in
            // closing are dropped.
            if (in != null) in.close();
            if (connection != null) connection.close();
        }
        catch (Exception e)
        {
        }
    }

    public static void staticClinitSuperClone()
    {
        MultiME.classLoaded("c");
    }

    public static void staticSuperCleaningRoutine()
    {
    }
}
