// Stand-in for the card stack's swipe speed, written from this app's callers; duration is milliseconds.
package com.yuyakaido.android.cardstackview;

public enum Duration {
    Slow(500);

    public final int duration;

    Duration(int duration) {
        this.duration = duration;
    }
}
