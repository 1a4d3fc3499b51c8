package com.google.android.gms.ads.doubleclick;

import android.os.Bundle;

/** Stand-in for the Google Mobile Ads SDK's DFP ad request (the stand-in's loads don't read it). */
public final class PublisherAdRequest {
    public static final class Builder {
        /**
         * Ignored here; the real builder marks that device for test ads.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
