// Stand-in for the card stack's swipe method (g.t.a.a.i_2), written from this app's callers: swipes come only
// from code (CardStackLayoutManager.swipe()), never from dragging.
package g.t.a.a;

public enum i_2 {
    Automatic
}
