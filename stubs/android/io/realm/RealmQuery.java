package io.realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Stand-in for Realm's io.realm.RealmQuery: equality conditions on the models' Java fields over
 * the objects the Realm stand-in holds.
 */
public class RealmQuery<E extends RealmModel> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<String> fieldNames = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        fieldNames.add(fieldName);
        values.add(value);
        return this;
    }

    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        for (E object : realm.all(clazz)) {
            if (matches(object)) {
                found.add(object);
            }
        }
        return new RealmResults<>(realm, found);
    }

    /**
     * The stored object itself, or null when none matches.
     */
    public E findFirst() {
        List<E> found = findAll();
        return found.isEmpty() ? null : found.get(0);
    }

    private boolean matches(E object) {
        for (int i = 0; i < fieldNames.size(); i++) {
            if (!Objects.equals(Realm.fieldValue(object, fieldNames.get(i)), values.get(i))) {
                return false;
            }
        }
        return true;
    }
}
