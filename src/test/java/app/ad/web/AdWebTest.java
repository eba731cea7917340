/*
 * Checks the kit's web ad views under Robolectric, with two shadows that give web views a real
 * frame and record Camera turns. Each test starts a local AdServerStub on a free port and points
 * ad traffic at it through the ad.server.url property, then stops it afterwards. The scan tests
 * feed AdScanWebView target boxes through its "Client" bridge and check the scroll steps, the
 * finish and the no-ad reports the stub receives. Other tests drive VideoWebView's bridge,
 * AdHost's placement, link opening and ad request, and read Flip3DAnimation's angle at set times.
 * waitFor polls for results that arrive from other threads.
 */
package app.ad.web;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Camera;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import app.ad.net.FileNameUtils;
import app.ad.server.AdServerStub;
import com.iBookStar.activityComm.SurveyWebView;
import com.iBookStar.views.CommonWebView;
import com.syvabex.kch.rdhk.AppTest;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/** The kit's web views (AdScanWebView, VideoWebView), AdHost's instance and Flip3DAnimation. */
@Config(shadows = {AdWebTest.FramedWebView.class, AdWebTest.TurnCamera.class})
public class AdWebTest extends AppTest {

  /** Robolectric's web view takes no frame and has scale 0; a device's takes its layout box at scale 1. */
  @Implements(WebView.class)
  public static class FramedWebView extends ShadowWebView {
    /**
     * The real WebView, needed so setFrame can run View's own code on it.
     */
    @RealObject WebView real;

    @Implementation
    protected float getScale() {
      return 1;
    }

    @Implementation
    protected boolean setFrame(int l, int t, int r, int b) {
      // The reflector with @Direct calls View's own setFrame and skips ShadowWebView's version.
      // This lets the view take its layout box, which the video test needs for a non-zero width.
      return reflector(Frame.class, real).setFrame(l, t, r, b);
    }
  }

  // Reflector interface for View. Its @Direct method reaches the unshadowed setFrame.
  @ForType(View.class)
  interface Frame {
    @Direct
    boolean setFrame(int l, int t, int r, int b);
  }

  /** Robolectric's Camera does nothing; this one remembers the turn about the y axis. */
  @Implements(Camera.class)
  public static class TurnCamera {
    /**
     * Static, so it holds the last angle passed to rotateY on any Camera. The flip test reads it
     * after each getTransformation.
     */
    static float degrees;

    @Implementation
    protected void rotateY(float d) {
      degrees = d;
    }
  }

  @Before
  public void setUp() throws Exception {
    // Resetting clears what the stub recorded in earlier tests. start(0) lets the system pick a
    // free port, and the port it returns becomes the server URL.
    AdServerStub.reset();
    System.setProperty("ad.server.url", "http://127.0.0.1:" + AdServerStub.start(0));
  }

  @After
  public void stopServer() throws Exception {
    AdServerStub.stop();
  }

