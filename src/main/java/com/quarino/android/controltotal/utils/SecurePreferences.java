package com.quarino.android.controltotal.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferencias guardadas en su propio archivo. La clave y encryptKeys se aceptan pero no se
 * cifra nada.
 */
public class SecurePreferences {

    private SharedPreferences preferences;

    public SecurePreferences(Context context, String preferenceName, String secureKey, boolean encryptKeys) {
        this.preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
    }

    public void clear() {
        preferences.edit().clear().apply();
    }
}
