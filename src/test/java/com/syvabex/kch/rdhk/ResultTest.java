/*
 * Exercises the free result screen: the title, icon and history for a type, share, restart and
 * close. It also covers the loading pause before restart when ads are on, the pro sheet that
 * grants pro only after payment, and when the pro entry image shows. result() opens a fresh screen
 * with is_pro false, and assertTestStarted checks the intent the screen started. Global switches
 * (ad state, review state, the paid flag, the stored is_pro preference) are set inside tests and
 * read by each screen opened after them.
 */
package com.syvabex.kch.rdhk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import app.base.BaseClickActivity;
import app.colorblind.test.ColorBlindnessCalculator;
import app.colorblind.test.ColorBlindnessCalculator.ColorBlindnessType;
import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.bafenyi.zh.bafenyipaylib.PayUtil;
import com.syvabex.kch.rdhk.activity.home.HomeTestActivity;
import com.syvabex.kch.rdhk.activity.home.HomeTestResultActivity;
import g.module.app.common.model.HistoryRecord;
import io.realm.Realm;
import java.util.List;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The result screen, and the visibility rule of its pro entry. */
public class ResultTest extends AppTest {

  /**
   * Each call builds a new activity, so switches changed before the call take effect on that
   * screen's start.
   */
  private static HomeTestResultActivity result(ColorBlindnessType type) {
    return start(HomeTestResultActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeTestResultActivity.class)
        .putExtra("result_type", type).putExtra("is_pro", false));
  }

  private static void assertTestStarted(Activity a, boolean pro) {
    Intent i = shadowOf(a).getNextStartedActivity();
    assertEquals(HomeTestActivity.class.getName(), i.getComponent().getClassName());
    // Defaulting to !pro makes a missing extra fail the check whichever value is expected.
    assertEquals(pro, i.getBooleanExtra("is_pro", !pro));
  }

  /** Taps pay past both pay guards, which read the wall clock that idling the looper does not move. */
  private static void pay(HomeTestResultActivity a) {
    // The first guard is static on the base class and the second lives on this instance, so both
    // must be cleared.
    BaseClickActivity.lastClickTime = 0;
    a.lastClickTime2 = 0;
    tap(a, R.id.pay_btn);
  }

  @Test
  public void showsTypeKeepsHistoryAndStartsAgain() {
    HomeTestResultActivity a = result(ColorBlindnessType.ColorBlindnessType_RG);
    ColorBlindnessCalculator calc = new ColorBlindnessCalculator();
    assertEquals("红绿色盲", a.result_title.getText().toString());
    // The expected icon comes from the calculator for the same type, so the check follows the
    // calculator's mapping.
    assertEquals(calc.getResultImageRes(ColorBlindnessType.ColorBlindnessType_RG),
        shadowOf(a.result_icon.getDrawable()).getCreatedFromResId());
    List<HistoryRecord> history = Realm.getDefaultInstance().where(HistoryRecord.class).findAll();
    assertEquals(1, history.size());
    assertEquals("红绿色盲", history.get(0).getTitle());
    tap(a, R.id.share_icon);
    assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).getNextStartedActivity().getAction());
    tap(a, R.id.once_again);
    assertTestStarted(a, false);
    assertTrue(a.isFinishing());

    HomeTestResultActivity b = result(ColorBlindnessType.ColorBlindnessType_n);
    // A second screen adds a second record: history grows with each result shown, the normal type
    // included.
    assertEquals(2, Realm.getDefaultInstance().where(HistoryRecord.class).findAll().size());
    tap(b, R.id.pop_icon);
    assertTrue(b.isFinishing());
  }

  @Test
  public void adsOnRetryAfterRewardAdAndProSheetPaysOnlyWhenPaid() {
    BFYMethod.setShowAdState(true);
    HomeTestResultActivity a = result(ColorBlindnessType.ColorBlindnessType_n);
    find(a.getWindow().getDecorView(), R.id.once_again).performClick();
    // With ads on, restart first shows the cl_rote layer and does not start the test at once.
    assertEquals(View.VISIBLE, a.cl_rote.getVisibility());
    // The test starts only once the looper has been advanced past the wait.
    idle(1500);
    assertTestStarted(a, false);
    assertTrue(a.isFinishing());

    HomeTestResultActivity b = result(ColorBlindnessType.ColorBlindnessType_n);
    tap(b, R.id.once_again_pro);
    pay(b);
    // Paying while unpaid leaves the stored pro flag false and shows no success text.
    assertFalse(PreferenceUtil.getBoolean("is_pro", false));
    assertFalse(texts(b).contains("开通成功"));
    // Once payment reports success, the same sheet and pay tap store is_pro true.
    PayUtil.setPaidForTest(true);
    tap(b, R.id.once_again_pro);
    pay(b);
    assertTrue(PreferenceUtil.getBoolean("is_pro", false));
    tap(b, R.id.btn_pro_star);
    // The star button on the pro sheet starts a pro test.
    assertTestStarted(b, true);
    assertTrue(b.isFinishing());
  }

  @Test
  public void proEntryShowsOnlyToUnpaidUserWithAdsOnOutOfReview() {
    ColorBlindnessType n = ColorBlindnessType.ColorBlindnessType_n;
    // With ads off the entry is hidden; the next steps switch on ads, then review, then a stored
    // pro flag, and only ads on alone shows it.
    assertEquals(View.GONE, result(n).pro_img.getVisibility());
    BFYMethod.setShowAdState(true);
    assertEquals(View.VISIBLE, result(n).pro_img.getVisibility());
    BFYMethod.setReviewState(true);
    assertEquals(View.GONE, result(n).pro_img.getVisibility());
    BFYMethod.setReviewState(false);
    PreferenceUtil.put("is_pro", true);
    assertEquals(View.GONE, result(n).pro_img.getVisibility());
  }
}
