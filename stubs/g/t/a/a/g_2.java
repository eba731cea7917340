// Stand-in for the card stack's stack side (g.t.a.a.g_2), written from this app's callers; y is the sign of the
// vertical offset of the cards under the top one (Top: they peek out above it).
package g.t.a.a;

public enum g_2 {
    Top(-1);

    public final int y;

    g_2(int y) {
        this.y = y;
    }
}
