/*
 * Builds a tab of extra actions: history, feedback, rating, sharing, about, more apps, and a Pro
 * purchase row, plus a banner of more-app images. initView and onResume decide what is visible
 * from BFYConfig values, the is_pro preference and the ad and review state. onResume also fills
 * the banner, either from cached pictures or from a request. Tapping the Pro row opens a paged
 * dialog whose pay and restore buttons go through PayUtil; either success path ends in unlockPro,
 * which stores is_pro and shows a confirmation dialog. currentPosition is shared between that
 * dialog's page listener and its indicator dots.
 */
package com.syvabex.kch.rdhk.fragment.tab;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.base.BFYBaseActivity;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.request.BFYRequest;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.bafenyi.zh.bafenyipaylib.PayListener;
import com.bafenyi.zh.bafenyipaylib.PayUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.syvabex.kch.rdhk.R;
import com.syvabex.kch.rdhk.activity.home.HomeTestActivity;
import com.syvabex.kch.rdhk.activity.more.AboutActivity;
import com.syvabex.kch.rdhk.activity.more.HistoryActivity;
import com.ms.banner.Banner;
import com.ms.banner.holder.BannerViewHolder;
import com.ms.banner.listener.OnBannerClickListener;

import app.base.BaseListFragment;
import app.home.result.ProViewFactory;
import app.util.CornerTransformation;
import app.colorblind.test.core.bean.ProBannerItem;
import com.blankj.utilcode.util.SPUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class MoreFragment extends BaseListFragment {

    /**
     * Index of the indicator dot that is currently enabled in the Pro dialog. showProDialog resets
     * it to 0 and onPageSelected updates it, so it must match the page the banner is showing.
     */
    public int currentPosition = 0;

    @BindView(R.id.banneView)
    public Banner bannerView;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_more;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Hands the more-apps row to BFYMethod.setShowMoreApp; the same call is repeated in
        // updateProVisibility and onResume, so it runs again on each refresh.
        BFYMethod.setShowMoreApp(push_moreapp);

        //更新版本号小于应用版本号且处于审核状态时，隐藏Pro入口
        if (Integer.parseInt(BFYConfig.getUpdateVersion()) < Integer.parseInt(BFYConfig.getAppVersionCode()) && BFYConfig.getNewMoreApp().equals("review")) {
            // Both config strings must parse as integers, or parseInt throws
            // NumberFormatException. For example, update version 3 against app version 5, with the
            // more-app value equal to "review", hides the Pro row.
            push_pro.setVisibility(View.GONE);
        }
        // A banner tap ignores the tapped position and always opens the more-apps URL. The host
        // activity must be a BFYBaseActivity, or the cast throws.
        bannerView.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void onBannerClick(List list, int position) {
                if (isRapidClick()) {
                    return;
                }
                BFYMethod.openUrl((BFYBaseActivity) getActivity(), com.bafenyi.zh.bafenyilib.util.Enum.UrlType.UrlTypeMoreApp);
            }
        });
        // Runs after the version check above and assigns push_pro's visibility again, from the
        // is_pro preference and the ad and review state.
        updateProVisibility(); // 统一处理显示逻辑
    }

    /**
     * 统一处理Pro按钮的显示/隐藏逻辑
     */
    public void updateProVisibility() {
        // Covers a call made while the bound views are null, such as before binding or after
        // MoreFragment_ViewBinding.unbind has cleared them.
        if (push_pro == null) {
            return; // View 还没加载好，直接返回
        }
        BFYMethod.setShowMoreApp(push_moreapp);

        // 默认：如果不是Pro用户，就显示Pro按钮
        push_pro.setVisibility(PreferenceUtil.getBoolean("is_pro", false) ? View.GONE : View.VISIBLE);

        // 审核模式下，强制隐藏Pro按钮，优先级更高
        if (!BFYMethod.isShowAdState() || BFYMethod.isReviewState()) {
            // The is_pro choice is applied first and this override second, so a non-pro user sees
            // the row only when ads are shown and review state is off. For example, is_pro false,
            // isShowAdState true and isReviewState false leaves the row VISIBLE.
            push_pro.setVisibility(View.GONE);
        }
    }


    /**
     * MoreFragment_ViewBinding attaches this method to all eight ids listed, and each id has one
     * case below.
     */
    @OnClick({R.id.push_history, R.id.push_feedback, R.id.push_praise, R.id.push_share, R.id.push_about, R.id.iv_close_banner, R.id.push_pro, R.id.push_moreapp})
    public void buttonClicked(View view) {
        // A tap that isRapidClick() flags is dropped before any case runs.
        if (isRapidClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.push_moreapp:
                BFYMethod.openUrl((BFYBaseActivity) getActivity(), com.bafenyi.zh.bafenyilib.util.Enum.UrlType.UrlTypeMoreApp);
                break;
            case R.id.push_praise:
                // requireActivity throws IllegalStateException when the fragment is not attached,
                // whereas getActivity returns null.
                BFYMethod.score(requireActivity());
                break;
            case R.id.push_share:
                BFYMethod.share(requireActivity());
                break;
            case R.id.push_history:
                startActivity(new Intent(getActivity(), HistoryActivity.class));
                break;
            case R.id.iv_close_banner:
                // Persisting false here keeps rl_banner hidden in later onResume calls, which read
                // the same key with a default of true.
                SPUtils.getInstance().put("isShowBanner", false);
                rl_banner.setVisibility(View.GONE);
                break;
            case R.id.push_feedback:
                BFYMethod.openUrl((BFYBaseActivity) getActivity(), com.bafenyi.zh.bafenyilib.util.Enum.UrlType.UrlTypeFeedBack);
                break;
            case R.id.push_about:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            case R.id.push_pro:
                // Only opens the purchase dialog; the charge itself starts from that dialog's pay
                // button.
                showProDialog();
                break;
        }
    }

    /**
     * 解锁Pro功能
     */
    public final void unlockPro() {
        // Stored before anything else, so the check below and later updateProVisibility calls read
        // the new value.
        PreferenceUtil.put("is_pro", true);
        // 购买成功后，隐藏Pro按钮
        if (PreferenceUtil.getBoolean("is_pro", false)) {
            push_pro.setVisibility(View.GONE);
        }

        // Builds the confirmation dialog: centred, lightly dimmed, zooming and fading in and out
        // over one second, and closed by a tap outside it.
        AnyLayer dialog = AnyLayer.with(getActivity());
        dialog.contentView(R.layout.dialog_vip_pro);
        dialog.cancelableOnTouchOutside(true);
        dialog.backgroundDimAmount(0.05f);
        // getResources() throws IllegalStateException if the fragment is detached, which matters
        // because unlockPro can run from a payment callback.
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
        // Tapping btn_pro_star closes the dialog and opens HomeTestActivity with is_pro set to
        // true in the extras.
        dialog.onClickToDismiss(R.id.btn_pro_star, new LayerManager.OnLayerClickListener() {
            @Override
            public void onClick(AnyLayer dialog, View v) {
                Intent intent = new Intent(getActivity(), HomeTestActivity.class);
                intent.putExtra("is_pro", true);
                startActivity(intent);
            }
        });
        dialog.show();

    }

    public final void showProDialog() {
        // Reset so that the first dot, enabled in the loop below, is the one disabled on the first
        // page change.
        currentPosition = 0;
        // Local to this call and filled inside the binder, so each opening of the dialog starts
        // from an empty list.
        List<ProBannerItem> sampleList = new ArrayList<>();
        // requireNonNull throws NullPointerException at once when the fragment has no activity,
        // before any dialog setup runs.
        AnyLayer dialog = AnyLayer.with(Objects.requireNonNull(getActivity()));
        dialog.contentView(R.layout.dialog_pro_vip);
        dialog.cancelableOnTouchOutside(true);
        dialog.backgroundColorInt(getResources().getColor(R.color.color_4f3a0e_20));
        dialog.backgroundDimAmount(0.05f);
        dialog.gravity(Gravity.CENTER);
        dialog.contentAnim(new LayerManager.IAnim() {
            @Override
            public Animator inAnim(View view) {
                return AnimHelper.createBottomInAnim(view);
            }

            @Override
            public Animator outAnim(View view) {
                return AnimHelper.createBottomOutAnim(view);
            }
        });
        // Views are read through dialog.getView because they live in dialog_pro_vip, not in the
        // fragment's own layout.
        dialog.bindData(new LayerManager.IDataBinder() {
            @Override
            public void bind(AnyLayer dialog) {
                Banner vpPro = dialog.getView(R.id.vp_pro);
                LinearLayout ll_point_group = dialog.getView(R.id.ll_point_group);
                TextView current_price = dialog.getView(R.id.current_price);
                TextView original_price = dialog.getView(R.id.original_price);
                // Sets the paint flags to strike-through only, marking this price as the old one.
                original_price.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                // The price comes from the "money" key with a default of "6", the same key and
                // default that startPayment sends to PayUtil.pay, so the shown and requested
                // amounts match. With no key, the text is the limited_time string followed by 6.
                current_price.setText(getActivity().getString(R.string.limited_time) + BFYConfig.getOtherParamsForKey("money", "6"));
                // Shows "¥18" when the original_price key is missing.
                original_price.setText("¥" + BFYConfig.getOtherParamsForKey("original_price", "18"));

                // Four fixed pages, each with a background, icon, title and tip taken from
                // resources; their order sets the order of both pages and dots.
                ProBannerItem sample1 = new ProBannerItem();
                sample1.setBackgroundRes(R.drawable.backgroud_pro_one);
                sample1.setIconRes(R.drawable.icon_pro_one);
                sample1.setTitle(getResources().getString(R.string.pro_one));
                sample1.setTip(getResources().getString(R.string.pro_one_tip));
                sampleList.add(sample1);

                ProBannerItem sample2 = new ProBannerItem();
                sample2.setBackgroundRes(R.drawable.backgroud_pro_two);
                sample2.setIconRes(R.drawable.icon_pro_two);
                sample2.setTitle(getResources().getString(R.string.pro_two));
                sample2.setTip(getResources().getString(R.string.pro_two_tip));
                sampleList.add(sample2);


                ProBannerItem sample3 = new ProBannerItem();
                sample3.setBackgroundRes(R.drawable.backgroud_pro_three);
                sample3.setIconRes(R.drawable.icon_pro_three);
                sample3.setTitle(getResources().getString(R.string.pro_three));
                sample3.setTip(getResources().getString(R.string.pro_three_tip));
                sampleList.add(sample3);

                ProBannerItem sample4 = new ProBannerItem();
                sample4.setBackgroundRes(R.drawable.backgroud_pro_four);
                sample4.setIconRes(R.drawable.icon_pro_four);
                sample4.setTitle(getResources().getString(R.string.pro_four));
                sample4.setTip(getResources().getString(R.string.pro_four_tip));
                sampleList.add(sample4);

                // ProViewFactory builds each page view, and the page count is taken from the list,
                // so it is 4.
                ProViewFactory proViewFactory = new ProViewFactory();
                vpPro.setPages(sampleList, proViewFactory);
                vpPro.setPageCount(sampleList.size());
                // Starting at page 0 matches currentPosition and the enabled first dot.
                vpPro.setCurrentPage(0);
                vpPro.start();

                vpPro.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Moves the highlight. Going from page 0 to page 2 disables child 0,
                        // enables child 2 and then stores 2, so exactly one dot stays enabled.
                        // position is used directly as a child index, so it must be below the
                        // number of dots added.
                        ll_point_group.getChildAt(currentPosition).setEnabled(false);
                        ll_point_group.getChildAt(position).setEnabled(true);
                        currentPosition = position;
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }

                });

                LinearLayout.LayoutParams params;
                // Adds one dot per page. The dots are 15×15 pixels, since LayoutParams take
                // pixels. The first dot is enabled with no left margin; the others are disabled
                // with a 30-pixel left gap. All have a 10-pixel bottom margin, giving one enabled
                // and three disabled dots for four pages.
                for (int i = 0; i < sampleList.size(); i++) {
                    //创建新的小圆点
                    ImageView point = new ImageView(getActivity());
                    point.setBackgroundResource(R.drawable.point_selector);
                    params = new LinearLayout.LayoutParams(15, 15);
                    if (i == 0) {//当前为第 1页
                        point.setEnabled(true);
                    } else {//其余页
                        point.setEnabled(false);
                        params.leftMargin = 30;//设置左间距
                    }
                    params.bottomMargin = 10;//设置下间距

                    point.setLayoutParams(params);

                    //线性布局添加组件(小圆点)
                    ll_point_group.addView(point);
                }
            }
        });
        dialog.onClickToDismiss(R.id.pay_btn, (mDialog, v) -> {
            // A rapid tap flagged by isRapidClick() skips startPayment.
            if (isRapidClick()) {
                return;
            }
            startPayment();
        });
        // These two listeners are empty, so the buttons do nothing beyond closing the dialog.
        dialog.onClickToDismiss(R.id.top_close_view, (mDialog, v) -> {
        });
        dialog.onClickToDismiss(R.id.iv_pro_back, (mDialog, v) -> {
        });
        // 绑定恢复购买按钮
        dialog.onClick(R.id.tv_pro_restore, (mDialog, v) -> {
            // Bound with onClick rather than onClickToDismiss, so the dialog stays open while
            // restoring; restorePurchase closes it only on success.
            if (isRapidClick()) return;
            // 调用SDK的恢复购买方法
            restorePurchase(mDialog);
        });
        // The terms and privacy links also use onClick, so the dialog remains open behind the page
        // they open.
        dialog.onClick(R.id.push_termsofuse, (mDialog, v) -> {
            if (isRapidClick()) {
                return;
            }
            BFYMethod.openUrl((BFYBaseActivity) getActivity(), com.bafenyi.zh.bafenyilib.util.Enum.UrlType.UrlTypeUserAgreement);
        });
        dialog.onClick(R.id.push_privacy, (mDialog, v) -> {
            if (isRapidClick()) {
                return;
            }
            BFYMethod.openUrl((BFYBaseActivity) getActivity(), com.bafenyi.zh.bafenyilib.util.Enum.UrlType.UrlTypePrivacy);
        });
        dialog.show();
    }
    /**
     * 执行恢复购买的逻辑
     * @param mDialog 当前打开的Dialog，用于在成功后关闭它
     */
    public final void restorePurchase(AnyLayer mDialog) {
        // Only onSuccess is handled. The dialog is dismissed before unlockPro so the confirmation
        // dialog replaces it. The cast needs the host to be an AppCompatActivity.
        PayUtil.restorePay((AppCompatActivity) requireActivity(), new PayListener.GetPayResult() {
            @Override
            public void onSuccess() {
                // 恢复成功的回调
                mDialog.dismiss(); // 关闭Dialog
                unlockPro(); // 执行解锁和状态更新逻辑
            }
        });
    }

    @Override
    public void onResume() {
        // After super.onResume, the red dot becomes INVISIBLE, keeping its space, when the stored
        // PrivacyPolicy value equals the one in config, and VISIBLE when they differ.
        super.onResume();
        // 更新隐私协议小红点状态
        iv_red.setVisibility(SPUtils.getInstance().getString("PrivacyPolicy", "").equals(BFYConfig.getOtherParamsForKey("PrivacyPolicy", "")) ? View.INVISIBLE : View.VISIBLE);
        // rl_banner stays visible until iv_close_banner has stored isShowBanner as false.
        rl_banner.setVisibility(!SPUtils.getInstance().getBoolean("isShowBanner", true) ? View.GONE : View.VISIBLE);

        BFYMethod.setShowMoreApp(push_moreapp);
        // Unlike updateProVisibility, this only ever hides push_pro and never shows it, so a row
        // hidden earlier stays hidden.
        if (!BFYMethod.isShowAdState() || BFYMethod.isReviewState()) {
            push_pro.setVisibility(View.GONE);
        }

        // --- 获取并显示更新后的Banner数据 ---
        if (BFYConfig.getMoreAppPics() != null && BFYConfig.getMoreAppPics().size() > 0) {
            // The cached path leaves bannerView's visibility as it is; only the request path below
            // sets it.
            initMoreAppBanner(); // 如果缓存中有数据，直接显示
        } else {
            // 如果缓存中没有数据，则通过网络请求获取
            BFYRequest.getMoreAppPic((success, data) -> {
                // The callback ignores its success and data arguments and checks the cached list
                // again. With pictures, it builds the banner and shows bannerView; otherwise it
                // hides bannerView.
                if (BFYConfig.getMoreAppPics() != null && BFYConfig.getMoreAppPics().size() > 0) {
                    initMoreAppBanner();
                    bannerView.setVisibility(View.VISIBLE);
                } else {
                    bannerView.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * These fields are set by MoreFragment_ViewBinding and nulled by its unbind, so they are
     * usable only between those two calls.
     */
    @BindView(R.id.iv_red)
    public ImageView iv_red;
    @BindView(R.id.rl_banner)
    public RelativeLayout rl_banner;
    @BindView(R.id.push_pro)
    public LinearLayout push_pro;
    @BindView(R.id.push_moreapp)
    public LinearLayout push_moreapp;

    /**
     * Needs BFYConfig.getMoreAppPics() to be non-null, as both callers check. Each call sets fresh
     * pages with a count equal to the list size and restarts from page 0.
     */
    public final void initMoreAppBanner() {
        MoreAppBannerHolder bannerHolder = new MoreAppBannerHolder();
        bannerView.setPages(BFYConfig.getMoreAppPics(), bannerHolder);
        bannerView.setPageCount(BFYConfig.getMoreAppPics().size());
        bannerView.setCurrentPage(0);
        bannerView.start();
    }

    /**
     * Builds one banner page per image string, which Glide uses as the load source.
     */
    public class MoreAppBannerHolder implements BannerViewHolder<String> {
        @Override
        public View createView(Context context, int position, String data) {
            // Inflated with a null parent, so the item's root layout params are not applied here.
            View view = LayoutInflater.from(context).inflate(R.layout.item_setting_moreapp, null);
            ImageView imageView = view.findViewById(R.id.iv_banner);
            CornerTransformation topLeft = new CornerTransformation(16, 0, CornerTransformation.CornerType.TOP_LEFT);
            CornerTransformation topRight = new CornerTransformation(16, 0, CornerTransformation.CornerType.TOP_RIGHT);
            // Glide applies the transformations in the order given: centre-crop first, then the
            // TOP_LEFT and TOP_RIGHT CornerTransformations built with arguments 16 and 0.
            MultiTransformation<Bitmap> transformation = new MultiTransformation<>(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), topLeft, topRight);
            Glide.with(context).load(data).apply(RequestOptions.bitmapTransform(transformation)).into(imageView);
            return view;
        }
    }

    /**
     * Charges the "money" amount (default "6") through PayUtil.pay. Only success is handled; it
     * calls unlockPro, which also hides the Pro row.
     */
    public final void startPayment() {
        // 发起支付请求
        PayUtil.pay((AppCompatActivity) requireActivity(), BFYConfig.getOtherParamsForKey("money", "6"), new PayListener.GetPayResult() {
            @Override
            public void onSuccess() {
                // 调用成功回调方法
                unlockPro();
            }
        });
    }
}
