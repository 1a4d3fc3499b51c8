package com.android.appsupport.internal.ads;

/**
 * The Application of the DoubleClick for Publishers flavour: AdApplication's start and ad init.
 */
public class DfpAdApplication extends AdApplication {
}
