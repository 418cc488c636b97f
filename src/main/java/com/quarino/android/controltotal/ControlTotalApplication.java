package com.quarino.android.controltotal;

import android.app.Application;

import io.realm.Realm;
import jonathanfinerty.once.Once;

/**
 * Prepara Realm y Once antes de que se abra cualquier pantalla.
 */
public class ControlTotalApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Realm.init(this);
        Once.initialise(this);
    }
}
