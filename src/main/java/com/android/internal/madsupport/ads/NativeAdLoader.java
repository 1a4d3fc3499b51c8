/*
 * Collects settings through chained setters, then load() starts a background task. The task
 * fetches an ad playlist, picks the first suitable entry, caches its images and checks the app
 * link. Back on the main thread, it optionally builds a view and reports to the listener. The
 * settings are copied into the task at load time, so later setter calls do not affect a load
 * already running. The task holds the Context only through a weak reference; if the Context has
 * been collected, the background step returns null and delivery reports "Context is null.".
 */
package com.android.internal.madsupport.ads;

import android.content.Context;
import android.os.AsyncTask;

import com.android.internal.madsupport.model.NativeMAdDetails;
import com.android.internal.madsupport.widget.NativeAdView;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import unnamed.AdUrlBuilder;
import unnamed.AppLinks;
import unnamed.PlaylistLoader;
import unnamed.Preconditions;
import unnamed.StringUtils;

/**
 * Loads native ads.
 */
public class NativeAdLoader {

    private final Context context;
    private MadNativeAdListener listener = null;
    private NativeType nativeType = null;
    /**
     * When false, onAdLoaded receives a null view alongside the details.
     */
    private boolean renderView = true;
    /**
     * When set, the playlist is loaded with the offline flag first, the tracking URL is cleared
     * and the reachability check is skipped.
     */
    private boolean offline = false;
    /**
     * Matters only for TYPE_BANNER ads that have an image.
     */
    private boolean preloadImages = false;

    public NativeAdLoader(final Context context) {
        this.context = Preconditions.requireNonNull(context, "Context must not be null");
    }

    public NativeAdLoader setListener(final MadNativeAdListener listener) {
        this.listener = listener;
        return this;
    }

    public NativeAdLoader setNativeType(final NativeType nativeType) {
        this.nativeType = nativeType;
        return this;
    }

    public NativeAdLoader setRenderView(final boolean renderView) {
        this.renderView = renderView;
        return this;
    }

    public NativeAdLoader setOffline(final boolean offline) {
        this.offline = offline;
        return this;
    }

    public NativeAdLoader setPreloadImages(final boolean preloadImages) {
        this.preloadImages = preloadImages;
        return this;
    }

    /**
     * A missing type throws at once, on the caller's thread. Failures to start the task go to
     * onAdFailed instead.
     */
    public void load() {

        if (nativeType == null) {
            throw new NullPointerException("NativeType must not be null");
        }

        try {
            // The thread pool lets several loads run at once rather than queueing on AsyncTask's
            // serial default executor.
            new LoadTask(context, listener, nativeType, renderView, offline, preloadImages)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Throwable t) {
            if (listener != null) {
                listener.onAdFailed(t.getMessage());
            }
        }
    }

    private static class LoadTask extends AsyncTask<Void, Void, NativeMAdDetails> {

        private final WeakReference<Context> contextRef;
        private final MadNativeAdListener listener;
        private final NativeType nativeType;
        private final boolean renderView;
        private final boolean offline;
        private final boolean preloadImages;

        private LoadTask(final Context context,
                         final MadNativeAdListener listener,
                         final NativeType nativeType,
                         final boolean renderView,
                         final boolean offline,
                         final boolean preloadImages) {

            this.contextRef = new WeakReference<Context>(context);
            this.listener = listener;
            this.nativeType = nativeType;
            this.renderView = renderView;
            this.offline = offline;
            this.preloadImages = preloadImages;
        }

        @Override
        protected NativeMAdDetails doInBackground(final Void... params) {
            return loadDetails(params);
        }

        @Override
        protected void onPostExecute(final NativeMAdDetails details) {
            deliverResult(details);
        }

