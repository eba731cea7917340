/*
 * Shows one of six tips, picking a matching title and content string by the 1-based "type" extra,
 * and closes when the back icon is tapped.
 */
package com.syvabex.kch.rdhk.activity.tip;

import android.os.Bundle;
import android.widget.TextView;

import com.syvabex.kch.rdhk.R;

import app.base.BaseClickActivity;

/**
 * Shows the tip of the "type" extra (1 to 6); pop_icon goes back.
 */
public class TipDetailActivity extends BaseClickActivity {
    /**
     * Title and content ids share their index, so entry i of each array belongs to the same tip
     * and both arrays must stay the same length.
     */
    public static final int[] TITLES = {R.string.tip_title_1, R.string.tip_title_2, R.string.tip_title_3, R.string.tip_title_4, R.string.tip_title_5, R.string.tip_title_6};
    public static final int[] CONTENTS = {R.string.tip_content_1, R.string.tip_content_2, R.string.tip_content_3, R.string.tip_content_4, R.string.tip_content_5, R.string.tip_content_6};

    @Override
    public int getLayoutResId() {
        return R.layout.activity_tip_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The extra is 1-based and defaults to 1, so a missing extra gives index 0 and type 3
        // gives index 2. The type must be 1 to 6, since any other value indexes outside both
        // arrays.
        int index = getIntent().getIntExtra("type", 1) - 1;
        ((TextView) findViewById(R.id.tv_title)).setText(TITLES[index]);
        ((TextView) findViewById(R.id.tv_content)).setText(CONTENTS[index]);
        setClickListeners(new int[]{R.id.pop_icon}, view -> finish());
    }
}
