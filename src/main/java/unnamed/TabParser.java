package unnamed;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * Reads tab lists. The text form has one tab a line, "type|id|title"; lines that don't have the
 * three parts, or whose type isn't a number, are skipped.
 */
public class TabParser {
    public static ArrayList<TabItem> parseTabs(String text) {
        ArrayList<TabItem> tabs = new ArrayList<>();
        // null text gives an empty list.
        if (text == null) {
            return tabs;
        }
        for (String line : text.split("\n")) {
            // The limit of 3 keeps a title containing '|' whole: "1|rock|Rock | Pop" has the title
            // "Rock | Pop".
            String[] parts = line.trim().split("\\|", 3);
            if (parts.length == 3) {
                try {
                    TabItem tab = new TabItem();
                    tab.type = Integer.parseInt(parts[0].trim());
                    tab.id = parts[1].trim();
                    tab.title = parts[2].trim();
                    tabs.add(tab);
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return tabs;
    }

    /** null when the text isn't a JSON array. */
    public static JSONArray parseJsonArray(String json) {
        try {
            return new JSONArray(json);
        } catch (Throwable t) {
            // Also null for null input.
            return null;
        }
    }
}
