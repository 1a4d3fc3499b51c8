package com.facebook.ads;

/** Stand-in for the Audience Network SDK's ad type (the SDK can't be had here). */
public interface Ad {
    /**
     * Unlike the SDK's Ad, this stub declares no loadAd or isAdInvalidated.
     */
    String getPlacementId();

    void destroy();
}
