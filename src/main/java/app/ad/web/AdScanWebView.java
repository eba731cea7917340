package app.ad.web;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.iBookStar.views.CommonWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.sdk.reader.DrawableUtils;
import app.ad.config.AppConfig;
import app.ad.session.UserSession;
import app.ad.net.FileNameUtils;
import app.ad.net.HttpManager;
import app.ad.net.HttpRequest;

/**
 * Loads an ad page offscreen, finds ad frames through a page script, captures each one and reports
 * whether it is mostly a single color. Scan steps are handler messages: 1 runs the page script, 3
 * scans the next target, 4 checks one target, 2 tears down and finishes the Activity.
 */
public class AdScanWebView extends CommonWebView {
    /**
     * Page height from the page script, in page units (view pixels divided by getScale()).
     */
    public float pageHeight;
    /**
     * Scroll offset last requested for the page, in page units; checkAd uses it to line the
     * capture up with the target.
     */
    public float scrollY;

    public ScanHandler handler = new ScanHandler(this);
    public List<ScanTarget> pendingTargets = new ArrayList<ScanTarget>();
    /**
     * Set at the origin to the view size in page units, then moved to each scroll requested for
     * the page, so it holds the part of the page that shows.
     */
    public RectF viewport = new RectF();

    public boolean printLog = false;

    /**
     * With no targets left, finishes after one second. Otherwise takes the first target, scrolls
     * so it sits about mid-view, and checks it two seconds later so the page can redraw.
     */
    private void scheduleNextScan() {
        if (pendingTargets.size() <= 0) {
            handler.sendEmptyMessageDelayed(2, 1000);
            return;
        }
        if (viewport.isEmpty()) {
            viewport.set(0, 0, getWidth() / getScale(), getHeight() / getScale());
            scrollY = 0;
        }
        ScanTarget target = pendingTargets.remove(0);
        if (!viewport.contains(target.getRect())) {
            // Puts the target's top at mid-view. Example: viewport height 600, top 1000 gives 700;
            // with pageHeight 1200, 700 + 600 >= 1200, so it is clamped to 600.
            scrollY = target.getRect().top - viewport.height() / 2.0f;
            if (scrollY + viewport.height() >= pageHeight) {
                scrollY = pageHeight - viewport.height();
            }
            // The page does not scroll above its top.
            if (scrollY < 0) {
                scrollY = 0;
            }
            viewport.offsetTo(0, scrollY);
            // scrollScript is used as a format string with one argument, which receives scrollY as
            // text.
            loadUrl(String.format("javascript:" + UserSession.scrollScript, String.valueOf(scrollY)));
        }
        Message msg =Message.obtain(handler,4, target);
        handler.sendMessageDelayed(msg, 2000);
    }
    private void destroyAndFinish(){
        // Runs first so that queued scan messages are dropped before the Activity finishes.
        releaseWebView();
        // Finishes only when the view is attached; the context must then be an Activity.
        if(getParent() != null){
            ((Activity)getContext()).finish();
        }
    }

    private void releaseWebView(){
        try {
            // Detaches the handler first so that no queued message reaches the view after
            // destroy(). Every teardown error is ignored.
            handler.release();
            stopLoading();
            getSettings().setJavaScriptEnabled(false);
            clearHistory();
            clearView();
            removeAllViews();
            freeMemory();
            destroy();
        }
        catch (Throwable d){
        }
    }

