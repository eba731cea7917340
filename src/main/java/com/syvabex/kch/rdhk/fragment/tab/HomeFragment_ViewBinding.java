/*
 * Connects a HomeFragment to its inflated layout. The constructor looks up each required view in
 * source and stores it in the fragment's fields. It also routes taps on tv_free and tv_pay to the
 * fragment's buttonClicked. unbind later clears those fields, so it runs after the constructor and
 * before the views are dropped.
 */
package com.syvabex.kch.rdhk.fragment.tab;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvabex.kch.rdhk.R;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can null the same fragment's fields that the constructor filled.
   */
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;
    // findRequiredViewAsType throws when the id is absent from source or the view is not an
    // ImageView; the quoted text names the field in that error.
    target.bottom_img = Utils.findRequiredViewAsType(source, R.id.bottom_img, "field 'bottom_img'", ImageView.class);
    View view;
    // One lookup serves as both the field value and the click source, which is why the description
    // names both.
    view = Utils.findRequiredView(source, R.id.tv_free, "field 'tv_free' and method 'buttonClicked'");
    target.tv_free = Utils.castView(view, R.id.tv_free, "field 'tv_free'", TextView.class);
    // The debouncing listener drops a click that follows another before clicks are re-enabled, so
    // a rapid double tap calls buttonClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicked(v);
      }
    });
    target.cl_game_first = Utils.findRequiredViewAsType(source, R.id.cl_game_first, "field 'cl_game_first'", ConstraintLayout.class);
    target.cl_game_second = Utils.findRequiredViewAsType(source, R.id.cl_game_second, "field 'cl_game_second'", ConstraintLayout.class);
    target.cl_game_third = Utils.findRequiredViewAsType(source, R.id.cl_game_third, "field 'cl_game_third'", ConstraintLayout.class);
    target.iv_game_first = Utils.findRequiredViewAsType(source, R.id.iv_game_first, "field 'iv_game_first'", ImageView.class);
    target.iv_game_second = Utils.findRequiredViewAsType(source, R.id.iv_game_second, "field 'iv_game_second'", ImageView.class);
    target.iv_game_third = Utils.findRequiredViewAsType(source, R.id.iv_game_third, "field 'iv_game_third'", ImageView.class);
    // tv_pay gets only a listener and no field, so unbind has nothing of its own to clear for it.
    view = Utils.findRequiredView(source, R.id.tv_pay, "method 'buttonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Only the fields are nulled; the click listeners set in the constructor stay on their views.
    target.bottom_img = null;
    target.tv_free = null;
    target.cl_game_first = null;
    target.cl_game_second = null;
    target.cl_game_third = null;
    target.iv_game_first = null;
    target.iv_game_second = null;
    target.iv_game_third = null;
  }
}
