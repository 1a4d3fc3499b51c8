package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's remote servers, which can't be had here: one loopback HTTP server (the
 * JDK's HttpServer) on the port that the app's URL settings (res/values/urls.xml) name. It serves
 * the data files in stubs/data by their path, answers the house-ad server's requests from the
 * house-ad playlist there, the search servers' from the catalogue there (StubSearch), and any
 * thumbnail with one placeholder. Tests and the start command run it in-process.
 */
public class StubServer {
    /** The port res/values/urls.xml points at. */
    public static final int PORT = 38117;
    private static final Path DATA = Paths.get("stubs", "data").toAbsolutePath().normalize();
    private static HttpServer server;
    /** Set only by tests: the search APIs answer 503, as when they are down. */
    public static volatile boolean searchApisDown;
    /** Set only by tests: a data file breaks off halfway, as when the network drops. */
    public static volatile boolean filesBreakOff;
    /** Set only by tests: search pages after the first answer 1.5 s late. */
    public static volatile boolean laterPagesSlow;

    /** Starts the server once; returns its base URL, ending in '/'. */
    public static synchronized String baseUrl() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
            server.createContext("/", StubServer::serveFile);
            server.createContext("/mad/playlist", exchange -> reply(exchange, 200, read("mad/playlist.json")));
            server.createContext("/mad/store", StubServer::serveStorePage);
            server.createContext("/api/", exchange -> {
                if (searchApisDown) reply(exchange, 503, new byte[0]);
                else StubSearch.handle(exchange);
            });
            server.createContext("/ytbdex./", StubSearch::handle);
            server.createContext("/fallback/", StubSearch::handle);
            server.createContext("/thumb/", exchange -> reply(exchange, 200, read("thumb.png")));
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        return "http://127.0.0.1:" + PORT + "/";
    }

    /** Stops the server, as when the remote servers are down; the next baseUrl() starts it again. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static byte[] read(String path) throws IOException {
        return Files.readAllBytes(DATA.resolve(path));
    }

    private static void serveFile(HttpExchange exchange) throws IOException {
        Path file = DATA.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
        if (file.startsWith(DATA) && Files.isRegularFile(file)) {
            byte[] body = Files.readAllBytes(file);
            if (filesBreakOff) {
                exchange.sendResponseHeaders(200, 0);
                exchange.getResponseBody().write(body, 0, body.length / 2);
                exchange.getResponseBody().flush();
                throw new IOException("connection dropped");
            }
            reply(exchange, 200, body);
        } else {
            reply(exchange, 404, new byte[0]);
        }
    }

    /** A promoted app's store page: found when the playlist promotes that package. */
    private static void serveStorePage(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        String appPackage = query != null && query.startsWith("id=") ? query.substring(3) : "";
        String playlist = new String(read("mad/playlist.json"), StandardCharsets.UTF_8);
        boolean listed = !appPackage.isEmpty() && playlist.contains("\"package\": \"" + appPackage + "\"");
        reply(exchange, listed ? 200 : 404, listed ? appPackage.getBytes(StandardCharsets.UTF_8) : new byte[0]);
    }

    static void reply(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
