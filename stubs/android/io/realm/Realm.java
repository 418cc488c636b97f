/*
 * Keeps one Realm per file path in a static map that all callers share. Each Realm holds, per
 * model class, a map from primary key to a Gson-made copy of the object. Every commit rewrites the
 * whole file as one JSON object keyed by class name.
 */
package io.realm;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.realm.annotations.PrimaryKey;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Realm's io.realm.Realm (the native database cannot run here). One instance per
 * configuration name holds the stored objects of each model class, keyed by their @PrimaryKey
 * field, and writes them as JSON to a file of that name in the app's files folder on every
 * commit. Like the real one, getInstance counts references and close() releases one; after the
 * last close the next getInstance reads the file again.
 */
public class Realm {

    private static File folder;
    private static RealmConfiguration defaultConfiguration;
    private static final Map<String, Realm> instances = new HashMap<>();

    private static final Gson gson = new Gson();

    private final File file;
    private int references;
    private final Map<Class<?>, LinkedHashMap<Object, RealmModel>> tables = new LinkedHashMap<>();

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm(File file) {
        this.file = file;
    }

    public static synchronized void init(Context context) {
        folder = context.getFilesDir();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        if (folder == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        File file = new File(folder, configuration.name);
        Realm realm = instances.get(file.getPath());
        if (realm == null) {
            // One instance serves every thread here, unlike Realm, which gives each thread its own
            // instance of a configuration.
            realm = new Realm(file);
            realm.load();
            instances.put(file.getPath(), realm);
        }
        realm.references++;
        return realm;
    }

    public void close() {
        synchronized (Realm.class) {
            if (references > 0 && --references == 0) {
                instances.remove(file.getPath());
            }
        }
    }

    public boolean isClosed() {
        return references == 0;
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /**
     * The body is empty, unlike Realm, which opens a write transaction and throws when one is
     * already open. Here changes need no transaction and reach the file at the next commit.
     */
    public void beginTransaction() {
    }

    public void commitTransaction() {
        // Saves even when no transaction was begun, where Realm throws IllegalStateException.
        save();
    }

    /**
     * If the transaction throws, the objects go back to the last commit.
     */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            load();
            throw e;
        }
        commitTransaction();
    }

    /**
     * Stores a copy; a stored object with the same primary key is replaced whole.
     */
    public void insertOrUpdate(RealmModel object) {
        RealmModel copy = copy(object);
        table(copy.getClass()).put(primaryKey(copy), copy);
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        for (RealmModel object : objects) {
            insertOrUpdate(object);
        }
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects) {
        List<E> copies = new ArrayList<>();
        for (E object : realmObjects) {
            copies.add(copy(object));
        }
        return copies;
    }

    /**
     * The stored objects of a class, in the order they were first stored.
     */
    <E extends RealmModel> List<E> all(Class<E> clazz) {
        List<E> objects = new ArrayList<>();
        for (RealmModel object : table(clazz).values()) {
            objects.add(clazz.cast(object));
        }
        return objects;
    }

    boolean delete(RealmModel object) {
        return table(object.getClass()).values().removeIf(stored -> stored == object);
    }

    private LinkedHashMap<Object, RealmModel> table(Class<?> clazz) {
        LinkedHashMap<Object, RealmModel> table = tables.get(clazz);
        if (table == null) {
            table = new LinkedHashMap<>();
            tables.put(clazz, table);
        }
        return table;
    }

    @SuppressWarnings("unchecked")
    private static <E> E copy(E object) {
        return (E) gson.fromJson(gson.toJsonTree(object), object.getClass());
    }

    private static Object primaryKey(RealmModel object) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    return fieldValue(object, field.getName());
                }
            }
        }
        throw new IllegalArgumentException(object.getClass().getSimpleName() + " has no @PrimaryKey field");
    }

    static Object fieldValue(Object object, String fieldName) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + fieldName + "'");
    }

    /**
     * Reads the last committed objects from the file; no file means an empty store.
     */
    private void load() {
        tables.clear();
        if (!file.exists()) {
            return;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            JsonObject root = new JsonParser().parse(reader).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : root.entrySet()) {
                Class<?> clazz = Class.forName(entry.getKey());
                for (JsonElement element : entry.getValue().getAsJsonArray()) {
                    RealmModel object = (RealmModel) gson.fromJson(element, clazz);
                    table(clazz).put(primaryKey(object), object);
                }
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
    }

    private void save() {
        JsonObject root = new JsonObject();
        for (Map.Entry<Class<?>, LinkedHashMap<Object, RealmModel>> entry : tables.entrySet()) {
            JsonArray objects = new JsonArray();
            for (RealmModel object : entry.getValue().values()) {
                objects.add(gson.toJsonTree(object));
            }
            root.add(entry.getKey().getName(), objects);
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            gson.toJson(root, writer);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + file, e);
        }
    }
}
