// Stand-in for the ad kit's closed SDK web view (com.iBookStar.views.CommonWebView), written from its callers in app/ad/web and app/reader/task.
// The view registers itself as the page's JavaScript interface "Client": each @JavascriptInterface method below reaches the listeners on the main thread.
package com.iBookStar.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;

public class CommonWebView extends WebView {

    /** The page's calls every page answers. */
    public interface CommonWebViewListener {
        void onHrefNumOnPage(int count);
        void onScrollHeight(String json);
        int getClientType();
        String getTaskFailState();

        default void onTaskEvent(String type, String urlPatterns) {}
        default void onActionSuccess() {}
        default void onActionCancel() {}
        default void onActionStart() {}
        default void onCloseRequested() {}
        default void onCloseWithRefresh() {}
        default void openAlipayTransfer() {}
        default Object getCurrentTask() { return null; }
        default String getStateFlag() { return null; }
        default void onPageChanged(String mode) {}
        default void onSdkBackConfig(String json) {}
        default void onTaskAlreadyRunning() {}
    }

    /** The calls of the reading-task page. */
    public interface OnAwardListener {
        void setTaskType(String type, String urlPatterns);
        void onResultOk();
        void onResultCanceled();
        void blockBack();
        void closePage();
        void setReturnBack();
        void openAlipay();
        Object getTaskBalance();
        String getFromTask();
        void setMode(String mode);
        void setTaskInfo(String json);
        void onTaskPageLoaded();
        void onMessage(String message);
        void onDialogShown();
        void setPendingTaskId(String id);
        int getTaskState();
        void openTaskReward();
        void onReadingResumed();
        int getContinueState();
        int getContinueMode();
        void onShowTip();
        int getTaskId();
        void onReadingPaused();
        void refreshTask();
        void onTaskBarHide();
        String getRewardList();
        void onProgress(String id, float progress);
        String getAdReport(int count, int chapterId);
        void onChapterRead(int bookId, int chapterId, long paintMillis);
        void onChapterReward(int bookId, int chapterId, long prepareMillis, String flow);
    }

    public static class BaseWebViewClient extends WebViewClient {
    }

    public static class CommonWebViewClient extends WebViewClient {
    }

    public static class CommonWebChromeClient extends WebChromeClient {
    }

    public Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnAwardListener award;
    private CommonWebViewListener pageListener;
    private boolean gesture;
    private boolean overrideDownload = true;

    public CommonWebView(Context context) {
        super(context);
        initWebView();
    }

