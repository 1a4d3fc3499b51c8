package stubs;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Shared by the ad SDK stand-ins in stubs/app (Google Mobile Ads and Audience Network can't be had
 * here): a load answers once, later, on the main looper, and a loaded ad shows as a solid box with
 * readable text naming its network and format.
 */
public final class StandIn {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** What a load reports when its answer comes. */
    public interface Answer {
        void loaded();

        void failed(int code, String message);
    }

    /**
     * Posts one answer: failed with emptyCode when unitId is empty, with noFillCode when the SDK's
     * no-fill switch is on, else loaded. The returned runnable is what {@link #drop} cancels.
     */
    public static Runnable post(String unitId, boolean noFill, int emptyCode, int noFillCode, Answer answer) {
        Runnable pending = () -> {
            if (TextUtils.isEmpty(unitId)) {
                answer.failed(emptyCode, "Ad unit id is empty");
            } else if (noFill) {
                answer.failed(noFillCode, "No fill");
            } else {
                answer.loaded();
            }
        };
        MAIN.post(pending);
        return pending;
    }

    /** Drops an answer that has not come yet. */
    public static void drop(Runnable pending) {
        if (pending != null) {
            MAIN.removeCallbacks(pending);
        }
    }

    /** Runs on the main looper after the answers posted before it. */
    public static void later(Runnable step) {
        MAIN.post(step);
    }

    /** A solid box in the network's colour, with white text. */
    public static TextView placeholder(Context context, String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        view.setGravity(Gravity.CENTER);
        view.setMinHeight(50);
        return view;
    }
}
