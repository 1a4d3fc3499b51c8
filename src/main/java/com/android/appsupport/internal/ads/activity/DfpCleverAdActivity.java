/*
 * Deprecated activity variant whose createAdController override installs an
 * ActivityInterstitialConfig as the ad controller, with a null listener.
 */
package com.android.appsupport.internal.ads.activity;

import com.android.appsupport.internal.ads.AdLoadListener;

import unnamed.ActivityInterstitialConfig;

/**
 * <p>DoubleClick for Publisher.</p>
 */
@Deprecated
public class DfpCleverAdActivity extends ReleaseCheckActivity {

    @Override
    protected void createAdController() {
        adController = new ActivityInterstitialConfig(this);
        adController.setAdListener(true, (AdLoadListener) null);
    }
}
