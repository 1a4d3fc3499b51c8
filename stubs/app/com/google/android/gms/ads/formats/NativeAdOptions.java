package com.google.android.gms.ads.formats;

/** Stand-in for the Google Mobile Ads SDK's native ad options; the stand-in's loads don't read them. */
public final class NativeAdOptions {
}
