/*
 * Reads stream-item fields from a playlist segment JSON object, looking under its
 * playlistSegmentRenderer entry. Title and video ID throw ParsingException when missing or empty.
 * Duration falls back to 0 and view count is always 0. Each accessor swallows lookup errors.
 */
package unnamed;

import android.text.TextUtils;

import com.android.appsupport.ytbdata.exceptions.ParsingException;
import com.grack.nanojson.JsonObject;

class PlaylistSegmentItemExtractor extends StreamItemExtractor {
    PlaylistSegmentItemExtractor(JsonObject segmentInfoObject)  {
        super(segmentInfoObject);
    }
    @Override
    String getTitle() throws ParsingException {
        String title = null;
        try {
            title = JsonTextUtils.getText(json.getObject("playlistSegmentRenderer").getObject("title"));
        }catch(Throwable e){}
        if(!TextUtils.isEmpty(title)) {
            return title;
        }
        else throw new ParsingException("Could not get video title");
    }
    @Override
    String getVideoId() throws ParsingException {
        String videoId = null;
        try {
            // The ID comes from the segment's trailer player renderer, not from the segment
            // itself.
            videoId = json.getObject("playlistSegmentRenderer").getObject("trailer").getObject("playlistVideoPlayerRenderer").getString("videoId");
        }catch(Throwable e){}
        if(!TextUtils.isEmpty(videoId)) {
            return videoId;
        }

        throw new ParsingException("Could not get video Id");
    }
    @Override
    String getThumbnailUrl() {
        return super.getThumbnailUrl();
    }
    @Override
    long getDuration() {
        try {
            String annotation = JsonTextUtils.getText(json.getObject("playlistSegmentRenderer").getObject("segmentAnnotation"));
            if(!TextUtils.isEmpty(annotation)) {
                // Only the first space-separated word of the annotation goes to parseDuration. Any
                // parse error yields 0.
                return parseDuration(annotation.split(" ")[0]);
            }
        }catch(Throwable e){}
        return 0;
    }
    @Override
    long getViewCount() {
        return 0;
    }

    @Override
    boolean isPlayable() {
        try{
            // A missing or false flag means not playable, but an exception while reading it counts
            // as playable.
            if(json.has("isPlayable") && json.getBoolean("isPlayable"))return true;
            else return false;
        }catch(Throwable e){
            return true;
        }

    }

}