        /**
         * Returns null, meaning no fill, on any failure. Otherwise it returns the first acceptable
         * entry whose required assets were cached and whose link check passed.
         */
        protected NativeMAdDetails loadDetails(final Void... params) {

            NativeMAdDetails details = null;
            boolean assetsReady = false;
            final Context context = contextRef.get();

            if (context == null) {
                return null;
            }

            try {

                final String localApp = context.getPackageName();
                final String playlistUrl = AdUrlBuilder.buildPlaylistUrl(context);
                final String defaultPlaylistUrl = AdUrlBuilder.buildPlaylistUrlDefault();
                final PlaylistLoader loader = new PlaylistLoader(context, defaultPlaylistUrl);
                ArrayList<NativeMAdDetails> list = (ArrayList<NativeMAdDetails>) loader.load(playlistUrl, offline);

                // An offline attempt that yields nothing is retried once with the flag false.
                if (offline && (list == null || list.isEmpty())) {
                    list = (ArrayList<NativeMAdDetails>) loader.load(playlistUrl, false);
                }

                if (list != null && list.size() > 0) {

                    for (final NativeMAdDetails anotherDetails : list) {

                        // Skips null entries, blank packages, this app's own package and any
                        // package for which AppLinks.hasLaunchIntent is true.
                        boolean validApp = anotherDetails != null;

                        do {

                            if (!validApp) {
                                break;
                            }

                            if (StringUtils.isBlank(anotherDetails.getAppPackage())) {
                                validApp = false;
                                break;
                            }

                            if (StringUtils.isEqual(localApp, anotherDetails.getAppPackage())) {
                                validApp = false;
                                break;
                            }

                            if (AppLinks.hasLaunchIntent(context, anotherDetails.getAppPackage())) {
                                validApp = false;
                            }

                        } while (false);

                        boolean validType = validApp;

                        do {

                            if (!validType) {
                                break;
                            }

                            // banners accept any ad, native ads need media
                            if (nativeType == NativeType.TYPE_NATIVE) {
                                // TYPE_NATIVE needs media or video. The banner types accept any
                                // entry that passed the app checks.
                                if (!anotherDetails.hasMedia() && !anotherDetails.hasVideo()) {
                                    validType = false;
                                }
                            }

                        } while (false);

                        // The first match wins, so playlist order decides which ad is shown, and
                        // later entries are not tried even if this one's assets fail.
                        if (validType) {
                            details = anotherDetails;
                            break;
                        }
                    }
                }

            } catch (Throwable t) {
                // Any error while fetching or filtering becomes no fill.
                return null;
            }

            if (details == null) {
                return null;
            }

            try {

                do {

                    if (offline) {
                        details.setTrackingUrl("");
                    }

                    // Every type needs an icon, a title and a body.
                    assetsReady = details.hasIcon() && details.hasTitle() && details.hasBody();

                    if (!assetsReady) {
                        break;
                    }

                    // The icon must be cached, because every binder loads it from the cache.
                    assetsReady = AdAssetCache.cacheAsset(context, details.getIconUrl());

                    if (!assetsReady) {
                        break;
                    }

                    if (nativeType == NativeType.TYPE_NATIVE) {
                        // Media must be cached unless the ad has video.
                        if (!AdAssetCache.cacheAsset(context, details.getMediaUrl()) && !details.hasVideo()) {
                            assetsReady = false;
                        }
                    } else if (nativeType == NativeType.TYPE_BANNER && preloadImages && details.hasImage()) {
                        details.setImageEnabled(true);
                        AdAssetCache.cacheAsset(context, details.getImageUrl());
                    }

                } while (false);

            } catch (Throwable t) {
                /* readiness keeps the value reached before the failure */
            }

            if (assetsReady) {
                // Runs last, so the network check is made only for an ad that is otherwise ready.
                assetsReady = isUrlReachable(details.getAppPackage());
            }

            return (assetsReady) ? details : null;
        }

        /**
         * Runs on the main thread. Every outcome reaches the listener, if there is one, exactly
         * once through this method, except when createAdView has already reported a failure.
         */
        protected void deliverResult(final NativeMAdDetails details) {
            final Context context = contextRef.get();

            do {

                if (context == null) {
                    if (listener != null) {
                        listener.onAdFailed("Context is null.");
                    }
                    break;
                }

                try {

                    if (details != null) {
                        // If createAdView fails, it calls onAdFailed itself and returns null.
                        // onAdLoaded is then still called with a null view.
                        final NativeAdView view = (renderView) ?
                                        AdViewFactory.createAdView(context, details, nativeType, listener) : null;
                        if (listener != null) {
                            listener.onAdLoaded(view, details);
                        }
                    } else {
                        if (listener != null) {
                            listener.onAdFailed("No fill.");
                        }
                    }

                } catch (Throwable t) {
                    if (listener != null) {
                        listener.onAdFailed(t.getMessage());
                    }
                }

            } while (false);
        }

        /**
         * Returns true when offline. Otherwise only a completed request that is not 200 gives
         * false. For example, 404 gives false, while a timeout or other exception leaves the
         * initial true.
         */
        private boolean isUrlReachable(final String link) {

            boolean reachable = true;

            if (!offline) {

                try {
                    // Each timeout is 5000 ms, so an unreachable host delays the result by about
                    // that long before counting as reachable.
                    final HttpURLConnection con = (HttpURLConnection) new URL(AppLinks.withPrefix(link)).openConnection();
                    con.setDoInput(true);
                    con.setReadTimeout(5000);
                    con.setConnectTimeout(5000);
                    final int responseCode = con.getResponseCode();
                    con.disconnect();
                    reachable = (responseCode == 200);
                } catch (Throwable t) {
                    /* no-op */
                }

            }

            return reachable;
        }
    }
}
