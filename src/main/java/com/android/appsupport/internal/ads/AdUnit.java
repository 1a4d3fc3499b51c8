package com.android.appsupport.internal.ads;

import android.view.ViewGroup;

import unnamed.StringUtils;

/**
 * <p>Identifies an ad being displayed.</p>
 * <p>If no unit id is given, one is generated from {@link System#nanoTime()}.</p>
 */
public abstract class AdUnit {
    private String unitId;

    public AdUnit() {
        this(null);
    }

    public AdUnit(String unitId) {
        this.setUnitId(unitId);
    }

    /**
     * A null or blank id is replaced by the current nanoTime as a string, so getUnitId never
     * returns null.
     */
    public final void setUnitId(String unitId) {
        if (StringUtils.isBlank(unitId)) {
            this.unitId = String.valueOf(System.nanoTime());
        } else {
            this.unitId = unitId;
        }
    }

    public final String getUnitId() {
        return unitId;
    }

    /**
     * <p>Invoked to show the ad on the given container.</p>
     *
     * @param container a View that contains an ad.
     * @param id        ad id.
     */
    public abstract void showAd(ViewGroup container, String id);

    public void onAdReady() {
    }

    /**
     * @param container ad container.
     * @param object    native ad.
     */
    public void onAdRendered(ViewGroup container, Object object) {
    }
}
