/*
 * Marks a style as forced; isForced is true for ForcedAdStyle instances, and loaders then report
 * ads without showing them.
 */
package unnamed;

public class ForcedAdStyle extends FallbackAdStyle {
    private final boolean forced;

    public ForcedAdStyle() {
        forced = true;
    }

    public static boolean isForced(AdStyle adStyle) {
        return adStyle instanceof ForcedAdStyle && ((ForcedAdStyle) adStyle).forced;
    }
}
