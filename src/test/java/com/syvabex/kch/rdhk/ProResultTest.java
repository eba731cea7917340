/*
 * Drives the pro result screen end to end for type G, with the pro flag set. It first checks that
 * the list has six rows, that the title is shown and that one history record was saved. It then
 * opens the tip dialog of rows 1, 2 and 4 in turn and closes each one. Last, it taps restart on
 * row 0 and checks that a pro test starts while this screen finishes.
 */
package com.syvabex.kch.rdhk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import app.home.result.HomeTestProResultAdapter;
import app.colorblind.test.ColorBlindnessCalculator.ColorBlindnessType;
import com.syvabex.kch.rdhk.activity.home.HomeTestActivity;
import com.syvabex.kch.rdhk.activity.home.HomeTestProResultActivity;
import g.module.app.common.model.HistoryRecord;
import io.realm.Realm;
import java.util.List;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ProResultTest extends AppTest {

  @Test
  public void sixRowsTipsHistoryAndRestart() {
    Intent in = new Intent(RuntimeEnvironment.getApplication(), HomeTestProResultActivity.class)
        .putExtra("result_type", ColorBlindnessType.ColorBlindnessType_G).putExtra("is_pro", true);
    HomeTestProResultActivity a = start(HomeTestProResultActivity.class, in);
    RecyclerView list = a.content_bottom_img;
    assertEquals(6, list.getAdapter().getItemCount());
    assertTrue(texts(a).contains("绿色盲"));
    // Exactly one record shows that opening the screen stored this result once, under the same
    // title it displays.
    List<HistoryRecord> h = Realm.getDefaultInstance().where(HistoryRecord.class).findAll();
    assertEquals(1, h.size());
    assertEquals("绿色盲", h.get(0).getTitle());

    // Each entry in rows is paired by index with the tip string in tips that its icon should open,
    // so row 4 pairs with tip_four.
    int[] rows = {1, 2, 4};
    int[] tips = {R.string.dialog_home_test_pro_result_tip_first,
        R.string.dialog_home_test_pro_result_tip_second, R.string.dialog_home_test_pro_result_tip_four};
    for (int i = 0; i < rows.length; i++) {
      // Scrolling first lets the RecyclerView bind the row; findViewHolderForAdapterPosition
      // returns null for a position that is not laid out.
      list.scrollToPosition(rows[i]);
      idle(100);
      View row = list.findViewHolderForAdapterPosition(rows[i]).itemView;
      HomeTestProResultAdapter.lastClickTime = 0; // its 500 ms guard runs on the wall clock
      row.findViewById(R.id.tip_icon_img).performClick();
      idle(1000);
      // The idle gives the dialog time to show before its text is searched.
      assertTrue(texts(a).contains(a.getString(tips[i])));
      tap(a, R.id.know_text);
      idle(500);
      // The dialog's desc_text must be gone after know_text, so the next round's check can only
      // match the new tip.
      assertNull(find(a.getWindow().getDecorView(), R.id.desc_text));
    }

    list.scrollToPosition(0);
    idle(100);
    // The restart button sits on row 0, so the list scrolls back before the tap.
    list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.once_again).performClick();
    idle(1000);
    Intent next = shadowOf(a).getNextStartedActivity();
    assertEquals(HomeTestActivity.class.getName(), next.getComponent().getClassName());
    // The restarted test keeps the pro flag this screen was opened with.
    assertTrue(next.getBooleanExtra("is_pro", false));
    assertTrue(a.isFinishing());
  }
}
