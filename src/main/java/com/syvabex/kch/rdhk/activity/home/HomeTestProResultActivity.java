package com.syvabex.kch.rdhk.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.syvabex.kch.rdhk.R;

import app.base.BaseClickActivity;
import app.colorblind.test.ColorBlindnessCalculator;
import app.home.result.HomeTestProResultAdapter;
import app.colortest.core.common.util.ResultRecorder;

/**
 * Shows the pro result for the "result_type" extra. restartTest starts a new test with the same
 * "is_pro" value.
 */
public class HomeTestProResultActivity extends BaseClickActivity {
    public ColorBlindnessCalculator calculator = new ColorBlindnessCalculator();
    @BindView(R.id.bottom_img)
    public ImageView bottom_img;
    public ColorBlindnessCalculator.ColorBlindnessType resultType;
    public HomeTestProResultAdapter adapter;
    @BindView(R.id.content_bottom_img)
    public RecyclerView content_bottom_img;
    public LinearLayoutManager layoutManager;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_home_test_pro_result;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        resultType = (ColorBlindnessCalculator.ColorBlindnessType) getIntent().getExtras().getSerializable("result_type");//得到结果类型
        // Without a result type, the screen closes before any view is filled.
        if (resultType == null) {
            finish();
            return;
        }
        bottom_img.setBackground(getResources().getDrawable(calculator.getBackgroundColorRes(resultType)));//设置背景
        new ResultRecorder().save(dataStore, calculator.getTypeName(resultType));//报告结果
        setupResultList();
    }

    /**
     * 重新测试
     */
    public void restartTest() {
        Intent nextIntent;
        nextIntent = new Intent(this, HomeTestActivity.class);//进入测试
        // The mode carries over to the new test, defaulting to false.
        nextIntent.putExtra("is_pro", getIntent().getBooleanExtra("is_pro", false));
        startActivity(nextIntent);
        finish();
    }

    public final void setupResultList() {
        adapter = new HomeTestProResultAdapter(resultType, this);
        layoutManager = new LinearLayoutManager(this);
        //内容底部图片
        content_bottom_img.setLayoutManager(layoutManager);
        content_bottom_img.setAdapter(adapter);
    }

    /**
     * // 退出和分享点击事件
     *
     * @param view
     */
    @OnClick
    public void onViewClicked(View view) {
        // Rapid repeated taps are dropped before any action runs.
        if (BaseClickActivity.isRapidClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.pop_icon:
                // Closes without confirmation, unlike the test screen.
                finish();
                break;
            case R.id.share_icon://分享
                BFYMethod.share(this);
                break;
        }
    }

}
