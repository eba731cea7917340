// Stand-in for the AnyLayer dialog layer's stock animators, written from this app's callers: the zoom-alpha pair
// zooms and fades a view in/out, the bottom pair slides it in from and out to the bottom of the screen.
package per.goweii.anylayer;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

public class AnimHelper {
    public static Animator createZoomAlphaInAnim(View v) {
        return zoom(v, 0f, 1f);
    }

    public static Animator createZoomAlphaOutAnim(View v) {
        return zoom(v, 1f, 0f);
    }

    public static Animator createBottomInAnim(View v) {
        return ObjectAnimator.ofFloat(v, View.TRANSLATION_Y, v.getResources().getDisplayMetrics().heightPixels, 0f);
    }

    public static Animator createBottomOutAnim(View v) {
        return ObjectAnimator.ofFloat(v, View.TRANSLATION_Y, 0f, v.getResources().getDisplayMetrics().heightPixels);
    }

    private static Animator zoom(View v, float from, float to) {
        float s0 = 0.8f + 0.2f * from, s1 = 0.8f + 0.2f * to;
        return ObjectAnimator.ofPropertyValuesHolder(v, PropertyValuesHolder.ofFloat(View.ALPHA, from, to),
                PropertyValuesHolder.ofFloat(View.SCALE_X, s0, s1), PropertyValuesHolder.ofFloat(View.SCALE_Y, s0, s1));
    }
}
