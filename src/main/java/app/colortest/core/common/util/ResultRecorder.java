package app.colortest.core.common.util;

import g.module.app.common.model.HistoryRecord;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stores a result in the history.
 */
public class ResultRecorder {

    public void save(Realm realm, String typeName) {
        HistoryRecord record = new HistoryRecord();
        record.title = typeName;
        record.create_date = System.currentTimeMillis();
        record.time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(record.create_date));
        realm.beginTransaction();
        realm.insert(record);
        realm.commitTransaction();
    }
}
