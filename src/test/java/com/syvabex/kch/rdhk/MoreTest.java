/*
 * Tests the more tab of MainActivity: the intent each entry starts, the banner close, and the pro
 * sheet, plus the rule for when the pro entry and HistoryActivity's pro strip show. Clicks go
 * through click, which zeroes BaseListFragment.lastClickTime, taps, and returns the intent the tap
 * started, or null.
 */
package com.syvabex.kch.rdhk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import app.base.BaseListFragment;
import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.Enum;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.SPUtils;
import com.syvabex.kch.rdhk.activity.main.MainActivity;
import com.syvabex.kch.rdhk.activity.more.AboutActivity;
import com.syvabex.kch.rdhk.activity.more.HistoryActivity;
import org.junit.Test;

public class MoreTest extends AppTest {

  private static MainActivity moreTab() {
    MainActivity main = start(MainActivity.class, null);
    tap(main, R.id.item_more);
    return main;
  }

  /** Taps through the fragments' 500 ms guard, which runs on the wall clock. */
  private static Intent click(MainActivity main, int id) {
    BaseListFragment.lastClickTime = 0;
    tap(main, id);
    return shadowOf(main).getNextStartedActivity();
  }

  @Test
  public void entriesBannerAndProSheet() {
    BFYMethod.setShowAdState(true);
    MainActivity main = moreTab();
    // History and About open by class; feedback and praise open as ACTION_VIEW; share opens a
    // chooser wrapping ACTION_SEND.
    assertEquals(HistoryActivity.class.getName(), click(main, R.id.push_history).getComponent().getClassName());
    assertEquals(AboutActivity.class.getName(), click(main, R.id.push_about).getComponent().getClassName());
    Intent feedback = click(main, R.id.push_feedback);
    assertEquals(Intent.ACTION_VIEW, feedback.getAction());
    assertEquals(BFYConfig.getUrl(Enum.UrlType.UrlTypeFeedBack), feedback.getDataString());
    assertEquals(Intent.ACTION_VIEW, click(main, R.id.push_praise).getAction());
    Intent share = click(main, R.id.push_share);
    assertEquals(Intent.ACTION_CHOOSER, share.getAction());
    assertEquals(Intent.ACTION_SEND, share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());

    // With ads on the banner view stays gone, while its holder rl_banner is exactly as tall as its
    // close button.
    assertEquals(View.GONE, main.moreFragment.bannerView.getVisibility());
    assertEquals(find(main.moreFragment.rl_banner, R.id.iv_close_banner).getHeight(), main.moreFragment.rl_banner.getHeight());
    // Closing the banner starts nothing, hides the holder and stores isShowBanner as false.
    assertNull(click(main, R.id.iv_close_banner));
    assertEquals(View.GONE, main.moreFragment.rl_banner.getVisibility());
    assertFalse(SPUtils.getInstance().getBoolean("isShowBanner", true));

    click(main, R.id.push_pro);
    assertNotNull(find(main.getWindow().getDecorView(), R.id.pay_btn));
  }

  /** The pro entry (more tab) and pro strip (history) show only with ads on, out of review, unpaid. */
  @Test
  public void proEntryVisibilityRules() {
    // Each row is ads on, in review, paid, expected visible; only the first row, ads on and
    // neither in review nor paid, expects the entry to show.
    boolean[][] cases = {{true, false, false, true}, {false, false, false, false},
        {true, true, false, false}, {true, false, true, false}};
    for (boolean[] c : cases) {
      BFYMethod.setShowAdState(c[0]);
      BFYMethod.setReviewState(c[1]);
      PreferenceUtil.put("is_pro", c[2]);
      int want = c[3] ? View.VISIBLE : View.GONE;
      // Each case sets the flags and then starts a new MainActivity and HistoryActivity, checking
      // both against the same expected visibility.
      assertEquals(want, moreTab().moreFragment.push_pro.getVisibility());
      assertEquals(want, start(HistoryActivity.class, null).pro_bottom.getVisibility());
    }
  }
}
