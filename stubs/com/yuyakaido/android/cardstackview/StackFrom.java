// Stand-in for the card stack's stack side, written from this app's callers; y is the sign of the
// vertical offset of the cards under the top one (Top: they peek out above it).
package com.yuyakaido.android.cardstackview;

public enum StackFrom {
    Top(-1);

    public final int y;

    StackFrom(int y) {
        this.y = y;
    }
}
