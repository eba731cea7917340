// Stand-in for the AnyLayer dialog layer's callback interfaces, written from this app's callers.
package per.goweii.anylayer;

import android.animation.Animator;
import android.view.View;

public interface LayerManager {
    /** In and out animators for the layer's content view. */
    interface IAnim {
        Animator inAnim(View target);

        Animator outAnim(View target);
    }

    /** Called with the layer once its views exist, when it is shown. */
    interface IDataBinder {
        void bind(AnyLayer layer);
    }

    /** A click on one view of the layer. */
    interface OnLayerClickListener {
        void onClick(AnyLayer layer, View view);
    }
}
