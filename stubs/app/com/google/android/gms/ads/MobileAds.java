package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for the Google Mobile Ads SDK's entry point; the SDK can't be had here. */
public class MobileAds {
    /** Set only by tests: every load of this SDK's stand-ins answers "no fill" (code 3). */
    public static boolean noFill;

    public static void initialize(Context context, String applicationId) {
    }
}
