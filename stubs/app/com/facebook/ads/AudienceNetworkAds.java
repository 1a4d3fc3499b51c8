package com.facebook.ads;

import android.content.Context;

import java.util.function.Supplier;

import stubs.StandIn;

/** Stand-in for the Audience Network SDK's entry point. */
public class AudienceNetworkAds {
    /** Set only by tests: every load of this SDK's stand-ins answers "no fill" (code 1001). */
    public static boolean noFill;

    private static boolean initialized;

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    public static void initialize(Context context) {
        // Marks the SDK initialized at once, unlike the real SDK, which initializes
        // asynchronously.
        initialized = true;
    }

    /**
     * Posts a load's answer for ad: on success loaded runs, then the listener (read when the
     * answer comes) hears onAdLoaded; on failure it hears onError.
     */
    static Runnable answer(Ad ad, String placementId, Supplier<? extends AdListener> listener, Runnable loaded) {
        return StandIn.post(placementId, noFill, AdError.INTERNAL_ERROR_CODE, AdError.NO_FILL_ERROR_CODE,
                new StandIn.Answer() {
                    @Override
                    public void loaded() {
                        loaded.run();
                        if (listener.get() != null) listener.get().onAdLoaded(ad);
                    }

                    @Override
                    public void failed(int code, String message) {
                        if (listener.get() != null) listener.get().onError(ad, new AdError(code, message));
                    }
                });
    }
}
