/*
 * Application class that, on start, writes a timestamp when none is stored or the stored one is
 * older than the first value from getInstallAndUpdateTimes, then runs both AdIdLoader loaders.
 */
package com.android.appsupport.internal.ads;

import android.support.multidex.MultiDexApplication;

import unnamed.AdIdLoader;
import unnamed.AppLinks;
import unnamed.PrefsStore;

class AdsApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        long lastDate = PrefsStore.readTimestamp(getApplicationContext());
        long installTime = AppLinks.getInstallAndUpdateTimes(getApplicationContext(),
                getPackageName())[0];
        if (lastDate <= 0L || lastDate < installTime) {
            PrefsStore.writeTimestamp(getApplicationContext());
        }
        AdIdLoader.loadAdIdsFromKeys(getApplicationContext());
        AdIdLoader.loadAdIds(getApplicationContext());
    }
}
