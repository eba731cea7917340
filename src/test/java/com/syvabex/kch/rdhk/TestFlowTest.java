/*
 * Walks the test screen. answerAll opens it with or without pro and dismisses the opening prompt
 * with tvRefuse. It then answers 9 or 12 questions on the top card, checking at each step the
 * title counter, progress width, question image, number of options shown and the recorded answer.
 * It finally checks that the screen finishes and starts a result screen carrying the calculator's
 * result and the same pro flag. The two short tests only check which result screen each path
 * reaches. The last test covers the brightness prompt and the exit dialog, reached both by back
 * and by the close icon.
 */
package com.syvabex.kch.rdhk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import app.colorblind.test.ColorBlindnessCalculator;
import com.syvabex.kch.rdhk.activity.home.HomeTestActivity;
import com.syvabex.kch.rdhk.activity.home.HomeTestProResultActivity;
import com.syvabex.kch.rdhk.activity.home.HomeTestResultActivity;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The test screen's cards, title, progress, answers to the result, brightness prompt and exit. */
public class TestFlowTest extends AppTest {

  private static HomeTestActivity open(boolean pro) {
    return start(HomeTestActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), HomeTestActivity.class).putExtra("is_pro", pro));
  }

  /** Answers every question on the top card and returns the intent of the result screen. */
  private static Intent answerAll(boolean pro) {
    HomeTestActivity a = open(pro);
    tap(a, R.id.tvRefuse);
    // The question count depends only on pro: 12 with pro, 9 without.
    int n = pro ? 12 : 9;
    for (int i = 1; i <= n; i++) {
      assertEquals("第" + i + "道题", a.home_test_title.getText().toString());
      // Progress is integer steps of the total width: with a total of 900 and 9 questions,
      // question 3 expects 900 / 9 * 2 = 200.
      assertEquals(a.total_progress.getWidth() / n * (i - 1), a.current_progress.getWidth());
      // The card on top of the stack is the last child.
      View card = a.card_stack_view.getChildAt(a.card_stack_view.getChildCount() - 1);
      assertNotNull(((ImageView) card.findViewById(R.id.anwer_img)).getDrawable());
      int shown = 0;
      for (int id : new int[] {R.id.anwer_first_text, R.id.anwer_second_text, R.id.anwer_third_text}) {
        if (card.findViewById(id).isShown()) shown++;
      }
      // The card shows as many option texts as the current question has options.
      assertEquals(a.currentQuestion.getOptions().size(), shown);
      // Even questions take the first option and odd ones the third, so both positions are
      // exercised.
      int id = i % 2 == 0 ? R.id.anwer_first_text : R.id.anwer_third_text;
      String picked = ((TextView) card.findViewById(id)).getText().toString();
      // The 700 ms guard reads the wall clock, which idling the looper does not move.
      a.adapter.lastClickTime = 0;
      tap(a, id);
      assertEquals(i, a.answers.size());
      // Each tap appends one answer, whose chosen title matches the text that was tapped.
      assertEquals(picked, a.answers.get(i - 1).getChosenAnswer().getTitle());
    }
    assertTrue(a.isFinishing());
    Intent result = shadowOf(a).getNextStartedActivity();
    // The expected result type is recomputed from the answers the screen recorded.
    assertEquals(new ColorBlindnessCalculator().calculateResult(a.answers), result.getSerializableExtra("result_type"));
    assertEquals(pro, result.getBooleanExtra("is_pro", !pro));
    return result;
  }

  @Test
  public void nineAnswersReachTheResult() {
    assertEquals(HomeTestResultActivity.class.getName(), answerAll(false).getComponent().getClassName());
  }

  @Test
  public void twelveProAnswersReachTheProResult() {
    assertEquals(HomeTestProResultActivity.class.getName(), answerAll(true).getComponent().getClassName());
  }

  @Test
  public void brightnessPromptThenExitByBackAndIcon() {
    ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
    Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, 100);
    HomeTestActivity a = open(false);
    tap(a, R.id.tvKnow);
    tap(a, R.id.sure_text);
    // Accepting the prompt through tvKnow and sure_text writes the system brightness, changing it
    // from the 100 set above to 204.
    assertEquals(204, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS, 0));

    // Back is sent as a down and up pair; the exit dialog is checked after idling.
    a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    idle(1000);
    assertTrue(texts(a).contains("确定退出本次测试吗？"));
    // Cancelling the exit dialog keeps the test running; the pop icon opens the same dialog, and
    // sure_text finishes the screen.
    tap(a, R.id.cancle_text);
    assertFalse(a.isFinishing());
    tap(a, R.id.pop_icon);
    tap(a, R.id.sure_text);
    assertTrue(a.isFinishing());
  }
}
