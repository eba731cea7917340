package app.sdk.reader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.iBookStar.activityComm.SurveyWebView;
import com.syvabex.kch.rdhk.R;

import app.reader.settings.AppSettings;
import app.reader.task.TaskWebFragment;

/** Opens the kit's pages (SurveyWebView) and holds the kit's colours. */
public class TaskOpener {
    /** How many kit pages hold the web cache (acquireCache minus releaseCache). */
    public static int cacheCount;

    public static void acquireCache() {
        cacheCount++;
    }

    public static void releaseCache() {
        if (cacheCount > 0)
            cacheCount--;
    }

    /** Opens the reward page (RewardWebFragment) on the current task, if there is one; markOpen records it in "task_state_for_reward_open" (1: opened, 2: done). */
    public static void openTaskReward(boolean fromReader, boolean markOpen, boolean next) {
        if (AppSettings.getTaskBalance(0) == null)
            return;
        if (markOpen)
            AppSettings.putInt("task_state_for_reward_open", 1);
        start(new Intent().putExtra("reward", true));
    }

    /** The reward page finished its task: the task page refreshes its balance when it comes back. */
    public static void notifyTaskComplete() {
        TaskWebFragment.needsRefresh = true;
    }

    /** Opens url in the kit's page and remembers it as "current_url". */
    public static void openUrl(String url) {
        AppSettings.putString("current_url", url);
        start(new Intent().putExtra("url", url));
    }

    /** Opens "current_url" again, if there is one. */
    public static void openDefaultUrl() {
        String url = AppSettings.getString("current_url", null);
        if (url != null)
            openUrl(url);
    }

    /** The task bar over the top kit page, or null. */
    public static View getOverlayView() {
        Activity top = ActivityUtils.getTopActivity();
        return top instanceof SurveyWebView ? ((SurveyWebView) top).taskBar : null;
    }

    public static int getTitleBarBgColor() {
        return ContextCompat.getColor(Utils.getApp(), R.color.ym_title_bar_bg);
    }

    public static int getTitleBarTextColor() {
        return ContextCompat.getColor(Utils.getApp(), R.color.ym_title_bar_text);
    }

    public static int getProgressColor() {
        return ContextCompat.getColor(Utils.getApp(), R.color.ym_progress);
    }

    private static void start(Intent intent) {
        Context context = Utils.getApp();
        context.startActivity(intent.setClass(context, SurveyWebView.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
