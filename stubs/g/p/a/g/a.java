// Stand-in for the ms Banner's page view factory (g.p.a.g.a), written from this app's callers.
package g.p.a.g;

import android.content.Context;
import android.view.View;

public interface a<T> {
    View a(Context context, int position, T data);
}
