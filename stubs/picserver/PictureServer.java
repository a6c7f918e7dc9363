// Stand-in for the game's picture server, which is not here: it serves the PNG files
// of a folder for GET /server_pics/N.png on 127.0.0.1. The game reaches it through the
// JVM's HTTP proxy setting (http.proxyHost/http.proxyPort), so its URLs stay as they are.
// Usage: java picserver.PictureServer <folder> <port>
package picserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public final class PictureServer implements HttpHandler
{
    private final File folder;

    public PictureServer(File folder)
    {
        this.folder = folder;
    }

    public static HttpServer start(File folder, int port) throws IOException
    {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/server_pics/", new PictureServer(folder));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException
    {
        start(new File(args[0]), Integer.parseInt(args[1]));
    }

    public void handle(HttpExchange exchange) throws IOException
    {
        String path = exchange.getRequestURI().getPath();
        File file = new File(folder, path.substring(path.lastIndexOf('/') + 1));
        if (!file.isFile())
        {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, file.length());
        OutputStream out = exchange.getResponseBody();
        FileInputStream in = new FileInputStream(file);
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) > 0)
            out.write(buffer, 0, count);
        in.close();
        out.close();
    }
}
