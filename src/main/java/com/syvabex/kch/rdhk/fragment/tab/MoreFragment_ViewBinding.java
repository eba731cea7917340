/*
 * Connects a MoreFragment to its layout. It stores five views in the fragment's fields and sends
 * taps on eight views to buttonClicked through debouncing listeners. push_moreapp and push_pro are
 * both fields and click sources; the other six views get only listeners. unbind nulls the five
 * fields, and updateProVisibility checks push_pro for exactly that null.
 */
package com.syvabex.kch.rdhk.fragment.tab;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvabex.kch.rdhk.R;
import com.ms.banner.Banner;

public class MoreFragment_ViewBinding implements Unbinder {
  /**
   * Held so unbind clears the fields of the same fragment.
   */
  private MoreFragment target;

  @UiThread
  public MoreFragment_ViewBinding(final MoreFragment target, View source) {
    this.target = target;
    View view;
    // One lookup serves both the field and the listener. findRequiredView throws if the id is
    // missing, and castView throws if the view is not a LinearLayout.
    view = Utils.findRequiredView(source, R.id.push_moreapp, "field 'push_moreapp' and method 'buttonClicked'");
    target.push_moreapp = Utils.castView(view, R.id.push_moreapp, "field 'push_moreapp'", LinearLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.push_pro, "field 'push_pro' and method 'buttonClicked'");
    target.push_pro = Utils.castView(view, R.id.push_pro, "field 'push_pro'", LinearLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicked(v);
      }
    });
    target.iv_red = Utils.findRequiredViewAsType(source, R.id.iv_red, "field 'iv_red'", ImageView.class);
    target.rl_banner = Utils.findRequiredViewAsType(source, R.id.rl_banner, "field 'rl_banner'", RelativeLayout.class);
    // Looked up by R.id.banneView, the same id that MoreFragment's @BindView on bannerView names.
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.banneView, "field 'bannerView'", Banner.class);
    // From here on, views get only a listener and no field; buttonClicked tells them apart by
    // getId().
    view = Utils.findRequiredView(source, R.id.push_history, "method 'buttonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.push_feedback, "method 'buttonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.push_praise, "method 'buttonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.push_share, "method 'buttonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.push_about, "method 'buttonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close_banner, "method 'buttonClicked'");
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
    // Only the five fields are cleared; the listeners remain on their views.
    target.push_moreapp = null;
    target.push_pro = null;
    target.iv_red = null;
    target.rl_banner = null;
    target.bannerView = null;
  }
}
