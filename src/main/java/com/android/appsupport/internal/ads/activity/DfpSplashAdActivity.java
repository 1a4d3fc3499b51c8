/*
 * Deprecated splash variant built on DfpCleverAdActivity. It installs a DfpSplashAdContainer as
 * the controller and, after the inherited creation, runs checkReleaseMode and loads ad ids. It
 * supplies DFP, FAN and MAD as the priority order for both native and interstitial ads, and
 * excludes AdMob.
 */
package com.android.appsupport.internal.ads.activity;

import android.os.Bundle;
import android.support.annotation.CallSuper;

import com.android.appsupport.internal.ads.AdLoadListener;
import com.android.appsupport.internal.ads.AdNetwork;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.AdIdLoader;
import unnamed.DfpSplashAdContainer;

/**
 * <p>DoubleClick for Publisher Native Activity.</p>
 */
@Deprecated
public class DfpSplashAdActivity extends DfpCleverAdActivity {

    @CallSuper
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the controller from createAdController already exists.
        this.checkReleaseMode();
        // Loads ad ids with this activity as the context on every creation of the activity.
        AdIdLoader.loadAdIds(this);
    }

    @Override
    protected void createAdController() {
        adController = new DfpSplashAdContainer(this);
        adController.setAdListener(true, (AdLoadListener) null);
    }

    /**
     * @return Default ADN Priority list.
     */
    @Override
    protected List<AdNetwork> getNativePriorityList() {
        return Arrays.asList(AdNetwork.DFP, AdNetwork.FAN, AdNetwork.MAD);
    }

    @Override
    protected List<AdNetwork> getInterstitialPriorityList() {
        // Delegates to getNativePriorityList, so a subclass overriding that method changes both
        // orders.
        return getNativePriorityList();
    }

    @Override
    protected List<AdNetwork> getExcludedNetworks() {
        return Collections.singletonList(AdNetwork.ADM);
    }
}
