package com.google.android.gms.ads.formats;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Google Mobile Ads SDK's native ad base: its texts are made from the unit id,
 * its icon and image are solid boxes.
 */
public class NativeAd {
    private final String unitId;
    private final String format;
    private final Image image = new Image();

    protected NativeAd(String unitId, String format) {
        this.unitId = unitId;
        this.format = format;
    }

    public String getHeadline() {
        return "AdMob " + format + " " + unitId;
    }

    public String getBody() {
        return "A " + format + " ad from unit " + unitId;
    }

    public String getCallToAction() {
        return "Open";
    }

    public Image getIcon() {
        return image;
    }

    public List<Image> getImages() {
        return Collections.singletonList(image);
    }

    public void destroy() {
    }

    /** A solid box in AdMob's colour. */
    public static class Image {
        public Drawable getDrawable() {
            return new ColorDrawable(0xFF2E7D32);
        }
    }
}
