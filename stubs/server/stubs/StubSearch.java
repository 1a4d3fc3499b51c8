package stubs;

import com.grack.nanojson.JsonArray;
import com.grack.nanojson.JsonObject;
import com.grack.nanojson.JsonParser;
import com.grack.nanojson.JsonWriter;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the search APIs and the two extractor servers: it searches the catalogue
 * (stubs/data/catalogue.json) for every word of the query among its titles' and playlist ids' words, and
 * answers a page of the hits in the format of the endpoint asked:
 * api/search (token-paged object), api/paged/search (numbered pages, an array), and
 * ytbdex./search, ytbdex./playlist, fallback/search (extractor pages with a continuation URL).
 */
class StubSearch {
    static final int PAGE_SIZE = 8;

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String words = query.containsKey("list") ? query.get("list") : query.getOrDefault("q", "");
        List<JsonObject> hits = search(words, query.getOrDefault("order", "relevance"));
        String pageValue = query.getOrDefault("pageToken", query.getOrDefault("page", ""));
        // api/paged/ asks for "" first, then "n" for the page after page n.
        int page = pageValue.isEmpty() ? 1 : Integer.parseInt(pageValue) + (path.startsWith("/api/paged/") ? 1 : 0);
        List<JsonObject> pageHits = hits.subList(Math.min(hits.size(), (page - 1) * PAGE_SIZE),
                Math.min(hits.size(), page * PAGE_SIZE));
        boolean more = page * PAGE_SIZE < hits.size();
        if (StubServer.laterPagesSlow && page > 1) {
            try {
                Thread.sleep(1500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        String body;
        if (path.startsWith("/api/paged/")) {
            body = JsonWriter.string(apiItems(pageHits));
        } else if (path.startsWith("/api/")) {
            JsonObject reply = new JsonObject();
            reply.put("items", apiItems(pageHits));
            reply.put("nextPageToken", more ? String.valueOf(page + 1) : "");
            body = JsonWriter.string(reply);
        } else {
            JsonArray contents = new JsonArray();
            for (JsonObject hit : pageHits) {
                contents.add(renderer(hit));
            }
            JsonObject reply = new JsonObject();
            reply.put("contents", contents);
            String base = "http://127.0.0.1:" + StubServer.PORT + path + "?q=" + words.replace(" ", "+");
            reply.put("continuation", more ? base + "&page=" + (page + 1) : "");
            body = JsonWriter.string(reply);
        }
        StubServer.reply(exchange, 200, body.getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> values = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return values;
    }

    /** The catalogue entries holding every word, in catalogue order or by views. */
    static List<JsonObject> search(String words, String order) throws IOException {
        JsonArray catalogue;
        try {
            catalogue = JsonParser.array().from(Files.readString(Paths.get("stubs", "data", "catalogue.json")));
        } catch (Exception e) {
            throw new IOException(e);
        }
        List<JsonObject> hits = new ArrayList<>();
        for (int i = 0; i < catalogue.size(); i++) {
            JsonObject entry = catalogue.getObject(i);
            List<String> tokens = tokens(entry.getString("title") + " " + entry.getArray("playlists"));
            boolean all = !tokens(words).isEmpty();
            for (String word : tokens(words)) {
                all &= tokens.contains(word);
            }
            if (all) {
                hits.add(entry);
            }
        }
        if ("viewCount".equals(order)) {
            hits.sort((a, b) -> Long.compare(b.getLong("viewCount"), a.getLong("viewCount")));
        }
        return hits;
    }

    private static List<String> tokens(String text) {
        List<String> tokens = new ArrayList<>();
        for (String token : text.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}'-]+")) {
            if (!token.isEmpty()) tokens.add(token);
        }
        return tokens;
    }

    private static JsonArray apiItems(List<JsonObject> hits) {
        JsonArray items = new JsonArray();
        for (JsonObject hit : hits) {
            JsonObject item = new JsonObject();
            item.put("videoId", hit.getString("videoId"));
            item.put("title", hit.getString("title"));
            item.put("duration", hit.getInt("duration") * 1000);
            item.put("viewCount", hit.getLong("viewCount"));
            items.add(item);
        }
        return items;
    }

    private static JsonObject renderer(JsonObject hit) {
        int seconds = hit.getInt("duration");
        JsonObject video = new JsonObject();
        video.put("videoId", hit.getString("videoId"));
        video.put("title", text(hit.getString("title")));
        video.put("lengthText", text(seconds / 60 + ":" + String.format(Locale.ROOT, "%02d", seconds % 60)));
        video.put("viewCountText", text(String.format(Locale.ROOT, "%,d views", hit.getLong("viewCount"))));
        JsonObject entry = new JsonObject();
        entry.put("videoRenderer", video);
        return entry;
    }

    private static JsonObject text(String value) {
        JsonObject text = new JsonObject();
        text.put("simpleText", value);
        return text;
    }
}
