/*
 * Extends AdStyle with per-part overrides (base, title, body, button, media) resolved against
 * values the caller supplies. Each public resolve method passes its own field to
 * resolveWithFallback. The fields are private and have no setters, so within this code they stay 0
 * and false.
 */
package unnamed;

public class FallbackAdStyle extends AdStyle {
    private boolean fallbackEnabled;
    private int baseValue;
    private int titleValue;
    private int bodyValue;
    private int buttonValue;
    private int mediaValue;

    private boolean isFallbackEnabled() {
        return fallbackEnabled;
    }

    public int resolveBase(int genericValue, int fallbackValue) {
        return resolveWithFallback(baseValue, genericValue, fallbackValue);

    }

    public int resolveTitle(int genericValue, int fallbackValue) {
        return resolveWithFallback(titleValue, genericValue, fallbackValue);

    }

    public int resolveBody(int genericValue, int fallbackValue) {
        return resolveWithFallback(bodyValue, genericValue, fallbackValue);

    }

    public int resolveButton(int genericValue, int fallbackValue) {
        return resolveWithFallback(buttonValue, genericValue, fallbackValue);

    }

    public int resolveMedia(int genericValue, int fallbackValue) {
        return resolveWithFallback(mediaValue, genericValue, fallbackValue);
    }

    /**
     * The stored value wins when it is non-zero; otherwise the fallback applies if enabled, else
     * the generic value. For example, with value 0 and fallback off, resolveMedia(5, 9) returns 5.
     */
    private int resolveWithFallback(int value, int genericValue, int fallbackValue) {
        if (value == 0 && isFallbackEnabled()) value = fallbackValue;
        return value == 0 ? genericValue : value;
    }
}
