/*
 * An immutable record that the extractor fills once for each found video. Every field is final and
 * is read only through its getter.
 */
package com.android.appsupport.ytbdata.model;

/** A video found by the extractor; the duration is in seconds. */
public class VideoInfoItem {
    private final String videoId;
    private final String title;
    private final long duration;
    private final long viewCount;
    private final boolean playable;

    /**
     * Takes the values as given, with no checks: a null id or title is kept, and playable is not
     * tied to any other field.
     */
    public VideoInfoItem(String videoId, String title, long duration, long viewCount, boolean playable) {
        this.videoId = videoId;
        this.title = title;
        this.duration = duration;
        this.viewCount = viewCount;
        this.playable = playable;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public long getDuration() {
        return duration;
    }

    public long getViewCount() {
        return viewCount;
    }

    public boolean isPlayable() {
        return playable;
    }
}
