// Stand-in for the touch effects library's entry (g.o.a.g.a), written from this app's callers: no effects.
package g.o.a.g;

import android.app.Activity;

public class a {
    public static void a(Activity activity) {
    }
}
