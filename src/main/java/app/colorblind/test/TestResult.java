/*
 * Holds one answer option of a test question: its title and the colour-blindness verdict that
 * choosing it implies. parseResult fills both from a plist dictionary, decoding a numeric "type"
 * code into a ColorBlindnessType. ColorBlindnessCalculator.calculateResult reads the verdict
 * through getColorBlindnessType.
 */
package app.colorblind.test;

import com.dd.plist.NSDictionary;

public class TestResult {

    public String title;

    /**
     * Remains null until parseResult runs.
     */
    public ColorBlindnessCalculator.ColorBlindnessType colorBlindnessType;

    public ColorBlindnessCalculator.ColorBlindnessType getColorBlindnessType() {
        return colorBlindnessType;
    }

    public void parseResult(NSDictionary dict){
        // If dict.objectForKey returns null, String.valueOf stores the text "null" as the title rather than
        // leaving it null.
        title = String.valueOf(dict.objectForKey("title"));

        // A missing or non-numeric "type" makes Integer.parseInt throw NumberFormatException,
        // because String.valueOf turns null into "null". Codes 1 to 10 map in enum order, skipping
        // the normal value; for example, 7 gives P.
        switch (Integer.parseInt(String.valueOf(dict.objectForKey("type")))){
            case 1:
                colorBlindnessType = ColorBlindnessCalculator.ColorBlindnessType.ColorBlindnessType_R;
                break;
            case 2:
                colorBlindnessType = ColorBlindnessCalculator.ColorBlindnessType.ColorBlindnessType_r;
                break;
            case 3:
                colorBlindnessType = ColorBlindnessCalculator.ColorBlindnessType.ColorBlindnessType_G;
                break;
            case 4:
                colorBlindnessType = ColorBlindnessCalculator.ColorBlindnessType.ColorBlindnessType_g;
                break;
            case 5:
                colorBlindnessType = ColorBlindnessCalculator.ColorBlindnessType.ColorBlindnessType_RG;
                break;
            case 6:
                colorBlindnessType = ColorBlindnessCalculator.ColorBlindnessType.ColorBlindnessType_rg;
                break;
            case 7:
                colorBlindnessType = ColorBlindnessCalculator.ColorBlindnessType.ColorBlindnessType_P;
                break;
            case 8:
                colorBlindnessType = ColorBlindnessCalculator.ColorBlindnessType.ColorBlindnessType_B;
                break;
            case 9:
                colorBlindnessType = ColorBlindnessCalculator.ColorBlindnessType.ColorBlindnessType_RGP;
                break;
            case 10:
                colorBlindnessType = ColorBlindnessCalculator.ColorBlindnessType.ColorBlindnessType_rgP;
                break;
            // Zero, negative and out-of-range codes all count as a normal answer.
            default:
                colorBlindnessType = ColorBlindnessCalculator.ColorBlindnessType.ColorBlindnessType_n;
                break;
        }

        ColorBlindnessCalculator calculator = new ColorBlindnessCalculator();
        String sentence = dict.objectForKey("title") + "；小声告诉你:" + calculator.getTypeName(colorBlindnessType);
    }

    public String getTitle() {
        return title;
    }
}
