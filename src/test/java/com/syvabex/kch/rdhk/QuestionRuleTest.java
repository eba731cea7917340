package com.syvabex.kch.rdhk;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import app.colorblind.test.ColorBlindnessCalculator.ColorBlindnessType;
import com.syvabex.kch.rdhk.activity.home.HomeTestActivity;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// Instrumented so that its 700 ms tap guard reads the looper clock that idle() advances.
@Config(instrumentedPackages = "com.syvabex.kch.rdhk.activity.home")
public class QuestionRuleTest extends AppTest {
  private static final int[] ANSWERS = {R.id.anwer_first_text, R.id.anwer_second_text, R.id.anwer_third_text};

  /** Answers a test on its top card ('n' normal, 'x' not) and returns the file of each question asked. */
  private static String run(boolean pro, String answers) {
    HomeTestActivity a = start(HomeTestActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), HomeTestActivity.class).putExtra("is_pro", pro));
    StringBuilder files = new StringBuilder();
    for (char c : answers.toCharArray()) {
      files.append(a.currentQuestion.getId().replaceAll("\\d", "")).append(' ');
      View card = a.card_stack_view.getChildAt(a.card_stack_view.getChildCount() - 1);
      for (int id : ANSWERS) {
        View v = card.findViewById(id);
        boolean normal = a.currentQuestion.getOptions().get((int) v.getTag()).getColorBlindnessType()
            == ColorBlindnessType.ColorBlindnessType_n;
        if (v.isShown() && normal == (c == 'n')) {
          v.performClick();
          idle(1000);
          break;
        }
      }
    }
    assertEquals(true, a.isFinishing());
    return files.toString().trim();
  }

  @Test
  public void nextQuestionFollowsTheAnswers() {
    // First group of 5: all normal, then R and G normal: purple.
    assertEquals("GR GR GR GR GR R G P P", run(false, "nnnnnnnnn"));
    // G not normal: R and G again.
    assertEquals("GR GR GR GR GR R G R G", run(false, "nnnnnnxnn"));
    // Pro: first group of 8; R not normal: R and G again.
    assertEquals("GRP GRP GRP GRP GRP GRP GRP GRP RP GP RP GP", run(true, "nnnnnnnnxnnn"));
    // A mistake in the first group keeps every question red-green.
    assertEquals("GRP GRP GRP GRP GRP GRP GRP GRP GRP GRP GRP GRP", run(true, "nnnnnnnxnnnn"));
  }
}
