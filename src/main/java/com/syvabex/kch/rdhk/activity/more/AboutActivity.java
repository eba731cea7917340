/*
 * Shows the app's name and version, checks for updates and routes taps on the menu rows to other
 * screens, web pages or an update dialog. The update check runs once when initAnylayerShow fires
 * and again on demand from the update row; both paths end in buildUpdateDialog. The shared
 * preference key "PrivacyPolicy" links two steps: opening the privacy page stores the current
 * remote config value under it, and onResume compares the stored value against the config to hide
 * or show the red dot iv_red.
 */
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

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class AboutActivity extends BaseClickActivity {

    @BindView(R.id.tvVersionCode)
    public TextView tvVersionCode;
    @BindView(R.id.iv_red)
    public ImageView iv_red;
    @BindView(R.id.text_view_app_name)
    public TextView appNameTextView;

    /**
     * Static entry point used by the update callbacks; it only forwards the force flag to
     * buildUpdateDialog on the given activity.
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
        // Produces "<version label> <versionName>/<dependency version>"; for a version name of
        // 1.2.0 the middle reads "1.2.0/" followed by the value BFYMethod derives from
        // GradleDependencies.dependencies.
        String version = String.format("%s %s/%s", getString(R.string.version), AppUtils.getAppVersionName(), BFYMethod.getRelyVersion(GradleDependencies.dependencies));
        tvVersionCode.setText(version);
        appNameTextView.setText(AppUtils.getAppName());
    }

    /**
     * Builds a new AnyLayer dialog on every call and shows it at once; force changes which close
     * controls work, not the update action.
     */
    public final void buildUpdateDialog(boolean force) {
        AnyLayer dialog = AnyLayer.with(this);
        dialog.contentView(R.layout.dialog_update);
        dialog.cancelableOnTouchOutside(true);
        // The back key never closes the dialog, whatever force is.
        dialog.cancelableOnClickKeyBack(false);
        dialog.backgroundColorInt(getResources().getColor(R.color.color_4f3a0e_20));
        dialog.gravity(Gravity.CENTER);
        dialog.animDuration(1000L);
        dialog.contentAnim(new LayerManager.IAnim() {
            @Override
            public Animator inAnim(View view) {
                return AnimHelper.createZoomAlphaInAnim(view);
            }

            @Override
            public Animator outAnim(View view) {
                return AnimHelper.createZoomAlphaOutAnim(view);
            }
        });
        dialog.bindData(new LayerManager.IDataBinder() {
            @Override
            public void bind(AnyLayer dialogLayer) {
                // hidden_close appears only for a forced update and is removed from layout
                // otherwise.
                dialogLayer.getView(R.id.hidden_close).setVisibility(force ? View.VISIBLE : View.GONE);
            }
        });
        dialog.onClick(R.id.iv_data_error_close, new LayerManager.OnLayerClickListener() {
            @Override
            public void onClick(AnyLayer dialogLayer, View v) {
                // For a forced update this click is ignored, so the dialog stays open; otherwise
                // it closes.
                if (!force) dialogLayer.dismiss();
            }
        });
        // onClickToDismiss closes the dialog and then starts the APK update through BFYMethod.
        dialog.onClickToDismiss(R.id.btn_update, new LayerManager.OnLayerClickListener() {
            @Override
            public void onClick(AnyLayer dialogLayer, View v) {
                BFYMethod.updateApk(AboutActivity.this);
            }
        });
        dialog.show();
    }

    @Override
    public void initAnylayerShow() {
        super.initAnylayerShow();
        // A result of None shows nothing; any other result opens the dialog, forced only for
        // ForceUpdate.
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
        // Drops a tap that follows the previous one too closely, before any navigation or network
        // check starts.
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
                // Storing the remote value now makes the onResume comparison match when the user
                // returns, so the red dot clears.
                SPUtils.getInstance().put("PrivacyPolicy", BFYConfig.getOtherParamsForKey("PrivacyPolicy", ""));
                BFYMethod.openUrl(this, Enum.UrlType.UrlTypePrivacy);
                break;
            case R.id.push_attention:  //使用注意事项
                intent = new Intent(this, AttentionActivity.class);
                startActivity(intent);
                break;
            case R.id.push_update:  //更新
                // Unlike the automatic check, this path toasts when there is nothing new and
                // always opens a non-forced dialog, even for a force-update result.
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
        // The dot shows whenever the stored privacy value differs from the current config value,
        // for example after the config changes and before the user reopens the privacy page.
        if (SPUtils.getInstance().getString("PrivacyPolicy", "").equals(BFYConfig.getOtherParamsForKey("PrivacyPolicy", ""))) {
            // INVISIBLE keeps the dot's space in the layout, so the row does not shift when it
            // toggles.
            iv_red.setVisibility(View.INVISIBLE);
        } else {
            iv_red.setVisibility(View.VISIBLE);
        }
    }
}
