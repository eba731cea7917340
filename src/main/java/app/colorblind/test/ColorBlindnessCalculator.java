/*
 * Loads colour-vision test questions from plist assets, draws random questions that are not
 * already in a test, and turns a finished list of answered questions into a colour-blindness
 * verdict. The verdict then maps to a display name, a background shape, a result image and a
 * background resource. loadQuestions feeds pickUniqueQuestion, which checks each draw against the
 * current list with isDuplicate. calculateResult reads the type stored in each question's
 * TestResult, either counting wrong answers or examining the last four questions. The class holds
 * no state, so every call reloads its plist from assets.
 */
package app.colorblind.test;

import com.syvabex.kch.rdhk.R;
import com.syvabex.kch.rdhk.application.app;

import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.PropertyListFormatException;
import com.dd.plist.PropertyListParser;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Random;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class ColorBlindnessCalculator {

    /**
     * Selects which question set loadQuestions reads; each value maps to a separate plist asset.
     */
    public enum ColorBlindnessTestType {
        ColorBlindnessTestType_R,   //测试红色盲
        ColorBlindnessTestType_G,   //测试绿色盲
        ColorBlindnessTestType_RG,  //测试红绿色盲
        ColorBlindnessTestType_p,   //测试紫色盲
    }

    /**
     * Verdicts produced by calculateResult and decoded from the numeric "type" codes in
     * TestResult.parseResult; ColorBlindnessType_n is the only value counted as a correct answer.
     */
    public enum ColorBlindnessType {
        ColorBlindnessType_n,   //正常
        ColorBlindnessType_R,   //红色盲
        ColorBlindnessType_r,   //红色弱
        ColorBlindnessType_G,   //绿色盲
        ColorBlindnessType_g,   //绿色弱
        ColorBlindnessType_RG,  //红绿色盲
        ColorBlindnessType_rg,  //红绿色弱
        ColorBlindnessType_P,   //紫色盲
        ColorBlindnessType_B,    //全色盲
        ColorBlindnessType_RGP,    //可能红绿色盲
        ColorBlindnessType_rgP    //可能红绿色弱
    }

    /**
     * Builds the asset name from the test type and the pro flag, parses the plist as an array, and
     * wraps each dictionary in a new TestQuestion in file order. For example, type R with pro true
     * reads "Questions_R_Pro.plist".
     */
    public ArrayList<TestQuestion> loadQuestions(ColorBlindnessTestType testType, boolean pro) {
        String fileName = "";
        switch (testType) {
            case ColorBlindnessTestType_R:
                fileName = "Questions_R";
                break;
            case ColorBlindnessTestType_G:
                fileName = "Questions_G";
                break;
            // The red-green set reads the asset named with G before R.
            case ColorBlindnessTestType_RG:
                fileName = "Questions_GR";
                break;
            case ColorBlindnessTestType_p:
                fileName = "Questions_P";
                break;
        }
        // The suffix is added after the switch, so every test type has its own pro variant.
        if (pro) {
            fileName += "_Pro";
        }
        ArrayList<TestQuestion> questions;
        try {
            // Any read or parse failure is logged and an empty list returned; an element that is
            // not an NSDictionary throws ClassCastException, which is not caught.
            NSArray questionArray = (NSArray) PropertyListParser.parse(app.getAppInstance().getBaseContext().getAssets().open(fileName + ".plist"));
            // A fresh list is made on each call, so callers can change it without affecting later
            // loads.
            questions = new ArrayList<>();
            for (int i = 0; i < questionArray.count(); i++) {
                TestQuestion questionItem = new TestQuestion();
                questionItem.parseQuestion((NSDictionary) questionArray.objectAtIndex(i));
                questions.add(questionItem);
            }
            return questions;
        } catch (IOException | SAXException | ParserConfigurationException | ParseException | PropertyListFormatException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Reloads the whole question set on every call and keeps drawing at random until a question
     * whose id is absent from existingQuestions turns up. The loop ends only if such a question
     * exists. An empty set fails because nextInt(0) throws IllegalArgumentException.
     */
    public TestQuestion pickUniqueQuestion(ColorBlindnessTestType type, boolean isPremium, ArrayList<TestQuestion> existingQuestions) {
        ArrayList<TestQuestion> questions = loadQuestions(type, isPremium);
        TestQuestion randomQuestion = null;
        do {
            Random random = new Random();
            int randomIndex = random.nextInt(questions.size());
            randomQuestion = questions.get(randomIndex);
        } while (isDuplicate(randomQuestion, existingQuestions));

        return randomQuestion;
    }

    /**
     * Treats null as a duplicate so the draw loop retries, and otherwise compares ids with equals
     * against each existing question in a linear scan.
     */
    public final boolean isDuplicate(TestQuestion question, ArrayList<TestQuestion> existingQuestions) {
        if (question == null) {
            return true;
        }
        for (int i = 0; i < existingQuestions.size(); i++) {
            if (question.getId().equals(existingQuestions.get(i).getId()))
                return true;
        }
        return false;
    }

    /**
     * Returns the Chinese display label for a verdict; each enum value has its own case.
     */
    public String getTypeName(ColorBlindnessType type) {
        switch (type) {
            case ColorBlindnessType_n:
                return "正常";
            case ColorBlindnessType_R:
                return "红色盲";
            case ColorBlindnessType_r:
                return "红色弱";
            case ColorBlindnessType_G:
                return "绿色盲";
            case ColorBlindnessType_g:
                return "绿色弱";
            case ColorBlindnessType_RG:
                return "红绿色盲";
            case ColorBlindnessType_rg:
                return "红绿色弱";
            case ColorBlindnessType_B:
                return "全色盲";
            case ColorBlindnessType_P:
                return "紫色盲";
            case ColorBlindnessType_RGP:
                return "可能红绿色盲";
            case ColorBlindnessType_rgP:
                return "可能红绿色弱";
            default:
                return "异常";
        }
    }

    /**
     * Gives the rounded result background. All red and red-green verdicts, including the
     * "possible" ones, share the red shape; green and weak green share the green shape.
     */
    public int getResultBackgroundRes(ColorBlindnessType type) {
        switch (type) {
            case ColorBlindnessType_n:
                return R.drawable.corner_home_test_result_n;
            case ColorBlindnessType_R:
            case ColorBlindnessType_r:
            case ColorBlindnessType_RG:
            case ColorBlindnessType_rg:
            case ColorBlindnessType_RGP:
            case ColorBlindnessType_rgP:
                return R.drawable.corner_home_test_result_r;
            case ColorBlindnessType_G:
            case ColorBlindnessType_g:
                return R.drawable.corner_home_test_result_g;
            case ColorBlindnessType_P:
                return R.drawable.corner_home_test_result_p;
            case ColorBlindnessType_B:
                return R.drawable.corner_home_test_result_b;
            default:
                return 0;
        }
    }


    /**
     * Weak verdicts get their own doubled-letter image, for example r gives test_result_rr. RG,
     * RGP and rgP have no case of their own and fall to the default test_result_rg image.
     */
    public int getResultImageRes(ColorBlindnessType type) {
        switch (type) {
            case ColorBlindnessType_n:
                return R.drawable.test_result_n;
            case ColorBlindnessType_R:
                return R.drawable.test_result_r;
            case ColorBlindnessType_r:
                return R.drawable.test_result_rr;
            case ColorBlindnessType_G:
                return R.drawable.test_result_g;
            case ColorBlindnessType_g:
                return R.drawable.test_result_gg;
            case ColorBlindnessType_rg:
                return R.drawable.test_result_rgrg;
            case ColorBlindnessType_P:
                return R.drawable.test_result_p;
            case ColorBlindnessType_B:
                return R.drawable.test_result_b;
            default:
                return R.drawable.test_result_rg;
        }
    }


    /**
     * Single-colour verdicts return a colour resource. Every red-green verdict, whether RG, rg,
     * RGP or rgP, returns the drawable home_test_result_bottom instead, so callers must handle
     * both kinds of resource id.
     */
    public int getBackgroundColorRes(ColorBlindnessType colorBlindnessType) {
        switch (colorBlindnessType) {
            case ColorBlindnessType_n:
                return R.color.color_ffd875_20;

            case ColorBlindnessType_R:
                return R.color.color_ff9486_20;
            case ColorBlindnessType_r:
                return R.color.color_ff9486_20;

            case ColorBlindnessType_G:
                return R.color.color_7fe991_20;
            case ColorBlindnessType_g:
                return R.color.color_7fe991_20;
            case ColorBlindnessType_rg:
                return R.drawable.home_test_result_bottom;
            case ColorBlindnessType_P:
                return R.color.color_fb61c9_20;

            case ColorBlindnessType_RG:
                return R.drawable.home_test_result_bottom;
            case ColorBlindnessType_B:
                return R.color.color_929b9f_20;

            case ColorBlindnessType_RGP:
                return R.drawable.home_test_result_bottom;
            case ColorBlindnessType_rgP:
                return R.drawable.home_test_result_bottom;

        }
        return 0;
    }

    //前面的题有错时按总错题数分级，否则由最后四题判定
    public ColorBlindnessType calculateResult(ArrayList<TestQuestion> questions) {
        // The last four questions are set aside for the red/green/purple branch. At least four
        // questions are needed; with fewer, from is negative, the count stays 0 and
        // questions.get(size - 4) throws IndexOutOfBoundsException.
        int from = questions.size() - 4;
        int end = questions.size();
        // A test of 12 or more questions uses the higher thresholds below.
        boolean isLongCheck = end >= 12;
        int blindnessCount = 0;
        for (int i = 0; i < from; i++) {
            if (questions.get(i).getResult().getColorBlindnessType() != ColorBlindnessType.ColorBlindnessType_n) {
                ++blindnessCount;
            }
        }
        // Once any early question is wrong, the total counts every question, including the final
        // four.
        if (blindnessCount > 0) {
            int sumBlindnessCount = 0;
            for (int i = 0; i < questions.size(); i++) {
                if (questions.get(i).getResult().getColorBlindnessType() != ColorBlindnessType.ColorBlindnessType_n) {
                    ++sumBlindnessCount;
                }
            }
            // Thresholds in descending order: B, then RG, then rg. For a 12-question test with 5
            // wrong answers, 5 < 11 and 5 < 7 but 5 ≥ 4, so the result is rg. For a 10-question
            // test with 6 wrong, the short thresholds 8/6/3 give RG.
            ArrayList<Integer> range = new ArrayList<>();
            //B(重度)，RG(中度)，rg(轻度)
            if (isLongCheck) {
                range.add(11);
                range.add(7);
                range.add(4);
            } else {
                range.add(8);
                range.add(6);
                range.add(3);
            }
            // The checks run from most to least severe, so the first threshold reached decides. A
            // total below the lowest threshold, such as 2 wrong in a short test, still yields
            // normal.
            if (sumBlindnessCount >= range.get(0)) {
                return ColorBlindnessType.ColorBlindnessType_B;
            }
            if (sumBlindnessCount >= range.get(1)) {
                return ColorBlindnessType.ColorBlindnessType_RG;
            }
            if (sumBlindnessCount >= range.get(2)) {
                return ColorBlindnessType.ColorBlindnessType_rg;
            }
            //正常
            return ColorBlindnessType.ColorBlindnessType_n;
        } else {
            // Reached only when every question before the last four was answered normally.
            TestQuestion fourthLastQuestion = questions.get(questions.size() - 4);
            TestQuestion thirdLastQuestion = questions.get(questions.size() - 3);
            // Only the fourth-last and third-last answers decide between the red/green analysis
            // and the purple check.
            boolean redOrGreenSeen = (fourthLastQuestion.getResult().getColorBlindnessType() != ColorBlindnessType.ColorBlindnessType_n || thirdLastQuestion.getResult().getColorBlindnessType() != ColorBlindnessType.ColorBlindnessType_n);
            boolean isPurple = false;
            if (redOrGreenSeen) {
                TestQuestion secondLastQuestion = questions.get(questions.size() - 2);
                TestQuestion lastQuestion = questions.get(questions.size() - 1);
                ColorBlindnessType r = ColorBlindnessType.ColorBlindnessType_n;
                ColorBlindnessType g = ColorBlindnessType.ColorBlindnessType_n;
                // Red evidence comes from the fourth-last and second-last answers, green from the
                // third-last and last. Each pair is read separately.
                if (secondLastQuestion.getResult().getColorBlindnessType() == ColorBlindnessType.ColorBlindnessType_r || fourthLastQuestion.getResult().getColorBlindnessType() == ColorBlindnessType.ColorBlindnessType_r) {
                    r = ColorBlindnessType.ColorBlindnessType_r;
                }
                // Runs after the weak check, so a strong R in either red slot overrides r. For
                // example, fourth-last r and second-last R gives R.
                if (secondLastQuestion.getResult().getColorBlindnessType() == ColorBlindnessType.ColorBlindnessType_R || fourthLastQuestion.getResult().getColorBlindnessType() == ColorBlindnessType.ColorBlindnessType_R) {
                    r = ColorBlindnessType.ColorBlindnessType_R;
                }
                if (lastQuestion.getResult().getColorBlindnessType() == ColorBlindnessType.ColorBlindnessType_g || thirdLastQuestion.getResult().getColorBlindnessType() == ColorBlindnessType.ColorBlindnessType_g) {
                    g = ColorBlindnessType.ColorBlindnessType_g;
                }
                if (lastQuestion.getResult().getColorBlindnessType() == ColorBlindnessType.ColorBlindnessType_G || thirdLastQuestion.getResult().getColorBlindnessType() == ColorBlindnessType.ColorBlindnessType_G) {
                    g = ColorBlindnessType.ColorBlindnessType_G;
                }
                // If the trigger answers carried some other type, such as P, neither r nor g is
                // set and this branch returns normal.
                if (r == ColorBlindnessType.ColorBlindnessType_n) {
                    if (g == ColorBlindnessType.ColorBlindnessType_n) {
                        return ColorBlindnessType.ColorBlindnessType_n;
                    } else if (g == ColorBlindnessType.ColorBlindnessType_g) {
                        return ColorBlindnessType.ColorBlindnessType_g;
                    } else {
                        return ColorBlindnessType.ColorBlindnessType_G;
                    }
                }
                // Weak red combined with any green evidence gives rgP, whether the green is weak
                // or strong.
                if (r == ColorBlindnessType.ColorBlindnessType_r) {
                    if (g == ColorBlindnessType.ColorBlindnessType_n) {
                        return ColorBlindnessType.ColorBlindnessType_r;
                    } else if (g == ColorBlindnessType.ColorBlindnessType_g) {
                        return ColorBlindnessType.ColorBlindnessType_rgP;
                    } else {
                        return ColorBlindnessType.ColorBlindnessType_rgP;
                    }
                }
                // Here r is R. Strong red with no green gives R, with weak green gives rgP, and
                // with strong green gives RGP.
                if (g == ColorBlindnessType.ColorBlindnessType_n) {
                    return ColorBlindnessType.ColorBlindnessType_R;
                } else if (g == ColorBlindnessType.ColorBlindnessType_g) {
                    return ColorBlindnessType.ColorBlindnessType_rgP;
                } else {
                    return ColorBlindnessType.ColorBlindnessType_RGP;
                }
            } else {
                // The fourth-last and third-last answers were both normal. Any non-normal answer
                // in the last two then means purple; for example, normal then P gives P.
                TestQuestion secondLastQuestion = questions.get(questions.size() - 2);
                TestQuestion lastQuestion = questions.get(questions.size() - 1);
                if (secondLastQuestion.getResult().getColorBlindnessType() == ColorBlindnessType.ColorBlindnessType_n && lastQuestion.getResult().getColorBlindnessType() == ColorBlindnessType.ColorBlindnessType_n) {
                    isPurple = false;
                } else {
                    isPurple = true;
                }
                if (isPurple) {
                    return ColorBlindnessType.ColorBlindnessType_P;
                } else {
                    return ColorBlindnessType.ColorBlindnessType_n;
                }
            }
        }
    }
}
