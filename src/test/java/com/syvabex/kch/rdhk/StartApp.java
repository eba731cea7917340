package com.syvabex.kch.rdhk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import app.ad.server.AdServerStub;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * The host's part of a start: launches the manifest's launcher activity under Robolectric, lets
 * start-up run until the screen settles, starts the activities the app asks for, answers permission
 * requests as the system dialog would (granted); -Dextras gives string extras (true/false as booleans), taps the view ids given in -Dtaps (comma-separated;
 * Client.name makes the page script's call of that name on the kit's bridge) and writes a screenshot of each screen to target/screens/.
 * A kit page (com.iBookStar) gets the ad server stand-in on loopback, its state read from the JSON file -DadState names.
 * Not a test; run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
  private final List<Activity> stack = new ArrayList<>();
  private int shot;
  private final java.util.Set<Object> answered =
      java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());

  @Test
  public void start() throws Exception {
    android.content.Context ctx = RuntimeEnvironment.getApplication();
    String launch = System.getProperty("activity", "");
    Intent intent = launch.isEmpty()
        ? ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName())
        : new Intent().setClassName(ctx, launch);
    String extras = System.getProperty("extras", "");
    for (String kv : extras.isEmpty() ? new String[0] : extras.split(",")) {
      String key = kv.substring(0, kv.indexOf('=')), value = kv.substring(kv.indexOf('=') + 1);
      if (value.equals("true") || value.equals("false")) {
        intent.putExtra(key, Boolean.parseBoolean(value));
      } else {
        intent.putExtra(key, value);
      }
    }
    if (intent.getComponent().getClassName().startsWith("com.iBookStar.")) {
      String state = System.getProperty("adState", "");
      AdServerStub.reset();
      if (!state.isEmpty()) AdServerStub.load(new File(state));
      System.setProperty("ad.server.url", "http://127.0.0.1:" + AdServerStub.start(0));
    }
    open(intent);
    settle();
    show("start");
    String taps = System.getProperty("taps", "");
    for (String id : taps.isEmpty() ? new String[0] : taps.split(",")) {
      Activity top = top();
      if (id.startsWith("Client.")) {
        WebView page = (WebView) AppTest.find(top.getWindow().getDecorView(), R.id.ym_content_wv);
        Object bridge = shadowOf(page).getJavascriptInterface("Client");
        bridge.getClass().getMethod(id.substring(7)).invoke(bridge);
        settle();
        show(id);
        continue;
      }
      int res = top.getResources().getIdentifier(id.trim(), "id", top.getPackageName());
      // a dialog layer lies over the page as the last child of the content frame: only it takes taps
      ViewGroup content = top.findViewById(android.R.id.content);
      View layer = content.getChildCount() > 1 ? content.getChildAt(content.getChildCount() - 1) : content;
      View v = res == 0 ? null : AppTest.find(layer, res);
      if (v == null) {
        System.out.println("no view '" + id + "' shows on " + top.getClass().getSimpleName());
        break;
      }
      Thread.sleep(800); // the test screen ignores taps within 700 ms (wall clock) of the last one
      v.performClick();
      settle();
      show("tap " + id);
    }
  }

  private void open(Intent intent) throws ClassNotFoundException {
    Class<? extends Activity> cls =
        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    stack.add(Robolectric.buildActivity(cls, intent).setup().get());
  }

  private Activity top() {
    return stack.get(stack.size() - 1);
  }

  private void settle() throws Exception {
    for (int quiet = 0, i = 0; quiet < 4 && i < 60; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
      Thread.sleep(100); // server answers arrive in real time
      boolean moved = false;
      for (Activity a : new ArrayList<>(stack)) {
        ShadowActivity sa = shadowOf(a);
        ShadowActivity.PermissionsRequest req = sa.getLastRequestedPermission();
        if (req != null && answered.add(req)) {
          shadowOf(a.getApplication()).grantPermissions(req.requestedPermissions);
          int[] granted = new int[req.requestedPermissions.length];
          java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
          a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, granted);
          moved = true;
        }
        Intent next = sa.getNextStartedActivity();
        if (next != null && next.getComponent() != null
            && next.getComponent().getPackageName().equals(a.getPackageName())) {
          open(next);
          moved = true;
        } else if (next != null && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
          System.out.println("leaves the app: " + next);
        }
      }
      stack.removeIf(a -> a.isFinishing() && stack.size() > 1);
      quiet = moved ? 0 : quiet + 1;
    }
  }

  private void show(String step) throws Exception {
    Activity top = top();
    View root = top.getWindow().getDecorView();
    System.out.println("== " + step + ": " + top.getClass().getName()
        + (top.isFinishing() ? " (finished)" : ""));
    for (String line : AppTest.texts(top).split("\n")) {
      if (!line.isEmpty()) System.out.println("   " + line);
    }
    File dir = new File("target/screens");
    dir.mkdirs();
    Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bmp));
    File out = new File(dir, String.format("%02d-%s.png", shot++, top.getClass().getSimpleName()));
    try (FileOutputStream os = new FileOutputStream(out)) {
      bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
    }
    System.out.println("   screenshot " + out);
  }
}
