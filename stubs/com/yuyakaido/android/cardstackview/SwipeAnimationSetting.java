// Stand-in for the card stack's swipe settings and their Builder, written from this app's
// callers: direction, duration in milliseconds and interpolator of a swipe.
package com.yuyakaido.android.cardstackview;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

/**
 * The Builder defaults here are Left, Slow and a linear interpolator, unlike the library's
 * Builder, which defaults to Right, Normal and an accelerating interpolator.
 */
public class SwipeAnimationSetting {
    public final Direction direction;
    public final int duration;
    public final Interpolator interpolator;

    SwipeAnimationSetting(Builder builder) {
        direction = builder.direction;
        duration = builder.duration;
        interpolator = builder.interpolator;
    }

    public static class Builder {
        private Direction direction = Direction.Left;
        private int duration = Duration.Slow.duration;
        private Interpolator interpolator = new LinearInterpolator();

        public Builder setDirection(Direction swipeDirection) {
            direction = swipeDirection;
            return this;
        }

        public Builder setDuration(int durationMs) {
            duration = durationMs;
            return this;
        }

        public Builder setInterpolator(Interpolator swipeInterpolator) {
            interpolator = swipeInterpolator;
            return this;
        }

        public SwipeAnimationSetting build() {
            return new SwipeAnimationSetting(this);
        }
    }
}
