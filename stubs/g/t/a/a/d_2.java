// Stand-in for the card stack's swipe speed (g.t.a.a.d_2), written from this app's callers; a is milliseconds.
package g.t.a.a;

public enum d_2 {
    Slow(500);

    public final int a;

    d_2(int a) {
        this.a = a;
    }
}
