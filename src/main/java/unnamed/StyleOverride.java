/*
 * Adds count, scale, rounded and enabled to FallbackAdStyle. All are private with no setters, so
 * they stay 0, 0f and false.
 */
package unnamed;

public class StyleOverride extends FallbackAdStyle {
    private int count;
    private float scale;
    private boolean rounded;
    private boolean enabled;

    public int getCount() {
        return count;
    }

    public boolean isRounded() {
        return rounded;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public float getScale() {
        return scale;
    }
}
