package com.facebook.ads;

import android.content.Context;

/** Stand-in for the Audience Network SDK's entry point. */
public class AudienceNetworkAds {
    /** Set only by tests: every load of this SDK's stand-ins answers "no fill" (code 1001). */
    public static boolean noFill;

    private static boolean initialized;

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    public static void initialize(Context context) {
        initialized = true;
    }
}
