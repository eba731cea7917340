package g.module.app.common.model;

import java.io.Serializable;

/**
 * One past result: the type name, when it was taken, and create_date to sort by.
 */
public class HistoryRecord implements Serializable {
    public String title;
    public String time;
    public long create_date;

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }
}
