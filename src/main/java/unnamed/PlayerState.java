package unnamed;

/** The player view's playback states. */
public class PlayerState {
    public enum State {
        /**
         * The states a listener receives through onStateChanged.
         */
        UNKNOWN, UNSTARTED, ENDED, PLAYING, PAUSED, BUFFERING, VIDEO_CUED
    }
}
