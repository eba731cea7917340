package com.syvabex.kch.rdhk.activity.more;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.BFYMethodListener;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.Enum;
import com.syvabex.kch.rdhk.R;

import app.dependencies.GradleDependencies;
import app.base.BaseClickActivity;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;

import m.a.a.f_2;
import m.a.a.g_2;
import m.a.a.i_2;

/**
 * Screen listing version info, contact, terms, privacy, usage notes and update checks; all buttons
 * route through onClick.
 */
public class AboutActivity extends BaseClickActivity {

    @BindView(R.id.tvVersionCode)
    public TextView tvVersionCode;
    @BindView(R.id.iv_red)
    public ImageView iv_red;
    @BindView(R.id.text_view_app_name)
    public TextView appNameTextView;

    /**
     * Static entry used from the update callbacks; it builds a new dialog on every call.
     */
    public static void showUpdateDialog(AboutActivity activity, boolean force) {
        activity.buildUpdateDialog(force);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_about;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Three parts: the version label, a space, then two values joined by a slash.
        String version = String.format("%s %s/%s", getString(R.string.version), AppUtils.getAppVersionName(), BFYMethod.getRelyVersion(GradleDependencies.dependencies));
        tvVersionCode.setText(version);
        appNameTextView.setText(AppUtils.getAppName());
    }

    /**
     * When force is true the close button does nothing, so this dialog path offers no way out
     * besides updating.
     */
    public final void buildUpdateDialog(boolean force) {
        g_2 dialog = g_2.a(this);
        dialog.b(R.layout.dialog_update);
        dialog.b(true);
        dialog.a(false);
        dialog.a(getResources().getColor(R.color.color_4f3a0e_20));
        dialog.d(Gravity.CENTER);
        dialog.a(1000L);
        dialog.a(new i_2.m_2() {
            @Override
            public Animator inAnim(View mView) {
                return f_2.a(mView);
            }

            @Override
            public Animator outAnim(View mView) {
                return f_2.b(mView);
            }
        });
        dialog.a(new i_2.n_2() {
            @Override
            public void a(g_2 dialogLayer) {
                // hidden_close is shown only for forced updates and removed from layout otherwise.
                dialogLayer.c(R.id.hidden_close).setVisibility(force ? View.VISIBLE : View.GONE);
            }
        });
        dialog.a(R.id.iv_data_error_close, new i_2.o() {
            @Override
            public void a(g_2 dialogLayer, View v) {
                // Ignored when forced, so a forced update cannot be closed here.
                if (!force) dialogLayer.a();
            }
        });
        dialog.b(R.id.btn_update, new i_2.o() {
            @Override
            public void a(g_2 dialogLayer, View v) {
                BFYMethod.updateApk(AboutActivity.this);
            }
        });
        dialog.c();
    }

    @Override
    public void initAnylayerShow() {
        super.initAnylayerShow();
        // Runs automatically on show; a forced result makes the dialog undismissable, and no
        // dialog appears when no update is reported.
        BFYMethod.getUpdateType(false, false, new BFYMethodListener.GetUpdateResult() {
            @Override
            public void onResult(Enum.ShowUpdateType showUpdateType) {
                if (showUpdateType != Enum.ShowUpdateType.ShowUpdateTypeNone) {
                    showUpdateDialog(AboutActivity.this, showUpdateType == Enum.ShowUpdateType.ShowUpdateTypeForceUpdate);
                }
            }
        });
    }


    @OnClick
    public void onClick(View view) {
        // Drops repeated taps so an action like starting an activity is not run twice.
        if (isRapidClick()) return;
        Intent intent;
        switch (view.getId()) {
            case R.id.pop_icon:
                finish();
                break;
            case R.id.push_contact: //联系我们
                intent = new Intent(this, ContactUsActivity.class);
                startActivity(intent);
                break;
            case R.id.push_termsofuse: //服务条款
                BFYMethod.openUrl(this, Enum.UrlType.UrlTypeUserAgreement);
                break;
            case R.id.push_privacy: //隐私协议
                // Records the current config value under "PrivacyPolicy", which onResume compares
                // to hide iv_red.
                SPUtils.getInstance().put("PrivacyPolicy", BFYConfig.getOtherParamsForKey("PrivacyPolicy", ""));
                BFYMethod.openUrl(this, Enum.UrlType.UrlTypePrivacy);
                break;
            case R.id.push_attention:  //使用注意事项
                intent = new Intent(this, AttentionActivity.class);
                startActivity(intent);
                break;
            case R.id.push_update:  //更新
                // A manual check always opens a closable dialog, even when the result is a forced
                // update.
                BFYMethod.getUpdateType(false, true, new BFYMethodListener.GetUpdateResult() {
                    @Override
                    public void onResult(Enum.ShowUpdateType showUpdateType) {
                        if (showUpdateType == Enum.ShowUpdateType.ShowUpdateTypeNone) {
                            ToastUtils.showShort(getResources().getString(R.string.toast_latest_version));
                        } else {
                            showUpdateDialog(AboutActivity.this, false);
                        }
                    }
                });
                break;
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // iv_red stays visible until the recorded value equals the current config value. A changed
        // config value shows it again, including an empty default versus a non-empty config.
        if (SPUtils.getInstance().getString("PrivacyPolicy", "").equals(BFYConfig.getOtherParamsForKey("PrivacyPolicy", ""))) {
            iv_red.setVisibility(View.INVISIBLE);
        } else {
            iv_red.setVisibility(View.VISIBLE);
        }
    }
}
