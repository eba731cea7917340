/*
 * Tests SplashActivity from a fresh launch. Agreeing to the privacy prompt stores the app version
 * as tipVersion, then a permission prompt asks for three permissions, and granting them starts
 * MainActivity and finishes the splash. Refusing shows an exit prompt from which the user can read
 * again or, by refusing twice, quit without storing anything.
 */
package com.syvabex.kch.rdhk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;
import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.Enum;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.syvabex.kch.rdhk.activity.main.MainActivity;
import com.syvabex.kch.rdhk.activity.main.SplashActivity;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

/** The launch screen's privacy prompt, permission prompt and the way to the main screen. */
public class LaunchTest extends AppTest {

  private static SplashActivity launch() {
    return start(SplashActivity.class, new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
  }

  private static TextView text(SplashActivity a, int id) {
    return (TextView) find(a.getWindow().getDecorView(), id);
  }

  @Test
  public void agreeThenPermissionThenSplashAdThenMain() {
    BFYMethod.setShowAdState(true);
    SplashActivity a = launch();
    TextView content = text(a, R.id.tvContent);
    // The second clickable span in the prompt text opens the privacy URL.
    ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
    links[1].onClick(content);
    assertEquals(BFYConfig.getUrl(Enum.UrlType.UrlTypePrivacy), shadowOf(a).getNextStartedActivity().getDataString());

    // The first tvKnow agrees and stores the version; the same id then confirms the phone-state
    // prompt and requests three permissions with code 996.
    tap(a, R.id.tvKnow);
    assertEquals(AppUtils.getAppVersionName(), SPUtils.getInstance().getString("tipVersion"));
    assertTrue(texts(a).contains("读取电话状态权限"));
    tap(a, R.id.tvKnow);
    PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
    assertEquals(996, req.requestCode);
    assertEquals(3, req.requestedPermissions.length);
    // Permissions are granted on the application before the result arrives with three
    // PERMISSION_GRANTED (0) entries; after a second's idle PhoneState is true, MainActivity
    // starts and the splash finishes.
    shadowOf(a.getApplication()).grantPermissions(req.requestedPermissions);
    a.onRequestPermissionsResult(996, req.requestedPermissions, new int[3]);
    idle(1000);
    assertTrue(SPUtils.getInstance().getBoolean("PhoneState"));
    assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    assertTrue(a.isFinishing());
  }

  @Test
  public void refuseShowsExitPromptToReadAgainOrQuit() {
    SplashActivity a = launch();
    // The first refusal swaps in an exit prompt whose tvKnow reads 再次查看; tapping it brings back
    // the first prompt with tvRefuse reading 不同意.
    tap(a, R.id.tvRefuse);
    assertEquals("再次查看", text(a, R.id.tvKnow).getText().toString());
    tap(a, R.id.tvKnow);
    assertEquals("不同意", text(a, R.id.tvRefuse).getText().toString());
    assertFalse(a.isFinishing());
    // Refusing twice in a row finishes the activity, starts nothing and leaves tipVersion empty.
    tap(a, R.id.tvRefuse);
    tap(a, R.id.tvRefuse);
    assertTrue(a.isFinishing());
    assertNull(shadowOf(a).getNextStartedActivity());
    assertEquals("", SPUtils.getInstance().getString("tipVersion"));
  }
}
