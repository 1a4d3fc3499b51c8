package com.android.internal.madsupport.ads;

/**
 * Identifies the type of native ad to load.
 */
public enum NativeType {

    /**
     * Banner ad.
     */
    TYPE_BANNER,

    /**
     * Native banner ad.
     */
    TYPE_NATIVE_BANNER,

    /**
     * Native ad.
     */
    TYPE_NATIVE

}
