/*
 * Drives RewardWebFragment through task pages served by AdServerStub. open queues one or two tasks
 * and starts the ad page. It then waits for the stored task balance, calls openTaskReward on the
 * page's "Client" bridge and launches the activity that call started. The tests check when the
 * progress ring fills and when the task starts, along with the coin balance, the stored
 * reward-open state and how many progress threads are alive. Static fragment state and the stub
 * are reset before each test, and the stub is stopped after it.
 */
package app.reader.task;

import static app.reader.task.TaskPageTest.go;
import static app.reader.task.TaskPageTest.liveThreads;
import static app.reader.task.TaskPageTest.received;
import static app.reader.task.TaskPageTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import app.ad.server.AdServerStub;
import app.reader.settings.AppSettings;
import com.iBookStar.activityComm.SurveyWebView;
import com.iBookStar.views.CommonWebView;
import com.syvabex.kch.rdhk.AppTest;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** RewardWebFragment opened by TaskOpener on the server's current task. */
public class RewardPageTest extends AppTest {
  private static final String URL = "http://www.reward.test/t";
  /**
   * Read into task a1's JSON when open runs, so a test must set it before calling open. It stays 0
   * unless the test sets it.
   */
  private int seconds;
  /**
   * Kept so a test can pause, stop and destroy the reward page's activity.
   */
  private ActivityController<SurveyWebView> page;

  @Before
  public void setUp() throws Exception {
    // These statics outlive a single test, so they are cleared before each one.
    RewardWebFragment.fragmentStack = null;
    TaskWebFragment.needsRefresh = false;
    AdServerStub.reset();
    System.setProperty("ad.server.url", "http://127.0.0.1:" + AdServerStub.start(0));
  }

  @After
  public void stopServer() throws Exception {
    AdServerStub.stop();
  }

  /** From a fresh install the ad page loads the server's config, which stores the current and next task; the page's script opens the reward page. */
  private SurveyWebView open(int stages, boolean next) throws Exception {
    // a1 pays 30 and a2 pays 50. a2's format "Next one" is the text that appears once a1 has
    // started.
    AdServerStub.tasks.add(new JSONObject("{adId:a1,title:'Task one',url:'" + URL + "',seconds:" + seconds + ",format:Read,amount:'30',failCount:1}")
        .put("stageCount", stages));
    if (next) AdServerStub.tasks.add(new JSONObject("{adId:a2,title:'Task two',url:'" + URL + "2',format:'Next one',amount:'50'}"));
    SurveyWebView ad = start(SurveyWebView.class, new Intent().putExtra("url", "http://www.ad.test/p").putExtra("adPage", true));
    // Waits until the config has stored a task balance, which openTaskReward then uses.
    waitFor(() -> AppSettings.getTaskBalance(0) != null);
    ((CommonWebView) shadowOf(TaskPageTest.frag(ad).webView).getJavascriptInterface("Client")).openTaskReward();
    idle(0);
    // Opening the reward page stores state 1, and starting the task later raises it to 2.
    assertEquals(1, AppSettings.getInt("task_state_for_reward_open", 0));
    Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    // The reward page runs from the intent that openTaskReward started, launched through a
    // controller.
    page = launch(SurveyWebView.class, opened);
    SurveyWebView a = page.get();
    RewardWebFragment f = frag(a);
    assertEquals(URL, shadowOf(f.webView).getLastLoadedUrl());
    assertFalse(f.webView.getSettings().getSavePassword());
    go(f.webView, URL);
    return a;
  }

  static RewardWebFragment frag(SurveyWebView a) {
    return (RewardWebFragment) a.getSupportFragmentManager().getFragments().get(0);
  }

