package com.syvabex.kch.rdhk.activity.more;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.syvabex.kch.rdhk.R;

import f.b.b;
import f.b.c_2;

/**
 * Hooks only the back icon to onViewClicked; nothing else on this page gets a click listener.
 */
public class AttentionActivity_ViewBinding implements Unbinder {
  @UiThread
  public AttentionActivity_ViewBinding(final AttentionActivity target, View source) {
    View view;
    view = c_2.a(source, R.id.pop_icon, "method 'onViewClicked'");
    view.setOnClickListener(new b() {
      @Override
      public void a(View v) {
        target.onViewClicked(v);
      }
    });
  }
  /**
   * Empty; the listener is left in place.
   */
  @Override
  public void unbind() { }
}
