/*
 * Runs a web page as a timed ad reward task. It loads the current TaskBalance's URL into a
 * CommonWebView, watches navigation to pages on other domains, and moves a TaskProgressBar from 0
 * to 360 on a background thread. When the bar is full it starts a reward request through
 * AdTaskManager and then grants the reward. The web view client callbacks, the
 * CommonWebViewListener methods called from page scripts, and touch swipes all update shared flags
 * (pageCounted, scheduledFlag, scheduled, finishFlag, visitedUrls); scheduleRewardCheck reads
 * these flags to decide when progress starts. rewardState (0 while the task runs, 1 after a grant,
 * 2 when a next task is offered) decides how the bar looks and what tapping it does. Live
 * instances are kept in a static stack so that URL markers can close one page or every page above
 * the first, and setTaskBar must be called before onCreateView.
 */
package app.reader.task;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.iBookStar.activityComm.SurveyWebView;
import com.iBookStar.views.CommonWebView;
import com.iBookStar.views.SkinProgressBar;
import com.iBookStar.views.TaskProgressBar;

import app.reader.ColorIds;
import app.reader.DrawableIds;
import app.reader.IdIds;
import app.reader.LayoutIds;
import app.reader.config.AppConfig;
import app.reader.model.TaskBalance;
import app.reader.settings.AppSettings;
import app.ad.web.AdViewHelper;
import app.sdk.reader.AdTaskManager;
import app.sdk.reader.DrawableUtils;
import app.sdk.reader.StringUtils;
import app.sdk.reader.TaskOpener;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Stack;

import org.json.JSONObject;

public class RewardWebFragment extends Fragment implements CommonWebView.CommonWebViewListener {
    /**
     * Shared by all instances. It is set when a fragment is created and after the transfer page is
     * launched, and checkProjectValid clears it, so onResume checks validity once for each such
     * event.
     */
    public static boolean reloadOnResume;
    /**
     * Y positions of the last down and up touches; their difference is the swipe distance that
     * onTouch measures.
     */
    public float touchDownY;
    public float touchUpY;

    public View rootView;
    public TextView errorText;

    public TaskProgressBar taskBar;
    public SkinProgressBar progressBar;
    public CommonWebView webView;

    public Activity activity;
    /**
     * Static stack of live fragments, with the first page opened at the bottom. onCreateView
     * creates it on first use and pushes onto it; closeFragment, closeExtraPages and onDestroy
     * remove entries.
     */
    public static Stack<RewardWebFragment> fragmentStack;

    public RewardListener listener;

    public String url;
    public String title;
    public int progressMax = 100;
    public String host;
    public boolean useWebTitle = true;
    public boolean surveyEnabled = false;
    /**
     * Set when the start URL carries a new-open marker. canGoBack then reports false, so back
     * closes the page instead of walking web history.
     */
    public boolean noHistory = false;
    /**
     * Result codes that handleBack hands to the opening activity when it closes the page; 101
     * takes priority if both flags are set.
     */
    public boolean finishWith101 = false;
    public boolean finishWith102 = false;
    /**
     * True from onActionStart until onActionSuccess or onActionCancel; handleBack does nothing
     * while it is set.
     */
    public boolean navigating = false;
    public boolean resultSet = false;
    public Intent resultIntent = null;

    public String rewardDesc;
    public String rewardTitle;
    public TaskBalance currentTask;
    public TaskBalance nextTask;
    public int delaySeconds = 10;
    public int stageCount;
    /**
     * Progress in bar units from 0 to 360. The progress thread writes it and the UI thread reads
     * it, hence volatile.
     */
    public volatile float progressAngle = 0f;
    // Sleep interval of the progress thread in milliseconds
    public volatile int sleepInterval;
    public int taskSeconds;
    public volatile boolean running = false;
    /**
     * The value where the progress thread stops: 120 for a partial first round, raised by swipes,
     * or 360 for a full run.
     */
    public volatile int targetAngle = 0;
    /**
     * Counts swipe rounds: round 1 adds 120 to the target and round 2 jumps it to 360.
     */
    public int progressRound = 1;
    /**
     * 0 while the task progresses, 1 after grantReward first runs, 2 when a next task is offered;
     * styleProgressBar and the bar's tap handlers switch on it.
     */
    public int rewardState = 0;
    /**
     * busy covers short post-delayed transitions and swallows touches and back presses. blocked is
     * held while a reward request is outstanding and is cleared in its callback.
     */
    public boolean busy = false;
    public boolean blocked = false;
    public volatile boolean pausedFlag = false;
    // The one thread that advances the progress; an older one stops at its next check
    public volatile Thread progressThread;
    public String lastEvent = "";
    /**
     * Allows only one 90-second fallback check to be posted per stage; resetTask clears it.
     */
    public boolean pendingCheck = false;
    public List<String> buyUrls = new ArrayList<>();
    public boolean sdkBackEnabled = false;
    public boolean rewarding = false;
    /**
     * pageCounted becomes true once a tapped link reaches another domain, or once the scroll
     * height arrives for a task without stages. Most scheduling checks require it.
     */
    public boolean pageCounted = false;
    /**
     * scheduledFlag marks the visit as qualifying for progress. It is set by a second tapped page,
     * a matched buy page, a low link count or an external app launch. scheduled keeps the first
     * branch of scheduleRewardCheck to one run per stage.
     */
    public boolean scheduledFlag = false;
    public boolean scheduled = false;
    /**
     * Set once completion has started; it also enables the swipe boosts in onTouch.
     */
    public boolean finishFlag = false;
    /**
     * Hosts and URLs seen in this stage. Size 0 means counting has not begun and size 1 means the
     * first external page. Size 2 or more, together with scheduledFlag, sends scheduleRewardCheck
     * down its completion path.
     */
    public Set<String> visitedUrls = new HashSet<>();
    /**
     * URLs pushed when a tapped page starts and popped when a page finishes, so onPageFinished can
     * tell whether the tap led to a new URL.
     */
    public Stack<String> urlStack = new Stack<>();

