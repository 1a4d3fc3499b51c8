package unnamed;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

public class AnimationHelper {
    /** One turn every four seconds, around the view's centre, for as long as it runs. */
    public static RotateAnimation createDiskRotation() {
        // Pivots of 0.5 relative to the view's own size put the axis at its centre.
        RotateAnimation rotation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // 4000 ms with a linear interpolator gives a steady 90 degrees a second.
        rotation.setDuration(4000);
        rotation.setInterpolator(new LinearInterpolator());
        rotation.setRepeatCount(Animation.INFINITE);
        return rotation;
    }
}
