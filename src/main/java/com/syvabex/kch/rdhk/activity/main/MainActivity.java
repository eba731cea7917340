/*
 * Hosts the app's three bottom tabs as fragments and layers the startup pop-ups over them.
 * initView creates the home, tip and more fragments, puts the home one in the content view and
 * wires the tab buttons to switchFragment, which hides the current fragment, shows or adds the
 * chosen one and records its position in currentIndex. initAnylayerShow starts the score-or-share
 * prompt, the update check, the order check and the home pop-up ad; a paid order sets the "is_pro"
 * preference, which later makes showHomePopAd return early. Permission results are routed to the
 * fragment that asked for them, and playRotateThenOpenHome chains an overlay animation, a reward
 * ad and the launch of HomeTestActivity.
 */
package com.syvabex.kch.rdhk.activity.main;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.Enum;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.bafenyi.zh.bafenyipaylib.PayListener;
import com.bafenyi.zh.bafenyipaylib.PayUtil;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.HomePopAdCallback;
import com.syvabex.kch.rdhk.R;
import com.syvabex.kch.rdhk.activity.home.HomeTestActivity;
import com.syvabex.kch.rdhk.application.app;
import com.syvabex.kch.rdhk.fragment.tab.HomeFragment;
import com.syvabex.kch.rdhk.fragment.tab.MoreFragment;
import com.syvabex.kch.rdhk.fragment.tab.TipFragment;

import app.colortest.core.common.util.AdManager;
import app.colortest.core.common.util.AdCallback;
import app.base.BaseClickActivity;
import com.blankj.utilcode.util.SPUtils;

