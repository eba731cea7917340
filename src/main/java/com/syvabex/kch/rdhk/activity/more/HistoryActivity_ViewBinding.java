/*
 * Connects the history screen's views to the public fields of HistoryActivity by id, and routes
 * taps on delete_text, pop_icon and push_pro to its onViewClicked.
 */
package com.syvabex.kch.rdhk.activity.more;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.syvabex.kch.rdhk.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HistoryActivity_ViewBinding implements Unbinder {
  /**
   * The required lookups fail at once if the layout lacks any of these ids, and the description
   * string names the field or method that needed it.
   */
  @UiThread
  public HistoryActivity_ViewBinding(HistoryActivity target, View source) {
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.no_date_view = Utils.findRequiredViewAsType(source, R.id.no_date_view, "field 'no_date_view'", LinearLayout.class);
    // delete_text is both a field and a click target, so it is looked up once, cast to TextView,
    // and then given a listener.
    View view = Utils.findRequiredView(source, R.id.delete_text, "field 'delete_text' and method 'onViewClicked'");
    target.delete_text = Utils.castView(view, R.id.delete_text, "field 'delete_text'", TextView.class);
    // A debouncing listener drops rapid repeated taps before passing the click to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.list_bottom = Utils.findRequiredViewAsType(source, R.id.list_bottom, "field 'list_bottom'", RelativeLayout.class);
    target.pro_bottom = Utils.findRequiredViewAsType(source, R.id.pro_bottom, "field 'pro_bottom'", LinearLayout.class);
    // pop_icon and push_pro are not stored in fields; they only get click listeners.
    view = Utils.findRequiredView(source, R.id.pop_icon, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.push_pro, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Does nothing, so the injected fields and listeners stay in place after unbind.
   */
  @Override
  public void unbind() {
  }
}
