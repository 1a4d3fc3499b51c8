package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import stubs.StandIn;
import unnamed.FullscreenListener;
import unnamed.KaraokeController;
import unnamed.PlayerListener;
import unnamed.PlayerState;

/**
 * Stand-in for the remote video player view (a renderer of a remote video service, which can't be
 * had here), under the member names of the real view that the app calls. Once attached it
 * reports ready with a controller; playing a video shows its id and reports the id and PLAYING. A
 * tap on it enters full screen, as the real view's full-screen button does.
 */
public class YouTubePlayerView extends FrameLayout implements LifecycleObserver {
    private final TextView screen;
    private PlayerListener playerListener;
    private FullscreenListener fullscreenListener;
    private boolean fullScreen;

    private final KaraokeController controller = new KaraokeController() {
        @Override
        public void play(String videoId, float startSeconds) {
            screen.setText("Playing " + videoId);
            if (playerListener != null) {
                playerListener.onVideoId(this, videoId);
                playerListener.onStateChanged(this, PlayerState.State.PLAYING);
                playerListener.onCurrentTime(this, startSeconds);
            }
        }
    };

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        screen = StandIn.placeholder(context, "Video player", 0xFF212121);
        addView(screen, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        screen.setOnClickListener(v -> {
            if (!fullScreen) {
                fullScreen = true;
                if (fullscreenListener != null) fullscreenListener.onEnterFullscreen();
            }
        });
    }

    /** Adds the player listener. */
    public void addYouTubePlayerListener(PlayerListener listener) {
        // Replaces any earlier listener; the real view keeps all listeners added.
        playerListener = listener;
    }

    /** Adds the full-screen listener. */
    public void addFullScreenListener(FullscreenListener listener) {
        // Replaces the earlier listener, unlike the real view, which keeps each.
        fullscreenListener = listener;
    }

    /** Whether the player is full screen. */
    public boolean isFullScreen() {
        return fullScreen;
    }

    /** Leaves full screen. */
    public void exitFullScreen() {
        if (fullScreen) {
            fullScreen = false;
            if (fullscreenListener != null) fullscreenListener.onExitFullscreen();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (playerListener != null) {
            StandIn.later(() -> playerListener.onReady(controller));
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void release() {
        playerListener = null;
        screen.setText("");
    }
}
