/*
 * Activity variant whose createAdController override installs a CleverAdContainer as the ad
 * controller, with the listener set to null.
 */
package com.android.appsupport.internal.ads.activity;

import com.android.appsupport.internal.ads.AdLoadListener;

import unnamed.CleverAdContainer;

public class CleverAdActivity extends ReleaseCheckActivity {
    @Override
    protected void createAdController() {
        adController = new CleverAdContainer(this);
        adController.setAdListener(true, (AdLoadListener) null);
    }

}
