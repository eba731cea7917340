// Stand-in for the card stack's swipe settings (g.t.a.a.h_2) and their builder h_2.b, written from this app's
// callers: direction, duration in milliseconds and interpolator of a swipe.
package g.t.a.a;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public class h_2 {
    public final c_2 direction;
    public final int duration;
    public final Interpolator interpolator;

    h_2(b builder) {
        direction = builder.direction;
        duration = builder.duration;
        interpolator = builder.interpolator;
    }

    public static class b {
        private c_2 direction = c_2.Left;
        private int duration = d_2.Slow.a;
        private Interpolator interpolator = new LinearInterpolator();

        public b a(c_2 swipeDirection) {
            direction = swipeDirection;
            return this;
        }

        public b a(int durationMs) {
            duration = durationMs;
            return this;
        }

        public b a(Interpolator swipeInterpolator) {
            interpolator = swipeInterpolator;
            return this;
        }

        public h_2 a() {
            return new h_2(this);
        }
    }
}
