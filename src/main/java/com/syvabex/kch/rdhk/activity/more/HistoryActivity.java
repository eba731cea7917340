/*
 * Shows the saved test history as a list, newest first, read from the Realm store. For users
 * without the "is_pro" flag it also shows a bottom bar that opens an upgrade dialog. initView and
 * onResume size the list area against that bar from the flag and the ad and review state. The
 * adapter holds no list of its own and queries the store again for every count and bind, so
 * notifyDataSetChanged is all that is needed after a delete or on resume. Buying or restoring
 * first checks READ_PHONE_STATE and then calls PayUtil; on success, unlockPro sets the flag,
 * collapses the bar and shows a confirmation dialog.
 */
package com.syvabex.kch.rdhk.activity.more;

import android.Manifest;
import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.bafenyi.zh.bafenyipaylib.PayListener;
import com.bafenyi.zh.bafenyipaylib.PayUtil;
import com.syvabex.kch.rdhk.R;
import com.syvabex.kch.rdhk.activity.home.HomeTestActivity;
import com.ms.banner.Banner;

import com.blankj.utilcode.util.ToastUtils;
import app.home.result.ProViewFactory;
import app.base.BaseClickActivity;
import g.module.app.common.model.HistoryRecord;
import app.colorblind.test.core.bean.ProBannerItem;

import io.realm.Sort;

