/*
 * Tests MainActivity's tabs and red dot, the prompts shown on first layout (share invite, forced
 * or plain update, paid order), and the home tab's free and pro test buttons with ads off and on.
 * Taps that pass the home tab's guard go through press, which zeroes
 * BaseListFragment.lastClickTime. Each started test is checked by assertTestStarted, which expects
 * HomeTestActivity and the matching is_pro extra.
 */
package com.syvabex.kch.rdhk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import app.base.BaseListFragment;
import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.Enum;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.bafenyi.zh.bafenyipaylib.PayUtil;
import com.blankj.utilcode.util.SPUtils;
import com.syvabex.kch.rdhk.activity.home.HomeTestActivity;
import com.syvabex.kch.rdhk.activity.main.MainActivity;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

/** The main screen (tabs, red dot, first-layout prompts) and the home tab (free and pro tests). */
public class MainTest extends AppTest {

  private static MainActivity main() {
    return start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
  }

  /** Taps past the home tab's 500 ms guard, which reads the wall clock that idling does not move. */
  private static void press(Activity a, int id) {
    BaseListFragment.lastClickTime = 0;
    tap(a, id);
  }

  private static void assertTestStarted(Activity a, boolean pro) {
    Intent i = shadowOf(a).getNextStartedActivity();
    assertEquals(HomeTestActivity.class.getName(), i.getComponent().getClassName());
    // The default is !pro, so a missing is_pro extra fails the check whichever value was wanted.
    assertEquals(pro, i.getBooleanExtra("is_pro", !pro));
  }

  @Test
  public void tabsSwitchFragmentsAndRedDotShows() {
    // With PrivacyPolicy stored as "1" the red dot shows; in the next test, with nothing stored,
    // it is invisible.
    SPUtils.getInstance().put("PrivacyPolicy", "1");
    MainActivity a = main();
    assertEquals(View.VISIBLE, a.iv_red.getVisibility());
    assertTrue(a.homeFragment.isVisible() && a.item_home.isChecked());
    // Each tab tap shows its fragment, hides the one shown before and checks its own item.
    tap(a, R.id.item_tip);
    assertTrue(a.tipFragment.isVisible() && a.homeFragment.isHidden() && a.item_tip.isChecked());
    tap(a, R.id.item_more);
    assertTrue(a.moreFragment.isVisible() && a.tipFragment.isHidden() && !a.item_tip.isChecked());
    tap(a, R.id.item_home);
    assertTrue(a.homeFragment.isVisible() && a.moreFragment.isHidden() && a.item_home.isChecked());
  }

  @Test
  public void firstLayoutShowsInviteForcedUpdateAndPaidOrder() {
    BFYMethod.setActiveWindowType(Enum.ShowActiveWindowType.ShowActiveWindowTypeShare);
    BFYMethod.setUpdateType(Enum.ShowUpdateType.ShowUpdateTypeForceUpdate);
    // Paid at start, so is_pro is set during first layout and btn_pro_star starts a pro test at
    // once.
    PayUtil.setPaidForTest(true);
    MainActivity a = main();
    assertEquals(View.INVISIBLE, a.iv_red.getVisibility());
    assertTrue(PreferenceUtil.getBoolean("is_pro", false));
    tap(a, R.id.btn_pro_star);
    assertTestStarted(a, true);
    // The forced prompt's close is covered; after tapping it the update button still opens the
    // update URL, and the share button then opens a chooser.
    assertTrue(closeCovered(a));
    tap(a, R.id.iv_data_error_close);
    tap(a, R.id.btn_update);
    assertEquals(BFYConfig.getUpdateUrl(), shadowOf(a).getNextStartedActivity().getDataString());
    tap(a, R.id.btn_share);
    assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).getNextStartedActivity().getAction());
    assertTrue(texts(a).contains("首页"));
  }

  @Test
  public void plainUpdateAtStartCanBeClosed() {
    BFYMethod.setUpdateType(Enum.ShowUpdateType.ShowUpdateTypeUpdate);
    MainActivity a = main();
    // A plain update has no cover, and tapping close removes the update button.
    assertNull(find(a.getWindow().getDecorView(), R.id.hidden_close));
    tap(a, R.id.iv_data_error_close);
    assertNull(find(a.getWindow().getDecorView(), R.id.btn_update));
  }

  @Test
  public void homeTestsStartStraightWhenAdsOff() {
    MainActivity a = main();
    // With ads off both buttons start a test at once: tv_free with is_pro false, tv_pay with true.
    press(a, R.id.tv_free);
    assertTestStarted(a, false);
    press(a, R.id.tv_pay);
    assertTestStarted(a, true);
  }

  @Test
  public void homeFreeTestAfterRewardAdAndProSheetPaysOnlyWhenPaid() {
    BFYMethod.setShowAdState(true);
    MainActivity a = main();
    // Clicked directly rather than through tap, which would idle a second, so cl_rote can be seen
    // visible before 1.5 s of idling hides it and starts the free test.
    BaseListFragment.lastClickTime = 0;
    find(a.getWindow().getDecorView(), R.id.tv_free).performClick();
    assertEquals(View.VISIBLE, a.cl_rote.getVisibility());
    idle(1500);
    assertEquals(View.GONE, a.cl_rote.getVisibility());
    assertTestStarted(a, false);

    press(a, R.id.tv_pay);
    // The pro sheet shows four dots in ll_point_group and a limited-time label ending in 6.
    assertEquals(4, ((LinearLayout) find(a.getWindow().getDecorView(), R.id.ll_point_group)).getChildCount());
    assertTrue(texts(a).contains(a.getString(R.string.limited_time) + "6"));
    // Paying requests phone state with code 100; even with it granted, is_pro stays false while
    // the pay library reports unpaid.
    press(a, R.id.pay_btn);
    PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
    assertEquals(100, req.requestCode);
    shadowOf(a.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    a.onRequestPermissionsResult(100, req.requestedPermissions, new int[1]);
    idle(1000);
    assertFalse(PreferenceUtil.getBoolean("is_pro", false));

    // Once paid, restore sets is_pro and btn_pro_star starts a pro test.
    PayUtil.setPaidForTest(true);
    press(a, R.id.tv_pay);
    press(a, R.id.tv_pro_restore);
    assertTrue(PreferenceUtil.getBoolean("is_pro", false));
    press(a, R.id.btn_pro_star);
    assertTestStarted(a, true);
  }
}
