package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

import stubs.StandIn;

/**
 * Stand-in for the Google Mobile Ads SDK's banner view base: a load answers once, later, and a
 * loaded banner shows as a box naming the network and its size.
 */
public class BaseAdView extends FrameLayout {
    private final String network;
    private final int color;
    private AdListener adListener;
    private String adUnitId;
    private Runnable pending;
    protected String sizeLabel = "";

    protected BaseAdView(Context context, String network, int color) {
        super(context);
        this.network = network;
        this.color = color;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public boolean isLoading() {
        return pending != null;
    }

    /**
     * A banner loaded here never refreshes, while the SDK's banner can refresh on a timer set for
     * its unit.
     */
    protected void load() {
        StandIn.drop(pending);
        pending = StandIn.post(adUnitId, MobileAds.noFill, AdRequest.ERROR_CODE_INVALID_REQUEST,
                AdRequest.ERROR_CODE_NO_FILL, new StandIn.Answer() {
                    @Override
                    public void loaded() {
                        pending = null;
                        removeAllViews();
                        addView(StandIn.placeholder(getContext(), network + " banner " + sizeLabel, color));
                        if (adListener != null) adListener.onAdLoaded();
                    }

                    @Override
                    public void failed(int code, String message) {
                        pending = null;
                        if (adListener != null) adListener.onAdFailedToLoad(code);
                    }
                });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        StandIn.drop(pending);
        pending = null;
        removeAllViews();
    }
}
