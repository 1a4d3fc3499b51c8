/*
 * Fetches a text body once in the constructor, parses it as Java properties into a map of trimmed
 * strings, and serves typed lookups from that map, with caller defaults for missing or unparsable
 * values.
 */
package unnamed;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * A remote key/value source: the body at the given URI, read over HTTP, holds one key=value pair a
 * line. A URI that can't be read gives an empty source.
 */
public class ConfigSource {
    private final Map<String, String> values = new HashMap<>();

    public ConfigSource(String uri) {
        // A null URI skips the request, so the source starts empty.
        String body = uri != null ? HttpUtils.fetchString(uri) : null;
        if (body != null) {
            try {
                Properties properties = new Properties();
                // Properties syntax applies: lines starting with # or ! are comments, and
                // key:value works as well as key=value.
                properties.load(new StringReader(body));
                for (String key : properties.stringPropertyNames()) {
                    values.put(key, properties.getProperty(key).trim());
                }
            } catch (Throwable t) {
                // A body that fails to load adds no pairs, so the source stays empty.
                t.printStackTrace();
            }
        }
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

    public Map<String, String> getValues() {
        // The live map, not a copy: changes made to it show in every later lookup.
        return values;
    }

    public String get(String key) {
        return values.get(key);
    }

    public long get(String key, long defaultValue) {
        return LongParser.parseLongOrDefault(values.get(key), defaultValue);
    }

    public void clear() {
        values.clear();
    }

    public String getString(String key, String defaultValue) {
        String value = values.get(key);
        return value != null ? value : defaultValue;
    }

    public int getInt(String key, int defaultValue) {
        return ParseUtils.parseIntOrDefault(values.get(key), defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return ParseUtils.parseBooleanOrDefault(values.get(key), defaultValue);
    }
}
