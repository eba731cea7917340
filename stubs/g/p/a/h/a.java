// Stand-in for the ms Banner's page click listener (g.p.a.h.a), written from this app's callers.
package g.p.a.h;

import java.util.List;

public interface a {
    void a(List list, int position);
}