    public AdScanWebView(Context context) {
        super(context);
        initLayout();
    }
    @Override
    public void initWebView() {
        super.initWebView();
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
        setOverrideDownload(false);
        setWebViewClient(new CommonWebView.BaseWebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Each finished load drops any pending scan steps and restarts the chain, with a
                // random delay of 10 to 20 seconds.
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessageDelayed(1, (long) (10000 + Math.random() * 10000));
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Navigating away cancels any scan in progress.
                handler.removeCallbacksAndMessages(null);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only http and https load in the view; every other scheme is consumed and not
                // opened.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                return true;
            }

        });
    }

    @Override
    public void onScrollChanged(int scrollX, int scrollY, int oldX, int oldY) {
        super.onScrollChanged(scrollX, scrollY, oldX, oldY);
    }

    @Override
    @JavascriptInterface
    public int getWebViewEnvironment() {
        return 2;
    }
    @JavascriptInterface
    public void getIframes(String iframes, int pageHeight) {
        try {
            this.pageHeight = pageHeight;
            pendingTargets.clear();
            JSONArray array = new JSONArray(iframes);
            if (array.length() > 0) {
                JSONObject jsonObject, rect;
                for (int i = 0; i < array.length(); i++) {
                    jsonObject = array.getJSONObject(i);
                    rect = jsonObject.optJSONObject("rect");
                    if (rect == null) {
                        continue;
                    }
                    float left = (float) rect.optDouble("left", 0);
                    float top = (float) rect.optDouble("top", 0);
                    float right = (float) rect.optDouble("right", 0);
                    float bottom = (float) rect.optDouble("bottom", 0);
                    RectF boundingRect = new RectF(left, top, right, bottom);
                    JSONObject jsParams = jsonObject.optJSONObject("params");
                    if (jsParams == null) {
                        continue;
                    }
                    AdParams adParams = new AdParams();
                    adParams.setPid(jsParams.optString("pid", null));
                    adParams.setAdId(jsParams.optString("ad_id", null));
                    // The JSON key is spelled "channalCode".
                    adParams.setChannelCode(jsParams.optString("channalCode", null));
                    adParams.setDsp(jsParams.optString("dsp", null));
                    ScanTarget target = new ScanTarget();
                    target.setParams(adParams);
                    target.setRect(boundingRect);
                    pendingTargets.add(target);
                }
                if (pendingTargets.size() > 0) {
                    handler.sendEmptyMessageDelayed(3, 1000);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        handler.sendEmptyMessage(2);
    }

    public void setPrintLog(boolean printLog) {
        this.printLog = printLog;
    }

    /**
     * Sends one report per checked target; t is in seconds.
     */
    public final void reportNoAd(AdParams adParams) {
        long t = System.currentTimeMillis() / 1000;
        StringBuilder builder = new StringBuilder();
        builder.append(UserSession.getServerUrl()).append("/api/ad/noadcheck/report?");
        builder.append("product=").append(adParams.getPid()).append("&");
        builder.append("adChannalCode=").append(adParams.getChannelCode()).append("&");
        builder.append("dps=").append(adParams.getDsp()).append("&");
        builder.append("asId=").append(adParams.getAdId()).append("&");
        builder.append("state=").append(adParams.getState()).append("&");
        builder.append("t=").append(t).append("&");
        // The check value digests channelCode, adId, state and t joined with no separator; a null
        // field adds the text "null".
        builder.append("cc=").append(FileNameUtils.digest(adParams.getChannelCode() + adParams.getAdId() + adParams.getState() + t));
        HttpRequest request = new HttpRequest(builder.toString(), null);
        HttpManager.getInstance().execute(request);
    }

    /**
     * State 1 is an empty rect, 2 is a capture over 95% one color, 0 is anything else. Any
     * outcome, even an exception, schedules the next target in 1 to 3 seconds.
     */
    public final void checkAd(ScanTarget target) {
        try {
            int state = 1;
            if(target.getRect().isEmpty()){
                if (printLog) {
                    Toast.makeText(AppConfig.getContext(), "广告加载失败", Toast.LENGTH_SHORT).show();

                }
            }else{
                // The capture is the full view width and the target height in view pixels.
                Bitmap bitmap = Bitmap.createBitmap(getWidth(), (int) (target.getRect().height() * getScale()), Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(bitmap);
                canvas.save();
                // Shifts the drawing so that the target's top lands on row 0 of the bitmap.
                canvas.translate(0, (scrollY - target.getRect().top) * getScale());
                draw(canvas);
                canvas.restore();
                // When the left and right edge pixels at mid-height differ, white pixels are
                // counted instead.
                int backgroundColor = Color.WHITE;
                int firstColor = bitmap.getPixel(0, bitmap.getHeight() / 2);
                if (firstColor == bitmap.getPixel(bitmap.getWidth() - 1, bitmap.getHeight() / 2)) {
                    backgroundColor = firstColor;
                }
                int pixelTotal = 0;

                // Insets 20 page units on each side and 10 on the top and bottom. Example: at
                // scale 2, left is 40, top is 20, and the width loses 80. A target 20 units tall
                // or less gets a non-positive height; the exception is caught, no report is sent,
                // and scanning moves on.
                int left = (int) (getScale() * 20.0f);
                int top = (int) (getScale() * 10.0f);
                int width = (int) (bitmap.getWidth() - getScale() * 40.0f);
                int height = (int) (bitmap.getHeight() - getScale() * 20.0f);
                int[] pixels = new int[width * height];
                bitmap.getPixels(pixels, 0, width, left, top, width, height);
                for (int color : pixels) {
                    if (color == backgroundColor) {
                        pixelTotal++;
                    }
                }
                if (printLog) {
                    // The debug frame is drawn after the pixels are counted, so it does not affect
                    // the result.
                    Paint paint = new Paint();
                    paint.setColor(Color.RED);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(DrawableUtils.dpToPx(3.0f));
                    canvas.drawRect(new RectF(left, top, left + width, top + height), paint);
                    File outDir = Environment.getExternalStorageDirectory();
                    File outFile = new File(outDir, "offscreen_" + target.getParams().getAdId() + "_" + System.currentTimeMillis() / 1000 + ".jpg");
                    // The file is written only when its canonical path stays under the storage
                    // directory.
                    if (isInsideDir(outDir, outFile)) {
                        FileOutputStream stream = new FileOutputStream(outFile);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                        stream.close();
                    }
                }
                if ((double) pixelTotal / pixels.length > 0.95) {
                    state = 2;
                    if (printLog) {
                        Toast.makeText(AppConfig.getContext(), "白屏广告", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    state = 0;
                    if (printLog) {
                        Toast.makeText(AppConfig.getContext(), "正常广告", Toast.LENGTH_SHORT).show();
                    }
                }

                bitmap.recycle();
            }
            target.getParams().setState(state);
            reportNoAd(target.getParams());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Keeps the chain going whether or not the check succeeded.
        handler.sendEmptyMessageDelayed(3, (long) (1000 + Math.random() * 2000));
    }



    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        // The trailing separator stops a sibling such as "/dir2" from matching "/dir".
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Static, so it holds no hidden reference to the view. release() clears owner, and any message
     * handled after that is ignored.
     */
    public static class ScanHandler extends Handler {
        public AdScanWebView owner;

        public ScanHandler(AdScanWebView owner) {
            this.owner = owner;
        }

        public void release(){
            owner = null;
            removeCallbacksAndMessages(null);
        }
        @Override
        public void handleMessage(Message msg) {
            if(null == owner){
                return;
            }
            switch (msg.what) {

                case 1:
                    owner.runJsHook();
                    break;
                case 2:
                    owner.destroyAndFinish();
                    break;
                case 3:
                    owner.scheduleNextScan();
                    break;
                case 4:
                    owner.checkAd((ScanTarget) msg.obj);
                    break;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Gives an unattached view the screen size, so that getWidth(), getHeight() and draw() have
     * real dimensions during the scan.
     */
    public final void initLayout() {
        if (getLayoutParams() == null) {
            int width = DrawableUtils.getScreenWidth(getContext());
            int height = DrawableUtils.getScreenHeight(getContext());

            setLayoutParams(new ViewGroup.LayoutParams(width, height));

            // gives the view a size when it has no layout params
            int wSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            int hSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            measure(wSpec, hSpec);
            layout(0,0,width,height);
        }
    }


    public final void runJsHook() {
        loadUrl("javascript:" + UserSession.scanScript);
    }
    public static class ScanTarget {
        public RectF rect;
        public AdParams params;


        public ScanTarget() {
        }

        public AdParams getParams() {
            return params;
        }

        public void setRect(RectF rect) {
            this.rect = rect;
        }

        public void setParams(AdParams params) {
            this.params = params;
        }

        public RectF getRect() {
            return rect;
        }
    }

    public static class AdParams {
        public String pid;
        public String channelCode;
        public String adId;
        public String dsp;
        public int state = 0;

        public AdParams() {
        }

        public String getChannelCode() {
            return channelCode;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setChannelCode(String channelCode) {
            this.channelCode = channelCode;
        }

        public String getAdId() {
            return adId;
        }

        public void setAdId(String adId) {
            this.adId = adId;
        }

        public String getDsp() {
            return dsp;
        }

        public void setDsp(String dsp) {
            this.dsp = dsp;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public int getState() {
            return state;
        }

    }
}
