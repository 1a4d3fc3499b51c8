package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Stand-in for the app's remote servers, which can't be had here: one loopback HTTP server (the
 * JDK's HttpServer) that serves the data files in stubs/data by their path. Tests and the start
 * command run it in-process and point the app's base URLs at {@link #baseUrl()}.
 */
public class StubServer {
    private static HttpServer server;

    /** Starts the server once, on a free loopback port; returns its base URL, ending in '/'. */
    public static synchronized String baseUrl() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", StubServer::serveFile);
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private static void serveFile(HttpExchange exchange) throws IOException {
        Path root = Paths.get("stubs", "data").toAbsolutePath().normalize();
        Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
        if (file.startsWith(root) && Files.isRegularFile(file)) {
            reply(exchange, 200, Files.readAllBytes(file));
        } else {
            reply(exchange, 404, new byte[0]);
        }
    }

    static void reply(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
