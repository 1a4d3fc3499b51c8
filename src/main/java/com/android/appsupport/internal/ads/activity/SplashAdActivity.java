/*
 * On creation it runs the release checks, then loads ad IDs. A throw from checkReleaseMode stops
 * creation before the IDs load. The ad controller is an ActivityAdDisplay with no load listener,
 * and interstitials use the same network priority as native ads.
 */
package com.android.appsupport.internal.ads.activity;

import android.os.Bundle;

import com.android.appsupport.internal.ads.AdLoadListener;
import com.android.appsupport.internal.ads.AdNetwork;

import java.util.List;

import unnamed.ActivityAdDisplay;
import unnamed.AdIdLoader;

public class SplashAdActivity extends CleverAdActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkReleaseMode();
        AdIdLoader.loadAdIds(this);
    }

    @Override
    protected void createAdController() {
        adController = new ActivityAdDisplay(this);
        adController.setAdListener(true, (AdLoadListener) null);
    }

    @Override
    protected List<AdNetwork> getNativePriorityList() {
        return super.getNativePriorityList();
    }

    @Override
    protected List<AdNetwork> getInterstitialPriorityList() {
        return getNativePriorityList();
    }
}
