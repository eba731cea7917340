package com.syvabex.kch.rdhk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.Enum;
import com.bafenyi.zh.bafenyipaylib.PayUtil;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;

/** Shared set-up of the app's tests: stand-ins back to "no server", and small screen helpers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

  @Before
  public void resetStandIns() throws Exception {
    Field cache = SPUtils.class.getDeclaredField("SP_UTILS_MAP");
    cache.setAccessible(true);
    ((Map<?, ?>) cache.get(null)).clear();
    BFYMethod.setShowAdState(false);
    BFYMethod.setReviewState(false);
    BFYMethod.setUpdateType(Enum.ShowUpdateType.ShowUpdateTypeNone);
    BFYMethod.setActiveWindowType(null);
    BFYConfig.setUpdateVersion(null);
    PayUtil.setPaidForTest(false);
  }

  @After
  public void tearDownGlide() {
    Glide.tearDown();
  }

  protected static void idle(long ms) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
  }

  protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
    return launch(cls, intent).get();
  }

  /** As start, keeping the controller that moves the activity on through its life. */
  protected static <T extends Activity> ActivityController<T> launch(Class<T> cls, Intent intent) {
    ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
    idle(1000);
    return controller;
  }

  /** Opens the activity that {@code from} asked for last. */
  protected static Activity next(Activity from) throws Exception {
    Intent intent = shadowOf(from).getNextStartedActivity();
    Class<? extends Activity> cls =
        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    return start(cls, intent);
  }

  /** Taps the last shown view with that id (dialogs lie over the page) and lets the screen settle. */
  protected static void tap(Activity activity, int id) {
    View v = find(activity.getWindow().getDecorView(), id);
    if (v == null) throw new AssertionError("no shown view " + activity.getResources().getResourceEntryName(id));
    v.performClick();
    idle(1000);
  }

  protected static View find(View v, int id) {
    View found = v.getId() == id && v.isShown() ? v : null;
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        View f = find(((ViewGroup) v).getChildAt(i), id);
        if (f != null) found = f;
      }
    }
    return found;
  }

  /** Whether the update prompt's cover lies over its close text, both of one size. */
  protected static boolean closeCovered(Activity activity) {
    View cover = find(activity.getWindow().getDecorView(), R.id.hidden_close);
    View close = find(activity.getWindow().getDecorView(), R.id.iv_data_error_close);
    return cover != null && cover.getWidth() > 0 && cover.getWidth() == close.getWidth() && cover.getHeight() == close.getHeight();
  }

  /** Every text that shows, one per line. */
  protected static String texts(Activity activity) {
    StringBuilder sb = new StringBuilder();
    collect(activity.getWindow().getDecorView(), sb);
    return sb.toString();
  }

  private static void collect(View v, StringBuilder sb) {
    if (!v.isShown()) return;
    if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
    }
  }
}
