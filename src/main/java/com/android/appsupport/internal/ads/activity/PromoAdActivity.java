/*
 * Fetches a remote configuration on a background task, applies the ad settings it carries and then
 * starts the ad SDKs on the main thread. If the remote app version code is newer than the
 * installed one, a blocking update dialog is posted to the UI thread. A second config source fills
 * the promo fields, ad IDs and ad-limit flag that showPromoDialog, isPromoNeeded and handleUri
 * later use. handleUri turns custom URI prefixes into store links, an in-app hook or a deliberate
 * crash.
 */
package com.android.appsupport.internal.ads.activity;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;

import com.android.appsupport.internal.ads.AdApplication;
import com.android.appsupport.internal.ads.AdConfig;
import com.android.appsupport.internal.ads.DfpAdApplication;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import unnamed.ActivityGuard;
import unnamed.AdIdLoader;
import unnamed.AdLog;
import unnamed.AdPolicy;
import unnamed.AdvertisingIdProvider;
import unnamed.AppLinks;
import unnamed.ConfigFetcher;
import unnamed.ConfigSource;
import unnamed.ParseUtils;
import unnamed.PrefsHelper;
import unnamed.PrefsStore;
import unnamed.StringUtils;
import unnamed.TaskRunner;

class PromoAdActivity extends AppCompatActivity {

    private static class FetchConfigTask extends AsyncTask<Void, Void, Void> {
        /**
         * Weak, so a pending task does not keep a destroyed activity alive; each step checks it
         * again.
         */
        private WeakReference<PromoAdActivity> activityRef;

