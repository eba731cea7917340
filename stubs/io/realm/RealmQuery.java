// Stand-in for Realm's query (io.realm.RealmQuery), written from this app's callers: the objects of one class,
// sorted by a field read by reflection.
package io.realm;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

public class RealmQuery<T> {
    private final List<T> items;

    public RealmQuery(List<T> items) {
        this.items = items;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public RealmQuery<T> sort(String field, Sort order) {
        int sign = order == Sort.DESCENDING ? -1 : 1;
        Collections.sort(items, (x, y) -> sign * ((Comparable) value(x, field)).compareTo(value(y, field)));
        return this;
    }

    /** The results. */
    public List<T> findAll() {
        return items;
    }

    private static Object value(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(name, e);
        }
    }
}
