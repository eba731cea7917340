package com.syvabex.kch.rdhk.activity.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.syvabex.kch.rdhk.R;

import f.b.c_2;

public class MainActivity_ViewBinding implements Unbinder {
  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    target.item_home = c_2.b(source, R.id.item_home, "field 'item_home'", RadioButton.class);
    target.item_tip = c_2.b(source, R.id.item_tip, "field 'item_tip'", RadioButton.class);
    target.item_more = c_2.b(source, R.id.item_more, "field 'item_more'", RadioButton.class);
    target.iv_red = c_2.b(source, R.id.iv_red, "field 'iv_red'", ImageView.class);
    target.cl_rote = c_2.b(source, R.id.cl_rote, "field 'cl_rote'", ConstraintLayout.class);
    target.iv_rote = c_2.b(source, R.id.iv_rote, "field 'iv_rote'", ImageView.class);
  }

}
