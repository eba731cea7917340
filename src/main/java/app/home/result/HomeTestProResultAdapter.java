/*
 * Renders the result screen for one colour-blindness type as exactly six rows. Each row has its
 * own layout, because the view type equals the position and onCreateViewHolder inflates a matching
 * layout. Binding fills row 0 with the type's image and name plus a retry button that calls back
 * into the activity. Rows 1, 2 and 4 get tip icons that open a dialog, and row 5 animates ten
 * bars. Images and the row background come from a ColorBlindnessCalculator, and tip clicks pass
 * through a static 500 ms throttle.
 */
package app.home.result;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syvabex.kch.rdhk.R;
import com.syvabex.kch.rdhk.activity.home.HomeTestProResultActivity;

import app.colorblind.test.ColorBlindnessCalculator;
import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class HomeTestProResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Type whose result is shown; every row's background and row 0's image and title are derived
     * from it.
     */
    public ColorBlindnessCalculator.ColorBlindnessType resultModel;
    public HomeTestProResultActivity activity;
    public ColorBlindnessCalculator resourceHelper = new ColorBlindnessCalculator();

    public HomeTestProResultAdapter(ColorBlindnessCalculator.ColorBlindnessType resultModel, HomeTestProResultActivity activity) {
        this.resultModel = resultModel;
        this.activity = activity;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes each row its own view type, so a holder is never reused for
        // a different row's layout.
        return position;
    }

    @Override
    public int getItemCount() {
        // Must match the six cases in onCreateViewHolder; a count above 6 would reach its default
        // branch and return null.
        return 6;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ResultViewHolder resultViewHolder = (ResultViewHolder) holder;
        // Applied to every row before the switch, so row 3, which binds nothing else, still gets
        // the type's background. Each row layout needs a content_bottom_img view, or contentBottom
        // is null here.
        int background = resourceHelper.getResultBackgroundRes(resultModel);
        resultViewHolder.contentBottom.setBackground(activity.getResources().getDrawable(background));
        switch (position) {
            case 0:
                // These views are looked up at bind time rather than in the holder constructor,
                // since each row holds different views.
                resultViewHolder.icon = resultViewHolder.itemView.findViewById(R.id.result_icon);
                resultViewHolder.title = resultViewHolder.itemView.findViewById(R.id.result_title);
                resultViewHolder.onceAgain = resultViewHolder.itemView.findViewById(R.id.once_again);

                int resultImageRes = resourceHelper.getResultImageRes(resultModel);
                resultViewHolder.icon.setImageDrawable(activity.getResources().getDrawable(resultImageRes));
                String typeName = resourceHelper.getTypeName(resultModel);
                resultViewHolder.title.setText(typeName);
                resultViewHolder.onceAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.restartTest();
                    }
                });
                break;
            case 1:
                resultViewHolder.icon = resultViewHolder.itemView.findViewById(R.id.tip_icon_img);
                // The position travels with the listener so the dialog binder can choose the
                // matching description string.
                resultViewHolder.icon.setOnClickListener(new TipClickListener(this, position));
                break;
            case 2:
                resultViewHolder.icon = resultViewHolder.itemView.findViewById(R.id.tip_icon_img);
                resultViewHolder.icon.setOnClickListener(new TipClickListener(this, position));
                break;
            case 3:
                // This row shows only its static layout plus the shared background.
                break;
            case 4:
                resultViewHolder.icon = resultViewHolder.itemView.findViewById(R.id.tip_icon_img);
                resultViewHolder.icon.setOnClickListener(new TipClickListener(this, position));
                break;
            case 5:
                resultViewHolder.firstProgress = resultViewHolder.itemView.findViewById(R.id.first_progress);
                resultViewHolder.secondProgress = resultViewHolder.itemView.findViewById(R.id.second_progress);
                resultViewHolder.thirdProgress = resultViewHolder.itemView.findViewById(R.id.third_progress);
                resultViewHolder.fourProgress = resultViewHolder.itemView.findViewById(R.id.four_progress);
                resultViewHolder.fiveProgress = resultViewHolder.itemView.findViewById(R.id.five_progress);
                resultViewHolder.sixProgress = resultViewHolder.itemView.findViewById(R.id.six_progress);
                resultViewHolder.sevenProgress = resultViewHolder.itemView.findViewById(R.id.seven_progress);
                resultViewHolder.eightProgress = resultViewHolder.itemView.findViewById(R.id.eight_progress);
                resultViewHolder.nineProgress = resultViewHolder.itemView.findViewById(R.id.nine_progress);
                resultViewHolder.tenProgress = resultViewHolder.itemView.findViewById(R.id.ten_progress);

                // screen width in pixels minus 124dp of margins
                int progressWidth = activity.getResources().getDisplayMetrics().widthPixels - dpToPx(activity, 24f + 100f);
                // Bar widths are fixed fractions of the full width over 245, multiplied before
                // dividing so integer division keeps precision. For example, with progressWidth
                // 900 the second bar gets 900*230/245 = 844 px.
                animateWidth(resultViewHolder.firstProgress, 0, progressWidth);
                animateWidth(resultViewHolder.secondProgress, 0, progressWidth * 230 / 245);
                animateWidth(resultViewHolder.thirdProgress, 0, progressWidth * 194 / 245);
                animateWidth(resultViewHolder.fourProgress, 0, progressWidth * 164 / 245);
                animateWidth(resultViewHolder.fiveProgress, 0, progressWidth * 154 / 245);
                animateWidth(resultViewHolder.sixProgress, 0, progressWidth * 144 / 245);
                animateWidth(resultViewHolder.sevenProgress, 0, progressWidth * 108 / 245);
                animateWidth(resultViewHolder.eightProgress, 0, progressWidth * 101 / 245);
                animateWidth(resultViewHolder.nineProgress, 0, progressWidth * 62 / 245);
                animateWidth(resultViewHolder.tenProgress, 0, progressWidth * 27 / 245);
                break;
        }
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel. For example, 124 dp at density
     * 2.625 is 325.5, which becomes 326.
     */
    public static int dpToPx(Activity activity, float dp) {
        final float scale = activity.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }


    public final void animateWidth(ImageView view, int startWidth, int endWidth ){

        // endWidth is given twice, so the width reaches endWidth halfway through (1000 ms of 2000)
        // and then holds.
        ValueAnimator animator = ValueAnimator.ofInt(startWidth, endWidth, endWidth);

        // Each frame writes the value into the existing layout params and sets them again, which
        // requests a new layout. The view must already have layout params from its inflated
        // parent.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.width = value;
                view.setLayoutParams(layoutParams);
            }
        });
        animator.setDuration(2000L);
        animator.start();
    }

    /**
     * A static nested class that holds the adapter explicitly, so it reaches the activity and
     * position without an implicit outer reference.
     */
    private static class TipClickListener implements View.OnClickListener {

        private final HomeTestProResultAdapter adapter;
        private final int position;

        TipClickListener(HomeTestProResultAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Uses the adapter's static throttle, so a second tip tap within 500 ms of the last
            // accepted one, on any row, is ignored.
            if (isRapidClick()) {
                return;
            }

            // A new dialog layer is built on each accepted click. It closes on an outside touch or
            // a tap on know_text.
            AnyLayer mTipAnylayer = AnyLayer.with(adapter.activity);
            mTipAnylayer.contentView(R.layout.dialog_home_test_pro_result_tip);
            mTipAnylayer.cancelableOnTouchOutside(true);
            mTipAnylayer.backgroundDimAmount(0.05f);
            mTipAnylayer.backgroundColorInt(adapter.activity.getResources().getColor(R.color.color_4f3a0e_20));
            mTipAnylayer.gravity(Gravity.CENTER);
            mTipAnylayer.animDuration(1000L);
            mTipAnylayer.contentAnim(new LayerManager.IAnim() {
                @Override
                public Animator inAnim(View target) {
                    return AnimHelper.createZoomAlphaInAnim(target);
                }

                @Override
                public Animator outAnim(View target) {
                    return AnimHelper.createZoomAlphaOutAnim(target);
                }
            });
            // The description text is filled in by the binder when the layer is shown, not here.
            mTipAnylayer.bindData(new TipDialogCallback(this));
            mTipAnylayer.onClickToDismiss(R.id.know_text);
            mTipAnylayer.show();
        }

        /**
         * Chooses the tip text by row. Only rows 1, 2 and 4 create listeners, so every listener
         * hits exactly one of these branches.
         */
        private static class TipDialogCallback implements LayerManager.IDataBinder {

            private final TipClickListener tipClickListener;

            public TipDialogCallback(TipClickListener tipClickListener) {
                this.tipClickListener = tipClickListener;
            }

            @Override
            public void bind(AnyLayer anyLayer) {
                TextView desc = anyLayer.getView(R.id.desc_text);

                if (this.tipClickListener.position == 1) {
                    desc.setText(this.tipClickListener.adapter.activity.getResources().getString(R.string.dialog_home_test_pro_result_tip_first));
                }

                if (this.tipClickListener.position == 2) {
                    desc.setText(this.tipClickListener.adapter.activity.getResources().getString(R.string.dialog_home_test_pro_result_tip_second));
                }

                if (this.tipClickListener.position == 4) {
                    desc.setText(this.tipClickListener.adapter.activity.getResources().getString(R.string.dialog_home_test_pro_result_tip_four));
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                // Inflating with the parent but attachToRoot false gives the item the parent's
                // layout params while leaving attachment to RecyclerView.
                return new ResultViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_test_pro_result_first, parent, false));
            case 1:
                return new ResultViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_test_pro_result_second, parent, false));
            case 2:
                return new ResultViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_test_pro_result_third, parent, false));
            case 3:
                return new ResultViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_test_pro_result_four, parent, false));
            case 4:
                return new ResultViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_test_pro_result_five, parent, false));
            case 5:
                return new ResultViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_test_pro_result_six, parent, false));
            default:
                return null;
        }
    }

    /**
     * Only the fields used by a holder's own row are assigned; the rest stay null for that holder.
     */
    public class ResultViewHolder extends RecyclerView.ViewHolder {


        public ImageView icon;

        public TextView title;

        public TextView onceAgain;

        public LinearLayout contentBottom;

        public ImageView firstProgress;

        public ImageView secondProgress;

        public ImageView thirdProgress;

        public ImageView fourProgress;

        public ImageView fiveProgress;

        public ImageView sixProgress;

        public ImageView sevenProgress;

        public ImageView eightProgress;

        public ImageView nineProgress;

        public ImageView tenProgress;


        public ResultViewHolder(@NonNull View itemView) {
            super(itemView);
            // Looked up once here because every row layout uses this view.
            contentBottom = itemView.findViewById(R.id.content_bottom_img);
        }

    }

    /**
     * A throttle separate from the base classes' lastClickTime, shared by every instance of this
     * adapter.
     */
    public static long lastClickTime;

    public static synchronized boolean isRapidClick() {
        // For example, with the last accepted tap at 2000 ms, a tap at 2499 gives an interval of
        // 499 and is dropped; a tap at 2500 passes and becomes the new reference.
        long currentTime = System.currentTimeMillis();
        long timeInterval = currentTime - lastClickTime;
        if (timeInterval < 500) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }
}
