package app.colortest.core.common.util;

import g.module.app.common.model.HistoryRecord;

import h.b.m_2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stores a result in the history.
 */
public class ResultRecorder {

    public void save(m_2 realm, String typeName) {
        HistoryRecord record = new HistoryRecord();
        record.title = typeName;
        record.create_date = System.currentTimeMillis();
        record.time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(record.create_date));
        realm.b();
        realm.insert(record);
        realm.z();
    }
}
