/*
 * Binds AboutActivity's views and clicks: the constructor finds three required views by id and
 * assigns them to the activity's public fields. It then attaches a debouncing listener to each of
 * six menu views, and every listener forwards to the activity's single onClick, whose id switch
 * picks the action. Each lookup is required, so a layout without one of these ids fails at bind
 * time rather than later.
 */
package com.syvabex.kch.rdhk.activity.more;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.syvabex.kch.rdhk.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AboutActivity_ViewBinding implements Unbinder {
  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    target.tvVersionCode = Utils.findRequiredViewAsType(source, R.id.tvVersionCode, "field 'tvVersionCode'", TextView.class);
    target.appNameTextView = Utils.findRequiredViewAsType(source, R.id.text_view_app_name, "field 'appNameTextView'", TextView.class);
    target.iv_red = Utils.findRequiredViewAsType(source, R.id.iv_red, "field 'iv_red'", ImageView.class);
    // One local variable is reused for every click target because each listener captures target,
    // not the view.
    View view;
    view = Utils.findRequiredView(source, R.id.pop_icon, "method 'onClick'");
    // DebouncingOnClickListener suppresses repeated taps in quick succession across all bound
    // views, in addition to isRapidClick inside onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.push_update, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.push_contact, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.push_termsofuse, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.push_privacy, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.push_attention, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }
  /**
   * Nothing is released here; the fields and listeners stay set after unbind.
   */
  @Override
  public void unbind() { }
}
