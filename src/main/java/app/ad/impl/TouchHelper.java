package app.ad.impl;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

public class TouchHelper {

    /** Dispatches a down and an up MotionEvent at (x, y), in the view's coordinates. */
    public static void tap(View view, float x, float y) {
        long down = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
