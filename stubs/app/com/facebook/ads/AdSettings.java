package com.facebook.ads;

/** Stand-in for the Audience Network SDK's settings; the stand-in plays no video. */
public class AdSettings {
    public static void setVideoAutoplay(boolean autoplay) {
    }

    public static void setVideoAutoplayOnMobile(boolean autoplay) {
    }
}
