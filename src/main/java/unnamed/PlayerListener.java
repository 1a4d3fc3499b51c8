package unnamed;

/** What the player view reports to the screen that shows it. */
public interface PlayerListener {
    void onReady(KaraokeController controller);

    /**
     * second is a float, so fractions of a second come through.
     */
    void onCurrentTime(KaraokeController controller, float second);

    void onStateChanged(KaraokeController controller, PlayerState.State state);

    void onVideoId(KaraokeController controller, String videoId);
}
