// Stand-in for the AnyLayer dialog layer (m.a.a.g_2), written from this app's callers. A builder: c() puts a
// full-screen overlay (the set colour, else black at the dim amount) holding the layout, placed by gravity, over
// the activity's content frame and runs the in animator; a() runs the out animator, then removes the overlay.
// Back: the overlay takes focus and handles KEYCODE_BACK in a key listener (dismisses if a(true), the default),
// so the key never reaches the activity while the layer is up. Touch outside the layout dismisses if b(true).
package m.a.a;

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

public class g_2 {
    private final Activity act;
    private final ArrayList<Integer> ids = new ArrayList<>();
    private final ArrayList<i_2.o> clicks = new ArrayList<>();
    private int layout, color, gravity = Gravity.CENTER;
    private boolean outside = true, back = true, gone;
    private float dim;
    private long duration = -1;
    private i_2.m_2 anim;
    private i_2.n_2 bind;
    private FrameLayout root;
    private View content;

    private g_2(Context context) {
        act = (Activity) context;
    }

    public static g_2 a(Context context) {
        return new g_2(context);
    }

    public g_2 b(int layoutId) {
        layout = layoutId;
        return this;
    }

    public g_2 b(boolean cancelOnTouchOutside) {
        outside = cancelOnTouchOutside;
        return this;
    }

    public g_2 a(boolean cancelOnBack) {
        back = cancelOnBack;
        return this;
    }

    public g_2 a(float dimAmount) {
        dim = dimAmount;
        return this;
    }

    public g_2 a(int backgroundColor) {
        color = backgroundColor;
        return this;
    }

    public g_2 d(int layoutGravity) {
        gravity = layoutGravity;
        return this;
    }

    public g_2 a(long animDuration) {
        duration = animDuration;
        return this;
    }

    public g_2 a(i_2.m_2 animators) {
        anim = animators;
        return this;
    }

    public g_2 a(i_2.n_2 onBind) {
        bind = onBind;
        return this;
    }

    public g_2 a(int id, i_2.o listener) {
        ids.add(id);
        clicks.add(listener);
        return this;
    }

    public g_2 b(int id, i_2.o listener) {
        return a(id, (i_2.o) (layer, v) -> {
            listener.a(layer, v);
            layer.a();
        });
    }

    /** Dismisses on a click on id or any of ids. */
    public g_2 a(int id, int... more) {
        a(id, (i_2.o) (layer, v) -> layer.a());
        for (int i : more) a(i, (i_2.o) (layer, v) -> layer.a());
        return this;
    }

    public void c() {
        root = new FrameLayout(act);
        root.setBackgroundColor(color != 0 ? color : Color.argb((int) (dim * 255), 0, 0, 0));
        content = LayoutInflater.from(act).inflate(layout, root, false);
        ((FrameLayout.LayoutParams) content.getLayoutParams()).gravity = gravity;
        content.setClickable(true);
        root.addView(content);
        root.setOnClickListener(v -> {
            if (outside) a();
        });
        root.setFocusableInTouchMode(true);
        root.setOnKeyListener((v, code, e) -> {
            if (code != KeyEvent.KEYCODE_BACK) return false;
            if (back && e.getAction() == KeyEvent.ACTION_UP) a();
            return true;
        });
        for (int i = 0; i < ids.size(); i++) {
            i_2.o l = clicks.get(i);
            content.findViewById(ids.get(i)).setOnClickListener(v -> l.a(this, v));
        }
        if (bind != null) bind.a(this);
        ((ViewGroup) act.findViewById(android.R.id.content)).addView(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        root.requestFocus();
        run(anim.inAnim(content), 0, 255, null);
    }

    public void a() {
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
    public <V extends View> V c(int id) {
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
