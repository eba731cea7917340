/*
 * Static contact screen whose only behavior is closing itself when the back icon is tapped.
 */
package com.syvabex.kch.rdhk.activity.more;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.syvabex.kch.rdhk.R;

import app.base.BaseClickActivity;

public class ContactUsActivity extends BaseClickActivity {


    @Override
    public int getLayoutResId() {
        return R.layout.activity_contact_us;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @OnClick
    public void onViewClicked(View v) {
        // Only pop_icon finishes the activity; other views reaching this handler do nothing.
        if (v.getId() == R.id.pop_icon) {
            finish();
        }
    }

}