    /**
     * Callbacks to the hosting screen: title text, reported scroll height, back step (1 when back
     * navigation is possible), load state (0 loading, 1 changed) and reward readiness.
     */
    public interface RewardListener {
        void onTitleUpdated(String title);
        void onScrolled(int contentHeight);
        void onStepChanged(int step);
        void onStateChanged(int state);
        void onRewardReady(boolean canGoBack, String desc);
        void onTitleReceived(String title);
    }

    /**
     * Removes the fragment from the shared stack and finishes its activity; a null argument is
     * ignored.
     */
    public void closeFragment(RewardWebFragment fragment) {
        if (fragment != null) {
            RewardWebFragment.fragmentStack.remove(fragment);
            fragment.activity.finish();
        }
    }

    @Override
    public void onHrefNumOnPage(int hrefCount) {
        // Called by the script that injectHrefCount runs. The page qualifies when its link count
        // is at or below the setting (default 8), it is counted, nothing is scheduled yet and
        // visitedUrls holds exactly one entry. Adding the current URL normally grows the set to
        // two, which sends scheduleRewardCheck into its completion branch.
        if (hrefCount <= AppSettings.getInt("ad_page_alink_num", 8) && !activity.isFinishing() && pageCounted && !scheduledFlag && visitedUrls.size() == 1) {
            scheduledFlag = true;
            visitedUrls.add(webView.getUrl());
            scheduleRewardCheck();
        }
    }

