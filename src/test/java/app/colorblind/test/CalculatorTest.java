/*
 * Checks ColorBlindnessCalculator's grading and its question loading. Each graded case is written
 * as a string of hex digits: one question per digit, answered with a TestResult built from a plist
 * dictionary with that type code. The grading cases cover nine- and twelve-question runs in two
 * regimes: counting code-5 mistakes, and reading the last four answers when there are none. The
 * loading test checks question counts and id patterns for every test type in plain and pro form,
 * and how each numeric code maps to a ColorBlindnessType.
 */
package app.colorblind.test;

import static app.colorblind.test.ColorBlindnessCalculator.ColorBlindnessTestType.*;
import static app.colorblind.test.ColorBlindnessCalculator.ColorBlindnessType.*;
import static org.junit.Assert.assertEquals;

import app.colorblind.test.ColorBlindnessCalculator.ColorBlindnessTestType;
import app.colorblind.test.ColorBlindnessCalculator.ColorBlindnessType;
import com.dd.plist.NSDictionary;
import com.syvabex.kch.rdhk.AppTest;
import java.util.ArrayList;
import org.junit.Test;

public class CalculatorTest extends AppTest {
  private final ColorBlindnessCalculator calc = new ColorBlindnessCalculator();

  /**
   * Builds an answer the same way real data is read, through parseResult on a dictionary with
   * title and type keys.
   */
  private static TestResult option(int code) {
    NSDictionary d = new NSDictionary();
    d.put("title", "t");
    d.put("type", code);
    TestResult r = new TestResult();
    r.parseResult(d);
    return r;
  }

  /** One question per character, answered with that type code (hex digit). */
  private ColorBlindnessType result(String codes) {
    ArrayList<TestQuestion> qs = new ArrayList<>();
    for (char c : codes.toCharArray()) {
      TestQuestion q = new TestQuestion();
      // Character.digit with radix 16 turns '5' into 5 and 'a' into 10, so codes up to 15 fit in
      // one character.
      q.setChosenAnswer(option(Character.digit(c, 16)));
      qs.add(q);
    }
    return calc.calculateResult(qs);
  }

  @Test
  public void earlyMistakesGradeByCountShortAndLong() {
    // 9 questions: B from 8, RG from 6, rg from 3, else n; the last four count too.
    assertEquals(ColorBlindnessType_B, result("555555550"));
    assertEquals(ColorBlindnessType_RG, result("555555500"));
    assertEquals(ColorBlindnessType_RG, result("555555000"));
    assertEquals(ColorBlindnessType_rg, result("555550000"));
    // Three 5s (positions 1, 6 and 7), two of them in the last four, reach the rg threshold of 3.
    assertEquals(ColorBlindnessType_rg, result("500005500"));
    // The expected n shows that a single 5, below the threshold, outweighs code 1 at -4, which on
    // its own would give R.
    assertEquals(ColorBlindnessType_n, result("000051000"));
    // 12 questions: B from 11, RG from 7, rg from 4.
    assertEquals(ColorBlindnessType_B, result("555555555550"));
    assertEquals(ColorBlindnessType_RG, result("555555555500"));
    assertEquals(ColorBlindnessType_RG, result("555555500000"));
    assertEquals(ColorBlindnessType_rg, result("555555000000"));
    // Four 5s, three of them in the last four, meet the twelve-question rg threshold of 4.
    assertEquals(ColorBlindnessType_rg, result("500000005550"));
    assertEquals(ColorBlindnessType_n, result("000000051100"));
  }

  @Test
  public void lastFourJudgeWhenEarlierAnswersAreNormal() {
    // -4/-2 carry red, -3/-1 green; R beats r, G beats g.
    assertEquals(ColorBlindnessType_n, result("000000000"));
    // Code 7 at -4, with -3 to -1 all 0, still grades as n.
    assertEquals(ColorBlindnessType_n, result("000007000"));
    assertEquals(ColorBlindnessType_R, result("000001000"));
    // Code 2 at -4 alone gives r, but code 1 at -2 outranks it and gives R.
    assertEquals(ColorBlindnessType_R, result("000002010"));
    assertEquals(ColorBlindnessType_r, result("000002000"));
    assertEquals(ColorBlindnessType_g, result("000000400"));
    assertEquals(ColorBlindnessType_G, result("000000403"));
    // Red and green both flagged give rgP unless both are the strong codes 1 and 3, as in the RGP
    // case below.
    assertEquals(ColorBlindnessType_rgP, result("000002400"));
    assertEquals(ColorBlindnessType_rgP, result("000000320"));
    assertEquals(ColorBlindnessType_rgP, result("000001004"));
    assertEquals(ColorBlindnessType_RGP, result("000001300"));
    // -4 and -3 normal: anything else in -2 or -1 is P.
    assertEquals(ColorBlindnessType_P, result("000000070"));
    assertEquals(ColorBlindnessType_P, result("000000007"));
  }

  @Test
  public void loadQuestionsReadsEachFileAndItsTypeCodes() {
    ColorBlindnessTestType[] types = {ColorBlindnessTestType_R, ColorBlindnessTestType_G,
        ColorBlindnessTestType_RG, ColorBlindnessTestType_p};
    String[] prefixes = {"R", "G", "GR", "P"};
    for (int i = 0; i < types.length; i++) {
      for (boolean pro : new boolean[] {false, true}) {
        ArrayList<TestQuestion> qs = calc.loadQuestions(types[i], pro);
        // RG loads 12 questions and the others 4, in both plain and pro form. Ids are the prefix,
        // a P when pro and two digits, such as "R05" or "GRP11".
        assertEquals(types[i] == ColorBlindnessTestType_RG ? 12 : 4, qs.size());
        for (TestQuestion q : qs) {
          assertEquals(true, q.getId().matches(prefixes[i] + (pro ? "P" : "") + "\\d\\d"));
        }
      }
    }
    // Codes 1-10 follow the declaration order; any other code is normal.
    for (int code = -1; code <= 11; code++) {
      assertEquals(code >= 1 && code <= 10 ? ColorBlindnessType.values()[code] : ColorBlindnessType_n,
          option(code).getColorBlindnessType());
    }
  }
}