        FetchConfigTask(PromoAdActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        protected Void doInBackground(Void... params) {
            final PromoAdActivity activity = activityRef.get();
            if (!ActivityGuard.isInactive(activity) && !isCancelled()) {
                // Runs on the worker thread, so onConfigLoaded is called off the main thread,
                // right after the fetch and before initAds.
                requestConfig(activity);
                activity.onConfigLoaded();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            final PromoAdActivity activity = activityRef.get();
            if (ActivityGuard.isInactive(activity) || isCancelled()) {
                return;
            }
            // Runs on the main thread whether or not the fetch gave a usable config, since
            // requestConfig swallows every error.
            activity.initAds();
        }

        private void requestConfig(final PromoAdActivity activity) {
            try {
                Context appContext = activity.getApplicationContext();
                JSONObject jsonObject = ConfigFetcher
                        .fetch(appContext, activity.isTestMode());
                AdLog.debug(jsonObject != null ?
                        jsonObject.toString() : "nulllllllllll");
                // Only a status of exactly 1 lets the rest run; a missing status reads as 0.
                if (jsonObject == null || jsonObject.optInt("status") != 1) {
                    return;
                }

                // Both version codes default to 1, so a missing app_code never triggers the update
                // dialog.
                final int currentAppVersion = AppLinks.getVersionCode(activity, 1);
                final int newAppVersion = jsonObject.optInt("app_code", 1);
                final String uri = jsonObject.optString("app_url", null);
                final String title = jsonObject.optString("title", null);
                final String msg = jsonObject.optString("message", null);

                long adsTime = jsonObject.optLong("ads_time");
                boolean isAdMob = jsonObject.optBoolean("is_admob");
                boolean isFacebook = jsonObject.optBoolean("is_fb");

                // Applied before the version check and before the config source, so ad time and
                // network flags update even when no source URI is given.
                AdPolicy.syncAdSettings(appContext, adsTime, isAdMob, isFacebook);

                if (newAppVersion > currentAppVersion) {
                    // requestConfig runs on a background thread, so the dialog is posted to the UI
                    // thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                activity.showDialog(title, msg, uri);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                String configUri = jsonObject.optString("uri", null);
                ConfigSource source = new ConfigSource(configUri);
                if (!source.isEmpty()) {
                    // Only the four promo keys from getPromoParamKeys are copied from the source
                    // into preferences.
                    PrefsHelper.storeMap(activity, source.getValues(), activity.getPromoParamKeys());
                    AdIdLoader.loadAdIdsFrom(source);

                    activity.promoForced = ParseUtils.parseBooleanOrDefault(source.get("promo_force"), false);
                    activity.promoTitle = source.get("promo_title");
                    activity.promoMessage = source.get("promo_msg");
                    activity.promoUri = source.get("promo_uri");

                    // Must run before the AD_LIMIT write below, because it recomputes
                    // AdConfig.adLimit from this source.
                    activity.applyRemoteConfig(source);

                    PrefsHelper.writeRaw(activity, "AD_LIMIT",
                            String.valueOf(AdConfig.adLimit));
                    source.clear();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only the latest task is kept; fetchPromoConfig overwrites it, and onDestroy cancels just
     * that one.
     */
    private FetchConfigTask fetchTask;
    private boolean promoForced;
    private String promoTitle;
    private String promoMessage;
    private String promoUri;

    @Override
    protected void onDestroy() {
        cancelFetch();
        super.onDestroy();
    }

    public void setButtonTextColor(final AlertDialog dialog, final int textColor) {
        // Dialog buttons can only be fetched once the dialog is shown, so the colour is applied in
        // onShow. Only the negative button is recoloured.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button btn = ((AlertDialog) dialogInterface)
                        .getButton(AlertDialog.BUTTON_NEGATIVE);
                if (btn != null) {
                    btn.setTextColor(textColor);
                }
            }
        });
    }

    protected void initAds() {
        Application application = getApplication();
        if (application == null) {
            return;
        }

        // The application class decides which ad initializer runs; a null application skips ad
        // setup.
        if (application instanceof DfpAdApplication) {
            DfpAdApplication.initAds(this);
        } else {
            AdApplication.initAds(this);
        }
    }

    protected void applyRemoteConfig(ConfigSource source) {
        try {
            // Once true, the flag is never recomputed here, so ads stay enabled for the rest of
            // the process.
            if (!AdConfig.adsTimeReached) {
                long adsTime = source.get("ADS_TIME", 0);
                long currentTime = System.currentTimeMillis();
                long installTime = PrefsStore.readTimestamp(this);
                // 20 minutes after the stored timestamp
                boolean interval = installTime > 0L && (currentTime - installTime) >= 1200000L;
                AdConfig.adsTimeReached = (adsTime > 0 && currentTime >= adsTime) || interval;
            }

            String advertisingId = AdvertisingIdProvider.getAdvertisingId(this);
            String limitIds = source.getString("LIMIT_AD_IDS", null);
            if (StringUtils.isBlank(advertisingId)
                    || StringUtils.isBlank(limitIds)) {
                AdConfig.adLimit = false;
            } else {
                // The comma list becomes a regex alternation that must match the whole ID; for
                // example "a,b" becomes "a|b", which matches the ID "b" but not "ab". An invalid
                // pattern throws and is swallowed, leaving the previous adLimit value.
                String regex = limitIds.replace(",", "|");
                AdConfig.adLimit = advertisingId.matches(regex);
            }
        } catch (Throwable ignored) {
        }
    }

    public List<String> getPromoParamKeys() {
        // These names match the source keys read in requestConfig.
        return Arrays.asList("promo_force", "promo_title", "promo_msg", "promo_uri");
    }

    public void fetchPromoConfig() {
        fetchTask = new FetchConfigTask(this);
        TaskRunner.execute(fetchTask);
    }

    private void cancelFetch() {
        try {
            if (fetchTask != null) {
                // Cancelling makes both doInBackground and onPostExecute skip their work through
                // isCancelled.
                fetchTask.cancel(true);
                fetchTask = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void showDialog(String title, String msg, final String uri) {
        if (ActivityGuard.isInactive(this)) {
            return;
        }

        // The update dialog is shown only when title, message and URI are all non-blank.
        if (anyEmpty(title, msg, uri)) {
            return;
        }

        AlertDialog dialog = new AlertDialog
                .Builder(this)
                .setCancelable(false)
                .setTitle(StringUtils.fromHtml(title))
                .setMessage(StringUtils.fromHtml(msg))
                .setNegativeButton(android.R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The forced flag is read at click time, so a value set later by
                                // requestConfig still applies.
                                if (isPromoForced()) {
                                    handleUri(uri);
                                }
                            }
                        })
                .setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handleUri(uri);
                            }
                        }).create();
        setButtonTextColor(dialog, getDialogColor());
        dialog.show();
    }

    public void showPromoDialog() {
        // No blank check is made here; isPromoNeeded is the test for a complete promo. Both
        // buttons close the activity after their action.
        AlertDialog dialog = new AlertDialog
                .Builder(this)
                .setTitle(StringUtils.fromHtml(promoTitle))
                .setMessage(StringUtils.fromHtml(promoMessage))
                .setNegativeButton(android.R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (isPromoForced()) {
                                    handleUri(promoUri);
                                }
                                finish();
                            }
                        })
                .setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handleUri(promoUri);
                                finish();
                            }
                        }).create();
        setButtonTextColor(dialog, getDialogColor());
        dialog.show();
    }

    public boolean isPromoForced() {
        return promoForced;
    }

    public boolean isPromoNeeded() {
        boolean valid = !anyEmpty(promoTitle, promoMessage, promoUri);
        if (valid) {
            try {
                String promoId = Uri.parse(promoUri)
                        .getQueryParameter("id");
                if (StringUtils.isAnyBlank(promoId)) {
                    return true;
                }
                return !AppLinks.hasLaunchIntent(this, promoId);
            } catch (Throwable ignored) {
            }
        }
        // Reached with true only when parsing failed after the fields were valid.
        return valid;
    }

    public boolean anyEmpty(String... values) {
        // An empty or null argument list counts as empty.
        if (values == null || values.length <= 0) {
            return true;
        }

        for (String value : values) {
            boolean empty = StringUtils.isBlank(value);
            if (empty) {
                return true;
            }
        }
        return false;
    }

    public void handleUri(String uri) {
        if (uri == null) {
            return;
        }

        if (uri.startsWith("market://")) {
            AppLinks.openUrl(this, uri);
        } else if (uri.startsWith("uninstall://")) {
            // The prefix is removed and the rest is passed through AppLinks.withPrefix before
            // opening.
            String actualUri = uri.substring("uninstall://".length());
            AppLinks.openUrl(this, AppLinks.withPrefix(actualUri));
        } else if (uri.startsWith("in_app://")) {
            onInAppRequested();
        } else if (uri.startsWith("force_close://")) {
            // Not caught by either dialog's click listener, so it ends the app from the click.
            throw new IllegalStateException("force close");
        } else {
            AppLinks.openUrl(this, uri);
        }
    }

    protected boolean isTestMode() {
        // Passed to ConfigFetcher.fetch; subclasses override it to change the fetch mode.
        return true;
    }

    protected void onConfigLoaded() {}

    protected void onInAppRequested() {}

    public int getDialogColor() {
        // Translucent black in ARGB, used for the negative button text.
        return 0x44000000;
    }

}
