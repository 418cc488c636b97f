package com.quarino.android.controltotal.utils.shared;

import android.content.Context;
import android.content.SharedPreferences;

import com.quarino.android.controltotal.utils.SecurePreferences;

/**
 * Clase correspondiente a las preferencias de los permisos de la empresa
 */
public class PermisosSharedPreferences {
    //Archivo que guarda los permisos de la empresa
    private static final String PREFER_NAME = "company_permissions.conf";
    private static final String PREFER_PASS = "YOUR_PREFERENCES_PASSWORD";

    // Shared Preferences
    private SecurePreferences preferences;

    // Editor for Shared preferences
    private SharedPreferences.Editor editor;

    private static final String JSON_OBJECT = "permisos";

    /**
     * Permissions live in their own file, apart from the user session in user_data.conf.
     */
    public PermisosSharedPreferences(Context context){
        this.preferences = new SecurePreferences(context, PREFER_NAME, PREFER_PASS, true);
    }


    /**
     * Funcion que se encarga de eliminar los permisos de las preferencias seguras del celular.
     */
    public void clearPermisssions(){
        // Removes every stored permission. The session logout below does not do this, so it has to
        // be called separately.
        preferences.clear();
    }
}
