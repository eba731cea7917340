package app.ad.web;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.iBookStar.views.CommonWebView;

import app.ad.impl.TouchHelper;
import app.sdk.reader.DrawableUtils;

public class VideoWebView extends CommonWebView {

    public boolean playing = false;
    /**
     * Returns a fixed value to the page script.
     */
    @JavascriptInterface
    public int getCoveredStatusBarHeight() {
        return 10;
    }

    @JavascriptInterface
    public boolean isWifi(){
        return DrawableUtils.getNetworkType() == 1;
    }

    public void skipIntro(){
        // Calls window.skip only when the page defines it, so pages without it do not throw.
        loadUrl("javascript:if(window.skip){window.skip()}");
    }

    @JavascriptInterface
    public void onPlay(){
        playing = true;
    }

    @JavascriptInterface
    public void onReadyPlay(){
        // Bridge calls arrive off the UI thread, so the tap is posted through mainHandler. It taps
        // the view center only if onPlay has not been called yet.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!playing) {
                    TouchHelper.tap(VideoWebView.this, VideoWebView.this.getWidth() / 2, VideoWebView.this.getHeight() / 2);
                }
            }
        });
    }

    @JavascriptInterface
    public void onVideoClick(final String url, final String title){

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AdWebView.openAdClick(VideoWebView.this.getContext(), url, title, 0, 0, 0, 0, false, null);
            }
        });
    }

    @JavascriptInterface
    public void onVideoSkip(){
        // Finishes the Activity half a second later; the context must be an Activity.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((Activity)VideoWebView.this.getContext()).finish();
            }
        }, 500);
    }

    public VideoWebView(Context context) {
        super(context);
        initSettings();
    }
    private void initSettings()
    {
        // Lets media start without a user gesture on API 17 and later.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setSaveFormData(true);
        getSettings().setSavePassword(false);
        getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        getSettings().setSupportZoom(true);
        getSettings().setBuiltInZoomControls(true); // 设置显示缩放按钮
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            getSettings().setDisplayZoomControls(false);
        }
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.FROYO) {
            getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
        }
        getSettings().setAppCacheEnabled(true);

        getSettings().setDatabaseEnabled(true);
        getSettings().setDomStorageEnabled(true);

        // 设置支持长按
        setLongClickable(true);
        setScrollbarFadingEnabled(true);
        setScrollBarStyle(CommonWebView.SCROLLBARS_INSIDE_OVERLAY);
        setDrawingCacheEnabled(true);
        setWebViewClient(new CommonWebView.BaseWebViewClient(){

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

        });
    }
}