import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.List;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class HistoryActivity extends BaseClickActivity {
    @BindView(R.id.recycler_view)
    public RecyclerView recycler_view;
    @BindView(R.id.no_date_view)
    public LinearLayout no_date_view;
    @BindView(R.id.delete_text)
    public TextView delete_text;
    @BindView(R.id.list_bottom)
    public RelativeLayout list_bottom;
    @BindView(R.id.pro_bottom)
    public LinearLayout pro_bottom;
    /**
     * Built as an inner class of this activity so it can reach the store and the empty-state
     * views; it is attached in initRecyclerView and refreshed in onResume and after a clear.
     */
    public HistoryAdapter adapter = new HistoryAdapter(this);
    public LinearLayoutManager layoutManager;
    /**
     * Index of the banner dot that is currently enabled in the upgrade dialog; showProDialog
     * resets it to 0 because the dots are always created with dot 0 enabled.
     */
    public int currentPage = 0;
    //防止连续点击
    public long lastClickTime3;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_history;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The adapter must be attached before the first layout pass so that getItemCount can set
        // the empty view and the delete button.
        initRecyclerView();
        LinearLayout.LayoutParams relLayoutParams = (LinearLayout.LayoutParams) list_bottom.getLayoutParams();
        // The list area and the pro bar share the parent's weight. Without pro, the bar is shown
        // and the list gets weight 471, unless ads are off or the app is in review state; then the
        // bar is hidden and the list gets 579. With pro, the list always gets 579. onResume
        // repeats this logic.
        if (!PreferenceUtil.getBoolean("is_pro", false)) {
            relLayoutParams.weight = 471;
            pro_bottom.setVisibility(View.VISIBLE);
            if (!BFYMethod.isShowAdState() || BFYMethod.isReviewState()) {
                relLayoutParams.weight = 579;
                pro_bottom.setVisibility(View.GONE);
            }
        } else {
            relLayoutParams.weight = 579;
            pro_bottom.setVisibility(View.GONE);
        }
        // Setting the params back on the view is what makes the new weight take effect.
        list_bottom.setLayoutParams(relLayoutParams);
    }


    //pro支付
    public final void pay() {
        // lastClickTime3 starts at 0, so the first call passes. A second call 500 ms later returns
        // here, while one 800 ms later goes on and resets the timestamp.
        long timeD = System.currentTimeMillis() - lastClickTime3;
        if (timeD < 700) {
            return;
        }
        lastClickTime3 = System.currentTimeMillis();
        // The price comes from the remote config key "money", with "6" if it is absent. Only
        // success is handled, so a failed or cancelled payment leaves the pro flag unset.
        PayUtil.pay(this, BFYConfig.getOtherParamsForKey("money", "6"), new PayListener.GetPayResult() {
            @Override
            public void onSuccess() {
                unlockPro();
            }
        });
    }

    //恢复购买
    public final void restorePay() {
        // A restored purchase takes the same success path as a new one, through unlockPro.
        PayUtil.restorePay(this, new PayListener.GetPayResult() {
            @Override
            public void onSuccess() {
                unlockPro();
            }
        });
    }

    public final void initRecyclerView() {
        // A vertical list; rows come from item_history through the adapter below.
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setAdapter(adapter);
    }

    public final void unlockPro() {
        // The flag is saved before the check below reads it, so this check, and initView and
        // onResume on later visits, see the user as pro.
        PreferenceUtil.put("is_pro", true);
        LinearLayout.LayoutParams relLayoutParams = (LinearLayout.LayoutParams) list_bottom.getLayoutParams();
        if (PreferenceUtil.getBoolean("is_pro", false)) {
            relLayoutParams.weight = 579;
            pro_bottom.setVisibility(View.GONE);
        } else {
            relLayoutParams.weight = 471;
            pro_bottom.setVisibility(View.VISIBLE);
        }
        list_bottom.setLayoutParams(relLayoutParams);
        // Confirmation dialog with a 1 s zoom-and-fade animation; a tap outside it cancels it.
        AnyLayer mBuilder = AnyLayer.with(this);
        mBuilder.contentView(R.layout.dialog_vip_pro);
        mBuilder.cancelableOnTouchOutside(true);
        mBuilder.backgroundDimAmount(0.05f);
        mBuilder.backgroundColorInt(getResources().getColor(R.color.color_4f3a0e_20));//底部阴影
        mBuilder.gravity(Gravity.CENTER);//弹窗位置
        mBuilder.animDuration(1000L);
        mBuilder.contentAnim(new LayerManager.IAnim() {
            @Override
            public Animator inAnim(View view) {
                return AnimHelper.createZoomAlphaInAnim(view);
            }

            @Override
            public Animator outAnim(View view) {
                return AnimHelper.createZoomAlphaOutAnim(view);
            }
        });
        // Tapping btn_pro_star closes the dialog and opens HomeTestActivity with the extra is_pro
        // set to true.
        mBuilder.onClickToDismiss(R.id.btn_pro_star, new LayerManager.OnLayerClickListener() {
            @Override
            public void onClick(AnyLayer dialog, View v) {
                Intent intent = new Intent(HistoryActivity.this, HomeTestActivity.class);
                intent.putExtra("is_pro", true);
                startActivity(intent);
            }
        });
        mBuilder.show();
    }

    public final void showProDialog() {
        currentPage = 0;
        // The list is filled inside the data binder below, so the four banner items are built when
        // the dialog's view is bound, not here.
        List<ProBannerItem> list = new ArrayList<>();
        AnyLayer mBuilder = AnyLayer.with(this);
        mBuilder.contentView(R.layout.dialog_pro_vip);
        mBuilder.cancelableOnTouchOutside(true);
        mBuilder.backgroundColorInt(getResources().getColor(R.color.color_4f3a0e_20));//底部阴影
        mBuilder.backgroundDimAmount(0.05f);
        mBuilder.gravity(Gravity.CENTER);
        mBuilder.contentAnim(new LayerManager.IAnim() {
            @Override
            public Animator inAnim(View view) {
                return AnimHelper.createBottomInAnim(view);
            }

            @Override
            public Animator outAnim(View view) {
                return AnimHelper.createBottomOutAnim(view);
            }
        });
        mBuilder.bindData(new LayerManager.IDataBinder() {
            @Override
            public void bind(AnyLayer dialog) {
                Banner proViewPager = dialog.getView(R.id.vp_pro);
                LinearLayout ll_point_group = dialog.getView(R.id.ll_point_group);
                TextView currentPrice = dialog.getView(R.id.current_price);
                TextView originalPrice = dialog.getView(R.id.original_price);
                originalPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                // The current price is the limited_time string followed directly by the configured
                // money value. The struck-through original price gets a yen sign, so with the
                // defaults it reads "¥18".
                currentPrice.setText(getResources().getString(R.string.limited_time) + BFYConfig.getOtherParamsForKey("money", "6"));
                originalPrice.setText("¥" + BFYConfig.getOtherParamsForKey("original_price", "18"));
                ProBannerItem proItem = new ProBannerItem();
                proItem.setBackgroundRes(R.drawable.backgroud_pro_one);
                proItem.setIconRes(R.drawable.icon_pro_one);
                proItem.setTitle(getResources().getString(R.string.pro_one));
                proItem.setTip(getResources().getString(R.string.pro_one_tip));
                list.add(proItem);
                ProBannerItem proItem1 = new ProBannerItem();
                proItem1.setBackgroundRes(R.drawable.backgroud_pro_two);
                proItem1.setIconRes(R.drawable.icon_pro_two);
                proItem1.setTitle(getResources().getString(R.string.pro_two));
                proItem1.setTip(getResources().getString(R.string.pro_two_tip));
                list.add(proItem1);
                ProBannerItem proItem2 = new ProBannerItem();
                proItem2.setBackgroundRes(R.drawable.backgroud_pro_three);
                proItem2.setIconRes(R.drawable.icon_pro_three);
                proItem2.setTitle(getResources().getString(R.string.pro_three));
                proItem2.setTip(getResources().getString(R.string.pro_three_tip));
                list.add(proItem2);
                ProBannerItem proItem3 = new ProBannerItem();
                proItem3.setBackgroundRes(R.drawable.backgroud_pro_four);
                proItem3.setIconRes(R.drawable.icon_pro_four);
                proItem3.setTitle(getResources().getString(R.string.pro_four));
                proItem3.setTip(getResources().getString(R.string.pro_four_tip));
                list.add(proItem3);
                ProViewFactory mHolder = new ProViewFactory();
                // ProViewFactory turns each item into a page. The page count equals list.size(),
                // which is 4. The banner opens on page 0, and start() begins it.
                proViewPager.setPages(list, mHolder);
                proViewPager.setPageCount(list.size());
                proViewPager.setCurrentPage(0);
                proViewPager.start();
                proViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    // Moves the enabled state from the old dot to the new one. For example, going
                    // from page 0 to page 2 disables child 0, enables child 2 and stores 2.
                    // Positions must stay below the number of dots added in the loop below, which
                    // is also list.size().
                    @Override
                    public void onPageSelected(int position) {
                        //设置选中状态
                        ll_point_group.getChildAt(currentPage).setEnabled(false);
                        ll_point_group.getChildAt(position).setEnabled(true);
                        //记录当前位置
                        currentPage = position;
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                // Adds one 15×15 px dot per page. Every dot after the first gets a 30 px left
                // margin, and every dot gets a 10 px bottom margin. point_selector draws enabled
                // and disabled dots differently, and only the first dot starts enabled, to match
                // page 0.
                for (int i = 0; i < list.size(); i++) {
                    ImageView pointView = new ImageView(HistoryActivity.this);
                    pointView.setBackgroundResource(R.drawable.point_selector);

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(15, 15);
                    if (i == 0) {
                        pointView.setEnabled(true);
                    } else {
                        pointView.setEnabled(false);
                        layoutParams.leftMargin = 30;
                    }

                    layoutParams.bottomMargin = 10;
                    pointView.setLayoutParams(layoutParams);
                    ll_point_group.addView(pointView);
                }
            }
        });
        // The pay button closes the dialog and ignores rapid repeat taps. Without READ_PHONE_STATE
        // it asks for the permission with request code 100, and onRequestPermissionsResult calls
        // pay() once the permission is granted.
        mBuilder.onClickToDismiss(R.id.pay_btn, (dialog, v) -> {
            if (BaseClickActivity.isRapidClick()) {
                return;
            }
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_PHONE_STATE) !=
                    PackageManager.PERMISSION_GRANTED)
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_PHONE_STATE}, 100);
            else
                //pro支付
                pay();


        });
        // These two ids only close the dialog, with no other action.
        mBuilder.onClickToDismiss(R.id.iv_pro_back, (dialog, v) -> {
        });
        mBuilder.onClickToDismiss(R.id.top_close_view, (dialog, v) -> {
        });
        // Uses onClick rather than onClickToDismiss, so the dialog stays open during a restore.
        // Request code 101 sends a later grant to restorePay().
        mBuilder.onClick(R.id.tv_pro_restore, (dialog, v) -> {
            if (BaseClickActivity.isRapidClick()) {
                return;
            }
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_PHONE_STATE) !=
                    PackageManager.PERMISSION_GRANTED)
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_PHONE_STATE}, 101);
            else
                restorePay();
        });
        // Opens the user agreement, or below the privacy page, through BFYMethod.openUrl, leaving
        // the dialog open.
        mBuilder.onClick(R.id.push_termsofuse, (dialog, v) -> {
            if (BaseClickActivity.isRapidClick()) {
                return;
            }
            BFYMethod.openUrl(this, com.bafenyi.zh.bafenyilib.util.Enum.UrlType.UrlTypeUserAgreement);
        });
        mBuilder.onClick(R.id.push_privacy, (dialog, v) -> {
            if (BaseClickActivity.isRapidClick()) {
                return;
            }
            BFYMethod.openUrl(this, com.bafenyi.zh.bafenyilib.util.Enum.UrlType.UrlTypePrivacy);
        });
        mBuilder.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissions.length == 0) {
            return;
        }
        //判断是否获取读取设备标识权限
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case 100:
                    //pro支付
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

    @Override
    public void onResume() {
        // Repeats the sizing from initView so that a pro flag set elsewhere shows up on return.
        // notifyDataSetChanged makes the adapter query the store again and pick up records added
        // while away.
        super.onResume();
        LinearLayout.LayoutParams relLayoutParams = (LinearLayout.LayoutParams) list_bottom.getLayoutParams();
        if (!PreferenceUtil.getBoolean("is_pro", false)) {
            relLayoutParams.weight = 471;
            pro_bottom.setVisibility(View.VISIBLE);
            if (!BFYMethod.isShowAdState() || BFYMethod.isReviewState()) {
                relLayoutParams.weight = 579;
                pro_bottom.setVisibility(View.GONE);
            }
        } else {
            relLayoutParams.weight = 579;
            pro_bottom.setVisibility(View.GONE);
        }
        list_bottom.setLayoutParams(relLayoutParams);
        adapter.notifyDataSetChanged();
    }

    /**
     * Handles the three ids wired in HistoryActivity_ViewBinding.
     */
    @OnClick({R.id.delete_text, R.id.pop_icon, R.id.push_pro})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Confirmation dialog for clearing all history; its title and button texts are filled
            // from the dialog_history strings in bindData.
            case R.id.delete_text:
                AnyLayer mBuilder = AnyLayer.with(this);
                mBuilder.contentView(R.layout.dialog_home_test_pop);
                mBuilder.cancelableOnTouchOutside(true);
                mBuilder.backgroundDimAmount(0.05f);
                mBuilder.backgroundColorInt(getResources().getColor(R.color.color_4f3a0e_20));//底部阴影
                mBuilder.gravity(Gravity.CENTER);
                mBuilder.animDuration(1000L);
                mBuilder.contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View view) {
                        return AnimHelper.createZoomAlphaInAnim(view);
                    }

                    @Override
                    public Animator outAnim(View view) {
                        return AnimHelper.createZoomAlphaOutAnim(view);
                    }
                });
                mBuilder.bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer dialog) {
                        TextView title_text = dialog.getView(R.id.title_text);
                        TextView cancle_text = dialog.getView(R.id.cancle_text);
                        TextView sure_text = dialog.getView(R.id.sure_text);
                        title_text.setText(getResources().getString(R.string.dialog_history_title));
                        cancle_text.setText(getResources().getString(R.string.dialog_history_cancle));
                        sure_text.setText(getResources().getString(R.string.dialog_history_sure));
                    }
                });
                mBuilder.onClickToDismiss(R.id.cancle_text);
                mBuilder.onClickToDismiss(R.id.sure_text, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer dialog, View v) {
                        // Removes every HistoryRecord in a single transaction. The refresh then
                        // makes getItemCount return 0, which shows no_date_view and hides
                        // delete_text.
                        dataStore.beginTransaction();
                        dataStore.delete(HistoryRecord.class);
                        dataStore.commitTransaction();
                        adapter.notifyDataSetChanged();
                    }
                });
                mBuilder.show();
                break;
            case R.id.pop_icon:
                finish();
                break;
            case R.id.push_pro:
                showProDialog();
                break;
        }
    }

    /**
     * Keeps no data of its own; each callback queries the store, so the rows always match what is
     * stored at that moment.
     */
    public class HistoryAdapter extends RecyclerView.Adapter {

        public HistoryAdapter(Context context) {

        }

        @Override
        public int getItemCount() {
            // Counting also switches the empty view and the delete button, so their visibility
            // follows the most recent count the RecyclerView asked for, for example after a clear
            // or a resume.
            int count = dataStore.where(HistoryRecord.class).findAll().size();
            if (count > 0) {
                no_date_view.setVisibility(View.GONE);
                delete_text.setVisibility(View.VISIBLE);
            } else {
                no_date_view.setVisibility(View.VISIBLE);
                delete_text.setVisibility(View.GONE);
            }
            return count;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Each bind runs the query again, sorted by create_date descending, and takes the row
            // at this position, so position 0 is the newest record. The time shown is the
            // toString() of getTime(), and a null record leaves the row's text unchanged.
            RealmQuery<HistoryRecord> realmQuery = dataStore.where(HistoryRecord.class);
            realmQuery.sort("create_date", Sort.DESCENDING);
            HistoryRecord historyRecord = realmQuery.findAll().get(position);
            HistoryViewHolder viewHolder = (HistoryViewHolder) holder;
            if (historyRecord != null){
                viewHolder.titleText.setText(historyRecord.getTitle());
                viewHolder.timeText.setText(historyRecord.getTime().toString());
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The row is inflated with the parent's layout params but not attached, as
            // RecyclerView attaches it itself.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history, parent, false);
            return new HistoryViewHolder(itemView);
        }

        /**
         * Keeps the row's two text views so binding does not look them up each time.
         */
        public class HistoryViewHolder extends RecyclerView.ViewHolder {
            public TextView titleText;
            public TextView timeText;

            public HistoryViewHolder(@NonNull View itemView) {
                super(itemView);
                titleText = itemView.findViewById(R.id.title_text);
                timeText = itemView.findViewById(R.id.time_text);
            }
        }
    }

}
