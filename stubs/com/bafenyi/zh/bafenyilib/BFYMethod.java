// Stand-in for the maker's SDK entry points (com.bafenyi.zh.bafenyilib): local work is real; server state starts as "no server" and only tests set it.
package com.bafenyi.zh.bafenyilib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.bafenyi.zh.bafenyilib.base.BFYBaseActivity;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.Enum;

public class BFYMethod {

    private static boolean showAdState;
    private static boolean reviewState;
    private static Enum.ShowUpdateType updateType = Enum.ShowUpdateType.ShowUpdateTypeNone;
    private static Enum.ShowActiveWindowType activeWindowType;

    public static void setShowAdState(boolean state) { showAdState = state; }

    public static void setReviewState(boolean state) { reviewState = state; }

    public static void setUpdateType(Enum.ShowUpdateType type) { updateType = type; }

    /** null (the default) prompts nothing. */
    public static void setActiveWindowType(Enum.ShowActiveWindowType type) { activeWindowType = type; }

    public static boolean isShowAdState() { return showAdState; }

    public static boolean isReviewState() { return reviewState; }

    public static void setPhoneState(boolean state) {
    }

    public static void share(Activity activity) {
        String appName = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, appName);
        activity.startActivity(Intent.createChooser(intent, appName));
    }

    public static void score(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
    }

    public static void openUrl(BFYBaseActivity activity, Enum.UrlType type) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(BFYConfig.getUrl(type))));
    }

    public static void updateApk(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(BFYConfig.getUpdateUrl())));
    }

    /** The version of the SDK's own dependency line, e.g. "2.7.7". */
    public static String getRelyVersion(String[] dependencies) {
        for (String line : dependencies) {
            if (line.contains("BafenyiSdk")) {
                return line.substring(line.lastIndexOf(':') + 1).replace("'", "").trim();
            }
        }
        return "";
    }

    public static void splashReportStatistical(Activity activity, BFYMethodListener.GetAppIdResult appIdResult, BFYMethodListener.GetConfigResult configResult) {
        appIdResult.onResult(BFYConfig.getStaticticalAppid());
        configResult.onResult(false, true, 0);
    }

    public static void reportSplashAd(Activity activity) { }

    public static void reportRewardVideoAd(Activity activity) { }

    public static void getUpdateType(boolean isHome, boolean isManual, BFYMethodListener.GetUpdateResult result) {
        result.onResult(updateType);
    }

    public static void showScoreOrShare(Activity activity, Fragment fragment, BFYMethodListener.GetActiveWindowResult result) {
        if (activeWindowType != null) {
            result.onResult(activeWindowType);
        }
    }

    public static void setShowMoreApp(View view) {
        view.setVisibility("on".equals(BFYConfig.getNewMoreApp()) ? View.VISIBLE : View.GONE);
    }
}
