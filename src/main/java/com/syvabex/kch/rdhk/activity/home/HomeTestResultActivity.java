/*
 * Shows the outcome of a color-vision test passed in as a serialized "result_type" extra, styling
 * the screen from ColorBlindnessCalculator lookups and saving the type's name through
 * ResultRecorder. Every route onward to a new HomeTestActivity is gated on three checks read fresh
 * each time: BFYMethod.isShowAdState(), BFYMethod.isReviewState() and the "is_pro" preference.
 * When ads are on, review is off and the user is not pro, the plain retry first plays a rotation
 * animation and then an ad, and the pro retry opens a purchase dialog. Otherwise both start the
 * test directly. A successful purchase or restore writes "is_pro" and shows a success dialog whose
 * button starts a pro test.
 */
package com.syvabex.kch.rdhk.activity.home;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.bafenyi.zh.bafenyipaylib.PayListener;
import com.bafenyi.zh.bafenyipaylib.PayUtil;
import com.syvabex.kch.rdhk.R;
import com.ms.banner.Banner;

import app.base.BaseClickActivity;
import app.colorblind.test.ColorBlindnessCalculator;
import app.home.result.ProViewFactory;
import app.colortest.core.common.util.AdCallback;
import app.colortest.core.common.util.AdManager;
import app.colorblind.test.core.bean.ProBannerItem;
import app.colortest.core.common.util.ResultRecorder;