  @Test
  public void readingFillsRingThenStartsTaskAndNextTask() throws Exception {
    SurveyWebView a = open(0, true);
    RewardWebFragment f = frag(a);
    CommonWebView js = (CommonWebView) shadowOf(f.webView).getJavascriptInterface("Client");
    assertFalse(a.taskBar.isTipShowing());
    // A scroll-height report from the page shows the tip and starts filling the ring toward 360
    // degrees.
    js.onScrollHeight("{\"scrollHeight\":100}");
    idle(0);
    assertTrue(a.taskBar.isTipShowing());
    waitFor(() -> f.progressAngle >= 360);
    idle(300);
    waitFor(() -> texts(a).contains("Next one"));
    assertTrue(received("startTask", "a1"));
    // Starting a1 adds its 30 coins to the stub balance, shows 30 first on screen, stores state 2
    // and flags the task list for refresh.
    assertEquals(30, AdServerStub.balance.optInt("coin"));
    assertTrue(texts(a).startsWith("30\n"));
    assertEquals(2, AppSettings.getInt("task_state_for_reward_open", 0));
    assertTrue(TaskWebFragment.needsRefresh);

    // Tapping the task bar claims a2's 50, making 80, and finishes the page. With no task left,
    // nothing new opens.
    a.taskBar.performClick();
    waitFor(a::isFinishing);
    assertEquals(80, AdServerStub.balance.optInt("coin"));
    assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()); // no task left: nothing opens
  }

  @Test
  public void secondStageJumpFillsRingAndStartsTask() throws Exception {
    SurveyWebView a = open(2, false);
    RewardWebFragment f = frag(a);
    idle(1000);
    assertTrue(a.taskBar.isTipShowing());
    // With two stages, a page on the task's own site does not count; a page elsewhere counts and
    // schedules progress, but progress is not yet running.
    go(f.webView, "http://a.m.reward.test/x"); // the task's own site
    assertFalse(f.pageCounted);
    go(f.webView, "http://m.shop.test/1");
    assertTrue(f.pageCounted);
    assertTrue(f.scheduled);
    assertFalse(f.running);
    // The next outside page starts progress, which fills the ring and starts a1 with rewardState
    // 1.
    go(f.webView, "http://m.other.test/2");
    waitFor(() -> f.progressAngle >= 360);
    idle(300);
    waitFor(() -> f.rewardState == 1);
    assertTrue(received("startTask", "a1"));
    assertEquals(2, AppSettings.getInt("task_state_for_reward_open", 0));
  }

  @Test
  public void rewardVideoResultFailsOnPageOrStartsTask() throws Exception {
    SurveyWebView a = open(1, true);
    RewardWebFragment f = frag(a);
    Intent video = new Intent("reward.video");
    a.startActivityForResult(video, 20000);
    // A video result without "complete" reports a failure to the page through an onRewardVideoFail
    // script that carries the source s1.
    shadowOf(a).receiveResult(video, Activity.RESULT_OK, new Intent().putExtra("source", "s1"));
    assertTrue(shadowOf(f.webView).getLastLoadedUrl().contains("onRewardVideoFail"));
    assertTrue(shadowOf(f.webView).getLastLoadedUrl().contains("s1"));

    a.startActivityForResult(video, 20000);
    // A completed result in task mode with a click starts a1 and sets rewardState 2.
    shadowOf(a).receiveResult(video, Activity.RESULT_OK,
        new Intent().putExtra("complete", true).putExtra("taskMode", true).putExtra("click", true));
    idle(300);
    waitFor(() -> received("startTask", "a1") && f.rewardState == 2);
    assertTrue(texts(a).contains("Next one"));
  }

  @Test
  public void pageChangeWhilePausedLeavesOneProgressThreadThatEndsWithThePage() throws Exception {
    // A 36-second task keeps progress from finishing while the threads are counted.
    seconds = 36;
    RewardWebFragment f = frag(open(2, false));
    // Page changes still start progress while the activity is paused.
    page.pause();
    go(f.webView, "http://m.shop.test/1");
    go(f.webView, "http://m.other.test/2");
    assertTrue(f.running);
    ((CommonWebView) shadowOf(f.webView).getJavascriptInterface("Client")).setMode("store");
    idle(0);
    assertFalse(f.running);
    go(f.webView, "http://m.shop.test/1");
    go(f.webView, "http://m.other.test/2");
    assertTrue(f.running);
    // Restarting after the stop leaves exactly one progress thread, and destroying the page ends
    // it.
    waitFor(() -> liveThreads(RewardWebFragment.class) == 1);
    page.stop().destroy();
    waitFor(() -> liveThreads(RewardWebFragment.class) == 0);
  }
}
