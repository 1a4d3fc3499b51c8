/*
 * Runs several ViewPropertyAnimatorCompat animations as one unit. Duration, interpolator and
 * listener are stored and applied to every animator at start. While the batch is running, add and
 * the setters are ignored. A shared proxy listener reduces the many per-view callbacks to one
 * start and one end for the batch listener. After the last end it clears running so the batch can
 * start again.
 */
package unnamed;

import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;

public class AnimatorBatch {
    /**
     * -1 keeps each animator's own duration, since start overrides the duration only when this
     * value is >= 0.
     */
    private long duration = -1;
    private Interpolator interpolator;
    ViewPropertyAnimatorListener listener;
    private boolean running;
    final ArrayList<ViewPropertyAnimatorCompat> animators = new ArrayList<>();
    private final ViewPropertyAnimatorListenerAdapter proxyListener = new ViewPropertyAnimatorListenerAdapter() {
        // Only the first animator's start reaches the batch listener.
        private boolean started = false;
        private int endCount = 0;

        @Override
        public void onAnimationStart(View view) {
            if (started) return;
            started = true;
            if (listener != null) {
                // The event belongs to the whole batch rather than to one view, so null is passed.
                listener.onAnimationStart(null);
            }
        }

        void resetState() {
            endCount = 0;
            started = false;
            // Clears running so a later start runs the batch again.
            reset();
        }

        @Override
        public void onAnimationEnd(View view) {
            // The batch ends when the end count equals the number of animators. With 3 animators,
            // the third onAnimationEnd calls the listener and resets the counters.
            if (++endCount == animators.size()) {
                if (listener != null) {
                    listener.onAnimationEnd(null);
                }
                resetState();
            }
        }
    };

    public AnimatorBatch add(ViewPropertyAnimatorCompat animator) {
        if (!running) {
            animators.add(animator);
        }
        return this;
    }

    public AnimatorBatch addAfter(ViewPropertyAnimatorCompat animator, ViewPropertyAnimatorCompat after) {
        animators.add(animator);
        // The second animator is delayed by the first one's duration, so with a 300 ms first
        // animator the second begins 300 ms after start. A batch duration set later replaces both
        // durations but not this delay.
        after.setStartDelay(animator.getDuration());
        animators.add(after);
        return this;
    }

    public void start() {
        if (running) return;
        for (ViewPropertyAnimatorCompat animator : animators) {
            if (duration >= 0) {
                animator.setDuration(duration);
            }
            if (interpolator != null) {
                animator.setInterpolator(interpolator);
            }
            // The proxy, and with it the end counting that resets running, is attached only when a
            // listener is set.
            if (listener != null) {
                animator.setListener(proxyListener);
            }
            animator.start();
        }
        running = true;
    }

    void reset() {
        running = false;
    }

    public void cancel() {
        // Does nothing unless the batch has been started and has not yet ended or been cancelled.
        if (!running) return;
        for (ViewPropertyAnimatorCompat animator : animators) {
            animator.cancel();
        }
        running = false;
    }

    public AnimatorBatch setDuration(long duration) {
        if (!running) {
            this.duration = duration;
        }
        return this;
    }

    public AnimatorBatch setInterpolator(Interpolator interpolator) {
        if (!running) {
            this.interpolator = interpolator;
        }
        return this;
    }

    public AnimatorBatch setListener(ViewPropertyAnimatorListener listener) {
        if (!running) {
            this.listener = listener;
        }
        return this;
    }
}
