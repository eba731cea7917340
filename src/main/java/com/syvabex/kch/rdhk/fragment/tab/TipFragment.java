/*
 * Shows a tab of six tip entries. Tapping one opens TipDetailActivity with an int "type" extra
 * from 1 to 6 that identifies the entry.
 */
package com.syvabex.kch.rdhk.fragment.tab;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.syvabex.kch.rdhk.R;
import com.syvabex.kch.rdhk.activity.tip.TipDetailActivity;

import app.base.BaseListFragment;

public class TipFragment extends BaseListFragment {

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_tip;
    }

    /**
     * No setup is needed here; TipFragment_ViewBinding wires the entries to buttonClicked.
     */
    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @OnClick({R.id.item_first, R.id.item_second, R.id.item_third, R.id.item_four, R.id.item_five, R.id.item_six})
    public void buttonClicked(View view) {
        // A tap flagged by isRapidClick() opens nothing.
        if (isRapidClick()) {
            return;
        }
        Intent intent = new Intent(getActivity(), TipDetailActivity.class);
        // Maps in order from item_first to 1 through item_six to 6, so tapping item_four sends
        // type 4. An id outside these cases would start the activity with no type extra.
        switch (view.getId()) {
            case R.id.item_first:
                intent.putExtra("type", 1);
                break;
            case R.id.item_second:
                intent.putExtra("type", 2);
                break;
            case R.id.item_third:
                intent.putExtra("type", 3);
                break;
            case R.id.item_four:
                intent.putExtra("type", 4);
                break;
            case R.id.item_five:
                intent.putExtra("type", 5);
                break;
            case R.id.item_six:
                intent.putExtra("type", 6);
                break;
        }
        startActivity(intent);
    }
}
