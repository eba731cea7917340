// Stand-in for the ad kit's closed SDK task bar (com.iBookStar.views.TaskProgressBar), written from its callers in app/reader/task:
// a coin ring filled by the task progress (0..360 degrees), with a tip bubble beside it.
package com.iBookStar.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Draws a 56dp coin whose onDraw paints a white disc, a track ring in TRACK_COLORS[track % 3] and
 * an arc of angle degrees from twelve o'clock, clockwise, in MODE_COLORS[coinMode % 8], each
 * stroke a twelfth of the width wide, under its text; a tip bubble sits beside it. A tap on the
 * bar calls onClick and onCoinClick, and a tap on the tip hides the tip, then calls onClose and
 * onBarClick. showTip first cancels any pending auto-hide, so only the latest delay counts. The
 * progress and idle styles change only what isProgressVisible returns, not the drawing.
 */
public class TaskProgressBar extends LinearLayout {

    public interface OnTaskBarListener {
        void onClick();
        void onClose();
    }

    public interface OnTaskBarClickListener {
        void onCoinClick();
        void onBarClick();
    }

    /** Ring colour by coin mode (1-7), track colour by bar background (0-2). */
    private static final int[] MODE_COLORS = {0xFFFF9800, 0xFFFF9800, 0xFFE35828, 0xFFFF9800, 0xFF4CAF50, 0xFFE35828, 0xFFFF9800, 0xFF4CAF50};
    private static final int[] TRACK_COLORS = {0xFFE0E0E0, 0xFFFFE0B2, 0xFFC8E6C9};

    private final TextView tip;
    private final TextView coin;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final Runnable hideTip;
    private volatile float angle;
    private int coinMode;
    private int track;
    private boolean progressStyle = true;
    private OnTaskBarListener barListener;
    private OnTaskBarClickListener clickListener;

    public TaskProgressBar(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        float dp = getResources().getDisplayMetrics().density;
        tip = new TextView(context);
        tip.setTextColor(Color.WHITE);
        tip.setTextSize(13);
        tip.setMaxWidth((int) (200 * dp));
        tip.setPadding((int) (10 * dp), (int) (6 * dp), (int) (10 * dp), (int) (6 * dp));
        GradientDrawable bubble = new GradientDrawable();
        bubble.setColor(0xCC000000);
        bubble.setCornerRadius(8 * dp);
        tip.setBackground(bubble);
        tip.setVisibility(GONE);
        hideTip = () -> tip.setVisibility(GONE);
        coin = new TextView(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                drawRing(canvas, getWidth());
                super.onDraw(canvas);
            }
        };
        coin.setGravity(Gravity.CENTER);
        coin.setTextSize(11);
        coin.setTextColor(0xFF333333);
        LayoutParams tipParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tipParams.rightMargin = (int) (6 * dp);
        addView(tip, tipParams);
        addView(coin, new LayoutParams((int) (56 * dp), (int) (56 * dp)));
        // A tap on the ring (the bar) and a tap on the tip, which closes the tip
        setOnClickListener(v -> {
            if (barListener != null)
                barListener.onClick();
            if (clickListener != null)
                clickListener.onCoinClick();
        });
        tip.setOnClickListener(v -> {
            showTip(false, 0);
            if (barListener != null)
                barListener.onClose();
            if (clickListener != null)
                clickListener.onBarClick();
        });
    }

    private void drawRing(Canvas canvas, int size) {
        float stroke = size / 12f;
        oval.set(stroke, stroke, size - stroke, size - stroke);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawOval(oval, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(TRACK_COLORS[track % TRACK_COLORS.length]);
        canvas.drawOval(oval, paint);
        paint.setColor(MODE_COLORS[coinMode % MODE_COLORS.length]);
        canvas.drawArc(oval, -90, angle, false, paint);
    }

    public void setListener(OnTaskBarListener listener) { barListener = listener; }
    public void setListener(OnTaskBarClickListener listener) { clickListener = listener; }

    /** Degrees 0..360; safe from any thread. */
    public void setProgress(float degrees) {
        angle = degrees;
        coin.postInvalidate();
    }

    public boolean isShowing() { return getVisibility() == VISIBLE; }

    public void dismiss() {
        showTip(false, 0);
        setVisibility(GONE);
    }

    public boolean isTipShowing() { return isShowing() && tip.getVisibility() == VISIBLE; }
    public boolean isTipVisible() { return isTipShowing(); }

    /** Shows the bar with its tip (hidden again after autoHideMillis, if above 0), or hides the tip. */
    public void showTip(boolean show, long autoHideMillis) {
        removeCallbacks(hideTip);
        if (show) {
            setVisibility(VISIBLE);
            tip.setVisibility(VISIBLE);
            if (autoHideMillis > 0)
                postDelayed(hideTip, autoHideMillis);
        } else
            tip.setVisibility(GONE);
    }

    public void setTipVisible(boolean show, long autoHideMillis) { showTip(show, autoHideMillis); }

    public void setTip(String title, String desc) {
        tip.setText(TextUtils.isEmpty(desc) ? title : TextUtils.isEmpty(title) ? desc : title + "\n" + desc);
    }

    public void setTipTexts(String title, String desc) { setTip(title, desc); }
    public void clearTip() { tip.setText(null); }

    /** Progress style: the ring counts the task; idle style: it waits for a tap. */
    public boolean isProgressVisible() { return isShowing() && progressStyle; }

    public void showProgressStyle() {
        progressStyle = true;
        setVisibility(VISIBLE);
    }

    public void showIdleStyle() {
        progressStyle = false;
        setVisibility(VISIBLE);
    }

    public void showCompleted() {
        showIdleStyle();
        setProgress(360);
    }

    public void setCoinMode(int mode) {
        coinMode = mode;
        coin.invalidate();
    }

    public void setProgressBarBackground(int background) {
        track = background;
        coin.invalidate();
    }

    public void setCoinText(String text) { coin.setText(text); }
    public void setCoinTextColor(int color) { coin.setTextColor(color); }
    public void setCoinSpannedText(CharSequence text) { coin.setText(text); }
}
