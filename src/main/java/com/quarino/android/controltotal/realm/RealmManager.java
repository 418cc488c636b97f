/*
 * Holds one static Realm that every DAO it creates shares. Call open() before controlTotalDao()
 * and close() afterwards, or controlTotalDao() throws IllegalStateException.
 */
package com.quarino.android.controltotal.realm;

import com.quarino.android.controltotal.utils.Utils;

import io.realm.Realm;

public class RealmManager {

    private static Realm mRealm;

    public static Realm open() {
        // Replaces the stored reference without closing the previous one, so close() closes only
        // the latest instance.
        mRealm = Realm.getInstance(Utils.getRealmConfiguration());
        return mRealm;
    }

    public static void close() {
        if (mRealm != null) {
            mRealm.close();
        }
    }

    public static ControlTotalDao controlTotalDao() {
        checkForOpenRealm();
        return new ControlTotalDao(mRealm);
    }

    private static void checkForOpenRealm() {
        if (mRealm == null || mRealm.isClosed()) {
            throw new IllegalStateException("RealmManager: Realm is closed, call open() method first");
        }
    }


}
