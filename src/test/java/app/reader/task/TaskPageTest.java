/*
 * Robolectric tests that drive TaskWebFragment inside a SurveyWebView activity. They cover opening
 * a page with its title and progress bar, Back through history and the result codes it leaves, URL
 * keywords that open or close pages, the task bar tip, and the ad-page coin task. go replays a
 * navigation by feeding a URL through the fragment's WebViewClient. waitFor awaits background work
 * by alternating main-looper idling with real sleeps. Before each test the static fragment stack
 * is cleared and the server is reset and started, with its port published through the
 * ad.server.url property; after each test the server is stopped.
 */
package app.reader.task;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebViewClient;
import app.ad.impl.TouchHelper;
import app.ad.server.AdServerStub;
import app.reader.settings.AppSettings;
import com.iBookStar.activityComm.SurveyWebView;
import com.iBookStar.views.CommonWebView;
import com.syvabex.kch.rdhk.AppTest;
import java.util.function.BooleanSupplier;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** TaskWebFragment in its host SurveyWebView: opening, Back, URL keywords, task bar, the ad-page task. */
public class TaskPageTest extends AppTest {
  /**
   * Base page URL; the keyword tests append query strings such as ?dbnewopen=1 or ?dbback to it.
   */
  private static final String A = "http://www.site.test/a";
  /**
   * Written into the server's balance as "duration" by openAdPage; it stays zero unless a test
   * sets it before opening the page, as leavingThePageEndsTheRingThread does with 40.
   */
  private int duration;
  /**
   * Controller of the last ad page opened, kept so a test can pause, stop and destroy that
   * activity itself.
   */
  private ActivityController<SurveyWebView> adPage;

  @Before
  public void setUp() throws Exception {
    // The stack is static, so clearing it keeps fragments from an earlier test's activities out of
    // this one.
    TaskWebFragment.fragmentStack = null;
    AdServerStub.reset();
    // Points ad.server.url at the port that this test's server start returns, before any activity
    // is built.
    System.setProperty("ad.server.url", "http://127.0.0.1:" + AdServerStub.start(0));
  }

  @After
  public void stopServer() throws Exception {
    AdServerStub.stop();
  }

  /**
   * Launch intent for SurveyWebView: the page URL plus the title "Page", which the first test
   * expects in the shown texts and in the result intent.
   */
  private static Intent page(String url) {
    return new Intent().putExtra("url", url).putExtra("title", "Page");
  }

  /**
   * Takes the first fragment of the host's support fragment manager and casts it to
   * TaskWebFragment.
   */
  static TaskWebFragment frag(Activity a) {
    return (TaskWebFragment) ((SurveyWebView) a).getSupportFragmentManager().getFragments().get(0);
  }

  /** The web view commits a navigation: shouldOverrideUrlLoading, then start and finish unless intercepted. */
  static boolean go(CommonWebView w, String url) {
    WebViewClient c = shadowOf(w).getWebViewClient();
    // An intercepted URL, such as a keyword URL, returns true here, so it is never pushed to
    // history and no start or finish events fire.
    if (c.shouldOverrideUrlLoading(w, url)) return true;
    // The entry is pushed before the page events so that goBack has an earlier page to return to
    // in the Back test.
    shadowOf(w).pushEntryToHistory(url);
    c.onPageStarted(w, url, null);
    c.onPageFinished(w, url);
    // Runs main-looper tasks posted by the page callbacks without moving the clock.
    idle(0);
    return false;
  }