import java.util.ArrayList;
import java.util.List;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class HomeTestResultActivity extends BaseClickActivity {

    @BindView(R.id.bottom_img)
    public ImageView bottom_img;

    @BindView(R.id.iv_rote)
    public ImageView iv_rote;

    @BindView(R.id.cl_rote)
    public ConstraintLayout cl_rote;

    @BindView(R.id.result_icon)
    public ImageView result_icon;

    @BindView(R.id.result_title)
    public TextView result_title;

    @BindView(R.id.once_again)
    public TextView once_again;
    @BindView(R.id.pro_img)

    public ImageView pro_img;

    @BindView(R.id.content_bottom_img)
    public LinearLayout content_bottom_img;

    public ColorBlindnessCalculator resultMapper = new ColorBlindnessCalculator();
    /**
     * Set once in initView. It falls back to ColorBlindnessType_n when either the bundle or the
     * extra is absent, so the resource lookups that follow always get a value.
     */
    public ColorBlindnessCalculator.ColorBlindnessType resultType;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_home_test_result;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            ColorBlindnessCalculator.ColorBlindnessType colorBlindnessType = (ColorBlindnessCalculator.ColorBlindnessType) bundle.getSerializable("result_type");
            if (colorBlindnessType != null) {
                this.resultType = colorBlindnessType;
            } else
                this.resultType = ColorBlindnessCalculator.ColorBlindnessType.ColorBlindnessType_n;
        } else
            this.resultType = ColorBlindnessCalculator.ColorBlindnessType.ColorBlindnessType_n;


        // Removes all four compound drawables from the retry label. The condition is the exact
        // negation of the one onViewClicked uses for once_again, so the drawable is cleared in
        // precisely the case where a retry skips the animation and the ad.
        if (!BFYMethod.isShowAdState() || BFYMethod.isReviewState() || PreferenceUtil.getBoolean("is_pro", false)) {
            once_again.setCompoundDrawablesRelative(null, null, null, null);
        }
        // The three drawables and the title all derive from the same resultType. Any type the
        // calculator returns therefore needs all four lookups to resolve.
        bottom_img.setBackground(getResources().getDrawable(resultMapper.getBackgroundColorRes(resultType)));
        content_bottom_img.setBackground(getResources().getDrawable(resultMapper.getResultBackgroundRes(resultType)));
        result_icon.setImageDrawable(getResources().getDrawable(resultMapper.getResultImageRes(resultType)));
        result_title.setText(resultMapper.getTypeName(resultType));

        // Saves the type's display name, not the enum value, through the inherited dataStore.
        new ResultRecorder().save(dataStore, resultMapper.getTypeName(resultType));

        // pro_img ends up VISIBLE only for a non-pro user while ads are on and review is off. The
        // early return leaves it shown, and every other path hides it. Nothing follows this block,
        // so the return skips only the hide.
        if (PreferenceUtil.getBoolean("is_pro", false)) {
            pro_img.setVisibility(View.GONE);
        } else {
            pro_img.setVisibility(View.VISIBLE);
            if (BFYMethod.isShowAdState() && !BFYMethod.isReviewState()) {
                return;
            }
            pro_img.setVisibility(View.GONE);
        }
    }

    /**
     * The "is_pro" extra forwarded on the direct once_again path is read from this screen's own
     * intent, not from the preference. A plain retry therefore repeats whatever mode produced this
     * result. once_again_pro always passes true.
     */
    @OnClick({R.id.pop_icon, R.id.share_icon, R.id.once_again, R.id.once_again_pro})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.pop_icon:
                finish();
                break;
            case R.id.share_icon:
                BFYMethod.share(this);
                break;
            case R.id.once_again:
                // On the ad path the test is not started here. It is started later, from the ad
                // callbacks set up in playRetryAnimation.
                if (BFYMethod.isShowAdState() && !BFYMethod.isReviewState() && !PreferenceUtil.getBoolean("is_pro", false)) {
                    playRetryAnimation();
                } else {
                    intent = new Intent(this, HomeTestActivity.class);
                    intent.putExtra("is_pro", getIntent().getBooleanExtra("is_pro", false));
                    startActivity(intent);
                    // finish() removes the result screen so it is not left on the back stack under
                    // the new test.
                    finish();
                }
                break;
            case R.id.once_again_pro:
                // Only a non-pro user with ads on and review off is sent to the purchase dialog.
                // When ads are off or review is set, a pro test starts even if the preference is
                // false.
                if (BFYMethod.isShowAdState() && !BFYMethod.isReviewState()) {
                    if (!PreferenceUtil.getBoolean("is_pro", false)) {
                        showProPurchaseDialog();
                    } else {
                        intent = new Intent(this, HomeTestActivity.class);
                        intent.putExtra("is_pro", true);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    intent = new Intent(this, HomeTestActivity.class);
                    intent.putExtra("is_pro", true);
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }

    /**
     * Debounces with its own timestamp: a call within 700 ms of the last accepted one returns
     * without paying. Example: if a call is accepted at t=1000, a call at t=1500 gives 500 < 700
     * and is dropped, while one at t=1800 passes. The price comes from BFYConfig key "money",
     * defaulting to "6", and a successful payment runs showProSuccessDialog.
     */
    public final void startPurchase() {
        if (System.currentTimeMillis() - lastClickTime2 < 700) return;
        lastClickTime2 = System.currentTimeMillis();
        PayUtil.pay(this, BFYConfig.getOtherParamsForKey("money", "6"), () -> showProSuccessDialog());
    }

    /**
     * Starts at 0, so the first call always passes the 700 ms check, because the current time
     * minus 0 is far larger.
     */
    public long lastClickTime2;

    /**
     * The restore button passes its own dialog in. On success, dismiss() is called on it before the
     * success dialog is shown.
     */
    public final void restorePurchase(AnyLayer proDialog) {
        // Nothing here reacts unless onSuccess runs. In any other case the purchase dialog stays
        // open.
        PayUtil.restorePay(this, new PayListener.GetPayResult() {
            @Override
            public void onSuccess() {
                proDialog.dismiss();
                showProSuccessDialog();
            }
        });
    }

    /**
     * Builds the purchase dialog with a four-card banner and a matching row of page dots.
     * currentPage is reset to 0 before building because the dots start with the first one enabled,
     * and onPageSelected disables whichever dot currentPage points at. data is a fresh list on
     * each call and is filled only inside bindData.
     */
    public final void showProPurchaseDialog() {
        currentPage = 0;
        List<ProBannerItem> data = new ArrayList<>();
        AnyLayer proDialog = AnyLayer.with(this);
        proDialog.contentView(R.layout.dialog_pro_vip)//布局
                .cancelableOnTouchOutside(true)
                .backgroundColorInt(getResources().getColor(R.color.color_4f3a0e_20))//背景变暗颜色
                .backgroundDimAmount(0.05f)
                .gravity(Gravity.CENTER)
                .contentAnim(new LayerManager.IAnim() {//进入退出动画
                    @Override
                    public Animator inAnim(View v) {
                        return AnimHelper.createBottomInAnim(v);
                    }

                    @Override
                    public Animator outAnim(View v) {
                        return AnimHelper.createBottomOutAnim(v);
                    }
                })
                .bindData(new LayerManager.IDataBinder() {//初始化
                    @Override
                    public void bind(AnyLayer proDialog) {
                        Banner vpPro = proDialog.getView(R.id.vp_pro);
                        LinearLayout pointGroup = proDialog.getView(R.id.ll_point_group);
                        TextView currentPriceTxt = proDialog.getView(R.id.current_price);
                        TextView originalPriceTxt = proDialog.getView(R.id.original_price);
                        originalPriceTxt.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);//划线

                        // The current price is the limited_time string with the "money" value
                        // appended directly, with no currency sign. The original price gets a "¥"
                        // prefix, and its default is "18".
                        currentPriceTxt.setText(getResources().getString(R.string.limited_time) + BFYConfig.getOtherParamsForKey("money", "6"));
                        originalPriceTxt.setText("¥" + BFYConfig.getOtherParamsForKey("original_price", "18"));

                        ProBannerItem card1 = new ProBannerItem();
                        card1.setBackgroundRes(R.drawable.backgroud_pro_one);
                        card1.setIconRes(R.drawable.icon_pro_one);
                        card1.setTitle(getResources().getString(R.string.pro_one));
                        card1.setTip(getResources().getString(R.string.pro_one_tip));
                        data.add(card1);

                        ProBannerItem card2 = new ProBannerItem();
                        card2.setBackgroundRes(R.drawable.backgroud_pro_two);
                        card2.setIconRes(R.drawable.icon_pro_two);
                        card2.setTitle(getResources().getString(R.string.pro_two));
                        card2.setTip(getResources().getString(R.string.pro_two_tip));
                        data.add(card2);

                        ProBannerItem card3 = new ProBannerItem();
                        card3.setBackgroundRes(R.drawable.backgroud_pro_three);
                        card3.setIconRes(R.drawable.icon_pro_three);
                        card3.setTitle(getResources().getString(R.string.pro_three));
                        card3.setTip(getResources().getString(R.string.pro_three_tip));
                        data.add(card3);

                        ProBannerItem card4 = new ProBannerItem();
                        card4.setBackgroundRes(R.drawable.backgroud_pro_four);
                        card4.setIconRes(R.drawable.icon_pro_four);
                        card4.setTitle(getResources().getString(R.string.pro_four));
                        card4.setTip(getResources().getString(R.string.pro_four_tip));
                        data.add(card4);

                        ProViewFactory viewFactory = new ProViewFactory();
                        // The page count is the card count, 4, and the loop below builds one dot
                        // per card from the same list. This keeps every position passed to
                        // onPageSelected matched to an existing dot.
                        vpPro.setPages(data, viewFactory);
                        vpPro.setPageCount(data.size());
                        vpPro.setCurrentPage(0);
                        vpPro.start();
                        vpPro.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                            }

                            @Override
                            public void onPageSelected(int position) {
                                // Moves the enabled state between dots. Example: going from page 1
                                // to page 2 disables child 1, enables child 2, then stores 2.
                                pointGroup.getChildAt(currentPage).setEnabled(false);
                                pointGroup.getChildAt(position).setEnabled(true);
                                currentPage = position;
                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {
                            }
                        });
                        // Sizes and margins are raw pixels, because LinearLayout.LayoutParams
                        // takes pixels. Only the first dot starts enabled, matching currentPage =
                        // 0 and setCurrentPage(0). Every dot gets a 10 px bottom margin.
                        for (int i = 0; i < data.size(); i++) {
                            ImageView point = new ImageView(HomeTestResultActivity.this);
                            point.setBackgroundResource(R.drawable.point_selector);

                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(15, 15);

                            if (i == 0) {
                                point.setEnabled(true);
                            } else {
                                point.setEnabled(false);
                                // 从第2个点开始，设置它的左侧间距
                                lp.leftMargin = 30;
                            }
                            lp.bottomMargin = 10;
                            point.setLayoutParams(lp);
                            pointGroup.addView(point);
                        }
                    }
                })
                .onClickToDismiss(R.id.pay_btn, (dialog, v) -> {
                    // Two guards apply here: the shared rapid-click check and startPurchase's own
                    // 700 ms timestamp.
                    if (BaseClickActivity.isRapidClick()) {
                        return;
                    }
                    startPurchase();
                })
                .onClickToDismiss(R.id.iv_pro_back, (dialog, v) -> {
                })
                .onClickToDismiss(R.id.top_close_view, (dialog, v) -> {
                })
                .onClick(R.id.tv_pro_restore, (dialog, v) -> {
                    // Uses onClick rather than onClickToDismiss, so the dialog stays open while
                    // restoring. Only restorePurchase dismisses it, and only on success.
                    if (BaseClickActivity.isRapidClick()) {
                        return;
                    }
                    restorePurchase(dialog);
                })
                .onClick(R.id.push_termsofuse, (dialog, v) -> {
                    if (BaseClickActivity.isRapidClick()) {
                        return;
                    }
                    BFYMethod.openUrl(HomeTestResultActivity.this, com.bafenyi.zh.bafenyilib.util.Enum.UrlType.UrlTypeUserAgreement);
                })
                .onClick(R.id.push_privacy, (dialog, v) -> {
                    if (BaseClickActivity.isRapidClick()) {
                        return;
                    }
                    BFYMethod.openUrl(HomeTestResultActivity.this, com.bafenyi.zh.bafenyilib.util.Enum.UrlType.UrlTypePrivacy);
                })
                .show();
    }

    /**
     * Shared between showProPurchaseDialog and its page listener. It holds the index of the dot
     * that is currently enabled.
     */
    public int currentPage = 0;


    /**
     * Shows the cl_rote overlay and runs anim_rotate once on iv_rote. Fill-after holds the final
     * frame until clearAnimation. When the animation ends, the overlay is hidden and an ad is
     * requested, and a non-pro test is started from onRewardSuccessShow or onAdClosed.
     */
    public void playRetryAnimation() {
        Animation animation = AnimationUtils.loadAnimation(HomeTestResultActivity.this, R.anim.anim_rotate);
        //设置为true，动画转化结束后被应用
        animation.setFillAfter(true);
        //设置循环次数
        animation.setRepeatCount(0);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                iv_rote.clearAnimation();
                cl_rote.setVisibility(View.GONE);
                // onAdShown and onAdFailed do nothing. If the ad fails, the user stays on this
                // screen with the overlay already hidden.
                AdManager.showAd(HomeTestResultActivity.this, new AdCallback() {
                    @Override
                    public void onAdShown() {
                    }

                    @Override
                    public void onAdFailed() {
                    }

                    @Override
                    public void onAdClosed() {
                        // onAdClosed acts only when adFlag is 1, and it clears the flag before
                        // starting the test. onRewardSuccessShow starts the test unconditionally
                        // and also zeroes the flag. If the reward callback runs first, a later
                        // close sees 0 and does not start a second test.
                        if (AdManager.adFlag == 1) {
                            AdManager.adFlag = 0;
                            Intent intent = new Intent(HomeTestResultActivity.this, HomeTestActivity.class);
                            intent.putExtra("is_pro", false);
                            startActivity(intent);
                            finish();
                        }
                    }

                    @Override
                    public void onRewardSuccessShow() {
                        AdManager.adFlag = 0;
                        Intent intent = new Intent(HomeTestResultActivity.this, HomeTestActivity.class);
                        intent.putExtra("is_pro", false);
                        startActivity(intent);
                        finish();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        // The overlay is made visible before the animation starts and is hidden again in
        // onAnimationEnd.
        cl_rote.setVisibility(View.VISIBLE);
        iv_rote.startAnimation(animation);
    }

    /**
     * Writes "is_pro" before building the dialog, so pro state holds even if the dialog is
     * dismissed by an outside touch without pressing its button. animDuration(1000L) gives the
     * zoom-and-fade one second. btn_pro_star starts a pro test and closes this screen.
     */
    public final void showProSuccessDialog() {
        PreferenceUtil.put("is_pro", true);
        AnyLayer proSuccessDialog = AnyLayer.with(this);
        proSuccessDialog.contentView(R.layout.dialog_vip_pro)//布局
                .cancelableOnTouchOutside(true)
                .backgroundDimAmount(0.05f)
                .backgroundColorInt(getResources().getColor(R.color.color_4f3a0e_20))//背景变暗颜色
                .gravity(Gravity.CENTER)
                .animDuration(1000L)
                .contentAnim(new LayerManager.IAnim() {//进入退出动画
                    @Override
                    public Animator inAnim(View v) {
                        return AnimHelper.createZoomAlphaInAnim(v);
                    }

                    @Override
                    public Animator outAnim(View v) {
                        return AnimHelper.createZoomAlphaOutAnim(v);
                    }
                })
                .onClickToDismiss(R.id.btn_pro_star, (dialog, v) -> {
                    Intent intent = new Intent(HomeTestResultActivity.this, HomeTestActivity.class);
                    intent.putExtra("is_pro", true);
                    startActivity(intent);
                    finish();
                })
                .show();
    }

}
