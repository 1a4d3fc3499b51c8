/*
 * Holds one playlist entry, read from JSON in the constructor. The text and URL fields are fixed
 * at that point, while the tracking URL and the image flag can change afterwards. Each has method
 * is true for any non-empty value, so callers test hasIcon and the like before using a URL; no URL
 * is checked for its form.
 */
package com.android.internal.madsupport.model;

import org.json.JSONObject;

/**
 * One house ad from the house-ad playlist: the promoted app's package, its texts and the URLs of
 * its icon, media and banner image.
 */
public class NativeMAdDetails {
    private final String appPackage;
    private final String title;
    private final String body;
    private final String callToAction;
    private final String iconUrl;
    private final String mediaUrl;
    private final String imageUrl;
    /**
     * Comes from optBoolean, so it is false when the entry has no video key.
     */
    private final boolean video;
    /**
     * Not final: setTrackingUrl can replace the value read from the entry.
     */
    private String trackingUrl;
    /**
     * Not read from the entry; it stays false until setImageEnabled is called.
     */
    private boolean imageEnabled;

    /** Reads a playlist entry; absent fields are empty. */
    public NativeMAdDetails(JSONObject entry) {
        appPackage = entry.optString("package");
        title = entry.optString("title");
        body = entry.optString("body");
        callToAction = entry.optString("cta");
        iconUrl = entry.optString("icon");
        mediaUrl = entry.optString("media");
        imageUrl = entry.optString("image");
        video = entry.optBoolean("video");
        trackingUrl = entry.optString("tracking");
    }

    public String getAppPackage() {
        return appPackage;
    }

    /**
     * An entry without a title key reads as an empty string, so this is false; the other has
     * methods work the same way on their own fields.
     */
    public boolean hasTitle() {
        return !title.isEmpty();
    }

    public String getTitle() {
        return title;
    }

    public boolean hasBody() {
        return !body.isEmpty();
    }

    public String getBody() {
        return body;
    }

    public boolean hasCallToAction() {
        return !callToAction.isEmpty();
    }

    public String getCallToAction() {
        return callToAction;
    }

    public boolean hasIcon() {
        return !iconUrl.isEmpty();
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public boolean hasMedia() {
        return !mediaUrl.isEmpty();
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public boolean hasImage() {
        return !imageUrl.isEmpty();
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean hasVideo() {
        return video;
    }

    public String getTrackingUrl() {
        return trackingUrl;
    }

    public void setTrackingUrl(String trackingUrl) {
        this.trackingUrl = trackingUrl;
    }

    public boolean isImageEnabled() {
        return imageEnabled;
    }

    public void setImageEnabled(boolean imageEnabled) {
        this.imageEnabled = imageEnabled;
    }
}
