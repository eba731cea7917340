package com.syvabex.kch.rdhk.activity.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.syvabex.kch.rdhk.R;
import com.syvabex.kch.rdhk.units.Card;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the four views by id. Only pop_icon gets a click listener, and it forwards to
 * buttonClicked, so that method sees only that id.
 */
public class HomeTestActivity_ViewBinding implements Unbinder {
  @UiThread
  public HomeTestActivity_ViewBinding(final HomeTestActivity target, View source) {
    target.total_progress = Utils.findRequiredViewAsType(source, R.id.total_progress, "field 'total_progress'", ImageView.class);
    target.current_progress = Utils.findRequiredViewAsType(source, R.id.current_progress, "field 'current_progress'", ImageView.class);
    target.home_test_title = Utils.findRequiredViewAsType(source, R.id.home_test_title, "field 'home_test_title'", TextView.class);
    target.card_stack_view = Utils.findRequiredViewAsType(source, R.id.card_stack_view, "field 'card_stack_view'", Card.class);
    View view;
    view = Utils.findRequiredView(source, R.id.pop_icon, "method 'buttonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View clicked) {
        target.buttonClicked(clicked);
      }
    });
  }


  public void unbind() {
  }
}
