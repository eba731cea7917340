/*
 * Opens the main screen, switches to tips with item_tip and taps the fifth item. It checks that a
 * TipDetailActivity opens with type 5 and shows the fifth tip's title and content, and that its
 * close icon finishes it.
 */
package com.syvabex.kch.rdhk;

import static org.junit.Assert.*;

import android.app.Activity;
import app.base.BaseListFragment;
import com.syvabex.kch.rdhk.activity.main.MainActivity;
import com.syvabex.kch.rdhk.activity.tip.TipDetailActivity;
import org.junit.Test;

public class TipsTest extends AppTest {

  @Test
  public void itemOpensItsTypesDetail() throws Exception {
    MainActivity main = start(MainActivity.class, null);
    tap(main, R.id.item_tip);
    BaseListFragment.lastClickTime = 0; // the fragments' 500 ms guard runs on the wall clock
    tap(main, R.id.item_five);
    // detail is the activity that main started from the tap, which the next check requires to be a
    // TipDetailActivity.
    Activity detail = next(main);
    assertTrue(detail instanceof TipDetailActivity);
    assertEquals(5, detail.getIntent().getIntExtra("type", 0));
    String shown = texts(detail);
    // Both the title and the body of tip 5 must appear among the screen's texts.
    assertTrue(shown.contains(detail.getString(R.string.tip_title_5)));
    assertTrue(shown.contains(detail.getString(R.string.tip_content_5)));
    tap(detail, R.id.pop_icon);
    assertTrue(detail.isFinishing());
  }
}
