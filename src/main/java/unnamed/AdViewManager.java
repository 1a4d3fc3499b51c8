/*
 * Passes container lifecycle events on to the ad helpers. Resume reaches only banners, pause
 * reaches banners and native ads, and destroy also clears Fan ads.
 */
package unnamed;

import android.view.ViewGroup;

public class AdViewManager {

    public static void resumeAdViews(ViewGroup mainView) {

        BannerAdHelper.resumeAdView(mainView);
    }

    public static void pauseAdViews(ViewGroup mainView) {
        BannerAdHelper.pauseAdView(mainView);
        MadNativeAds.pauseAdView(mainView);
    }

    public static void destroyAdViews(ViewGroup mainView) {
        BannerAdHelper.destroyAdView(mainView);
        FanAdLoader.destroyAds(mainView);
        MadNativeAds.recycleAdView(mainView);
    }
}
