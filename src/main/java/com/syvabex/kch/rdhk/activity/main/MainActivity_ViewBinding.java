/*
 * Binds MainActivity's view fields the way ButterKnife does: the constructor looks up each id in
 * the given source view and assigns it to the matching public field. Utils.findRequiredViewAsType
 * fails if a view is missing or has the wrong type.
 */
package com.syvabex.kch.rdhk.activity.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.syvabex.kch.rdhk.R;

import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    // All six ids must exist in the layout that source was inflated from, and the views must be in
    // place before initView touches item_home or iv_red.
    target.item_home = Utils.findRequiredViewAsType(source, R.id.item_home, "field 'item_home'", RadioButton.class);
    target.item_tip = Utils.findRequiredViewAsType(source, R.id.item_tip, "field 'item_tip'", RadioButton.class);
    target.item_more = Utils.findRequiredViewAsType(source, R.id.item_more, "field 'item_more'", RadioButton.class);
    target.iv_red = Utils.findRequiredViewAsType(source, R.id.iv_red, "field 'iv_red'", ImageView.class);
    target.cl_rote = Utils.findRequiredViewAsType(source, R.id.cl_rote, "field 'cl_rote'", ConstraintLayout.class);
    target.iv_rote = Utils.findRequiredViewAsType(source, R.id.iv_rote, "field 'iv_rote'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
