/*
 * Runs the launch sequence that ends in MainActivity. initView calls checkTipVersion, which asks
 * for privacy consent once per app version. Consent leads to checkPermissions, and both lead to
 * startCountdown, which waits up to ten seconds for app.sdkReady before initAds. initAds
 * initialises the ad library and then either shows a splash ad or moves on through
 * goToMainIfNeeded. showSplashAd and goToMainIfNeeded both do nothing when MainActivity is already
 * on top, and each path of goToMain finishes this activity after starting MainActivity.
 */
package com.syvabex.kch.rdhk.activity.main;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.SplashAdCallBack;
import com.bx.xmsdk.bean.MaterialBean;
import com.bx.xmsdk.util.MaterialTm;
import com.syvabex.kch.rdhk.R;
import com.syvabex.kch.rdhk.application.app;
import com.syvabex.kch.rdhk.bean.XiaoManUiBean;

import app.base.BaseClickActivity;
import app.privacy.dialog.DialogHelper;
import app.ads.SplashAdCallback;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;

import java.util.ArrayList;

public class SplashActivity extends BaseClickActivity {

    @BindView(R.id.splash_container)
    public FrameLayout container;

    @BindView(R.id.skip_view)
    public TextView skip_view;
    /**
     * Kept in a field so onTick can cancel it; it stays null when the SDK was already ready at the
     * first check, and is set to null again after cancelling.
     */
    public CountDownTimer countDownTimer;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        //是否允许左滑退出此Activity
        setSwipeBackEnable(false);

