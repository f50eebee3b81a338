/*
 * Stand-in for the theme server at http://themes.example/rof/, which can't be had here.
 * JDK only. It serves themes.xml and each theme's zip from this folder (stubs/themeserver)
 * on 127.0.0.1, answering the proxy-style requests that the app sends when the JVM's
 * http.proxyHost and http.proxyPort point at it.
 * Start it with: java stubs/themeserver/ThemeServer.java PORT
 */
package themeserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class ThemeServer implements HttpHandler {
    private final Path folder = Paths.get("stubs", "themeserver");

    /** Starts the server on the port (0 picks a free one); its address tells the port taken. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/rof/", new ThemeServer());
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("Theme server on 127.0.0.1:" + server.getAddress().getPort());
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        // Only the last part of the path names a file, so nothing outside this folder is served.
        Path name = Paths.get(exchange.getRequestURI().getPath()).getFileName();
        Path file = name == null ? folder : folder.resolve(name.toString());
        if (!Files.isRegularFile(file)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
