package unnamed;

import com.grack.nanojson.JsonArray;
import com.grack.nanojson.JsonObject;

public class JsonTextUtils {
    /** The text of a text object: its "simpleText", or its "runs" joined; null when it has none. */
    public static String getText(JsonObject textObject) {
        if (textObject == null) {
            return null;
        }
        if (textObject.has("simpleText")) {
            // When both are present, simpleText wins over runs.
            return textObject.getString("simpleText");
        }
        JsonArray runs = textObject.getArray("runs");
        if (runs == null) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < runs.size(); i++) {
            // A run without text adds nothing, and an empty runs array gives empty text.
            text.append(runs.getObject(i).getString("text", ""));
        }
        return text.toString();
    }
}
