package com.syvabex.kch.rdhk.activity.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.syvabex.kch.rdhk.R;

import f.b.c_2;

/**
 * Fills container and skip_view from the root view. These ids must exist in activity_splash with
 * these types.
 */
public class SplashActivity_ViewBinding implements Unbinder {
  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    target.container = c_2.b(source, R.id.splash_container, "field 'container'", FrameLayout.class);
    target.skip_view = c_2.b(source, R.id.skip_view, "field 'skip_view'", TextView.class);
  }

}
