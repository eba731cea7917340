// Stand-in for the AnyLayer dialog layer's callback interfaces (m.a.a.i_2), written from this app's callers.
package m.a.a;

import android.animation.Animator;
import android.view.View;

public interface i_2 {
    /** In and out animators for the layer's content view. */
    interface m_2 {
        Animator inAnim(View target);

        Animator outAnim(View target);
    }

    /** Called with the layer once its views exist, when it is shown. */
    interface n_2 {
        void a(g_2 layer);
    }

    /** A click on one view of the layer. */
    interface o {
        void a(g_2 layer, View view);
    }
}
