package com.android.appsupport.internal.ads.activity;

import com.android.appsupport.internal.ads.AdListener2;

import unnamed.CleverAdContainer;

public class CleverAdActivity extends ReleaseCheckActivity {
    @Override
    protected void loadSplashAd() {
        // Uses CleverAdContainer in place of the default SimpleAdDisplay.
        adController = new CleverAdContainer(this);
        adController.setAdListener(true, (AdListener2) null);
    }

}
