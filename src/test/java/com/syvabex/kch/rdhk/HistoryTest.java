/*
 * Tests HistoryActivity against records saved in the default Realm: the empty view, newest-first
 * order, and deleting all records after a confirm dialog.
 */
package com.syvabex.kch.rdhk;

import static org.junit.Assert.*;

import android.view.View;
import com.syvabex.kch.rdhk.activity.more.HistoryActivity;
import g.module.app.common.model.HistoryRecord;
import io.realm.Realm;
import org.junit.Test;

public class HistoryTest extends AppTest {

  /**
   * Writes one record in its own transaction; time is "t" plus the date, so the shown order can be
   * read from the texts.
   */
  private static void record(String title, long date) {
    HistoryRecord r = new HistoryRecord();
    r.title = title;
    r.time = "t" + date;
    r.create_date = date;
    Realm.getDefaultInstance().beginTransaction();
    Realm.getDefaultInstance().insert(r);
    Realm.getDefaultInstance().commitTransaction();
  }

  @Test
  public void newestFirstEmptyViewAndDeleteAll() {
    HistoryActivity empty = start(HistoryActivity.class, null);
    assertEquals(View.VISIBLE, empty.no_date_view.getVisibility());
    assertEquals(View.GONE, empty.delete_text.getVisibility());

    // Inserted with dates 1000, 3000, 2000; the list must show 3000, 2000, 1000, each title
    // followed by its time.
    record("红色弱", 1000);
    record("绿色盲", 3000);
    record("正常", 2000);
    HistoryActivity a = start(HistoryActivity.class, null);
    assertEquals(View.GONE, a.no_date_view.getVisibility());
    assertTrue(texts(a).contains("绿色盲\nt3000\n正常\nt2000\n红色弱\nt1000\n"));

    tap(a, R.id.delete_text);
    assertTrue(texts(a).contains(a.getString(R.string.dialog_history_title)));
    // Cancel keeps all three records; only sure_text deletes them and brings back the empty view.
    tap(a, R.id.cancle_text);
    assertEquals(3, Realm.getDefaultInstance().where(HistoryRecord.class).findAll().size());
    tap(a, R.id.delete_text);
    tap(a, R.id.sure_text);
    assertTrue(Realm.getDefaultInstance().where(HistoryRecord.class).findAll().isEmpty());
    assertEquals(View.VISIBLE, a.no_date_view.getVisibility());
    assertFalse(texts(a).contains("绿色盲"));
  }
}