    public CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    /** JavaScript on, links load in this view, downloads open outside (unless setOverrideDownload(false)), "Client" bridge. */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void initWebView() {
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new BaseWebViewClient());
        setDownloadListener((url, userAgent, disposition, mimeType, length) -> {
            if (overrideDownload)
                try {
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } catch (Exception e) {
                    e.printStackTrace();
                }
        });
        addJavascriptInterface(this, "Client");
    }

    public void setOverrideDownload(boolean override) { overrideDownload = override; }
    public void setOnAwardListener(OnAwardListener listener) { award = listener; }
    public void setCommonWebViewListener(CommonWebViewListener listener) { pageListener = listener; }

    /** Whether the user started the current navigation (a tapped link). */
    public boolean hasUserGesture() { return gesture; }
    public void markUserGesture() { gesture = true; }

    /** A touch on the page starts a user gesture: the navigation it leads to counts as the user's. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
            gesture = true;
        return super.onTouchEvent(event);
    }
    public void clearUserGesture() { gesture = false; }
    public boolean isLinkClicked() { return gesture; }
    public void markLinkClicked() { gesture = true; }
    public void clearLinkClicked() { gesture = false; }
    public void resetState() { gesture = false; }
    public void prepareGoBack() { gesture = false; }

    /** The kit's sign-in: there is no sign-in service here, so nothing opens. */
    public void login(String url, Object callback) {
    }

    /** The view starts no activity of its own, so it has no result to take. */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void refreshPage() { reload(); }
    public void refreshContent() { reload(); }

    /** Drops the listeners and pending bridge calls before the view is destroyed. */
    public void release() {
        mainHandler.removeCallbacksAndMessages(null);
        removeJavascriptInterface("Client");
        award = null;
        pageListener = null;
    }

    public void releaseResources() { release(); }

    private void ui(Runnable r) { mainHandler.post(r); }

    @JavascriptInterface public int getWebViewEnvironment() { return 1; }

    // Calls every page answers (window.Client.*)
    @JavascriptInterface public void hrefNumOnPage(final int n) { ui(() -> { if (pageListener != null) pageListener.onHrefNumOnPage(n); }); }
    @JavascriptInterface public void onScrollHeight(final String json) { ui(() -> { if (pageListener != null) pageListener.onScrollHeight(json); }); }
    @JavascriptInterface public int getClientType() { return pageListener == null ? 0 : pageListener.getClientType(); }
    @JavascriptInterface public String getTaskFailState() { return pageListener == null ? "0" : pageListener.getTaskFailState(); }

    // One name for the task page's call and the reward page's matching one
    @JavascriptInterface public void setTaskType(final String type, final String urls) { ui(() -> { if (award != null) award.setTaskType(type, urls); if (pageListener != null) pageListener.onTaskEvent(type, urls); }); }
    @JavascriptInterface public void onResultOk() { ui(() -> { if (award != null) award.onResultOk(); if (pageListener != null) pageListener.onActionSuccess(); }); }
    @JavascriptInterface public void onResultCanceled() { ui(() -> { if (award != null) award.onResultCanceled(); if (pageListener != null) pageListener.onActionCancel(); }); }
    @JavascriptInterface public void blockBack() { ui(() -> { if (award != null) award.blockBack(); if (pageListener != null) pageListener.onActionStart(); }); }
    @JavascriptInterface public void closePage() { ui(() -> { if (award != null) award.closePage(); if (pageListener != null) pageListener.onCloseRequested(); }); }
    @JavascriptInterface public void setReturnBack() { ui(() -> { if (award != null) award.setReturnBack(); if (pageListener != null) pageListener.onCloseWithRefresh(); }); }
    @JavascriptInterface public void openAlipay() { ui(() -> { if (award != null) award.openAlipay(); if (pageListener != null) pageListener.openAlipayTransfer(); }); }
    @JavascriptInterface public void setMode(final String mode) { ui(() -> { if (award != null) award.setMode(mode); if (pageListener != null) pageListener.onPageChanged(mode); }); }
    @JavascriptInterface public String getFromTask() { return award != null ? award.getFromTask() : pageListener != null ? pageListener.getStateFlag() : null; }
    @JavascriptInterface public String getTaskBalance() {
        Object task = award != null ? award.getTaskBalance() : pageListener != null ? pageListener.getCurrentTask() : null;
        return task == null ? null : new Gson().toJson(task);
    }

    // Reward page only
    @JavascriptInterface public void onSdkBackConfig(final String json) { ui(() -> { if (pageListener != null) pageListener.onSdkBackConfig(json); }); }
    @JavascriptInterface public void onTaskAlreadyRunning() { ui(() -> { if (pageListener != null) pageListener.onTaskAlreadyRunning(); }); }

    // Task page only
    @JavascriptInterface public void setTaskInfo(final String json) { ui(() -> { if (award != null) award.setTaskInfo(json); }); }
    @JavascriptInterface public void onTaskPageLoaded() { ui(() -> { if (award != null) award.onTaskPageLoaded(); }); }
    @JavascriptInterface public void onMessage(final String message) { ui(() -> { if (award != null) award.onMessage(message); }); }
    @JavascriptInterface public void onDialogShown() { ui(() -> { if (award != null) award.onDialogShown(); }); }
    @JavascriptInterface public void setPendingTaskId(final String id) { ui(() -> { if (award != null) award.setPendingTaskId(id); }); }
    @JavascriptInterface public void openTaskReward() { ui(() -> { if (award != null) award.openTaskReward(); }); }
    @JavascriptInterface public void onReadingResumed() { ui(() -> { if (award != null) award.onReadingResumed(); }); }
    @JavascriptInterface public void onShowTip() { ui(() -> { if (award != null) award.onShowTip(); }); }
    @JavascriptInterface public void onReadingPaused() { ui(() -> { if (award != null) award.onReadingPaused(); }); }
    @JavascriptInterface public void refreshTask() { ui(() -> { if (award != null) award.refreshTask(); }); }
    @JavascriptInterface public void onTaskBarHide() { ui(() -> { if (award != null) award.onTaskBarHide(); }); }
    @JavascriptInterface public void onProgress(final String id, final float progress) { ui(() -> { if (award != null) award.onProgress(id, progress); }); }
    @JavascriptInterface public void onChapterRead(final int bookId, final int chapterId, final long millis) { ui(() -> { if (award != null) award.onChapterRead(bookId, chapterId, millis); }); }
    @JavascriptInterface public void onChapterReward(final int bookId, final int chapterId, final long millis, final String flow) { ui(() -> { if (award != null) award.onChapterReward(bookId, chapterId, millis, flow); }); }
    @JavascriptInterface public int getTaskState() { return award == null ? 0 : award.getTaskState(); }
    @JavascriptInterface public int getContinueState() { return award == null ? 0 : award.getContinueState(); }
    @JavascriptInterface public int getContinueMode() { return award == null ? 0 : award.getContinueMode(); }
    @JavascriptInterface public int getTaskId() { return award == null ? 0 : award.getTaskId(); }
    @JavascriptInterface public String getRewardList() { return award == null ? null : award.getRewardList(); }
    @JavascriptInterface public String getAdReport(int count, int chapterId) { return award == null ? null : award.getAdReport(count, chapterId); }
}
