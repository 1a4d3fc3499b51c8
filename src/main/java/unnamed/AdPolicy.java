/*
 * Decides whether ads may be shown and keeps the per-network enable flags that AdPreferences
 * stores. syncAdSettings compares the first time returned by AppLinks.getInstallAndUpdateTimes
 * with a cutoff, and uses the result to choose whether stored flags are kept or overwritten.
 * isAdBlocked checks AdConfig switches and then the premium preference, and isAdUnavailable adds a
 * network check on top. The mode checks compare AdConfig strings with enum labels, ignoring case.
 */
package unnamed;

import android.content.Context;

import com.android.appsupport.internal.ads.AdConfig;

public class AdPolicy {

    public static void syncAdSettings(Context context, long since, boolean admob, boolean fan) {
        if (context != null) {

            try {
                long[] dateTime = AppLinks.getInstallAndUpdateTimes(context, context.getPackageName());
                // With no cutoff (since <= 0), or a first time earlier than the cutoff, a flag
                // already stored as true is kept and only a false one takes the passed value. For
                // example, with since=1000, time=500, stored admob true and admob=false, admob
                // stays true. Otherwise both flags are overwritten.
                if (since <= 0 || dateTime[0] < since) {

                    if (!isAdmobEnabled(context)) {
                        setAdmobEnabled(context, admob);
                    }
                    if (!isFanEnabled(context)) {
                        setFanEnabled(context, fan);
                    }
                } else {

                    setAdmobEnabled(context, admob);
                    setFanEnabled(context, fan);
                }

                // This runs only when nothing above threw, because a failure jumps straight to the
                // catch.
                AdPreferences.setMediationEnabled(context, true);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean isAdUnavailable(Context context) {
        if (isAdBlocked(context)) {
            return true;
        }

        if (!NetworkUtils.isNetworkAvailable(context)) {
            AdLog.error("invalid ad: No internet connection.");
            return true;
        }

        return false;
    }

    public static boolean isAdBlocked(Context context) {
        // The checks run in this order, and the first one that matches logs its reason and returns
        // true.
        if (AdConfig.adLimit) {
            AdLog.error("invalid ad: AD_LIMIT is true.");
            return true;
        }

        if (!AdConfig.adRelease) {
            AdLog.error("invalid ad: AD_RELEASE is false.");
            return true;
        }

        if (AdPreferences.isAdPremium(context)) {
            AdLog.error("invalid ad: The application has been upgraded.");
            return true;
        }

        return false;
    }

    @Deprecated
    public static boolean isAdmobEnabled(Context context) {
        return AdPreferences.isAdmobAdEnabled(context);
    }

    @Deprecated
    public static void setAdmobEnabled(Context context, boolean enable) {
        AdPreferences.setAdmobAdEnabled(context, enable);
    }

    @Deprecated
    public static boolean isFanEnabled(Context context) {
        return AdPreferences.isFanAdEnabled(context);
    }

    @Deprecated
    public static void setFanEnabled(Context context, boolean enable) {
        AdPreferences.setFanAdEnabled(context, enable);
    }

    /**
     * Gives false when AdConfig.interstitialMode does not match the provider's label.
     */
    public static boolean isInterstitialMode(AdModes.AdProvider provider) {
        return StringUtils.isEqualIgnoreCase(AdConfig.interstitialMode, provider.getLabel());
    }

    public static boolean isNativeMode(AdModes.NativeAdMode mode) {
        return StringUtils.isEqualIgnoreCase(AdConfig.nativeMode, mode.getLabel());
    }

    public static boolean isNativeDfpMode(AdModes.NativeAdMode mode) {
        return StringUtils.isEqualIgnoreCase(AdConfig.nativeDfpMode, mode.getLabel());
    }
}
