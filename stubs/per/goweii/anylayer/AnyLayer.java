// Stand-in for the AnyLayer dialog layer, written from this app's callers. A builder: show() puts a full-screen
// overlay (the set colour, else black at the dim amount) holding the layout, placed by gravity, over the
// activity's content frame and runs the in animator; dismiss() runs the out animator, then removes the overlay.
// Back: the overlay takes focus and handles KEYCODE_BACK in a key listener (dismisses if
// cancelableOnClickKeyBack(true), the default), so the key never reaches the activity while the layer is up.
// Touch outside the layout dismisses if cancelableOnTouchOutside(true).
package per.goweii.anylayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;

public class AnyLayer {
    private final Activity act;
    private final ArrayList<Integer> ids = new ArrayList<>();
    private final ArrayList<LayerManager.OnLayerClickListener> clicks = new ArrayList<>();
    private int layout, color, gravity = Gravity.CENTER;
    private boolean outside = true, back = true, gone;
    private float dim;
    private long duration = -1;
    private LayerManager.IAnim anim;
    private LayerManager.IDataBinder bind;
    private FrameLayout root;
    private View content;

    private AnyLayer(Context context) {
        act = (Activity) context;
    }

    public static AnyLayer with(Context context) {
        return new AnyLayer(context);
    }

    public AnyLayer contentView(int layoutId) {
        layout = layoutId;
        return this;
    }

    public AnyLayer cancelableOnTouchOutside(boolean cancelOnTouchOutside) {
        outside = cancelOnTouchOutside;
        return this;
    }

    public AnyLayer cancelableOnClickKeyBack(boolean cancelOnBack) {
        back = cancelOnBack;
        return this;
    }

    public AnyLayer backgroundDimAmount(float dimAmount) {
        dim = dimAmount;
        return this;
    }

    public AnyLayer backgroundColorInt(int backgroundColor) {
        color = backgroundColor;
        return this;
    }

    public AnyLayer gravity(int layoutGravity) {
        gravity = layoutGravity;
        return this;
    }

    public AnyLayer animDuration(long animDuration) {
        duration = animDuration;
        return this;
    }

    public AnyLayer contentAnim(LayerManager.IAnim animators) {
        anim = animators;
        return this;
    }

    public AnyLayer bindData(LayerManager.IDataBinder onBind) {
        bind = onBind;
        return this;
    }

    public AnyLayer onClick(int id, LayerManager.OnLayerClickListener listener) {
        ids.add(id);
        clicks.add(listener);
        return this;
    }

    public AnyLayer onClickToDismiss(int id, LayerManager.OnLayerClickListener listener) {
        return onClick(id, (layer, v) -> {
            listener.onClick(layer, v);
            layer.dismiss();
        });
    }

    /** Dismisses on a click on id or any of ids. */
    public AnyLayer onClickToDismiss(int id, int... more) {
        onClick(id, (layer, v) -> layer.dismiss());
        for (int i : more) onClick(i, (layer, v) -> layer.dismiss());
        return this;
    }

    public void show() {
        root = new FrameLayout(act);
        root.setBackgroundColor(color != 0 ? color : Color.argb((int) (dim * 255), 0, 0, 0));
        content = LayoutInflater.from(act).inflate(layout, root, false);
        ((FrameLayout.LayoutParams) content.getLayoutParams()).gravity = gravity;
        content.setClickable(true);
        root.addView(content);
        root.setOnClickListener(v -> {
            if (outside) dismiss();
        });
        root.setFocusableInTouchMode(true);
        root.setOnKeyListener((v, code, e) -> {
            if (code != KeyEvent.KEYCODE_BACK) return false;
            if (back && e.getAction() == KeyEvent.ACTION_UP) dismiss();
            return true;
        });
        for (int i = 0; i < ids.size(); i++) {
            LayerManager.OnLayerClickListener l = clicks.get(i);
            content.findViewById(ids.get(i)).setOnClickListener(v -> l.onClick(this, v));
        }
        if (bind != null) bind.bind(this);
        ((ViewGroup) act.findViewById(android.R.id.content)).addView(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        root.requestFocus();
        run(anim.inAnim(content), 0, 255, null);
    }

    public void dismiss() {
        if (root == null || gone) return;
        gone = true;
        run(anim.outAnim(content), 255, 0, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ((ViewGroup) root.getParent()).removeView(root);
            }
        });
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        return (V) content.findViewById(id);
    }

    /** Plays the content animator with the background fading between the two alphas. */
    private void run(Animator contentAnim, int fromAlpha, int toAlpha, Animator.AnimatorListener end) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(contentAnim, ObjectAnimator.ofInt(root.getBackground(), "alpha", fromAlpha, toAlpha));
        if (duration >= 0) set.setDuration(duration);
        if (end != null) set.addListener(end);
        set.start();
    }
}
