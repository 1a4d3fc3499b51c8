package unnamed;

import android.text.TextUtils;

import com.android.appsupport.ytbdata.exceptions.ParsingException;
import com.grack.nanojson.JsonObject;

/**
 * Reads one video of an extractor page, a "videoRenderer" entry; subclasses read other entries.
 */
class StreamItemExtractor {
    protected final JsonObject json;

    StreamItemExtractor(JsonObject json) {
        this.json = json;
    }

    private JsonObject renderer() {
        return json.getObject("videoRenderer");
    }

    String getTitle() throws ParsingException {
        String title = JsonTextUtils.getText(renderer().getObject("title"));
        // A missing or empty title fails the whole item.
        if (TextUtils.isEmpty(title)) {
            throw new ParsingException("Could not get video title");
        }
        return title;
    }

    String getVideoId() throws ParsingException {
        String videoId = renderer().getString("videoId");
        if (TextUtils.isEmpty(videoId)) {
            throw new ParsingException("Could not get video Id");
        }
        return videoId;
    }

    String getThumbnailUrl() {
        try {
            return ApiConfig.getThumbnailUrl(getVideoId());
        } catch (ParsingException e) {
            // A missing id only costs the thumbnail, not the item.
            return null;
        }
    }

    /** In seconds; 0 when the length can't be read. */
    long getDuration() {
        return parseDuration(JsonTextUtils.getText(renderer().getObject("lengthText")));
    }

    /** The digits of the view count text; 0 when there are none. */
    long getViewCount() {
        String views = JsonTextUtils.getText(renderer().getObject("viewCountText"));
        // "1,234,567 views" gives 1234567.
        String digits = views != null ? views.replaceAll("\\D", "") : "";
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    boolean isPlayable() {
        // Entries without the flag count as playable.
        return !json.has("isPlayable") || json.getBoolean("isPlayable");
    }

    /** "h:mm:ss", "m:ss" or "s" in seconds; 0 when it isn't a length. */
    long parseDuration(String text) {
        long seconds = 0;
        try {
            // "1:02:03" gives (1 × 60 + 2) × 60 + 3 = 3723. null text throws here and gives 0.
            for (String part : text.split(":")) {
                // Any part that isn't a number, such as "LIVE", makes the whole length 0.
                seconds = seconds * 60 + Long.parseLong(part.trim());
            }
        } catch (Throwable e) {
            return 0;
        }
        return seconds;
    }
}
