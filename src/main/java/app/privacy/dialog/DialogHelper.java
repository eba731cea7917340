/*
 * Shows centered modal dialogs for privacy consent, permission explanations and privacy-refusal
 * confirmation. All three share the same setup: the back key and outside touches are disabled, a
 * dimmed backdrop is drawn, and a 1000 ms zoom-fade animation plays. Each routes its tvKnow and
 * tvRefuse buttons to a DialogCallback. linkText wraps words in ClickableLinkSpan, which opens the
 * user agreement or privacy page and ignores rapid repeat taps. addPressScaleEffect gives the
 * buttons a press animation without consuming their clicks.
 */
package app.privacy.dialog;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.base.BFYBaseActivity;
import com.bafenyi.zh.bafenyilib.util.Enum.UrlType;
import com.syvabex.kch.rdhk.R;

import com.blankj.utilcode.util.SPUtils;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class DialogHelper {

    /**
     * Only one of the two methods runs per button tap. Which one depends on the button pressed,
     * not on whether the dialog closes.
     */
    public interface DialogCallback {
        void onConfirm();
        void onCancel();
    }

    /**
     * tvKnow forwards to onConfirm and tvRefuse to onCancel; the message with its two links is
     * built in the lambda passed to dialog.bindData.
     */
    public static void showPrivacyDialog(Context context, DialogCallback callback) {
        AnyLayer dialog = AnyLayer.with(context);
        dialog.contentView(R.layout.dialog_warm_tip);
        // Both dismissal paths are turned off, so the dialog ends only through its two buttons and
        // the callback always learns the choice.
        dialog.cancelableOnTouchOutside(false);
        dialog.cancelableOnClickKeyBack(false);
        dialog.backgroundColorInt(context.getResources().getColor(R.color.color_4f3a0e_20));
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
        dialog.onClickToDismiss(R.id.tvKnow, (holder, view) -> callback.onConfirm());
        dialog.onClickToDismiss(R.id.tvRefuse, (holder, view) -> callback.onCancel());
        dialog.bindData(holder -> {
            // The two links are separate spans; type 1 opens the user agreement and 2 the privacy
            // policy.
            SpannableStringBuilder span = new SpannableStringBuilder();
            span.append("为保证正常使用，需要获取部分权限 并同意相关");
            span.append(linkText(context, "《用户协议》", 1));
            span.append("和");
            span.append(linkText(context, "《隐私政策》", 2));
            span.append("。请您仔细阅读并充分理解相关条款，方便您了解自己的权利。");
            TextView tvContent = holder.getView(R.id.tvContent);
            // LinkMovementMethod is what lets the ClickableSpans receive taps, and a highlight
            // colour of 0 stops the tapped link from being tinted.
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            tvContent.setHighlightColor(0);
            tvContent.setText(span);
            TextView tvOk = holder.getView(R.id.tvKnow);
            TextView tvCancel = holder.getView(R.id.tvRefuse);
            addPressScaleEffect(tvCancel);
            addPressScaleEffect(tvOk);
        });
        dialog.show();
    }

    /**
     * Covers the whole text with a single clickable span drawn in the dialog's dark brown colour,
     * resolved from the context.
     */
    @NonNull
    public static SpannableString linkText(Context context, String text, int type) {
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ClickableLinkSpan(context, ContextCompat.getColor(context, R.color.color_4f3a0e_100), type), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * A fresh span is made for each link, so each one keeps its own lastClickTime.
     */
    public static class ClickableLinkSpan extends ClickableSpan {
        public Context context;
        public int color;
        public int type;
        /**
         * Starts at 0, so the first tap always passes the one-second check.
         */
        public long lastClickTime;

        public ClickableLinkSpan(Context context, int color, int type) {
            this.context = context;
            this.color = color;
            this.type = type;
        }

        @Override
        public void onClick(@NonNull View v) {
            long currentClickTime = System.currentTimeMillis();
            final long DELTA_MILLS = 1000L;
            long elapsedTime = currentClickTime - lastClickTime;
            // Taps less than 1000 ms apart are ignored. For example, taps at t and t+400 open one
            // page, while a tap at t+1000 gives exactly 1000, which is not less than 1000, so it
            // opens again.
            if (elapsedTime < DELTA_MILLS) {
                return;
            }
            lastClickTime = currentClickTime;
            // Requires the context to be a BFYBaseActivity, or the cast throws ClassCastException.
            // Type 1 selects the user agreement, and any other value selects the privacy page.
            BFYMethod.openUrl((BFYBaseActivity) context, type == 1 ? UrlType.UrlTypeUserAgreement : UrlType.UrlTypePrivacy);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // Applies the stored colour, underlines the text and removes any shadow, overriding
            // the default link look.
            super.updateDrawState(ds);
            ds.setColor(color);
            ds.setUnderlineText(true);
            ds.clearShadowLayer();
        }
    }

    /**
     * Shrinks the view to 90% on press and restores it on release, each over 50 ms.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void addPressScaleEffect(View view) {
        view.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    view.animate().scaleX(0.9f).scaleY(0.9f).setDuration(50).start();
                    break;
                case MotionEvent.ACTION_UP:
                    view.animate().scaleX(1f).scaleY(1f).setDuration(50).start();
                    break;
            }
            // Returning false leaves the touch unconsumed, so the view's normal click handling
            // still runs.
            return false;
        });
    }

    public static void showPermissionDialog(Context context, int type, DialogCallback callback) {
        // Type 1 is shown at most once: the flag is stored in SPUtils before the dialog opens, so
        // later calls return at once even if the user never answered.
        if (type == 1) {
            if (SPUtils.getInstance().getBoolean("permission1", false)) {
                return;
            }
            SPUtils.getInstance().put("permission1", true);
        }
        AnyLayer dialog = AnyLayer.with(context);
        dialog.contentView(R.layout.dialog_permission);
        dialog.cancelableOnTouchOutside(false);
        dialog.cancelableOnClickKeyBack(false);
        dialog.backgroundColorInt(context.getResources().getColor(R.color.color_4f3a0e_20));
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
        dialog.onClickToDismiss(R.id.tvKnow, (holder, view) -> callback.onConfirm());
        dialog.onClickToDismiss(R.id.tvRefuse, (holder, view) -> callback.onCancel());
        dialog.bindData(holder -> {
            TextView tvContent = holder.getView(R.id.tvContent);
            String text = "";
            // Type 0 explains the storage and phone-state permissions and type 1 the
            // system-settings permission. Any other type leaves tvContent as the layout defines
            // it.
            if (type == 0) {
                text = "存储权限：用于图片存储及上传、个人设置信息缓存读写、系统及日志文件创建。如您拒绝授权，一些必要的信息与文件将无法在设备上保存，您的使用体验将显著降低，但这不影响您继续使用。\n\n读取电话状态权限：用于综合判断检测及防范安全事件、诈骗检测、存档和备份。将会读取您的个人常用设备信息（IMEI/Mac/android ID/IDFA/OPENUDID/GUID/SIM 卡 IMSI 信息/设备硬件序列号/已安装应用列表）；如您拒绝授权，检测出存在或疑似存在安全风险时，我们无法使用相关信息进行安全验证与风险排除，但这不影响您的继续使用。";
                tvContent.setText(text);
            } else if (type == 1) {
                text = "系统设置权限：用于调整屏幕亮度以便更清楚的识别图片\n";
                tvContent.setText(text);
            }
            TextView tvOk = holder.getView(R.id.tvKnow);
            TextView tvCancel = holder.getView(R.id.tvRefuse);
            addPressScaleEffect(tvCancel);
            addPressScaleEffect(tvOk);
        });
        dialog.show();
    }
    /**
     * Reuses the warm-tip layout, relabelling the buttons to "review again" for tvKnow and "exit
     * app" for tvRefuse.
     */
    public static void showPrivacyExitDialog(Context context,DialogCallback callback){
        AnyLayer dialog = AnyLayer.with(context);
        dialog.contentView(R.layout.dialog_warm_tip);
        dialog.cancelableOnTouchOutside(false);
        dialog.cancelableOnClickKeyBack(false);
        dialog.backgroundColorInt(context.getResources().getColor(R.color.color_4f3a0e_20));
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
        dialog.onClickToDismiss(R.id.tvKnow,(holder, view) -> {
            callback.onConfirm();
        });
        // Registered with onClick rather than onClickToDismiss, so unlike tvKnow this button is
        // not set to close the dialog; what follows onCancel is left to the callback.
        dialog.onClick(R.id.tvRefuse,(holder, view) -> {
            callback.onCancel();
        });
        dialog.bindData(holder -> {
            String content="我们非常重视对您个人信息的保护，承诺严格按照《用户协议》和《隐私政策》保护及处理您的信息。如果您不同意该政策，很遗憾，我们将无法为您提供服务。";
            TextView tvContent = holder.getView(R.id.tvContent);
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            tvContent.setHighlightColor(0);
            tvContent.setText(content);
            TextView tvOk = holder.getView(R.id.tvKnow);
            TextView tvCancel = holder.getView(R.id.tvRefuse);
            tvOk.setText("再次查看");
            tvCancel.setText("退出软件");
            addPressScaleEffect(tvCancel);
            addPressScaleEffect(tvOk);
        });
        dialog.show();
    }

}
