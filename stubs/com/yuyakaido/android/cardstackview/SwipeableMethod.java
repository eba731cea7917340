// Stand-in for the card stack's swipe method, written from this app's callers: swipes come only
// from code (CardStackLayoutManager.swipe()), never from dragging.
package com.yuyakaido.android.cardstackview;

public enum SwipeableMethod {
    Automatic
}
