/*
 * Connects HomeTestResultActivity's annotated fields and its click handler to views found under a
 * given root view. Each lookup uses Utils.findRequiredView or findRequiredViewAsType, which throw
 * when a view is missing or of the wrong type, and the description strings passed in name the
 * field or method in that error. Clicks on once_again, pop_icon, share_icon and once_again_pro all
 * route to onViewClicked through DebouncingOnClickListener, which ignores further clicks until the
 * pending one has been handled.
 */
package com.syvabex.kch.rdhk.activity.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.syvabex.kch.rdhk.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HomeTestResultActivity_ViewBinding implements Unbinder {
  @UiThread
  public HomeTestResultActivity_ViewBinding(HomeTestResultActivity target, View source) {
    target.bottom_img = Utils.findRequiredViewAsType(source, R.id.bottom_img, "field 'bottom_img'", ImageView.class);
    target.content_bottom_img = Utils.findRequiredViewAsType(source, R.id.content_bottom_img, "field 'content_bottom_img'", LinearLayout.class);
    target.result_icon = Utils.findRequiredViewAsType(source, R.id.result_icon, "field 'result_icon'", ImageView.class);
    target.result_title = Utils.findRequiredViewAsType(source, R.id.result_title, "field 'result_title'", TextView.class);
    target.pro_img = Utils.findRequiredViewAsType(source, R.id.pro_img, "field 'pro_img'", ImageView.class);
    // once_again is both a field and a click target. It is looked up once as a plain View, cast
    // for the field, and then given the listener.
    View view = Utils.findRequiredView(source, R.id.once_again, "field 'once_again' and method 'onViewClicked'");
    target.once_again = Utils.castView(view, R.id.once_again, "field 'once_again'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.cl_rote = Utils.findRequiredViewAsType(source, R.id.cl_rote, "field 'cl_rote'", ConstraintLayout.class);
    target.iv_rote = Utils.findRequiredViewAsType(source, R.id.iv_rote, "field 'iv_rote'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.pop_icon, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_icon, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.once_again_pro, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
  }
}
