/*
 * Drives the home tab's two buttons. buttonClicked decides from the ad, review and stored is_pro
 * flags whether to open HomeTestActivity directly or go through MainActivity (free) or the pro
 * sheet (pay). showProDialog builds that sheet with AnyLayer: a four-card banner whose dot row is
 * kept in step by TabPageListener using proIndex, plus price labels and pay, restore and link
 * buttons. Pay and restore first need READ_PHONE_STATE. With request code 100 or 101 they run at
 * once or after onRequestPermissionsResult. A successful purchase or restore hands over to
 * MainActivity.showProDialog through unlockPro.
 */
package com.syvabex.kch.rdhk.fragment.tab;

import android.Manifest;
import android.animation.Animator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.base.BFYBaseActivity;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.bafenyi.zh.bafenyipaylib.PayUtil;
import com.blankj.utilcode.util.ToastUtils;
import com.ms.banner.Banner;
import com.syvabex.kch.rdhk.R;
import com.syvabex.kch.rdhk.activity.home.HomeTestActivity;
import com.syvabex.kch.rdhk.activity.main.MainActivity;

import app.base.BaseListFragment;
import app.colorblind.test.core.bean.ProBannerItem;
import app.home.result.ProViewFactory;
import app.home.tab.TabPageListener;

import java.util.ArrayList;
import java.util.List;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

/**
 * Home tab: tv_free starts the free test (after a reward ad when ads apply), tv_pay the pro test
 * (after the pro sheet when ads apply and the user is not pro).
 */
public class HomeFragment extends BaseListFragment {
    @BindView(R.id.bottom_img)
    public ImageView bottom_img;
    @BindView(R.id.tv_free)
    public TextView tv_free;
    @BindView(R.id.cl_game_first)
    public ConstraintLayout cl_game_first;
    @BindView(R.id.cl_game_second)
    public ConstraintLayout cl_game_second;
    @BindView(R.id.cl_game_third)
    public ConstraintLayout cl_game_third;
    @BindView(R.id.iv_game_first)
    public ImageView iv_game_first;
    @BindView(R.id.iv_game_second)
    public ImageView iv_game_second;
    @BindView(R.id.iv_game_third)
    public ImageView iv_game_third;

    /** Page of the pro sheet whose dot is lit. */
    public int proIndex;
    /**
     * Holds the sheet last built by showProDialog. restorePay's success callback dismisses it.
     */
    public AnyLayer proDialog;

    /**
     * Static accessor for a given fragment's proIndex. showProDialog resets that value to 0 each
     * time the sheet opens.
     */
    public static int getProIndex(HomeFragment fragment) {
        return fragment.proIndex;
    }

    /**
     * Static setter for a given fragment's proIndex, so the lit page can be moved from outside the
     * fragment.
     */
    public static void setProIndex(HomeFragment fragment, int index) {
        fragment.proIndex = index;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
    }

    @OnClick({R.id.tv_free, R.id.tv_pay})
    public void buttonClicked(View view) {
        // A tap that isRapidClick treats as a repeat is ignored, so one burst of taps opens one
        // test or sheet.
        if (isRapidClick()) {
            return;
        }
        // All three conditions must hold: ads shown, not in review state, and no stored is_pro.
        // For example, ads on, review off and is_pro false give true. A stored is_pro of true
        // sends both buttons straight to startTest.
        boolean adPath = BFYMethod.isShowAdState() && !BFYMethod.isReviewState() && !PreferenceUtil.getBoolean("is_pro", false);
        switch (view.getId()) {
            case R.id.tv_free:
                if (adPath) {
                    ((MainActivity) requireActivity()).playRotateThenOpenHome();
                } else {
                    startTest(false);
                }
                break;
            case R.id.tv_pay:
                if (adPath) {
                    showProDialog();
                } else {
                    startTest(true);
                }
                break;
        }
    }

    /**
     * Both buttons end here. The boolean is passed to HomeTestActivity as the is_pro extra, false
     * from tv_free and true from tv_pay.
     */
    public final void startTest(boolean pro) {
        Intent intent = new Intent(getActivity(), HomeTestActivity.class);
        intent.putExtra("is_pro", pro);
        startActivity(intent);
    }