        checkTipVersion();//检查隐私提示版本
    }

    // 初始化广告库
    public final void initAds() {
        // PhoneState is saved as true by onRequestPermissionsResult only when READ_PHONE_STATE was
        // granted.
        BFYMethod.setPhoneState(SPUtils.getInstance().getBoolean("PhoneState"));
        // The first callback receives the app id and initialises the ad library; the second
        // decides between the splash ad and going straight to the main screen.
        BFYMethod.splashReportStatistical(this,(appId)->{
            BFYAdMethod.initAd(SplashActivity.this, AppUtils.getAppName() + "_android", false, appId, false, new SplashAdCallback(this));
        },((isCache, isUseDefaultTime, splashTime) -> {
            // showLockScreen is stored as true only when the config value is exactly "on".
            boolean showLockScreen = BFYConfig.getOtherParamsForKey("showLockScreen","").equals("on");
            PreferenceUtil.put("showLockScreen", showLockScreen);
            // The splash ad runs only when the result is not cached and ads are enabled; every
            // other case goes straight to the main screen.
            if (!isCache && BFYMethod.isShowAdState() ) {
                showSplashAd();
            } else {
                goToMainIfNeeded();
            }
        }));
    }

    public final void goToMain() {
        // In review state, or with ads off, the material request is skipped and MainActivity opens
        // at once.
        if ( BFYMethod.isReviewState() || !BFYMethod.isShowAdState()) {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
        } else {
            // 第二个参数，请传xmsdk平台上的 广告位id串
            new MaterialTm().loadMaterialDatas(app.gameUserId, "8207,8208,8209", new MaterialTm.Callbacks() {
                @Override
                public void onSuccess(ArrayList<MaterialBean> materialBeans) {
                    XiaoManUiBean strategy = new XiaoManUiBean();
                    strategy.setMaterialBeans(materialBeans);
                    XiaoManUiBean.setInstance(strategy);
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    finish();
                }

                @Override
                public void onFailure(String code, String message) {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    finish();
                }
            });
        }
    }

    public final void checkPermissions() {
        // Only when all three permissions are already granted is the dialog skipped.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                        == PackageManager.PERMISSION_GRANTED) {
            startCountdown();
        } else {
            DialogHelper.showPermissionDialog(this, 0, new DialogHelper.DialogCallback() {
                @Override
                public void onConfirm() {
                    // Request code 996 is the one onRequestPermissionsResult waits for.
                    ActivityCompat.requestPermissions(SplashActivity.this,
                            new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE
                            }, 996);
                }
                @Override
                public void onCancel() {
                    // Declining the explanation still continues startup, just without requesting
                    // permissions.
                    startCountdown();
                }
            });
        }
    }
    public final void startCountdown() {
        // Example: the timer runs 10000 ms with 500 ms ticks, so about 20 checks. If the SDK
        // becomes ready near 1.5 s, onTick calls initAds and cancels the timer, so onFinish never
        // calls it a second time. If the SDK never becomes ready, onFinish calls initAds at 10 s
        // anyway.
        if (app.sdkReady ) {
            initAds();
        } else {
            // 最多等待10秒，每500毫秒检查一次SDK是否就绪，就绪或超时后初始化广告
            countDownTimer = new CountDownTimer(10 * 1000, 500) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (app.sdkReady) {
                        initAds();
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                }

                @Override
                public void onFinish() {
                    initAds();
                }
            }.start();
        }
    }

    public final void showSplashAd() {
        // If MainActivity is already on top, no splash ad is shown.
        Activity currentActivity = ActivityUtils.getTopActivity();
        if (currentActivity instanceof MainActivity){
            return;
        }
        // The ad is drawn into container, and the saved "is_pro" flag and "splashAd" config are
        // passed to the ad library.
        BFYAdMethod.showSplashAd(this,container,
                BFYConfig.getAdServer(),
                BFYConfig.getOtherParamsForKey("adJson",""),
                PreferenceUtil.getBoolean("is_pro",false),
                BFYConfig.getOtherParamsForKey("splashAd",""),
                new SplashAdCallBack() {
                    @Override
                    public void OnShow(boolean isOrGdt) {
                        // A splash report is sent only when the callback's flag is true.
                        if(isOrGdt){
                            BFYMethod.reportSplashAd(SplashActivity.this);
                        }
                    }

                    @Override
                    public void skipNextPager() {
                        // Skipping or finishing the ad leads to the main screen, guarded against
                        // opening it twice.
                        goToMainIfNeeded();
                    }

                    @Override
                    public void OnClick() {

                    }

                    @Override
                    public void OnError(boolean isOrGdt, String message, int code) {

                    }
                });
    }
    public final void checkTipVersion() {
        // The saved version name is compared with the current one, so the privacy dialog appears
        // again after every version change.
        String prefsVersion = SPUtils.getInstance().getString("tipVersion", "");
        if (prefsVersion.equals(AppUtils.getAppVersionName())) {
            startCountdown();
        } else {
            DialogHelper.showPrivacyDialog(this, new DialogHelper.DialogCallback() {
                @Override
                public void onConfirm() {
                    // The version is stored before the permission step, so an accepted prompt is
                    // not shown again on the next launch.
                    SPUtils.getInstance().put("tipVersion", AppUtils.getAppVersionName());
                    checkPermissions();
                }

                @Override
                public void onCancel() {
                    showPrivacyDialog();
                }
            });
        }
    }

    public final void showPrivacyDialog() {
        // Confirming here goes back to checkTipVersion, which shows the privacy dialog again;
        // cancelling closes the splash screen.
        DialogHelper.showPrivacyExitDialog(this, new DialogHelper.DialogCallback() {
            @Override
            public void onConfirm() {
                checkTipVersion();
            }

            @Override
            public void onCancel() {
                finish();
            }
        });
    }

    /**
     * 当前顶部页面已是主页面时不再跳转
     */
    public final void goToMainIfNeeded() {
        Activity currentActivity = ActivityUtils.getTopActivity();
        if (currentActivity instanceof MainActivity){
            return;
        }
        goToMain();
    }

    /**
     * 权限回调
     * @param requestCode 申请码
     * @param permissions 申请的权限
     * @param grantResults 结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Startup continues whatever the results were; only a granted READ_PHONE_STATE is
        // recorded, as PhoneState.
        if (requestCode == 996) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                SPUtils.getInstance().put("PhoneState", true);
            }
            startCountdown();
        }
    }

}
