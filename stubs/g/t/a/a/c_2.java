// Stand-in for the card stack's swipe direction (g.t.a.a.c_2), written from this app's callers; x is the sign
// of the horizontal move.
package g.t.a.a;

public enum c_2 {
    Left(-1);

    public final int x;

    c_2(int x) {
        this.x = x;
    }
}
