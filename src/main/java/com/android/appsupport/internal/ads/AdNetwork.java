/*
 * Enumerates the ad networks the ads code can choose between, each with a display label that
 * toString returns.
 */
package com.android.appsupport.internal.ads;

import android.text.TextUtils;

public enum AdNetwork {
    NONE("None"),
    NA("n/a"),
    DEFAULT("Default"),
    ADM("AdMob"),
    FAN("Facebook Audience Network"),
    DFP("DoubleClick for Publisher"),
    MAD("Northwind Exchange");

    private final String label;

    AdNetwork(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return this.getLabel();
    }

    public String getLabel() {
        return label;
    }

    /**
     * Matches the trimmed text against constant names, not labels, so "ADM" maps to ADM while
     * "AdMob" yields null; null, empty or unknown text also yields null.
     */
    public static AdNetwork fromString(String network) {
        AdNetwork adNetwork = null;
        if (!TextUtils.isEmpty(network)) {
            try {
                adNetwork = AdNetwork.valueOf(network.trim());
            } catch (Throwable e) {
                // unknown names yield null
            }
        }
        return adNetwork;
    }
}
