/*
 * Ad sizes: loaders give LARGE its own layouts, while SMALL and MEDIUM share one.
 */
package unnamed;

public enum NativeAdSize {
    NATIVE_SMALL,
    NATIVE_MEDIUM,
    NATIVE_LARGE
}
