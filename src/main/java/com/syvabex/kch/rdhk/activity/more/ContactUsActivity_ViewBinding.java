/*
 * Wires pop_icon in ContactUsActivity's layout to onViewClicked through a debouncing listener,
 * failing at bind time if the view is absent.
 */
package com.syvabex.kch.rdhk.activity.more;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.syvabex.kch.rdhk.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ContactUsActivity_ViewBinding implements Unbinder {
  @UiThread
  public ContactUsActivity_ViewBinding(final ContactUsActivity target, View source) {
    View view;
    view = Utils.findRequiredView(source, R.id.pop_icon, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Forwards the tapped view so onViewClicked can check its id.
        target.onViewClicked(v);
      }
    });
  }
  /**
   * No bindings are cleared on unbind.
   */
  @Override
  public void unbind() { }
}
