/*
 * Static screen of usage notes whose only behavior is closing itself when the back icon is tapped.
 */
package com.syvabex.kch.rdhk.activity.more;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.syvabex.kch.rdhk.R;

import app.base.BaseClickActivity;

public class AttentionActivity extends BaseClickActivity {


    @Override
    public int getLayoutResId() {
        return R.layout.activity_attention;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }


    @OnClick
    public void onViewClicked(View view) {
        // Any other bound view is ignored; only pop_icon finishes the activity.
        if (view.getId() == R.id.pop_icon) {
            finish();
        }
    }
}
