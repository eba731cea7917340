package com.syvabex.kch.rdhk.activity.home;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.syvabex.kch.rdhk.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds both views and sends taps on pop_icon and share_icon to onViewClicked, which tells them
 * apart by id.
 */
public class HomeTestProResultActivity_ViewBinding implements Unbinder {
  @UiThread
  public HomeTestProResultActivity_ViewBinding(final HomeTestProResultActivity target, View
      source) {
    target.bottom_img = Utils.findRequiredViewAsType(source, R.id.bottom_img, "field 'bottom_img'", ImageView.class);
    target.content_bottom_img = Utils.findRequiredViewAsType(source, R.id.content_bottom_img, "field 'content_bottom_img'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.pop_icon, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_icon, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }


  public void unbind() {
  }
}
