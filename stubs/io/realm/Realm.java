// Stand-in for Realm (io.realm.Realm), written from this app's callers; the real library needs native code and a build
// plug-in. Objects (java.io.Serializable) are kept per class in memory and written as one serialized map to
// files/default.realm on commit, so they survive a restart. init(Context) (from the Application) sets the folder.
package io.realm;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Realm {
    private static final Realm INSTANCE = new Realm();
    private static File file;
    private static HashMap<String, ArrayList<Object>> data;

    public static void init(Context context) {
        file = new File(context.getFilesDir(), "default.realm");
        data = null;
    }

    public static Realm getDefaultInstance() {
        return INSTANCE;
    }

    /** Begins a write; the changes are kept in memory until commitTransaction(). */
    public void beginTransaction() {
    }

    /** Commits: writes every object to the file. */
    public void commitTransaction() {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(data());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Deletes every object of the class. */
    public void delete(Class<?> cls) {
        data().remove(cls.getName());
    }

    /** Adds the object; returns it. */
    public <E extends Serializable> E insert(E object) {
        ArrayList<Object> list = data().get(object.getClass().getName());
        if (list == null) data().put(object.getClass().getName(), list = new ArrayList<>());
        list.add(object);
        return object;
    }

    @SuppressWarnings("unchecked")
    public <T> RealmQuery<T> where(Class<T> cls) {
        ArrayList<Object> list = data().get(cls.getName());
        return new RealmQuery<>((List<T>) (list == null ? new ArrayList<>() : new ArrayList<>(list)));
    }

    @SuppressWarnings("unchecked")
    private static HashMap<String, ArrayList<Object>> data() {
        if (data == null) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                data = (HashMap<String, ArrayList<Object>>) in.readObject();
            } catch (FileNotFoundException e) {
                data = new HashMap<>();
            } catch (IOException | ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return data;
    }
}
