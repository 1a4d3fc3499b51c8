package unnamed;

/**
 * Its counts and flags are read only through these getters; isFallbackEnabled returns the int
 * count, not a boolean.
 */
public class StyleOverride extends FallbackAdStyle {
    private int count;
    private float scale;
    private boolean rounded;
    private boolean enabled;

    public int isFallbackEnabled() {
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
