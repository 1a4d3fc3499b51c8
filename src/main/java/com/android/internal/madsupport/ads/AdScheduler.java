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
     * @param ttlSeconds The time to live.
     */
    public static void scheduleRefresh(final Context context, final long ttlSeconds) {
        // Only stores the value; nothing here schedules a refresh. The value is taken as seconds.
        AdRequestPrefs.setRequestTtl(context, ttlSeconds);
    }

}
