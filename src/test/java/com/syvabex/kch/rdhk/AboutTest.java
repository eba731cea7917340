/*
 * Robolectric tests of AboutActivity: the version line, the update prompt opened by hand or forced
 * on open, and the privacy entry with its red dot. Clicks go through click, which zeroes
 * AboutActivity.lastClickTime before tapping, and the PrivacyPolicy parameter set here is cleared
 * after each test.
 */
package com.syvabex.kch.rdhk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.Enum;
import com.blankj.utilcode.util.SPUtils;
import com.syvabex.kch.rdhk.activity.more.AboutActivity;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class AboutTest extends AppTest {

  @After
  public void clearPolicy() {
    BFYConfig.setOtherParam("PrivacyPolicy", null);
  }

  private static boolean shows(AboutActivity a, int id) {
    return find(a.getWindow().getDecorView(), id) != null;
  }

  /** Taps through the activities' 500 ms guard, which runs on the wall clock. */
  private static Intent click(AboutActivity a, int id) {
    AboutActivity.lastClickTime = 0;
    tap(a, id);
    // Returns the intent the tap started, or null when it started none.
    return shadowOf(a).getNextStartedActivity();
  }

  @Test
  public void versionUpdateByHandAndPrivacyDot() {
    BFYConfig.setOtherParam("PrivacyPolicy", "v2");
    ActivityController<AboutActivity> c = Robolectric.buildActivity(AboutActivity.class).setup();
    AboutActivity a = c.get();
    // Idles a second so the version text has been filled in before it is read.
    idle(1000);
    assertEquals("版本号 1.0.0/2.7.7", a.tvVersionCode.getText().toString());
    assertFalse(shows(a, R.id.btn_update));

    // With no update type set, a manual check only toasts the latest-version text and opens no
    // prompt.
    click(a, R.id.push_update);
    View toast = ShadowToast.getLatestToast().getView(); // utilcode shows its own view
    assertEquals(a.getString(R.string.toast_latest_version),
        ((TextView) toast.findViewById(android.R.id.message)).getText().toString());
    assertFalse(shows(a, R.id.btn_update));

    // A forced update checked by hand shows the prompt without the cover, so close removes it;
    // checking again reopens it and btn_update opens the update URL.
    BFYMethod.setUpdateType(Enum.ShowUpdateType.ShowUpdateTypeForceUpdate);
    click(a, R.id.push_update);
    assertFalse(shows(a, R.id.hidden_close)); // by hand even a forced update can be closed
    click(a, R.id.iv_data_error_close);
    idle(500);
    assertFalse(shows(a, R.id.btn_update));
    click(a, R.id.push_update);
    assertEquals(BFYConfig.getUpdateUrl(), click(a, R.id.btn_update).getDataString());

    // The dot shows while the v2 policy has not been stored; opening the privacy page stores v2,
    // and after the next resume the dot is invisible.
    assertEquals(View.VISIBLE, a.iv_red.getVisibility());
    Intent privacy = click(a, R.id.push_privacy);
    assertEquals(BFYConfig.getUrl(Enum.UrlType.UrlTypePrivacy), privacy.getDataString());
    assertEquals("v2", SPUtils.getInstance().getString("PrivacyPolicy"));
    c.pause().resume();
    assertEquals(View.INVISIBLE, a.iv_red.getVisibility());
  }

  @Test
  public void forcedUpdateOnOpenCannotBeClosed() {
    // With a forced update at open, the close text is covered, and tapping it leaves the update
    // button showing.
    BFYMethod.setUpdateType(Enum.ShowUpdateType.ShowUpdateTypeForceUpdate);
    AboutActivity a = start(AboutActivity.class, null);
    assertTrue(closeCovered(a));
    click(a, R.id.iv_data_error_close);
    idle(500);
    assertTrue(shows(a, R.id.btn_update));
  }
}
