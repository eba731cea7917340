/*
 * Assigns SplashActivity's splash container and skip view by looking up their ids in the given
 * source view. The lookup fails if either view is missing or has the wrong type.
 */
package com.syvabex.kch.rdhk.activity.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.syvabex.kch.rdhk.R;

import butterknife.internal.Utils;

public class SplashActivity_ViewBinding implements Unbinder {
  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    target.container = Utils.findRequiredViewAsType(source, R.id.splash_container, "field 'container'", FrameLayout.class);
    target.skip_view = Utils.findRequiredViewAsType(source, R.id.skip_view, "field 'skip_view'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
