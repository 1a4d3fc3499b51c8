/*
 * Wraps an AdHolderBuilder of ad networks, an ad unit, an AdStyle and a ready flag behind
 * read-only accessors, plus an index the caller sets, which starts at 0. The holder keeps the
 * builder itself rather than copying its fields, so later changes to the builder show through
 * every getter. Each accessor returns null or false when the builder is null.
 */
package unnamed;

import com.android.appsupport.internal.ads.AdNetwork;
import com.android.appsupport.internal.ads.AdUnit;

import java.util.List;

public class AdHolder {
    private final AdHolderBuilder builder;
    private int index;

    AdHolder(AdHolderBuilder builder) {
        this.builder = builder;
        this.index = 0;
    }

    public List<AdNetwork> getAds() {
        return (builder!=null?builder.getAds():null);
    }

    public boolean isReady() {
        return builder!=null && builder.isReady();
    }

    public AdUnit getAdInfo() {
        return (builder!=null?builder.getAdInfo():null);
    }

    public AdStyle getMediaInfo() {
        return (builder!=null?builder.getMediaInfo():null);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public AdHolderBuilder getBuilder() {
        return builder;
    }

    /**
     * Any Throwable from the list lookup is swallowed and read as not contained.
     */
    public boolean containsAd(AdNetwork ad) {
        try {
            List<AdNetwork> ads = (builder != null ? builder.getAds() : null);
            return (ads!=null && ads.contains(ad));
        }catch (Throwable t) {}
        return false;
    }

    /**
     * Only adInfo and mediaInfo have setters here; ads, secondaryAds and ready are package-private
     * fields read through private or package getters.
     */
    public static class AdHolderBuilder {
        List<AdNetwork> ads;
        List<AdNetwork> secondaryAds;
        AdUnit adInfo;
        AdStyle mediaInfo;
        boolean ready;

        public AdHolderBuilder setAdInfo(AdUnit adInfo) {
            this.adInfo = adInfo;
            return this;
        }

        public AdHolderBuilder setMediaInfo(AdStyle mediaInfo) {
            this.mediaInfo = mediaInfo;
            return this;
        }

        private List<AdNetwork> getAds() {
            return ads;
        }

        private List<AdNetwork> getSecondaryAds() {
            return secondaryAds;
        }

        boolean isReady() {
            return ready;
        }

        private AdUnit getAdInfo() {
            return adInfo;
        }

        private AdStyle getMediaInfo() {
            return mediaInfo;
        }

        public AdHolder build() {
            return new AdHolder(this);
        }
    }
}