    @Override
    public void onScrollHeight(String payload) {
        try {
            JSONObject json = new JSONObject(payload);
            // optInt yields 0 when the key is missing or malformed, and startRewardCountdown then
            // compares 0 against the viewport.
            int contentHeight = json.optInt("scrollHeight");
            startRewardCountdown(contentHeight);
            if (listener != null) {
                listener.onScrolled(contentHeight);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTaskEvent(String event, String urlFilter) {
        lastEvent = event;
        // A "buy" event replaces buyUrls with the pipe-separated fragments, skipping empty ones;
        // for example "a|b||c" gives [a, b, c]. An empty filter falls back to two built-in
        // fragments. Any other event only updates lastEvent.
        if ("buy".equalsIgnoreCase(event)) {
            buyUrls.clear();
            if (StringUtils.isNotEmpty(urlFilter)) {
                String[] parts = urlFilter.split("\\|");
                for (String part : parts) {
                    if (StringUtils.isNotEmpty(part)) {
                        buyUrls.add(part);
                    }
                }
            } else {
                buyUrls.add("detail.m.tmall");
                buyUrls.add("awp/core/detail");
            }
        }
    }

    @Override
    public void onActionSuccess() {
        navigating = false;
        // Unless a result was already fixed, the activity's result is switched to OK, keeping the
        // prepared url and title extras.
        if (!resultSet) {
            activity.setResult(Activity.RESULT_OK, resultIntent);
        }
    }

    @Override
    public void onSdkBackConfig(String jsonStr) {
        try {
            JSONObject obj = new JSONObject(jsonStr);
            // sdkback defaults to "1", so the reward-on-back sequence stays enabled unless the
            // config sends another value. The title and desc values feed the tip that
            // scheduleReward shows.
            sdkBackEnabled = "1".equalsIgnoreCase(obj.optString("sdkback", "1"));
            rewardTitle = obj.optString("title", "完成任务后可领取大礼包");
            rewardDesc = obj.optString("desc", "再次点击小程序退出");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageChanged(String title) {
        // A page change ends the current stage; resetTask records a failure if progress had begun
        // but not finished.
        if (stageCount > 0) {
            resetTask();
        }

        RewardListener listener = this.listener;
        if (listener != null) {
            listener.onStepChanged(canGoBack() ? 1 : 0);
            listener.onStateChanged(1);
        }
    }

    @Override
    public int getClientType() {
        return 4;
    }

    @Override
    public void onTaskAlreadyRunning() {
        // Clears the stored open state before telling the user that a task is already running.
        AppSettings.remove("task_state_for_reward_open");
        Toast.makeText(activity, "已经在进行任务连续闯关了", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActionStart() {
        navigating = true;
    }

    @Override
    public void openAlipayTransfer() {
        try {
            // Builds the transfer page URL from the platform id and the account's user id,
            // URL-encodes it into an app-scheme URI and starts a view intent. Any exception, such
            // as no app handling the scheme, shows a toast instead. reloadOnResume forces a
            // validity check when the user comes back.
            final String destUrl = String.format("http://rp.reader.example/alipay/account/transferpage?bpid=%s&buid=%s",
                            AppConfig.platformId,
                            String.valueOf(AppSettings.getAccount().getUserId()));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            String dataUri = String.format("alipays://platformapi/startapp?appId=20000067&url=%s", URLEncoder.encode(destUrl));
            intent.setData(Uri.parse(dataUri));
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(activity, "没有安装支付宝或者不是最新版", Toast.LENGTH_SHORT).show();
        }
        reloadOnResume = true;
    }

    @Override
    public TaskBalance getCurrentTask() {
        return currentTask;
    }

    @Override
    public String getStateFlag() {
        return "0";
    }

    @Override
    public void onActionCancel() {
        navigating = false;
        if (!resultSet) {
            // Restores a cancelled result unless one was fixed, mirroring onActionSuccess.
            activity.setResult(Activity.RESULT_CANCELED, resultIntent);
        }
    }

    @Override
    public void onCloseRequested() {
        // Closing from the page skips web history and offers no reward.
        handleBack(true, false);
    }

    @Override
    public void onCloseWithRefresh() {
        // A later close through handleBack returns result 102 unless finishWith101 is also set.
        finishWith102 = true;
    }

    @Override
    public String getTaskFailState() {
        // Returns "1" only in fail-handle mode 1, and only while a stage is under way but below
        // 360, or while the last failure stored under ad_task_fail is under 300000 ms (five
        // minutes) old. Every other case, and any exception, yields "0".
        try {
            int mode = AppSettings.getInt("ad_task_fail_handle", 1);
            if (mode != 1) {
                return "0";
            }
            if (stageCount > 0 && pageCounted && progressAngle < 360f) {
                return "1";
            }
            long elapsed = System.currentTimeMillis() - AppSettings.getLong("ad_task_fail", 0L);
            if (elapsed < 300000L) {
                return "1";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    public void applyTheme(boolean highlight) {
        // Paints the root background and the progress bar's background with the client background
        // color, skins the progress bar, and gives the error text a tinted background.
        Resources resources = getResources();
        int color = resources.getColor(ColorIds.ym_client_bg);
        rootView.setBackgroundColor(color);

        Drawable progressDrawable = resources.getDrawable(DrawableIds.ym_progress_bar_states);
        int progressColor = AdViewHelper.getProgressColor();
        Drawable background = new ColorDrawable(color);
        progressBar.applySkin(progressDrawable, progressColor, background);

        Drawable errorBg = resources.getDrawable(DrawableIds.ym_h5_error_tips_bg);
        errorBg = DrawableUtils.tintDrawable(errorBg, -1162694);
        errorText.setBackgroundDrawable(errorBg);
    }

    public boolean canGoBack() {
        if (noHistory) {
            return false;
        }
        return webView.canGoBack();
    }

    /**
     * Pops and finishes every fragment except the bottom one; with three pages open, for example,
     * two are finished. Because they are already popped, their onDestroy finds nothing left to
     * remove.
     */
    public void closeExtraPages() {
        final int total = fragmentStack.size();
        for (int i = 0; i < total - 1; ++i) {
            fragmentStack.pop().activity.finish();
        }
    }

    /**
     * Moves the reward state machine forward; startRewardTask's callback and the video-result path
     * call it after checkProjectValid.
     */
    public final void grantReward() {
        String detail;
        int state = rewardState;
        if (state == 0) {
            rewardState = 1;
            int[] range = AppSettings.getProgressRange();
            if (nextTask != null) {
                // With a positive progress range the state stays at 1 and the method returns
                // before the completion is stored or announced.
                if (range != null && range[0] > 0) {
                    detail = nextTask.getTitle();
                    if (StringUtils.isNotEmpty(detail)) {
                        detail = detail.replace("", nextTask.getAmount() + AppSettings.getString("reward_unit", ""));
                    }
                    updateIdleProgress(true, true, String.format("", Integer.valueOf(range[1] - range[0]), Integer.valueOf(range[1])), detail, 0L);
                    return;
                }
                // Without a range the next task is offered as state 2, and control falls through
                // to store the completion.
                rewardState = 2;
                detail = String.format("", nextTask.getAmount(), AppSettings.getString("reward_unit", ""));
                updateIdleProgress(true, true, nextTask.getFormat(), detail, 0L);
            } else {
                updateIdleProgress(true, true, "", "点击参与下一个任务继续赚大奖", 0L);
                if (range != null && range[0] > 0) {
                    return;
                }
            }
            // Stores the completion state and timestamps, then announces it through TaskOpener.
            AppSettings.putInt("task_state_for_reward_open", 2);
            AppSettings.putLong("task_complete_notify", System.currentTimeMillis());
            AppSettings.putLong("task_complete_time", System.currentTimeMillis());
            TaskOpener.notifyTaskComplete();
        } else if (state == 2) {
            busy = true;
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    busy = false;
                    TaskOpener.openTaskReward(false, false, true);
                    handleBack(true, false);
                }
            }, 1000L);
        }
    }

    public boolean handleUrl(WebView webView, String url) {
        // Non-http(s) URLs return false so that shouldOverrideUrlLoading can handle app schemes
        // itself.
        if (StringUtils.isEmpty(url) || (!url.startsWith("http://") && !url.startsWith("https://"))) {
            return false;
        }
        // Markers are tested from most to least specific. "dbnewopenbackrefresh" contains
        // "dbnewopen", and "dbbackrootrefresh" contains both "dbbackroot" and "dbback", so
        // reordering these checks would send URLs down the wrong branch.
        if (url.contains("dbnewopen") || url.contains("dbnewopenbackrefresh")) {
            Intent intent = new Intent();
            intent.setClass(activity, SurveyWebView.class);
            intent.putExtra("url", url);
            startActivityForResult(intent, 101);
            return true;
        }
        if (url.contains("dbbackrefresh")) {
            Intent intent = new Intent();
            // The "ex" variant sends the URL back with its marker replaced; the opener's
            // request-101 handling loads that URL instead of reloading.
            if (url.contains("dbbackrefreshex")) {
                url = url.replace("dbbackrefreshex", "none");
                intent.putExtra("url", url);
                activity.setResult(100, intent);
            } else {
                activity.setResult(100, intent);
            }
            closeFragment(this);
            return true;
        }
        if (url.contains("dbbackrootrefresh")) {
            // Index 1 is the page just above the bottom one. Giving it result 100 before
            // closeExtraPages finishes it lets the page below receive that code.
            if (fragmentStack.size() < 2) {
                closeFragment(this);
            } else {
                fragmentStack.get(1).activity.setResult(100);
                closeExtraPages();
            }
            return true;
        }
        if (url.contains("dbbackroot")) {
            if (fragmentStack.size() == 1) {
                closeFragment(this);
            } else {
                closeExtraPages();
            }
            return true;
        }
        if (url.contains("dbback")) {
            closeFragment(this);
            return true;
        }
        // With surveys enabled, any other http(s) URL opens in a new SurveyWebView under request
        // code 100, and an OK result there reloads this page.
        if (surveyEnabled && !url.equalsIgnoreCase(this.url)) {
            Bundle bundle = new Bundle();
            bundle.putString("title", StringUtils.isNotEmpty(title) ? title : "");
            bundle.putString("url", url);
            Intent intent = new Intent(activity, SurveyWebView.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, 100);
            return true;
        }
        return false;
    }

    public void handleBack(boolean ignoreHistory, boolean offerReward) {
        // Back is ignored during transitions, pending reward requests and native actions.
        if (busy || blocked) {
            return;
        }
        if (navigating) {
            return;
        }
        if (!ignoreHistory && canGoBack()) {
            webView.prepareGoBack();
            webView.goBack();
            return;
        }
        // scheduleReward runs only when a reward is offered. Its true return keeps the page open
        // while the reward sequence plays; otherwise the page closes with any pending result code.
        offerReward = offerReward && (scheduleReward(offerReward));
        if (!offerReward) {
            if (finishWith101) {
                activity.setResult(101);
            } else if (finishWith102) {
                activity.setResult(102);
            }
            closeFragment(this);
        }
    }

    public void initViews() {
        errorText = rootView.findViewById(IdIds.ym_error_tv);
        // Both taps on the task bar act the same way: at state 1 they open the reward screen and
        // close, and at state 2 they block input and request the next task's reward. Taps are
        // ignored while the back-reward sequence runs.
        taskBar.setListener(new TaskProgressBar.OnTaskBarClickListener() {
            @Override
            public void onCoinClick() {
                if (rewarding) {
                    return;
                }
                if (rewardState == 1) {
                    TaskOpener.openTaskReward(false, false, true);
                    handleBack(true, false);
                } else if (rewardState == 2) {
                    blocked = true;
                    startRewardTask(nextTask, 1);
                }
            }

            @Override
            public void onBarClick() {
                if (rewarding) {
                    return;
                }
                if (rewardState == 1) {
                    TaskOpener.openTaskReward(false, false, true);
                    handleBack(true, false);
                } else if (rewardState == 2) {
                    blocked = true;
                    startRewardTask(nextTask, 1);
                }
            }
        });
        progressBar = rootView.findViewById(IdIds.ym_webview_progress);
        progressBar.setMax(progressMax);
        webView = rootView.findViewById(IdIds.ym_content_wv);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSaveFormData(true);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setTextZoom(100);
        webView.getSettings().setBuiltInZoomControls(true);
        // The version checks skip settings that are not available on older API levels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.getSettings().setDisplayZoomControls(false);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
        }
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setLongClickable(true);
        webView.setScrollbarFadingEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setDrawingCacheEnabled(true);
        webView.setWebViewClient(new CommonWebView.CommonWebViewClient() {
            @Override
            public void onPageFinished(final WebView webView, final String url) {
                System.out.println("" + url);
                // Only pages on a different registrable domain from the start page drive the task
                // logic.
                if (host != null) {
                    String currentHost = parseHost(url);
                    if (!host.equalsIgnoreCase(currentHost)) {
                        // For buy tasks, reaching a URL that contains any buyUrls fragment
                        // qualifies the visit.
                        if ("buy".equalsIgnoreCase(lastEvent)) {
                            if (!scheduledFlag) {
                                Iterator<String> iterator = buyUrls.iterator();
                                boolean matched = false;
                                while (iterator.hasNext()) {
                                    String candidate = iterator.next();
                                    if (url.contains(candidate)) {
                                        matched = true;
                                        break;
                                    }
                                }
                                if (matched) {
                                    scheduledFlag = true;
                                    visitedUrls.add(url);
                                }
                            }

                            // Fallback for buy tasks: 90000 ms (90 s) after the first external
                            // page finishes, if nothing has qualified and only one entry is in
                            // visitedUrls, the visit is forced to qualify and checked.
                            if (!pendingCheck) {
                                pendingCheck = true;
                                rootView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!activity.isFinishing() && !scheduledFlag) {
                                            if (visitedUrls.size() == 1) {
                                                scheduledFlag = true;
                                                visitedUrls.add(url);
                                                scheduleRewardCheck();
                                            }
                                        }
                                    }
                                }, 90000L);
                            }
                        } else {
                            // pop throws on an empty stack; previous then stays null, so the
                            // finished URL counts as new.
                            String previous = null;
                            try {
                                previous = urlStack.pop();
                            } catch (Exception e) {

                            }

                            // A tapped link that lands on a URL different from the one that
                            // started the load qualifies the visit.
                            if (RewardWebFragment.this.webView.isLinkClicked() && pageCounted && !scheduledFlag && visitedUrls.size() == 1 && !url.equalsIgnoreCase(previous)) {
                                scheduledFlag = true;
                            } else if (pageCounted) {
                                if (!scheduledFlag) {
                                    if (visitedUrls.size() == 1) {
                                        // This local shadows the field. After the delay from the
                                        // setting (default 20 s), a counted page that still has
                                        // not qualified has its links counted through
                                        // injectHrefCount.
                                        int delaySeconds = AppSettings.getInt("ad_page_task_delay", 20);
                                        if (delaySeconds > 0) {
                                            rootView.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (!activity.isFinishing()) {
                                                        if (pageCounted && visitedUrls.size() == 1 && !scheduledFlag) {
                                                            injectHrefCount();
                                                        }
                                                    }
                                                }
                                            }, delaySeconds * 1000);
                                        }
                                    }
                                }
                            }

                            // Adding the current host usually leaves the size at 1, because
                            // onPageStarted stored the same host. In that case, after the field's
                            // delaySeconds (10 s by default, 10000 ms), the URL is added and the
                            // check runs. If the host differs, the size becomes 2 at once.
                            if (scheduledFlag) {
                                if (visitedUrls.size() == 1) {
                                    visitedUrls.add(currentHost);
                                    if (visitedUrls.size() == 1) {
                                        rootView.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (!activity.isFinishing() && scheduledFlag) {
                                                    if (visitedUrls.size() == 1) {
                                                        visitedUrls.add(url);
                                                        scheduleRewardCheck();
                                                    }
                                                }
                                            }
                                        }, delaySeconds * 1000);
                                    }
                                }
                            }
                        }
                        // Runs after every finished external page; the flags inside
                        // scheduleRewardCheck decide whether anything starts.
                        scheduleRewardCheck();
                    }
                }

