/*
 * Attaches debouncing click listeners to the six tip entries of a TipFragment, each forwarding the
 * tapped view to buttonClicked. It stores no views in fields, so unbind has nothing to clear.
 */
package com.syvabex.kch.rdhk.fragment.tab;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvabex.kch.rdhk.R;

/**
 * Keeps no target field; each listener captures the final target parameter instead.
 */
public class TipFragment_ViewBinding implements Unbinder {
  @UiThread
  public TipFragment_ViewBinding(final TipFragment target, View source) {
    View view;
    // findRequiredView throws if an entry id is missing from source, so the layout must contain
    // all six entries.
    view = Utils.findRequiredView(source, R.id.item_first, "method 'buttonClicked'");
    // The listener passes v, the tapped entry, whose id buttonClicked turns into the type extra.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_second, "method 'buttonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_third, "method 'buttonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_four, "method 'buttonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_five, "method 'buttonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_six, "method 'buttonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicked(v);
      }
    });
  }

  /**
   * Empty because the constructor set no fields; the listeners stay attached to their views.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}
