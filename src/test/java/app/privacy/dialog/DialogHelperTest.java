/*
 * Checks that the settings-permission, privacy and storage prompts appear only when due. Each
 * check starts an activity and looks for the prompt's text among the screen's texts.
 */
package app.privacy.dialog;

import static org.junit.Assert.assertEquals;

import com.blankj.utilcode.util.SPUtils;
import com.syvabex.kch.rdhk.AppTest;
import com.syvabex.kch.rdhk.R;
import com.syvabex.kch.rdhk.activity.home.HomeTestActivity;
import com.syvabex.kch.rdhk.activity.main.SplashActivity;
import org.junit.Test;

public class DialogHelperTest extends AppTest {

  /**
   * True when any text gathered from the activity's screen contains the given prompt text.
   */
  private static boolean shows(android.app.Activity a, String text) {
    return texts(a).contains(text);
  }

  @Test
  public void settingsPermissionPromptShowsOnlyOnce() {
    assertEquals(true, shows(start(HomeTestActivity.class, null), "系统设置权限"));
    // A second start no longer shows the settings prompt, so showing it once is remembered between
    // starts.
    assertEquals(false, shows(start(HomeTestActivity.class, null), "系统设置权限"));
  }

  @Test
  public void privacyPromptShowsOncePerVersion() {
    SplashActivity first = start(SplashActivity.class, null);
    assertEquals(true, shows(first, "《用户协议》"));
    tap(first, R.id.tvKnow);
    // After tvKnow is tapped, a fresh splash no longer shows the privacy prompt.
    assertEquals(false, shows(start(SplashActivity.class, null), "《用户协议》"));
    // Another version: the privacy prompt and the storage prompt (type 0, not limited) come back.
    SPUtils.getInstance().put("tipVersion", "0.9");
    SplashActivity again = start(SplashActivity.class, null);
    assertEquals(true, shows(again, "《用户协议》"));
    tap(again, R.id.tvKnow);
    // Tapping tvKnow on the repeated prompt is what brings up the storage prompt.
    assertEquals(true, shows(again, "存储权限"));
  }
}