    public final void showProDialog() {
        // Resets the lit page to the first card, which matches the dot row built below with only
        // dot 0 enabled.
        proIndex = 0;
        proDialog = AnyLayer.with(requireActivity());
        proDialog.contentView(R.layout.dialog_pro_vip);
        proDialog.cancelableOnTouchOutside(true);
        proDialog.backgroundColorInt(getResources().getColor(R.color.color_4f3a0e_20));
        proDialog.backgroundDimAmount(0.05f);
        proDialog.gravity(Gravity.CENTER);
        // The sheet slides in from the bottom and slides back out the same way when dismissed.
        proDialog.contentAnim(new LayerManager.IAnim() {
            @Override
            public Animator inAnim(View view) {
                return AnimHelper.createBottomInAnim(view);
            }

            @Override
            public Animator outAnim(View view) {
                return AnimHelper.createBottomOutAnim(view);
            }
        });
        // The binder fills the sheet's views, so every lookup below goes through the layer's
        // getView.
        proDialog.bindData(new LayerManager.IDataBinder() {
            @Override
            public void bind(AnyLayer dialog) {
                Banner vpPro = dialog.getView(R.id.vp_pro);
                LinearLayout ll_point_group = dialog.getView(R.id.ll_point_group);
                TextView current_price = dialog.getView(R.id.current_price);
                TextView original_price = dialog.getView(R.id.original_price);
                // setPaintFlags replaces all of the view's paint flags with strike-through alone,
                // crossing out the old price.
                original_price.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                // Both prices come from the remote config keys money and original_price, with "6"
                // and "18" as fallbacks. pay() charges the same money key, so the shown and
                // charged amounts match.
                current_price.setText(getString(R.string.limited_time) + BFYConfig.getOtherParamsForKey("money", "6"));
                original_price.setText("¥" + BFYConfig.getOtherParamsForKey("original_price", "18"));
                // The four arrays are parallel: index i gives card i its background, icon, title
                // and tip. The backgrounds array sets the loop bound, so the others need at least
                // as many entries.
                int[] backgrounds = {R.drawable.backgroud_pro_one, R.drawable.backgroud_pro_two, R.drawable.backgroud_pro_three, R.drawable.backgroud_pro_four};
                int[] icons = {R.drawable.icon_pro_one, R.drawable.icon_pro_two, R.drawable.icon_pro_three, R.drawable.icon_pro_four};
                int[] titles = {R.string.pro_one, R.string.pro_two, R.string.pro_three, R.string.pro_four};
                int[] tips = {R.string.pro_one_tip, R.string.pro_two_tip, R.string.pro_three_tip, R.string.pro_four_tip};
                List<ProBannerItem> list = new ArrayList<>();
                for (int i = 0; i < backgrounds.length; i++) {
                    ProBannerItem item = new ProBannerItem();
                    item.setBackgroundRes(backgrounds[i]);
                    item.setIconRes(icons[i]);
                    item.setTitle(getString(titles[i]));
                    item.setTip(getString(tips[i]));
                    list.add(item);
                    // One dot per card, the first lit.
                    ImageView point = new ImageView(getActivity());
                    point.setBackgroundResource(R.drawable.point_selector);
                    // Sizes and margins are raw pixels: 15x15 dots, 30 px apart after the first,
                    // with 10 px below each.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
                    point.setEnabled(i == 0);
                    if (i > 0) {
                        params.leftMargin = 30;
                    }
                    params.bottomMargin = 10;
                    point.setLayoutParams(params);
                    ll_point_group.addView(point);
                }
                // Pages and page count both come from list, so the banner and the dot row agree on
                // four entries. The listener gets this fragment and the dot row so it can relight
                // dots as pages turn.
                vpPro.setPages(list, new ProViewFactory());
                vpPro.setPageCount(list.size());
                vpPro.setCurrentPage(0);
                vpPro.start();
                vpPro.setOnPageChangeListener(new TabPageListener(HomeFragment.this, ll_point_group));
            }
        });
        // onClickToDismiss closes the sheet before asking for the permission, and code 100 leads
        // to pay().
        proDialog.onClickToDismiss(R.id.pay_btn, (dialog, v) -> {
            if (isRapidClick()) {
                return;
            }
            requestPhoneStateThen(100);
        });
        // The back and top-close views only dismiss the sheet, with no further action.
        proDialog.onClickToDismiss(R.id.iv_pro_back, (dialog, v) -> {
        });
        proDialog.onClickToDismiss(R.id.top_close_view, (dialog, v) -> {
        });
        // Restore uses onClick, not onClickToDismiss, so the sheet stays open until restorePay's
        // success callback dismisses it. Code 101 leads to restorePay().
        proDialog.onClick(R.id.tv_pro_restore, (dialog, v) -> {
            if (isRapidClick()) {
                return;
            }
            requestPhoneStateThen(101);
        });
        // The terms and privacy links open through BFYMethod.openUrl, which needs the host
        // activity to be a BFYBaseActivity.
        proDialog.onClick(R.id.push_termsofuse, (dialog, v) -> {
            if (isRapidClick()) {
                return;
            }
            BFYMethod.openUrl((BFYBaseActivity) getActivity(), com.bafenyi.zh.bafenyilib.util.Enum.UrlType.UrlTypeUserAgreement);
        });
        proDialog.onClick(R.id.push_privacy, (dialog, v) -> {
            if (isRapidClick()) {
                return;
            }
            BFYMethod.openUrl((BFYBaseActivity) getActivity(), com.bafenyi.zh.bafenyilib.util.Enum.UrlType.UrlTypePrivacy);
        });
        proDialog.show();
    }

    /**
     * Asked through the activity, so MainActivity gets the plain code (100 pay, 101 restore) and
     * routes the answer back here.
     */
    public final void requestPhoneStateThen(int requestCode) {
        // When the permission is already granted the action runs at once. Any code other than 100
        // runs restorePay, so only 100 and 101 should be passed here.
        if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.READ_PHONE_STATE}, requestCode);
        } else if (requestCode == 100) {
            pay();
        } else {
            restorePay();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An interrupted request comes back with empty arrays, and returning here avoids reading
        // grantResults[0] from an empty array.
        if (permissions.length == 0) {
            return;
        }
        // Only the first result is checked because a single permission is asked. A code other than
        // 100 or 101 does nothing even when granted, and a denial shows a short toast.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case 100:
                    pay();
                    break;
                case 101:
                    restorePay();
                    break;
            }
        } else {
            ToastUtils.showShort("当前功能需要获取权限");
        }
    }

    public final void pay() {
        // Charges the same money value the sheet displays. The callback passed to PayUtil runs
        // unlockPro.
        PayUtil.pay(requireActivity(), BFYConfig.getOtherParamsForKey("money", "6"), () -> unlockPro());
    }

    public final void restorePay() {
        // The sheet is still open at this point because restore used onClick, so the callback
        // dismisses it before unlocking.
        PayUtil.restorePay(requireActivity(), () -> {
            proDialog.dismiss();
            unlockPro();
        });
    }

    /** MainActivity's pro dialog stores is_pro and its button starts the pro test. */
    public final void unlockPro() {
        ((MainActivity) requireActivity()).showProDialog();
    }
}
