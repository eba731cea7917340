// Stand-in for the ad kit's closed SDK page activity (com.iBookStar.activityComm.SurveyWebView), written from its callers in app/reader/task and app/sdk/reader.
// Extras: "url" (and "title", "opennew", "taskType", "fromTask", "adPage") open TaskWebFragment with the extras as its arguments;
// "reward" = true opens RewardWebFragment on the current task (AppSettings.getTaskBalance(0)).
package com.iBookStar.activityComm;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.iBookStar.views.TaskProgressBar;

import app.reader.task.RewardWebFragment;
import app.reader.task.TaskWebFragment;
import app.sdk.reader.TaskOpener;

public class SurveyWebView extends FragmentActivity implements TaskWebFragment.TaskPageListener, RewardWebFragment.RewardListener {
    public TaskProgressBar taskBar;
    private TextView titleView;
    private Fragment page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        titleView = new TextView(this);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextSize(17);
        titleView.setPadding(48 * dp, 0, 48 * dp, 0);
        titleView.setBackgroundColor(TaskOpener.getTitleBarBgColor());
        titleView.setTextColor(TaskOpener.getTitleBarTextColor());
        titleView.setText(getIntent().getStringExtra("title"));
        FrameLayout content = new FrameLayout(this);
        content.setId(View.generateViewId());
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        column.addView(titleView, ViewGroup.LayoutParams.MATCH_PARENT, 48 * dp);
        column.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // the task bar floats over the page, bottom right
        taskBar = new TaskProgressBar(this);
        FrameLayout.LayoutParams barParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
        barParams.setMargins(16 * dp, 16 * dp, 16 * dp, 64 * dp);
        FrameLayout root = new FrameLayout(this);
        root.addView(column);
        root.addView(taskBar, barParams);
        setContentView(root);

        if (getIntent().getBooleanExtra("reward", false)) {
            RewardWebFragment reward = new RewardWebFragment();
            reward.setTaskBar(taskBar);
            reward.setListener(this);
            page = reward;
        } else {
            TaskWebFragment task = new TaskWebFragment();
            task.setArguments(getIntent().getExtras());
            task.setTaskBar(taskBar);
            task.setTaskPageListener(this);
            page = task;
        }
        getSupportFragmentManager().beginTransaction().add(content.getId(), page).commit();
    }

    @Override
    public void onBackPressed() {
        if (page instanceof TaskWebFragment)
            ((TaskWebFragment) page).handleBackKey(KeyEvent.KEYCODE_BACK, null);
        else
            ((RewardWebFragment) page).onKeyDown(KeyEvent.KEYCODE_BACK, null);
    }

    /** Results of the page's own requests (e.g. 20000) go to the fragment; those the fragment started reach it through super. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode >> 16) == 0)
            page.onActivityResult(requestCode, resultCode, data);
    }

    private void showTitle(String title) {
        if (!TextUtils.isEmpty(title))
            titleView.setText(title);
    }

    @Override public void onTitleReceived(String title) { showTitle(title); }
    @Override public void onTitleChanged(boolean canBack, String title) { showTitle(title); }
    @Override public void onTitleUpdated(String title) { showTitle(title); }
    @Override public void onRewardReady(boolean canGoBack, String title) { showTitle(title); }

    @Override
    public void onRewardResult(String failReason) {
        if (!TextUtils.isEmpty(failReason))
            Toast.makeText(this, failReason, Toast.LENGTH_SHORT).show();
    }

    @Override public void onButtonStateChanged(int state) {}
    @Override public void onNavStateChanged(int backState) {}
    @Override public void onBusyChanged(boolean busy) {}
    @Override public void onScrollHeightChanged(int height) {}
    @Override public void onScrolled(int contentHeight) {}
    @Override public void onStepChanged(int step) {}
    @Override public void onStateChanged(int state) {}
}
