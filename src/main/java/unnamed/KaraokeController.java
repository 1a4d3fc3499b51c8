package unnamed;

/** Plays a video in the player view, from startSeconds. */
public interface KaraokeController {
    /**
     * startSeconds is an offset into the video, in seconds.
     */
    void play(String videoId, float startSeconds);
}
