package app.ad.impl;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;

import com.iBookStar.views.CommonWebView;

import org.json.JSONObject;

import app.ad.config.AppConfig;
import app.ad.net.HttpManager;
import app.ad.net.HttpRequest;
import app.ad.session.UserSession;
import app.ad.web.AdHost;
import app.ad.web.AdWebView;

public class AdHostImpl extends AdHost {

    /** Adds a web view (tagged with the id) over the page at the box, loads the ad the server gives for the page, and opens its clicks in the kit's page. */
    @Override
    public void showAdView(final CommonWebView mask, String id, int posx, int posy, int width, int height) {
        final WebView adView = new WebView(mask.getContext());
        adView.setTag(id);
        adView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                openUrl(url);
                return true;
            }
        });
        mask.addView(adView, new AbsoluteLayout.LayoutParams(width, height, posx, posy));
        requestAd(mask.getUrl(), new UrlCallback() {
            @Override
            public void onUrlResult(String url) {
                if (url != null) {
                    adView.loadUrl(url);
                }
            }
        });
    }

    @Override
    public void openUrl(String url) {
        AdWebView.openAdClick(AppConfig.getContext(), url, null, 0, 0, 0, 0, false, null);
    }

    /** Asks the ad server for an ad for the page; the callback gets its address on the main thread, or null when there is none. */
    @Override
    public void requestAd(String url, final UrlCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        String request = UserSession.getServerUrl() + "/api/ad/request?url=" + Uri.encode(url == null ? "" : url);
        HttpManager.getInstance().execute(new HttpRequest(request, null, new HttpRequest.Callback() {
            @Override
            public void onResponse(String body) {
                String ad = null;
                try {
                    ad = body == null ? null : new JSONObject(body).optString("result", null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final String answer = ad;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onUrlResult(answer);
                    }
                });
            }
        }));
    }
}