  // Each round runs idle(10) and then sleeps 25 ms of real time so other threads can progress. 400
  // rounds allow about 10 s of sleep before the final assert fails.
  private static void waitFor(BooleanSupplier done) throws Exception {
    for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
      idle(10);
      Thread.sleep(25);
    }
    assertTrue(done.getAsBoolean());
  }

  @Test
  public void scanReportsEachTargetThenCloses() throws Exception {
    Activity a = Robolectric.buildActivity(Activity.class).setup().get();
    AdScanWebView scan = new AdScanWebView(a);
    a.setContentView(scan);
    idle(0);
    assertFalse(scan.getSettings().getSavePassword());
    // Reporting the page as finished starts the scan. After 20 s of idle time the view has loaded
    // a javascript: URL that calls back through window.Client.getIframes.
    shadowOf(scan).getWebViewClient().onPageFinished(scan, "http://www.ads.test/");
    idle(20000);
    assertTrue(shadowOf(scan).getLastLoadedUrl().contains("window.Client.getIframes("));
    AdScanWebView js = (AdScanWebView) shadowOf(scan).getJavascriptInterface("Client");
    // Two targets on a page 1200 high: ad1 with a 150-high box near the bottom and full params,
    // and ad2 with a zero box and only ad_id. The asserts below expect state 2 for ad1 and state 1
    // for ad2.
    js.getIframes("[{rect:{left:0,top:1000,right:300,bottom:1150},params:{pid:p1,ad_id:ad1,channalCode:ch,dsp:d}},"
        + "{rect:{left:0,top:0,right:0,bottom:0},params:{ad_id:ad2}}]", 1200);
    idle(4000);
    // Reaching ad1 is done by loading a window.scrollTo script.
    assertTrue(shadowOf(scan).getLastLoadedUrl().startsWith("javascript:window.scrollTo(0,"));
    idle(10000);
    assertTrue(a.isFinishing());
    // Reports are sent from a thread pool, so the test waits until both have reached the stub.
    waitFor(() -> AdServerStub.noAdReports.size() == 2);
    JSONObject blank = report("ad1");
    assertEquals("ad1", blank.getString("asId"));
    assertEquals("2", blank.getString("state"));
    assertEquals("p1", blank.getString("product"));
    // The check value is the digest of channel code, ad id and state joined ("ch" + "ad1" + "2"),
    // followed by the report's own t field.
    assertEquals(FileNameUtils.digest("chad12" + blank.getString("t")), blank.getString("cc"));
    assertEquals("1", report("ad2").getString("state"));
  }

  @Test
  public void scanScrollsBackUpForATargetNearThePageTop() {
    Activity a = Robolectric.buildActivity(Activity.class).setup().get();
    AdScanWebView scan = new AdScanWebView(a);
    a.setContentView(scan);
    idle(0);
    ((AdScanWebView) shadowOf(scan).getJavascriptInterface("Client")).getIframes(
        "[{rect:{left:0,top:1000,right:300,bottom:1150},params:{ad_id:ad1}},{rect:{left:0,top:50,right:300,bottom:150},params:{ad_id:ad2}}]", 1200);
    idle(4000);
    // After 4 s the page has scrolled past 150, the bottom edge of ad2's box near the top. The
    // asserts below then expect a final scrollTo back to 0.
    assertTrue(scan.scrollY > 150);
    idle(10000);
    assertTrue(a.isFinishing());
    assertEquals("javascript:window.scrollTo(0,0.0);", shadowOf(scan).getLastLoadedUrl());
    assertEquals(0, scan.scrollY, 0);
  }

  /** The no-ad report on that ad; reports come in from the thread pool in any order. */
  private static JSONObject report(String adId) {
    // findFirst().get() throws when no report has that asId, which fails the test.
    return AdServerStub.noAdReports.stream().filter(r -> adId.equals(r.optString("asId"))).findFirst().get();
  }

  @Test
  public void videoBridgeTapsOpensAdAndSkips() {
    Activity a = Robolectric.buildActivity(Activity.class).setup().get();
    VideoWebView video = new VideoWebView(a);
    a.setContentView(video);
    idle(0);
    assertFalse(video.getSettings().getSavePassword());
    List<MotionEvent> touches = new ArrayList<>();
    // MotionEvent.obtain copies each event, since the dispatched originals may be recycled after
    // the listener returns.
    video.setOnTouchListener((v, e) -> touches.add(MotionEvent.obtain(e)));
    VideoWebView js = (VideoWebView) shadowOf(video).getJavascriptInterface("Client");
    js.onReadyPlay();
    idle(0);
    // onReadyPlay taps the view's centre with exactly two events, the first a down at half the
    // width. The width check makes sure the centre is not 0.
    assertEquals(2, touches.size());
    assertEquals(MotionEvent.ACTION_DOWN, touches.get(0).getAction());
    assertTrue(video.getWidth() > 0);
    assertEquals(video.getWidth() / 2, touches.get(0).getX(), 0);
    assertEquals(video.getHeight() / 2, touches.get(1).getY(), 0);
    // After onPlay, a further onReadyPlay adds no taps, so the count stays at 2.
    js.onPlay();
    js.onReadyPlay();
    idle(0);
    assertEquals(2, touches.size());

    // A video click opens SurveyWebView with the landing URL and title as extras.
    js.onVideoClick("http://ads.test/landing", "Ad");
    idle(0);
    Intent opened = shadowOf(a).getNextStartedActivity();
    assertEquals(SurveyWebView.class.getName(), opened.getComponent().getClassName());
    assertEquals("http://ads.test/landing", opened.getStringExtra("url"));
    assertEquals("Ad", opened.getStringExtra("title"));
    // The skip finishes the activity only after a delay, not at once; 500 ms of idle time is
    // enough.
    js.onVideoSkip();
    assertFalse(a.isFinishing());
    idle(500);
    assertTrue(a.isFinishing());
  }

  @Test
  public void adHostShowsOpensAndRequestsAds() throws Exception {
    AdServerStub.ads.add("http://ads.test/banner");
    Activity a = Robolectric.buildActivity(Activity.class).setup().get();
    CommonWebView page = new CommonWebView(a);
    a.setContentView(page);
    // The ad web view is tagged with the slot name and placed with AbsoluteLayout params at x 10,
    // y 20, 100 wide and 50 high.
    AdHost.getInstance().showAdView(page, "slot", 10, 20, 100, 50);
    WebView ad = (WebView) page.findViewWithTag("slot");
    AbsoluteLayout.LayoutParams box = (AbsoluteLayout.LayoutParams) ad.getLayoutParams();
    assertEquals(10, box.x);
    assertEquals(20, box.y);
    assertEquals(100, box.width);
    assertEquals(50, box.height);
    waitFor(() -> "http://ads.test/banner".equals(shadowOf(ad).getLastLoadedUrl()));

    // Returning true means the ad view does not follow the link itself, and the landing page
    // starts in SurveyWebView from the application context.
    assertTrue(shadowOf(ad).getWebViewClient().shouldOverrideUrlLoading(ad, "http://ads.test/landing"));
    Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(SurveyWebView.class.getName(), opened.getComponent().getClassName());
    assertEquals("http://ads.test/landing", opened.getStringExtra("url"));

    AdServerStub.ads.clear();
    // The holder starts non-null, so the wait passes only once the callback delivers null for the
    // now empty ad list.
    String[] answer = {"none yet"};
    AdHost.getInstance().requestAd("http://www.page.test/", url -> answer[0] = url);
    waitFor(() -> answer[0] == null);
  }

  @Test
  public void flipTurnsView() {
    Activity a = Robolectric.buildActivity(Activity.class).setup().get();
    View card = new View(a);
    a.setContentView(card);
    // Turns from 0 to 90 degrees; the remaining arguments are passed as they stand.
    Flip3DAnimation flip = new Flip3DAnimation(0, 90, 50, 50, 100, false);
    flip.setDuration(1000);
    card.startAnimation(flip);
    // Letting the view run 100 ms makes it draw once, which initialises the animation and sets its
    // start time.
    idle(100);
    assertTrue(flip.isInitialized());
    Transformation t = new Transformation();
    // Halfway through the 1000 ms run the camera has turned 45 of the 90 degrees.
    flip.getTransformation(flip.getStartTime() + 500, t);
    assertEquals(45, TurnCamera.degrees, 0);
    // At the full duration getTransformation returns false because the animation has ended, and
    // the turn is the full 90.
    assertFalse(flip.getTransformation(flip.getStartTime() + 1000, t));
    assertEquals(90, TurnCamera.degrees, 0);
  }
}
