// Stand-in for the ad kit's closed SDK page-load bar (com.iBookStar.views.SkinProgressBar), written from its callers in app/reader/task.
package com.iBookStar.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SkinProgressBar extends ProgressBar {

    public SkinProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The progress drawable, tinted with color, over the background. */
    public void setSkin(Drawable progress, int color, Drawable background) {
        setProgressDrawable(progress);
        setProgressTintList(ColorStateList.valueOf(color));
        setBackground(background);
    }

    public void applySkin(Drawable progress, int color, Drawable background) {
        setSkin(progress, color, background);
    }
}