                // Clearing the tap mark means that a later load without a tap, such as a redirect,
                // is not treated as a click.
                RewardWebFragment.this.webView.clearLinkClicked();
                progressBar.setVisibility(View.GONE);
                super.onPageFinished(webView, url);
                RewardListener listener = RewardWebFragment.this.listener;
                if (listener != null) {
                    listener.onRewardReady(canGoBack(), useWebTitle ? webView.getTitle() : "");
                }
            }

            @Override
            public void onPageStarted(final WebView webView, final String url, final Bitmap bitmap) {
                System.out.println("" + url);
                if (host != null) {
                    String currentHost = parseHost(url);
                    if (!host.equalsIgnoreCase(currentHost)) {
                        // The first tapped page on another domain starts counting: its host is
                        // stored, and for type-0 tasks the bar is reset to state 0 with the tip
                        // hidden. A later tapped page of a non-buy task qualifies the visit.
                        if (RewardWebFragment.this.webView.isLinkClicked()) {
                            urlStack.push(url);
                            if (!pageCounted && visitedUrls.size() == 0) {
                                visitedUrls.add(currentHost);
                                if (currentTask.getType() == 0) {
                                    if (rewardState != 0) {
                                        rewardState = 0;
                                        styleProgressBar();
                                    }
                                    taskBar.setTipVisible(false, 0L);
                                }
                                pageCounted = true;
                            } else if (!scheduledFlag) {
                                if (visitedUrls.size() == 1 && !"buy".equalsIgnoreCase(lastEvent)) {
                                    scheduledFlag = true;
                                }
                            }
                        }

                        RewardListener listener = RewardWebFragment.this.listener;
                        if (listener != null) {
                            listener.onStepChanged(1);
                            listener.onStateChanged(0);
                        }
                    }
                }

                RewardWebFragment.this.webView.clearLinkClicked();
                progressBar.setVisibility(View.VISIBLE);
                super.onPageStarted(webView, url, bitmap);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                if (handleUrl(webView, url)) {
                    return true;
                }
                // Marks the navigation as a user tap, which onPageStarted and onPageFinished read
                // and clear.
                RewardWebFragment.this.webView.markLinkClicked();

                // During a buy stage, non-http URLs open in an external app through a browsable
                // view intent with no fixed component or selector, and the launch counts as
                // qualifying. If starting it throws, the default handling follows.
                if (stageCount > 0 && pageCounted && "buy".equalsIgnoreCase(lastEvent) && !url.startsWith("http://") && !url.startsWith("https://")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                            intent.setSelector(null);
                        }
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                        scheduledFlag = true;
                        visitedUrls.add(url);
                        return true;
                    } catch (Exception e) {

                    }
                }
                return super.shouldOverrideUrlLoading(webView, url);
            }
        });

        // A title given with the task replaces page titles, and a cancelled result carrying the
        // url and title is prepared at once.
        if (StringUtils.isEmpty(title)) {
            useWebTitle = true;
        } else {
            useWebTitle = false;
            RewardListener listener = this.listener;
            if (listener != null) {
                listener.onTitleUpdated(title);
            }
            if (resultIntent == null) {
                resultIntent = new Intent();
                resultIntent.putExtra("url", url);
                resultIntent.putExtra("title", title);
                activity.setResult(Activity.RESULT_CANCELED, resultIntent);
            }
        }

        webView.setWebChromeClient(new CommonWebView.CommonWebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int progress) {
                progressBar.setProgress(progress);
                super.onProgressChanged(webView, progress);
            }

            @Override
            public void onReceivedTitle(WebView webView, String desc) {
                // Page titles are forwarded only while project_valid is false.
                if (!AppSettings.getBoolean("project_valid", true)) {
                    if (useWebTitle && listener != null && StringUtils.isNotEmpty(desc)) {
                        if (resultIntent == null) {
                            resultIntent = new Intent();
                            resultIntent.putExtra("url", url);
                            resultIntent.putExtra("title", title);
                            activity.setResult(Activity.RESULT_CANCELED, resultIntent);
                        }
                        listener.onTitleUpdated(desc);
                    }
                }
            }
        });
        webView.setCommonWebViewListener(this);
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // During busy transitions every touch is consumed so the page cannot be used.
                if (busy) {
                    return true;
                }
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownY = event.getY();
                        return false;
                    case MotionEvent.ACTION_UP:
                        touchUpY = event.getY();
                        // A long enough swipe speeds up the task progress
                        if (rewardState == 0 && taskBar.isProgressVisible()) {
                            float distance = Math.abs(touchUpY - touchDownY);
                            // Worked example: the target starts at 120; the first swipe over 50 px
                            // raises it to 240 and the second to 360. Later swipes only bump
                            // progressRound, and a stopped thread is restarted to move toward the
                            // new target.
                            if (finishFlag && distance > 50f) {
                                if (progressRound == 1) {
                                    targetAngle += 120;
                                } else if (progressRound == 2) {
                                    targetAngle = 360;
                                }
                                if (!running) {
                                    startProgressThread();
                                }
                                ++progressRound;
                            }
                        }
                        break;
                }
                return false;
            }
        });
    }

    // The page reports its link count back through onHrefNumOnPage
    public final void injectHrefCount() {
        String script = "javascript:var hrefNum=0; var aEl=document.querySelectorAll('a'); if(aEl) hrefNum=aEl.length; window.Client.hrefNumOnPage(hrefNum);";
        webView.loadUrl(script);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks web history, then offers the reward sequence, and closes only when no
        // sequence starts.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack(false, true);
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the web view first, before this fragment's own request codes
        // are handled.
        webView.handleActivityResult(requestCode, resultCode, data);

        if (requestCode != 100) {
            if (requestCode == 101) {
                // Request 101 comes from a new-open page. Result 100 loads the returned url or, if
                // none, reloads; 101 reloads; 102 refreshes the content.
                switch (resultCode) {
                    case 100:
                        if (data == null || data.getStringExtra("url") == null) {
                            webView.reload();
                            break;
                        }
                        url = data.getStringExtra("url");
                        webView.loadUrl(url);
                        break;
                    case 101:
                        webView.reload();
                        break;
                    case 102:
                        refreshWebView();
                }
            } else if (requestCode == 20000) {
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                if (!data.getBooleanExtra("complete", false)) {
                    String jsFunc = String.format("javascript:if(window.onRewardVideoFail){window.onRewardVideoFail('%s', [\"%s\"])}",
                            data.getStringExtra(""), data.getStringExtra("source"));
                    System.out.println(jsFunc);
                    webView.loadUrl(jsFunc);
                } else {
                    try {
                        if (data.getBooleanExtra("taskMode", false)) {
                            busy = true;
                            tryCompleteTask();
                            rootView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    busy = false;
                                    if (!data.getBooleanExtra("report", false)) {
                                        startRewardTask(currentTask, data.getBooleanExtra("click", false) ? 1 : 2);
                                        blocked = true;
                                    } else {
                                        checkProjectValid();
                                        grantReward();
                                    }
                                }
                            }, 300L);
                        }
                    } catch (Exception e) {

                    }
                }
            }
        } else {
            // Request 100 (the SurveyWebView opened by handleUrl) reloads this page on RESULT_OK.
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            reloadPage();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (fragmentStack == null) {
            fragmentStack = new Stack<>();
        }

        // Every created view pushes its fragment, so the stack order follows page opening.
        fragmentStack.push(this);
        currentTask = AppSettings.getTaskBalance(0);
        nextTask = AppSettings.getNextTaskBalance();
        url = currentTask.getUrl();
        title = currentTask.getTitle();
        // "dbnewopenbackrefresh" is tested first because it also contains "dbnewopen". Both
        // markers disable history, and the longer one also makes a close return 101.
        if (url.contains("dbnewopenbackrefresh")) {
            finishWith101 = true;
            noHistory = true;
            url = url.replace("", "none");
        } else if (url.contains("dbnewopen")) {
            noHistory = true;
            url = url.replace("", "none");
        }

        rootView = inflater.inflate(LayoutIds.ym_webview_fragment, null);
        initViews();
        applyTheme(true);

        stageCount = currentTask.getStageCount();
        // Stages are capped at 2; scheduleRewardCheck treats 1 and 2 differently.
        if (stageCount > 2) {
            stageCount = 2;
        }

        taskSeconds = currentTask.getSeconds();
        // Example: a 36 s task gives 36 + 100 = 136 ms. A zero-second task gives 0, which falls
        // back to 50 ms. showCompletion and startRewardCountdown later replace this value.
        sleepInterval = taskSeconds + Math.round(taskSeconds * 1000.0f / 360.0f);
        if (sleepInterval <= 1) {
            sleepInterval = 50;
        }

        host = parseHost(url);
        // A URL that requires login while the account is logged out starts the login flow instead
        // of loading.
        if (url.contains("_needloginbeforemonthpay=1") && !AppSettings.getAccount().isLoggedIn()) {
            webView.login(null, null);
        } else {
            webView.loadUrl(url);
        }

        // After 1 s the task tip shows the whole minutes, floored but at least 1; for example 150
        // s shows 2 and 30 s shows 1.
        if (stageCount > 0) {
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int minute = currentTask.getSeconds() / 60;
                    if (minute < 1) {
                        minute = 1;
                    }
                    final String format = currentTask.getFormat().replace("", String.valueOf(minute));
                    updateProgress(true, true, currentTask.getTitle(), format, 0L);
                }
            }, 1000L);
        }

        // Paired with releaseCache in onDestroy.
        TaskOpener.acquireCache();
        reloadOnResume = true;
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing running stops the progress thread after its current sleep.
        running = false;
        Iterator<RewardWebFragment> iterator = RewardWebFragment.fragmentStack.iterator();
        while (iterator.hasNext()) {
            if (iterator.next() == this) {
                iterator.remove();
            }
        }
        TaskOpener.releaseCache();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        webView.releaseResources();
        try {
            // The web view is detached from its parent before it is stopped, cleared and
            // destroyed; any error during teardown is printed and ignored.
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup)parent).removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // pausedFlag freezes the progress thread in place without ending it, so progress resumes
        // from the same angle.
        pausedFlag = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        pausedFlag = false;
        try {
            webView.resumeTimers();
        } catch (Throwable t) {

        }
        if (reloadOnResume) {
            checkProjectValid();
        }
    }

    public void refreshWebView() {
        webView.refreshContent();
    }

    // Returns the last two labels, e.g. the registrable domain of "www.host.tld"
    public final String parseHost(String url) {
        // Two or fewer labels are returned unchanged. A URL without a host throws inside the
        // split, is caught, and returns null; in the page callbacks a null current host compares
        // unequal to host.
        try {
            Uri uri = Uri.parse(url);
            String domain = uri.getHost();
            String[] parts = domain.split("\\.");
            if (parts.length > 2) {
                domain = parts[parts.length - 2] + "." + parts[parts.length - 1];
            }
            return domain;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void reloadPage() {
        // If nothing has loaded yet there is no original URL, so the start url is loaded instead
        // of reloading.
        if (StringUtils.isEmpty(webView.getOriginalUrl())) {
            webView.loadUrl(url);
        } else {
            webView.reload();
        }
    }

    public final boolean scheduleReward(boolean offerReward) {
        // The sequence runs once at a time and not at state 2. It completes the bar, after 300 ms
        // shows the configured tip, after 5000 ms completes again, and after another 300 ms
        // restores the bar for the current state, about 5.6 s in all.
        if (offerReward && sdkBackEnabled && !rewarding && rewardState != 2) {
            rewarding = true;
            tryCompleteTask();
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    taskBar.showProgressStyle();
                    taskBar.setCoinMode(1);
                    taskBar.setProgressBarBackground(0);
                    taskBar.setCoinText("");
                    taskBar.setTipTexts(rewardTitle, rewardDesc);
                    taskBar.setTipVisible(true, 0L);
                    rootView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tryCompleteTask();
                            rootView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    rewarding = false;
                                    // At state 0 the countdown tip comes back without resetting
                                    // progress (resetCoins false), so the current angle is kept.
                                    if (rewardState == 0) {
                                        int minute = currentTask.getSeconds() / 60;
                                        if (minute < 1) {
                                            minute = 1;
                                        }

                                        String format = currentTask.getFormat().replace("", String.valueOf(minute));
                                        updateProgress(true, false, currentTask.getTitle(), format, 0L);
                                        return;
                                    }
                                    String format;
                                    if (rewardState == 1) {
                                        if (nextTask == null) {
                                            updateIdleProgress(true, true, "", "点击参与下一个任务继续赚大奖", 0L);
                                            return;
                                        }
                                        int[] range = AppSettings.getProgressRange();
                                        if (range != null && range[0] > 0) {
                                            String detail = nextTask.getTitle();
                                            if (StringUtils.isNotEmpty(detail)) {
                                                detail = detail.replace("", nextTask.getAmount() + AppSettings.getString("reward_unit", ""));
                                            }
                                            updateIdleProgress(true, true, String.format("", Integer.valueOf(range[1] - range[0]), Integer.valueOf(range[1])), detail, 0L);
                                            return;
                                        }
                                        format = String.format("", nextTask.getAmount(), AppSettings.getString("reward_unit", ""));
                                    } else {
                                        if (rewardState != 2) {
                                            return;
                                        }
                                        format = String.format("", nextTask.getAmount(), AppSettings.getString("reward_unit", ""));
                                    }
                                    updateIdleProgress(true, true, nextTask.getFormat(), format, 0L);
                                }
                            }, 300L);
                        }
                    }, 5000L);
                }
            }, 300L);
            return true;
        }
        return false;
    }

    public final void resetTask() {
        // Leaving a stage with progress begun but below 360 records a failure time that
        // getTaskFailState reads.
        if (stageCount > 0 && pageCounted && progressAngle < 360f) {
            AppSettings.putLong("ad_task_fail", System.currentTimeMillis());
        }

        pendingCheck = false;
        lastEvent = "";
        urlStack.clear();
        running = false;
        progressAngle = 0f;
        targetAngle = 0;
        pageCounted = false;
        scheduledFlag = false;
        scheduled = false;
        finishFlag = false;
        visitedUrls.clear();

        // While the task is still running, the bar returns to zero with the original tip and
        // minute count.
        if (rewardState == 0 && stageCount > 0) {
            int minute = currentTask.getSeconds() / 60;
            if (minute < 1) {
                minute = 1;
            }

            final String format = currentTask.getFormat().replace("", String.valueOf(minute));
            taskBar.setProgress(0f);
            taskBar.setTipTexts(currentTask.getTitle(), format);
        }
    }

    public void setListener(RewardListener rewardListener) {
        listener = rewardListener;
    }

    public void setTaskBar(TaskProgressBar progressBar) {
        taskBar = progressBar;
    }

    public final void showCompletion() {
        // Marks the stage as qualified and finishing, shows a message chosen by lastEvent, and
        // sets the pace and target for startProgressThread.
        scheduledFlag = true;
        finishFlag = true;

        String message;
        if ("".equalsIgnoreCase(lastEvent)) {
            message = "领取成功/请尽快使用您的福利";
        } else if ("buy".equalsIgnoreCase(lastEvent)) {
            message = "领券成功/下单购买立省50%";
        } else {
            message = "继续参与广告进度条走满可得奖励";
        }

        updateProgress(true, true, currentTask.getTitle(), message, 0L);
        // Example: a 36 s task gives round(100.5) = 101 ms per unit, so a full 360 takes about 36
        // s.
        sleepInterval = Math.round(taskSeconds * 1000.0f / 360.0f + 0.5f);
        progressAngle = 0f;

        // If the page is more than 200 px from its bottom and the task is longer than 5 s, only
        // 120 is reached without swipes. For example, content 3000 px against a height of 1000 and
        // scroll 0 leaves 2000 px, so the target is 120.
        if (Math.abs(webView.getContentHeight() * webView.getScale() - (webView.getHeight() + webView.getScrollY())) >= 201f && taskSeconds > 5) {
            targetAngle = 120;
        } else {
            targetAngle = 360;
        }

        progressRound = 1;
    }

    // Advances the progress by one unit per interval until targetAngle is reached
    public final void startProgressThread() {
        // Assigning progressThread before start makes any earlier thread's loop condition false.
        running = true;
        (progressThread = new Thread() {
            @Override
            public void run() {
                do {
                    if (!pausedFlag) {
                        progressAngle += 1.0f;
                        // The angle is clamped to the target. At 360, the UI thread completes the
                        // bar and, after 300 ms, requests the reward with click type 1 while
                        // blocking input until the callback.
                        if (progressAngle >= targetAngle) {
                            running = false;
                            progressAngle = targetAngle;
                            if (activity != null && !activity.isFinishing()) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (progressAngle >= 360f) {
                                            if (taskBar.isProgressVisible()) {
                                                busy = true;
                                                tryCompleteTask();
                                                rootView.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        busy = false;
                                                        blocked = true;
                                                        startRewardTask(currentTask, 1);
                                                    }
                                                }, 300L);
                                            }
                                        }
                                    }
                                });
                            }
                        }
                        taskBar.setProgress(progressAngle);
                    }
                    try {
                        Thread.sleep(sleepInterval);
                    } catch (Exception ignored) {

                    }
                } while (running && progressThread == this);
            }
        }).start();
    }

    public final void startRewardCountdown(int contentHeight) {
        // For tasks without stages, the first scroll height report starts progress directly, and
        // the flags it sets keep this to once per stage.
        if (rewardState == 0 && stageCount == 0) {
            if (!pageCounted && !scheduledFlag) {
                pageCounted = true;
                scheduledFlag = true;
                scheduled = true;
                finishFlag = true;

                int minute = currentTask.getSeconds() / 60;
                if (minute < 1) {
                    minute = 1;
                }

                final String viewHeight = currentTask.getFormat().replace("", String.valueOf(minute));
                updateProgress(true, true, currentTask.getTitle(), viewHeight, 0L);
                sleepInterval = Math.round(taskSeconds * 1000.0f / 360.0f + 0.5f);
                progressAngle = 0f;

                if (Math.abs(contentHeight - (webView.getHeight() + webView.getScrollY())) >= 201f && taskSeconds > 5) {
                    targetAngle = 120;
                } else {
                    targetAngle = 360;
                }

                progressRound = 1;
                startProgressThread();
            }
        }
    }

    public final void scheduleRewardCheck() {
        // Acts only while the progress bar shows and the task is running. A first pass needs a
        // counted page and at least one visited entry, and runs once. Two stages only show a tip,
        // and one stage shows a tip for theme or buy events. Other cases, or a qualified visit
        // with two or more entries, start completion and the progress thread.
        if (taskBar.isProgressVisible() && rewardState == 0) {
            if (!scheduledFlag || visitedUrls.size() <= 1) {
                if (!pageCounted || visitedUrls.size() <= 0 || scheduled) {
                    return;
                }
                scheduled = true;

                if (stageCount > 1) {
                    String desc = "";
                    if ("theme".equalsIgnoreCase(lastEvent)) {
                        desc = "";
                    } else if ("buy".equalsIgnoreCase(lastEvent)) {
                        desc = "";
                    }
                    showTaskProgress(true, currentTask.getTitle(), desc, 0L);
                    return;
                }

                if (stageCount <= 0) {
                    return;
                }

                if ("theme".equalsIgnoreCase(lastEvent) || "buy".equalsIgnoreCase(lastEvent)) {
                    String desc = "";
                    if ("theme".equalsIgnoreCase(lastEvent)) {
                        desc = "";
                    } else if ("buy".equalsIgnoreCase(lastEvent)) {
                        desc = "";
                    }
                    showTaskProgress(true, currentTask.getTitle(), desc, 0L);
                    return;
                }
            } else {
                if (finishFlag) {
                    return;
                }
                finishFlag = true;
            }
            showCompletion();
            startProgressThread();
        }
    }

    /**
     * The last argument is passed on as the tip's countdown value.
     */
    public final void showTaskProgress(boolean useTaskProgress, String title, String detail, long enable) {
        updateProgress(useTaskProgress, true, title, detail, enable);
    }

    public final void startRewardTask(final TaskBalance taskInfo, int clickType) {
        // Runs an ad task for taskInfo's ad id. The callback clears blocked, updates the fail
        // bookkeeping, forwards the response as a title, then rechecks validity and grants the
        // reward.
        try {
            AdTaskManager.startTask(new AdTaskManager.TaskCallback() {
                @Override
                public boolean onTaskResult(int requestId, int result, Object response, Object... objects) {
                    try {
                        blocked = false;
                        if (result == 0) {
                            // On success, decrements the task's counter, sets its flag to 1 once
                            // the counter reaches zero or below, and clears the stored failure
                            // time.
                            taskInfo.setFailCount(taskInfo.getFailCount() - 1);
                            if (taskInfo.getFailCount() <= 0) {
                                taskInfo.setFailFlag(1);
                            }
                            AppSettings.remove("ad_task_fail");
                        } else {
                            AppSettings.putLong("ad_task_fail", System.currentTimeMillis());
                        }
                        // The response is cast to String; any other type throws, and the exception
                        // is caught below.
                        String title = (String) response;
                        if (listener != null) {
                            listener.onTitleReceived(title);
                        }
                        checkProjectValid();
                        grantReward();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            }, taskInfo.getAdId(), clickType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void styleProgressBar() {
        int state = rewardState;
        if (state == 0) {
            taskBar.setCoinMode(2);
            taskBar.setProgressBarBackground(1);
            taskBar.setCoinTextColor(-1877976);
            // The amount follows the unit on a second line and is enlarged from the newline to the
            // end; an amount such as "100" gets 1.7x, and five or more characters get 1.4x.
            float scale = currentTask.getAmount().length() >= 5 ? 1.4f : 1.7f;
            String coinText = AppSettings.getString("reward_unit", "") + "\n" + currentTask.getAmount();
            int start = coinText.indexOf('\n');
            SpannableString spannable = new SpannableString(coinText);
            spannable.setSpan(new RelativeSizeSpan(scale), start, coinText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            taskBar.setCoinSpannedText(spannable);
            return;
        }
        if (state == 1) {
            taskBar.setCoinMode(5);
        } else {
            if (state != 2) {
                return;
            }
            taskBar.setCoinMode(7);
        }

        taskBar.setProgressBarBackground(2);
        taskBar.setCoinText("");
    }

    public void checkProjectValid() {
        // While the project is valid, a task query updates the title on success; the reload flag
        // is cleared in every case.
        if (AppSettings.getBoolean("project_valid", true)) {
            AdTaskManager.queryTask(new AdTaskManager.TaskCallback() {
                @Override
                public boolean onTaskResult(int requestId, int result, Object response, Object... objects) {
                    if (result == 0 && listener != null) {
                        String text = String.valueOf(response);
                        String format = String.format("", text);
                        listener.onTitleUpdated(format);
                    }
                    return true;
                }
            });
        }
        reloadOnResume = false;
    }

    public final void tryCompleteTask() {
        // Without a visible progress bar and tip the bar completes at once. Otherwise the tip is
        // hidden first, and input stays blocked for 300 ms before completion.
        if (!taskBar.isProgressVisible() || !taskBar.isTipVisible()) {
            taskBar.showCompleted();
            return;
        }
        busy = true;
        taskBar.setTipVisible(false, 0L);
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                busy = false;
                taskBar.showCompleted();
            }
        }, 300L);
    }

    /**
     * Same steps as updateProgress but in the idle style, used once the task has been granted or a
     * next task is offered.
     */
    public final void updateIdleProgress(final boolean show, final boolean resetCoins, final String coinText, final String tipText, final long countdownSeconds) {
        styleProgressBar();
        if (resetCoins) {
            taskBar.setProgress(0.0f);
        }
        taskBar.showIdleStyle();
        if (show) {
            taskBar.setTipTexts(coinText, tipText);
            taskBar.setTipVisible(true, countdownSeconds);
            return;
        }

        taskBar.setTipVisible(false, 0L);
    }

    /**
     * Styles the bar for the current state, optionally zeroes it, switches to the progress style,
     * then shows the tip texts with the given countdown or hides the tip.
     */
    public final void updateProgress(final boolean show, final boolean resetCoins, final String coinText, final String tipText, final long countdownSeconds) {
        styleProgressBar();
        if (resetCoins) {
            taskBar.setProgress(0.0f);
        }
        taskBar.showProgressStyle();
        if (show) {
            taskBar.setTipTexts(coinText, tipText);
            taskBar.setTipVisible(true, countdownSeconds);
            return;
        }

        taskBar.setTipVisible(false, 0L);
    }
}
