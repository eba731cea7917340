package app.colorblind.test;

import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;

import java.util.ArrayList;
import java.util.List;

/**
 * One question of a plist: id, image name and options; it also holds the answer chosen in a test.
 */
public class TestQuestion {
    public String id;
    public String imageName;
    public List<TestResult> options = new ArrayList<>();
    public TestResult chosenAnswer;

    public void parseQuestion(NSDictionary dict) {
        id = String.valueOf(dict.objectForKey("id"));
        imageName = String.valueOf(dict.objectForKey("image"));
        NSArray array = (NSArray) dict.objectForKey("options");
        for (int i = 0; i < array.count(); i++) {
            TestResult option = new TestResult();
            option.parseResult((NSDictionary) array.objectAtIndex(i));
            options.add(option);
        }
    }

    public String getId() {
        return id;
    }

    public String getImageName() {
        return imageName;
    }

    public List<TestResult> getOptions() {
        return options;
    }

    public TestResult getChosenAnswer() {
        return chosenAnswer;
    }

    public void setChosenAnswer(TestResult chosenAnswer) {
        this.chosenAnswer = chosenAnswer;
    }

    public TestResult getResult() {
        return chosenAnswer;
    }
}
