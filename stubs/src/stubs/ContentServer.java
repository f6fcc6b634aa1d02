// Stand-in for the app's content server, which can't be had here: serves the files of one folder by path, for all four hosts, on port 80.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.Executors;

public class ContentServer {
    private static HttpServer server;

    /**
     * Serves dir from now on. Robolectric loads this class once per sandbox, so the folder is kept in
     * a system property that every copy reads, and a copy that finds the port taken leaves the
     * serving to the one that took it.
     */
    public static synchronized void serve(File dir) {
        System.setProperty("stubs.root", dir.getAbsolutePath());
        if (server != null) return;
        try {
            server = HttpServer.create(new InetSocketAddress(80), 0);
        } catch (BindException e) {
            return;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r);
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                try {
                    String p = ex.getRequestURI().getPath();
                    File f = new File(System.getProperty("stubs.root"), p);
                    if (!"GET".equals(ex.getRequestMethod()) || p.contains("..") || !f.isFile()) {
                        ex.sendResponseHeaders(404, -1);
                        return;
                    }
                    byte[] b = Files.readAllBytes(f.toPath());
                    ex.getResponseHeaders().set("Content-Type", type(p));
                    ex.sendResponseHeaders(200, b.length == 0 ? -1 : b.length);
                    OutputStream out = ex.getResponseBody();
                    out.write(b);
                    out.close();
                } finally {
                    ex.close();
                }
            }
        });
        server.start();
    }

    static String type(String p) {
        if (p.endsWith(".json")) return "application/json";
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg")) return "image/jpeg";
        if (p.endsWith(".gif")) return "image/gif";
        return "text/html; charset=utf-8";
    }
}
