package io.realm;

/**
 * Stand-in for Realm's io.realm.RealmObject: the superclass of the stored models.
 */
public abstract class RealmObject implements RealmModel {
}
