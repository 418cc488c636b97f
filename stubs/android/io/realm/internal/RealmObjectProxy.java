package io.realm.internal;

/**
 * Stand-in for Realm's io.realm.internal.RealmObjectProxy, the interface of Realm's generated
 * managed subclasses. The stand-in makes no such subclasses, so nothing implements it.
 */
public interface RealmObjectProxy {

    void realm$injectObjectContext();
}