import java.util.ArrayList;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class MainActivity extends BaseClickActivity {

    /**
     * Red dot that onResume shows whenever the stored privacy policy text differs from the
     * server-configured one.
     */
    @BindView(R.id.iv_red)
    public ImageView iv_red;
    @BindView(R.id.item_home)
    public RadioButton item_home;
    @BindView(R.id.item_tip)
    public RadioButton item_tip;
    @BindView(R.id.item_more)
    public RadioButton item_more;

    /**
     * Overlay shown only while iv_rote spins in playRotateThenOpenHome; it is hidden again when
     * the animation ends.
     */
    @BindView(R.id.cl_rote)
    public ConstraintLayout cl_rote;
    @BindView(R.id.iv_rote)
    public ImageView iv_rote;


    /**
     * Set in setupFragments; switchFragment uses it, so tab switching works only after initView
     * has run.
     */
    public FragmentManager fragmentManager;

    // 首页类型
    public HomeFragment homeFragment;
    public TipFragment tipFragment;
    public MoreFragment moreFragment;

    /**
     * Fixed order of 0 home, 1 tip, 2 more; switchFragment indices and currentIndex both index
     * into this list.
     */
    public ArrayList<Fragment> fragments;

    //切换显示用的下标
    public int currentIndex = 0;


    @Override
    public int getLayoutResId() {
        return R.layout.activity_main;
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        //是否允许左滑退出此Activity
        setSwipeBackEnable(false);


        // setupFragments must come first because the tab click handlers rely on fragments,
        // fragmentManager and moreFragment.
        setupFragments();
        setupTabListeners();


    }

    /**
     * The three flags are applied exactly as given with no check, so callers pass a single true to
     * leave only the selected tab checked.
     */
    public final void setTabChecked(boolean home, boolean tip, boolean more) {
        item_home.setChecked(home);
        item_tip.setChecked(tip);
        item_more.setChecked(more);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When neither side has a value, both fall back to the same default, so they compare equal
        // and the dot stays hidden.
        String savedPolicy = SPUtils.getInstance().getString("PrivacyPolicy", "");
        String serverPolicy = BFYConfig.getOtherParamsForKey("PrivacyPolicy", "");
        //本地保存的隐私政策与服务端配置不一致时显示红点
        iv_red.setVisibility(savedPolicy.equals(serverPolicy) ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Codes 100 and 101 belong to the home fragment and 102 and 103 to the more fragment; any
        // other code goes only to the base class.
        if (requestCode == 100 || requestCode == 101) {
            homeFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        if (requestCode == 102 || requestCode == 103) {
            moreFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 更新提示弹窗
     */
    public final void showUpdateDialog(boolean isForceUpdate) {
        // The back key never closes this dialog; when isForceUpdate is true the close icon also
        // does nothing, and only the update button dismisses it.
        AnyLayer.with(MainActivity.this).contentView(R.layout.dialog_update).cancelableOnTouchOutside(true).cancelableOnClickKeyBack(false)
                .backgroundColorInt(getResources().getColor(R.color.color_4f3a0e_20)).gravity(Gravity.CENTER).animDuration(1000L)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View target) {
                        return AnimHelper.createZoomAlphaInAnim(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return AnimHelper.createZoomAlphaOutAnim(target);
                    }
                })
                .bindData(dialog -> {
                    ImageView hiddenClose = dialog.getView(R.id.hidden_close);
                    // The hidden_close view appears only for a forced update.
                    hiddenClose.setVisibility(isForceUpdate ? View.VISIBLE : View.GONE);
                })
                .onClick(R.id.iv_data_error_close, (dialog, view) -> {
                    if (!isForceUpdate) {
                        dialog.dismiss();
                    }
                })
                .onClickToDismiss(R.id.btn_update, (dialog, view) -> {
                    // The update button both dismisses the dialog and starts BFYMethod.updateApk.
                    BFYMethod.updateApk(MainActivity.this);
                })
                .show();
    }

    /**
     * 弹窗邀请分享窗
     */
    public final void showInviteDialog() {
        // Opened from initAnylayerShow for the share prompt; the close icon only dismisses, while
        // the share button dismisses and calls BFYMethod.share.
        AnyLayer.with(MainActivity.this).contentView(R.layout.dialog_invited).cancelableOnTouchOutside(true).cancelableOnClickKeyBack(false)
                .backgroundColorInt(getResources().getColor(R.color.color_4f3a0e_20)).gravity(Gravity.CENTER).animDuration(1000L)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View target) {
                        return AnimHelper.createZoomAlphaInAnim(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return AnimHelper.createZoomAlphaOutAnim(target);
                    }
                }).onClickToDismiss(R.id.iv_data_error_close)
                .onClickToDismiss(R.id.btn_share, (dialog, view) -> {
                    BFYMethod.share(MainActivity.this);
                })
                .show();
    }


    //在主页查询订单状态，成功后开通高级版
    public final void checkHomeOrder() {
        // Sends the statistical app id and secret, the product tag, the title and the price read
        // from the "money" config key, which falls back to "6"; only a successful result reaches
        // showProDialog.
        PayUtil.checkOrderForHome(app.getAppInstance(), this, BFYConfig.getStaticticalAppid(), BFYConfig.getStatisticalAppSecret(), getColorBlindProductTag(), getVipTitle(), BFYConfig.getOtherParamsForKey("money", "6"), true, new PayListener.GetPayResult() {
            @Override
            public void onSuccess() {
                showProDialog();
            }
        });
    }

    public final String getColorBlindProductTag() {
        return "color_blindness_prossss";
    }
    public final String getVipTitle() {
        return "VIP高级版";
    }
    public final void showProDialog() {
        // The flag is written before the dialog opens, so it persists even if the user dismisses
        // the dialog, and later showHomePopAd calls return early.
        PreferenceUtil.put("is_pro", true);
        AnyLayer.with(MainActivity.this).contentView(R.layout.dialog_vip_pro).cancelableOnTouchOutside(true).cancelableOnClickKeyBack(false)
                .backgroundColorInt(getResources().getColor(R.color.color_4f3a0e_20)).gravity(Gravity.CENTER).animDuration(1000L)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View target) {
                        return AnimHelper.createZoomAlphaInAnim(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return AnimHelper.createZoomAlphaOutAnim(target);
                    }
                }).onClickToDismiss(R.id.btn_pro_star, new LayerManager.OnLayerClickListener() {
            @Override
            public void onClick(AnyLayer dialog, View view) {
                // Opens the test screen with is_pro true, whereas playRotateThenOpenHome opens it
                // with false.
                Intent intent = new Intent(MainActivity.this, HomeTestActivity.class);
                intent.putExtra("is_pro", true);// 判断有无vip
                startActivity(intent);
            }
        }).show();
    }


    //显示评分或分享、检查更新、查询订单以及首页弹窗广告
    @Override
    public void initAnylayerShow() {
        super.initAnylayerShow();
        // Only the share result opens a dialog here, namely the invite dialog.
        BFYMethod.showScoreOrShare(this,homeFragment,showActiveWindowType -> {
            if (showActiveWindowType == Enum.ShowActiveWindowType.ShowActiveWindowTypeScore) {
            } else if (showActiveWindowType == Enum.ShowActiveWindowType.ShowActiveWindowTypeShare) {
                showInviteDialog();
            }
        });

        //是否强制更新升级
        BFYMethod.getUpdateType(true,false,showUpdateType -> {
            // ShowUpdateTypeNone shows nothing, ShowUpdateTypeForceUpdate opens the dialog in
            // forced mode, and any other type opens it as optional.
            if (showUpdateType != Enum.ShowUpdateType.ShowUpdateTypeNone) {
                showUpdateDialog(showUpdateType == Enum.ShowUpdateType.ShowUpdateTypeForceUpdate);
            }
        });
        checkHomeOrder();// 获取支付状态以及解锁状态

        // Shows nothing in review state, when ads are off, or once "is_pro" has been saved.
        showHomePopAd();//弹窗广告

    }


    /**
     * 创建fragment
     */
    public ArrayList<Fragment> createFragments() {
        // Existing fragment instances are reused, so calling this again returns a new list that
        // holds the same three fragments in the same order.
        ArrayList<Fragment> fragments = new ArrayList<>();

        if (homeFragment == null) {
            homeFragment = new HomeFragment();
        }
        if (tipFragment == null) {
            tipFragment = new TipFragment();
        }
        if (moreFragment == null) {
            moreFragment = new MoreFragment();
        }

        fragments.add(homeFragment);
        fragments.add(tipFragment);
        fragments.add(moreFragment);
        return fragments;
    }

    /**
     * 切换fragment
     *
     * @param index 要显示的fragment下标
     */
    public final void switchFragment(int index) {
        // Example: with currentIndex 0, tapping "more" passes 2; the more fragment is not yet
        // added, so home is hidden and more is added to main_content_view, and currentIndex
        // becomes 2. Tapping home later finds home already added, so more is hidden and home is
        // shown.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment targetFragment = fragments.get(index);
        if (targetFragment.isAdded()) {
            transaction.hide(fragments.get(currentIndex)).show(targetFragment);
        } else {
            transaction.hide(fragments.get(currentIndex)).add(R.id.main_content_view, targetFragment);
        }
        // commitAllowingStateLoss lets the switch go through even after the activity state has
        // been saved, at the risk of the change not being restored.
        transaction.commitAllowingStateLoss();
        // Updated only after the commit, so the next switch hides this fragment.
        currentIndex = index;
    }

    public final void setupFragments() {
        fragments = createFragments();
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // currentIndex is still 0 here, so only the home fragment is attached at start; tip and
        // more are added the first time switchFragment selects them.
        transaction.replace(R.id.main_content_view, fragments.get(currentIndex));
        transaction.commit();
        setTabChecked(true, false, false);
    }
    public void setupTabListeners() {
        setClickListeners(new int[]{R.id.item_home, R.id.item_tip, R.id.item_more}, new ViewClickListener() {
            @Override
            public void onClick(View v) {
                // Each branch switches the fragment and then syncs the checked state; the more tab
                // also calls updateProVisibility so that fragment reflects the current pro state
                // each time it is shown.
                switch (v.getId()) {
                    case R.id.item_home:
                        switchFragment(0);
                        setTabChecked(true, false, false);
                        break;
                    case R.id.item_tip:
                        switchFragment(1);
                        setTabChecked(false, true, false);
                        break;
                    case R.id.item_more:
                        switchFragment(2);
                        setTabChecked(false, false, true);
                        moreFragment.updateProVisibility();
                        break;
                }
            }
        });
    }

    /**
     * Shows the rotating overlay, then hides it and shows a reward ad. The test screen opens on
     * reward success, or on close only when adFlag is 1.
     */
    public void playRotateThenOpenHome() {
        // The listener is attached before startAnimation below, so the end callback is never
        // missed; because the repeat count is zero, onAnimationEnd fires once.
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_rotate);
        anim.setFillAfter(true); // 动画结束后保持最后一帧状态
        anim.setRepeatCount(0); // 不重复
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {}
            @Override public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                // 动画结束后，先清除 iv_rote 的动画状态
                iv_rote.clearAnimation();
                // The overlay is hidden before the ad is requested, so the ad never shows behind
                // the spinner.
                cl_rote.setVisibility(View.GONE);
                AdManager.showAd(MainActivity.this, new AdCallback() {
                    @Override
                    public void onAdClosed() {
                        // AdManager.adFlag is shared static state. A reward success resets it to 0
                        // and opens the test screen, so a close that follows finds 0 and does not
                        // open a second copy; a close with the flag at 1 opens the screen once and
                        // resets it.
                        if (AdManager.adFlag == 1) {
                            AdManager.adFlag = 0;
                            Intent intent = new Intent(MainActivity.this, HomeTestActivity.class);
                            intent.putExtra("is_pro", false);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onAdShown() {

                    }

                    @Override
                    public void onRewardSuccessShow() {
                        AdManager.adFlag = 0;

                        Intent intent = new Intent(MainActivity.this, HomeTestActivity.class);
                        intent.putExtra("is_pro", false);
                        startActivity(intent);

                    }

                    @Override
                    public void onAdFailed() {

                    }
                });
            }
        });
        // The overlay must be visible before the spin starts, because the animated icon sits
        // inside it.
        cl_rote.setVisibility(View.VISIBLE);
        iv_rote.startAnimation(anim);
    }

    public final void showHomePopAd() {
        //如果当前是审核状态 或者没有开启广告则不加载广告
        if (BFYMethod.isReviewState() || !BFYMethod.isShowAdState()) {
            return;
        }
        if (PreferenceUtil.getBoolean("is_pro", false)) {
            return;
        }
        // Passes the ad server, the "adJson" config and the "PopAd" switch, which defaults to
        // "off".
        BFYAdMethod.showHomePopAd(this,
                BFYConfig.getAdServer(),
                BFYConfig.getOtherParamsForKey("adJson",""),
                PreferenceUtil.getBoolean("isPro", false),
                BFYConfig.getOtherParamsForKey("PopAd","off"),
                new HomePopAdCallback() {
                    @Override
                    public void onRequestAd() {

                    }
                    @Override
                    public void onShowHomePopAd() {

                    }
                    @Override
                    public void getPopAdSuccess(boolean isSuccess) {
                        // A report is sent to BFYMethod only when the pop-up ad loads
                        // successfully.
                        if (isSuccess) {
                            BFYMethod.reportRewardVideoAd(MainActivity.this);
                        }
                    }
                    @Override
                    public void onClickClose() {

                    }
                    @Override
                    public void onCompleteHomePopAd() {

                    }
                });
    }

}
