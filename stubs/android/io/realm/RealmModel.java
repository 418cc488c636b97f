package io.realm;

/**
 * Stand-in for Realm's io.realm.RealmModel: marks the classes the Realm stand-in stores.
 */
public interface RealmModel {
}
