package com.android.internal.madsupport.ads;

import android.content.Context;

import unnamed.AdRequestPrefs;

/**
 * Configures ad request settings.
 */
public class AdScheduler {

    /**
     * Sets the time to live.
     *
     * @param context The Context.
     * @param ttlMillis The time to live, in milliseconds.
     */
    public static void setRequestTtl(final Context context, final long ttlMillis) {
        AdRequestPrefs.setRequestTtl(context, ttlMillis);
    }

}
