/*
 * Failure listener for AdLoaderBuilder that passes a load failure on only while the builder
 * reports no request in progress, and ignores onAdLoaded because loaded ads reach callers through
 * the per-format proxies.
 */
package unnamed;

import com.google.android.gms.ads.AdLoader;

class BuilderAdListener extends BaseAd<AdLoader.Builder>.ForwardingListener {
    final AdLoaderWrapper.AdLoaderBuilder outer;

    BuilderAdListener(AdLoaderWrapper.AdLoaderBuilder adLoaderBuilder) {
        adLoaderBuilder.super();
        outer = adLoaderBuilder;
    }

    @Override
    public void onAdFailedToLoad(int i) {
        if (!outer.isRequesting()) super.onAdFailedToLoad(i);
    }

    @Override
    public void onAdLoaded() {}
}
