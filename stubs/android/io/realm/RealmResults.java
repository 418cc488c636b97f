package io.realm;

import java.util.AbstractList;
import java.util.List;

/**
 * Stand-in for Realm's io.realm.RealmResults: the stored objects a query found.
 */
public class RealmResults<E extends RealmModel> extends AbstractList<E> {

    private final Realm realm;
    private final List<E> objects;

    RealmResults(Realm realm, List<E> objects) {
        this.realm = realm;
        this.objects = objects;
    }

    @Override
    public E get(int index) {
        return objects.get(index);
    }

    @Override
    public int size() {
        return objects.size();
    }

    /**
     * Removes these objects from the Realm; false when there was nothing to remove.
     */
    public boolean deleteAllFromRealm() {
        boolean deleted = false;
        for (E object : objects) {
            deleted |= realm.delete(object);
        }
        objects.clear();
        return deleted;
    }
}
