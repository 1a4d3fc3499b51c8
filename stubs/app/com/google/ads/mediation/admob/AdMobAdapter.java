package com.google.ads.mediation.admob;

/** Stand-in for the AdMob mediation adapter: only its class names network extras. */
public final class AdMobAdapter {
}