  static void waitFor(BooleanSupplier done) throws Exception {
    // Polls up to 400 times, each round idling the main looper 10 ms and sleeping 25 ms of real
    // time, so background threads get about ten seconds; the final assert fails the test if the
    // condition never held.
    for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
      idle(10);
      Thread.sleep(25);
    }
    assertTrue(done.getAsBoolean());
  }

  /** Live threads of the class's inner classes (a page's progress thread). */
  static long liveThreads(Class<?> outer) {
    // Matches on the class name prefix outer$, e.g. an anonymous Thread subclass
    // TaskWebFragment$1; a plain Thread started with a Runnable has class java.lang.Thread and is
    // not counted.
    return Thread.getAllStackTraces().keySet().stream()
        .filter(t -> t.isAlive() && t.getClass().getName().startsWith(outer.getName() + "$")).count();
  }

  /** Whether the server took that call (with that adId, or any). */
  static boolean received(String call, String adId) {
    // Reads the received list while holding the AdServerStub.tasks monitor; adId is matched as a
    // prefix of the recorded adId.
    synchronized (AdServerStub.tasks) {
      return AdServerStub.received.stream().anyMatch(r -> r.optString("call").equals(call) && r.optString("adId").startsWith(adId));
    }
  }

  @Test
  public void opensUrlWithTitleProgressAndPauseResume() {
    // Built through create and start only, so the initial URL load can be checked before resume
    // adds the countdown script.
    ActivityController<SurveyWebView> c = Robolectric.buildActivity(SurveyWebView.class, page(A)).create().start();
    TaskWebFragment f = frag(c.get());
    assertEquals(A, shadowOf(f.webView).getLastLoadedUrl());
    assertFalse(f.webView.getSettings().getSavePassword());
    // Resuming loads the javascript call switchCountDown(true), which becomes the last loaded URL;
    // pause later loads switchCountDown(false) and sets inBackground.
    c.resume().visible();
    assertTrue(shadowOf(f.webView).getLastLoadedUrl().contains("switchCountDown(true)"));
    assertTrue(texts(c.get()).contains("Page"));
    assertEquals("Page", shadowOf(c.get()).getResultIntent().getStringExtra("title"));
    WebViewClient client = shadowOf(f.webView).getWebViewClient();
    // The progress bar shows when a page starts, follows onProgressChanged (40 here) and is gone
    // once the page finishes.
    client.onPageStarted(f.webView, A, null);
    assertEquals(View.VISIBLE, f.progressBar.getVisibility());
    shadowOf(f.webView).getWebChromeClient().onProgressChanged(f.webView, 40);
    assertEquals(40, f.progressBar.getProgress());
    client.onPageFinished(f.webView, A);
    assertEquals(View.GONE, f.progressBar.getVisibility());
    c.pause();
    assertTrue(f.inBackground);
    assertTrue(shadowOf(f.webView).getLastLoadedUrl().contains("switchCountDown(false)"));
  }

  @Test
  public void backWalksHistoryThenClosesWithResult() {
    SurveyWebView a = start(SurveyWebView.class, page(A));
    TaskWebFragment f = frag(a);
    CommonWebView js = (CommonWebView) shadowOf(f.webView).getJavascriptInterface("Client");
    // Two navigations give the web view a history, so the first Back goes back one page instead of
    // closing.
    go(f.webView, A);
    go(f.webView, "http://www.site.test/b");
    a.onBackPressed();
    assertEquals(1, shadowOf(f.webView).getGoBackInvocations());
    // After blockBack the next Back neither goes back nor finishes; the goBack count is still 1 at
    // the end of the test.
    js.blockBack();
    idle(0);
    a.onBackPressed();
    assertFalse(a.isFinishing());
    // onResultOk sets RESULT_OK right away; after setReturnBack, Back finishes the activity and
    // leaves result code 102 without another goBack.
    js.onResultOk();
    js.setReturnBack();
    idle(0);
    assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    a.onBackPressed();
    assertTrue(a.isFinishing());
    assertEquals(102, shadowOf(a).getResultCode());
    assertEquals(1, shadowOf(f.webView).getGoBackInvocations());

    // A start URL carrying dbnewopenbackrefresh makes Back finish at once, even with a page in
    // history, leaving result code 101.
    SurveyWebView b = start(SurveyWebView.class, page(A + "?dbnewopenbackrefresh"));
    go(frag(b).webView, "http://www.site.test/c");
    b.onBackPressed();
    assertTrue(b.isFinishing());
    assertEquals(101, shadowOf(b).getResultCode());
  }

  @Test
  public void urlKeywordsOpenAndCloseKitPages() {
    SurveyWebView a = start(SurveyWebView.class, page(A));
    TaskWebFragment f = frag(a);
    // ?dbnewopen=1 is intercepted and opens a new SurveyWebView for a result, carrying the same
    // URL.
    assertTrue(go(f.webView, A + "?dbnewopen=1"));
    IntentForResult opened = shadowOf(a).getNextStartedActivityForResult();
    assertEquals(A + "?dbnewopen=1", opened.intent.getStringExtra("url"));
    SurveyWebView b = start(SurveyWebView.class, opened.intent);
    // ?dbbackrefreshex finishes the child; handing its result back to a makes a load A?none.
    assertTrue(go(frag(b).webView, A + "?dbbackrefreshex"));
    assertTrue(b.isFinishing());
    shadowOf(a).receiveResult(opened.intent, shadowOf(b).getResultCode(), shadowOf(b).getResultIntent());
    assertEquals(A + "?none", shadowOf(f.webView).getLastLoadedUrl());

    SurveyWebView c = start(SurveyWebView.class, page(A));
    // ?dbbackroot finishes only page c here while a stays open; ?dbback then finishes a.
    assertTrue(go(frag(c).webView, A + "?dbbackroot"));
    assertTrue(c.isFinishing());
    assertFalse(a.isFinishing());
    assertTrue(go(f.webView, A + "?dbback"));
    assertTrue(a.isFinishing());
  }

  @Test
  public void taskBarTapShowsItsTip() {
    // The tip title comes from the setting task_tip_title and is not shown until the task bar is
    // tapped.
    AppSettings.putString("task_tip_title", "Read on");
    SurveyWebView a = start(SurveyWebView.class, page(A));
    assertFalse(texts(a).contains("Read on"));
    a.taskBar.performClick();
    idle(0);
    assertTrue(a.taskBar.isTipShowing());
    assertTrue(texts(a).contains("Read on"));
  }

  /** The ad page, from a fresh install, with a coin task (count 2, 5 coins a claim) on the server; the page registers the user. */
  private SurveyWebView openAdPage() throws Exception {
    // The server hands out a balance of 2 claims at 5 coins each with the chosen duration, and a
    // config with the fail tip title and second_jump_rate 1.
    AdServerStub.balance = new JSONObject("{id:9,count:2,coin:0,reward:5}").put("duration", duration);
    AdServerStub.config = new JSONObject("{task_fail_tip_title:'Not this time',second_jump_rate:1}");
    // launch idles 1000 ms, but registration and the page load finish later, so waitFor polls
    // until the ad URL is the last one loaded.
    adPage = launch(SurveyWebView.class, page("http://www.ad.test/p").putExtra("adPage", true));
    SurveyWebView a = adPage.get();
    TaskWebFragment f = frag(a);
    waitFor(() -> "http://www.ad.test/p".equals(shadowOf(f.webView).getLastLoadedUrl()));
    assertTrue(f.taskActive);
    assertEquals(AdServerStub.userId, AppSettings.getUser().getUserId());
    // Replays the ad page's own load, then calls onTaskPageLoaded and idles, before any jump is
    // tested.
    go(f.webView, "http://www.ad.test/p");
    f.webView.onTaskPageLoaded();
    idle(0);
    return a;
  }

  private static void swipe(View v) throws Exception {
    // Sends a 300-pixel vertical drag, DOWN at y 0 and UP at y 300, both stamped with the same
    // uptime, after a 20 ms real sleep.
    Thread.sleep(20);
    long t = SystemClock.uptimeMillis();
    v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 0, 0));
    v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 300, 0));
  }

  @Test
  public void adPageTaskClaimsRewardAfterTwoJumps() throws Exception {
    SurveyWebView a = openAdPage();
    TaskWebFragment f = frag(a);
    // A tap precedes each navigation; after the first the page task is armed, and after the
    // second, to another host, the reward ring runs.
    TouchHelper.tap(f.webView, 5, 5);
    go(f.webView, "http://m.shop.test/1");
    assertTrue(f.pageTaskArmed);
    assertFalse(f.rewardRunning);
    TouchHelper.tap(f.webView, 5, 5);
    go(f.webView, "http://m.other.test/2");
    assertTrue(f.rewardRunning);
    idle(300);
    assertTrue(a.taskBar.isTipShowing());
    // The ring stands at 120 degrees after the jumps and 240 after one swipe; the second swipe
    // makes the claim, so count falls from 2 to 1, coin rises to 5 and a toast shows 5.
    waitFor(() -> !f.rotating && f.progressAngle == 120);
    swipe(f.webView);
    waitFor(() -> !f.rotating && f.progressAngle == 240);
    swipe(f.webView);
    waitFor(() -> AdServerStub.balance.optInt("count") == 1 && "5".equals(ShadowToast.getTextOfLatestToast()));
    assertEquals(5, AdServerStub.balance.optInt("coin"));
    // Half a second later the task bar is no longer showing.
    idle(500);
    assertFalse(a.taskBar.isShowing());
  }

  @Test
  public void leavingThePageEndsTheRingThread() throws Exception {
    duration = 40;
    TaskWebFragment f = frag(openAdPage());
    TouchHelper.tap(f.webView, 5, 5);
    go(f.webView, "http://m.shop.test/1");
    TouchHelper.tap(f.webView, 5, 5);
    go(f.webView, "http://m.other.test/2");
    assertTrue(f.rotating);
    // Destroying the page while the ring rotates must end its thread; waitFor checks that no
    // thread of a TaskWebFragment inner class stays alive.
    adPage.pause().stop().destroy();
    waitFor(() -> liveThreads(TaskWebFragment.class) == 0);
  }

  @Test
  public void rewardVideoResultReportsFailOrTask() throws Exception {
    SurveyWebView a = openAdPage();
    TaskWebFragment f = frag(a);
    Intent video = new Intent("reward.video");
    // Request code 20000 with the action reward.video; only the result intent's extras differ
    // between the two cases.
    a.startActivityForResult(video, 20000);
    // RESULT_OK without a complete extra counts as failure: the page gets onRewardVideoFail, the
    // fail tip shows and reportFail reaches the server.
    shadowOf(a).receiveResult(video, Activity.RESULT_OK, new Intent().putExtra("source", "s1"));
    assertTrue(shadowOf(f.webView).getLastLoadedUrl().contains("onRewardVideoFail"));
    assertTrue(texts(a).contains("Not this time"));
    waitFor(() -> received("reportFail", ""));

    a.startActivityForResult(video, 20000);
    // With complete true the claim goes through: taskState becomes 1, count falls to 1 and the
    // reward list holds 5 coins.
    shadowOf(a).receiveResult(video, Activity.RESULT_OK, new Intent().putExtra("complete", true));
    waitFor(() -> f.taskState == 1);
    assertEquals(1, AdServerStub.balance.optInt("count"));
    assertTrue(f.getRewardList().contains("\"coin\":5"));
  }
}
