package unnamed;

/** Told when the player view enters or leaves full screen. */
public interface FullscreenListener {
    /**
     * Called as the player view takes the full screen.
     */
    void onEnterFullscreen();

    /**
     * Called as the player view leaves full screen.
     */
    void onExitFullscreen();
}
