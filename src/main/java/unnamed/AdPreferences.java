/*
 * Reads and writes ad-related flags in the private SharedPreferences file "ap_ads_preferences".
 * Every reader returns its default (false, or the caller's defaultValue) when the context is null
 * or the access throws. Writers fetch an editor through getPreferences and do nothing when it is
 * null. Writers commit with apply(), which updates the in-memory values at once and writes them to
 * disk in the background.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class AdPreferences {

    /**
     * Returns null for a null context or on any failure, so every caller must check for null
     * before use.
     */
    private static SharedPreferences getPreferences(Context context) {
        try {
            return context != null ? context.getSharedPreferences("ap_ads_preferences", Context.MODE_PRIVATE) : null;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    private static SharedPreferences.Editor getEditor(Context context) {
        SharedPreferences pre = getPreferences(context);
        return pre != null ? pre.edit() : null;
    }

    public static boolean isConsentLocationInEea(Context context) {
        try {
            SharedPreferences pre = getPreferences(context);
            // An absent key reads as false, the same as an explicit false.
            return pre != null && pre.getBoolean("consent_location_in_eea", false);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The caller's defaultValue is used in three cases: the key is missing, the context is null,
     * or the read throws.
     */
    public static int getConsentPersonalizedEea(Context context, int defaultValue) {
        try {
            SharedPreferences pre = getPreferences(context);
            return pre != null ? pre.getInt("consent_personalized_eea", defaultValue) : defaultValue;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * AdPolicy.isAdBlocked reads this, so a true here blocks all ads.
     */
    public static boolean isAdPremium(Context context) {
        try {
            SharedPreferences pre = getPreferences(context);
            return pre != null && pre.getBoolean("key_ad_premium", false);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    @Deprecated
    protected static boolean isFanAdEnabled(Context context) {
        try {
            SharedPreferences sp = getPreferences(context);
            return sp != null && sp.getBoolean("key_ad_fan_enable", false);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    @Deprecated
    protected static boolean isAdmobAdEnabled(Context context) {
        try {
            SharedPreferences sp = getPreferences(context);
            return sp != null && sp.getBoolean("key_ad_admob_enable", false);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The key written here is the same one isFanAdEnabled reads, so the two stay paired.
     */
    @Deprecated
    protected static void setFanAdEnabled(Context context, boolean enable) {
        try {
            SharedPreferences.Editor editor = getEditor(context);
            if (editor != null) {
                editor.putBoolean("key_ad_fan_enable", enable).apply();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    protected static void setAdmobAdEnabled(Context context, boolean enable) {
        try {
            SharedPreferences.Editor editor = getEditor(context);
            if (editor != null) {
                editor.putBoolean("key_ad_admob_enable", enable).apply();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other writers, a failure here is dropped without printing a stack trace.
     */
    @Deprecated
    protected static void setMediationEnabled(Context context, boolean enable) {
        if (context != null) {
            try {
                SharedPreferences.Editor editor = getEditor(context);
                if (editor != null) {
                    editor.putBoolean("key_ad_mediation", enable).apply();
                }
            } catch (Throwable t) {
            }
        }
    }
}
