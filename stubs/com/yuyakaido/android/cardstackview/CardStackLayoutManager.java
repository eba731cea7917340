// Stand-in for the card stack layout manager (com.yuyakaido.android.cardstackview.CardStackLayoutManager),
// written from this app's callers. It lays out the adapter's cards from the top index on, at most three, as a
// stack: the card under all others is child 0 and the top card is the last child (drawn on top), so with three
// shown the next card is child 1 and with two it is child 0, as HomeTestActivity expects. swipe() moves the top
// card out in the set direction, then the next card is on top; the cards still shown keep their bound views.
package com.yuyakaido.android.cardstackview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class CardStackLayoutManager extends RecyclerView.LayoutManager {
    private static final int SHOWN = 3;
    private final Context context;
    private SwipeAnimationSetting setting = new SwipeAnimationSetting.Builder().build();
    private StackFrom stackFrom = StackFrom.Top;
    private int top;

    public CardStackLayoutManager(Context context) {
        this.context = context;
    }

    public void setSwipeAnimationSetting(SwipeAnimationSetting swipeSetting) {
        setting = swipeSetting;
    }

    /** Flags for dragging by hand, which the Automatic swipe method rules out here. */
    public void setCanScrollHorizontal(boolean enabled) {
    }

    public void setCanScrollVertical(boolean enabled) {
    }

    public void setStackFrom(StackFrom side) {
        stackFrom = side;
    }

    /** Only Automatic exists: swipes come from swipe(). */
    public void setSwipeableMethod(SwipeableMethod method) {
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Cards still shown come back from the scrap without being bound again.
        detachAndScrapAttachedViews(recycler);
        float step = 12 * context.getResources().getDisplayMetrics().density;
        for (int p = Math.min(top + SHOWN, state.getItemCount()) - 1; p >= top; p--) {
            View card = recycler.getViewForPosition(p);
            addView(card);
            measureChildWithMargins(card, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) card.getLayoutParams();
            int w = getDecoratedMeasuredWidth(card) + lp.leftMargin + lp.rightMargin;
            int h = getDecoratedMeasuredHeight(card) + lp.topMargin + lp.bottomMargin;
            int left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - w) / 2;
            int t = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - h) / 2;
            layoutDecoratedWithMargins(card, left, t, left + w, t + h);
            int k = p - top;
            card.setPivotX(card.getWidth() / 2f);
            card.setPivotY(stackFrom.y < 0 ? 0 : h);
            card.setScaleX(1 - 0.05f * k);
            card.setScaleY(1 - 0.05f * k);
            card.setTranslationY(stackFrom.y * k * step);
        }
    }

    /** Swipes the top card away; the card under it becomes the top card. Called by the Card view's swipe(). */
    public void swipe() {
        View card = getChildAt(getChildCount() - 1);
        card.animate().translationX(setting.direction.x * getWidth() * 1.5f).rotation(setting.direction.x * 20f)
                .setDuration(setting.duration).setInterpolator(setting.interpolator)
                .withEndAction(() -> {
                    card.setTranslationX(0);
                    card.setRotation(0);
                    top++;
                    requestLayout();
                });
    }
}
