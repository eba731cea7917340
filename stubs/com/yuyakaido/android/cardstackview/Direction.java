// Stand-in for the card stack's swipe direction, written from this app's callers; x is the sign
// of the horizontal move.
package com.yuyakaido.android.cardstackview;

public enum Direction {
    Left(-1);

    public final int x;

    Direction(int x) {
        this.x = x;
    }
}
