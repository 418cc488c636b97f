package com.quarino.android.controltotal.utils.shared;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.quarino.android.controltotal.login.view.LoginActivity;
import com.quarino.android.controltotal.models.pojo.Estudiante;
import com.quarino.android.controltotal.utils.WSConstants;

/**
 * Holds the login session in user_data.conf. Each instance keeps one editor, so its changes reach
 * other instances only after apply or commit.
 */
public class UserSessionSharedPreferences {

    //Archivo que guarda los datos de sesion del usuario
    private static final String PREFER_NAME = "user_data.conf";
    private static final String IS_USER_LOGIN = "IsUserLoggedIn";

    private static final String KEY_CODIGO_ENCARGADO = "CodigoEncargado";
    private static final String KEY_CODIGO_PERSONA = "CodigoPersona";
    private static final String KEY_CODIGO_EMPRESA = "CodigoEmpresa";
    private static final String KEY_CODIGO_ESTRUCTURA = "CodigoEstructura";
    private static final String KEY_TIPO_EMPRESA = "TipoEmpresa";
    private static final String KEY_PROPIEDAD_SOLVENCIA = "PropiedadSolvencia";
    private static final String KEY_ESTADO_SHOWCASEVIEW ="ShowCaseViewState";

    //	Codigo de Datos de Usuario
    private static final String KEY_TIPO_ROL = "It61fLrQo/Sc7T8Zq9VEz937Thag+U1QzFXk4obGAC3NJRz6cnO7Hg==";

    // Shared Preferences
    private SharedPreferences pref;

    // Editor for Shared preferences
    private SharedPreferences.Editor editor;

    // Context
    private Context _context;

    // Constructor
    public UserSessionSharedPreferences(Context context){
        this._context = context;
        this.pref = _context.getSharedPreferences(PREFER_NAME, Context.MODE_PRIVATE);
        // This single editor is reused by every write method. Puts accumulate in it until the next
        // apply or commit.
        this.editor = pref.edit();
    }

    /**
     * Funcion que se encarga de crear las credenciales del usuario logueado que ha seleccionado a un estudiante.
     * @param estudiante del cual tomar los valores para la creación.
     * @param tipoRol del usuario que se ha logeado.
     */
    public void createUserLoginSession(Estudiante estudiante, String tipoRol){
        this.editor.putBoolean(IS_USER_LOGIN, true);

        // Removing the guardian code marks this as a student session, and getCodeEncargado then
        // returns 0.
        if (pref.contains(KEY_CODIGO_ENCARGADO) ){
            this.editor.remove(KEY_CODIGO_ENCARGADO);
        }

        this.editor.putInt(KEY_CODIGO_PERSONA, estudiante.getCodigoPersona());
        this.editor.putInt(KEY_CODIGO_EMPRESA, estudiante.getCodigoEmpresa());
        this.editor.putInt(KEY_CODIGO_ESTRUCTURA, estudiante.getCodigoEstructura());
        this.editor.putInt(KEY_TIPO_EMPRESA, estudiante.getTipoEmpresa());
        this.editor.putInt(KEY_PROPIEDAD_SOLVENCIA, estudiante.getPropiedadSolvencia());
        // A null or empty role falls back to ROL_ESTUDIANTE here. The overloads that take a
        // guardian code fall back to ROL_ENCARGADO.
        if (tipoRol != null && !tipoRol.equals("")){
            this.editor.putString(KEY_TIPO_ROL, tipoRol);
        } else {
            this.editor.putString(KEY_TIPO_ROL, WSConstants.ROL_ESTUDIANTE);
        }

        this.editor.apply();
        this.editor.commit();
    }

    public void updateCodigoEstructura( Integer codigoEstructura){
        // codigoEstructura is unboxed, so null throws NullPointerException. The same holds for
        // codigoEncargado below.
        this.editor.putInt(KEY_CODIGO_ESTRUCTURA, codigoEstructura);
        this.editor.apply();
        this.editor.commit();
    }

    /**
     * Funcion que se encarga de crear las credenciales del usuario logueado que ha seleccionado a un hijo.
     * @param estudiante del cual tomar los valores para la creación.
     * @param tipoRol del usuario que se ha logeado.
     * @param codigoEncargado del usuario que ha iniciado sesión.
     */
    public void createUserLoginSession(Estudiante estudiante, String tipoRol, Integer codigoEncargado){
        this.editor.putBoolean(IS_USER_LOGIN, true);

        this.editor.putInt(KEY_CODIGO_ENCARGADO, codigoEncargado);

        this.editor.putInt(KEY_CODIGO_PERSONA, estudiante.getCodigoPersona());
        this.editor.putInt(KEY_CODIGO_EMPRESA, estudiante.getCodigoEmpresa());
        this.editor.putInt(KEY_CODIGO_ESTRUCTURA, estudiante.getCodigoEstructura());
        this.editor.putInt(KEY_TIPO_EMPRESA, estudiante.getTipoEmpresa());
        this.editor.putInt(KEY_PROPIEDAD_SOLVENCIA, estudiante.getPropiedadSolvencia());
        if (tipoRol != null && !tipoRol.equals("")){
            this.editor.putString(KEY_TIPO_ROL, tipoRol);
        } else {
            this.editor.putString(KEY_TIPO_ROL, WSConstants.ROL_ENCARGADO);
        }

        this.editor.apply();
        this.editor.commit();
    }

    /**
     * Funcion que se encarga de recargar todos los datos de la sesion del usuario.
     * @param estudiante del cual tomar sus datos para la recarga.
     * @param tipoRo de la sesion del usuario logueado.
     * @param codigoEncargado del usuario logueado.
     */
    public void updateUserSession(Estudiante estudiante, String tipoRo, Integer codigoEncargado){
        // Clearing and committing first drops every stored key, including keys that are not
        // rewritten below. The new values then go in a second write.
        this.editor.clear();
        this.editor.commit();
        this.editor.putBoolean(IS_USER_LOGIN, true);

        this.editor.putInt(KEY_CODIGO_ENCARGADO, codigoEncargado);

        this.editor.putInt(KEY_CODIGO_PERSONA, estudiante.getCodigoPersona());
        this.editor.putInt(KEY_CODIGO_EMPRESA, estudiante.getCodigoEmpresa());
        this.editor.putInt(KEY_CODIGO_ESTRUCTURA, estudiante.getCodigoEstructura());
        this.editor.putInt(KEY_TIPO_EMPRESA, estudiante.getTipoEmpresa());
        this.editor.putInt(KEY_PROPIEDAD_SOLVENCIA, estudiante.getPropiedadSolvencia());
        if (tipoRo != null && !tipoRo.equals("")){
            this.editor.putString(KEY_TIPO_ROL, tipoRo);
        } else {
            this.editor.putString(KEY_TIPO_ROL, WSConstants.ROL_ENCARGADO);
        }

        this.editor.apply();
        this.editor.commit();
    }

    /**
     * Funcion que se encarga de retornar el codigo de la persona segun el usuario logeado.
     * @return el CódigoPersona que se encuentra en las preferencias compartidas
     */
    public Integer getCodeUser(){
        // Returns 0, never null, when no person code is stored. Callers treat 0 as "no session".
        if (pref.contains(KEY_CODIGO_PERSONA))
            return pref.getInt(KEY_CODIGO_PERSONA, 0);

        return 0;
    }

    /**
     * Funcion que se encarga de retornar el codigo del encargado segun el usuario logeado.
     * @return el CodigoEncargado que se encuentra en las preferencias compartidas
     */
    public Integer getCodeEncargado(){
        if (pref.contains(KEY_CODIGO_ENCARGADO)) {
            return pref.getInt(KEY_CODIGO_ENCARGADO, 0);
        } else {
            return 0;
        }
    }

    /**
     * Funcion que se encarga de retornar el codigo de la estructura del alumno.
     * @return el codigo de la estructura que corresponde a un alumno
     */
    public Integer getCodeEstructura(){
        // The check is on the person code, not on this key. Both are always written together by
        // the login methods, so the person code marks an active session.
        if (pref.contains(KEY_CODIGO_PERSONA))
            return pref.getInt(KEY_CODIGO_ESTRUCTURA, 0);

        return 0;
    }

    /**
     * Funcion que se encarga de retornar el codigo de la empresa.
     * @return el CódigoEmpresa que se encuentra en las preferencias compartidas
     */
    public Integer getCompanycode(){
        // Uses the same person-code gate as getCodeEstructura and returns 0 without a session.
        if (pref.contains(KEY_CODIGO_PERSONA))
            return pref.getInt(KEY_CODIGO_EMPRESA, 0);

        return 0;
    }

    /**
     * Funcion que se encarga de retornar el rol que según el tipo de usuario
     * Estudiante u Pincipal(Encargado)
     * @return el Rol según el usuario
     */
    public String getRolUsuario(){
        // Returns an empty string, never null, when no role is stored. This lets callers call
        // equals on the result directly.
        return pref.getString(KEY_TIPO_ROL, "");
    }

    /**
     * Funcion que se encarga de verificar que el usuario este logeado
     * @return un booleano dependiendo de si este iniciado sesión o no
     */
    public boolean checkLogin(){
        // Verificamos el estado de inicio de sesión
        if(!this.isUserLoggedIn()){
            //El usuario no ha iniciado sesión, redireccionamos a la
            //pantalla login
            Intent intentLoginOrChangePerfiles = new Intent(_context, LoginActivity.class);

            //Cerramos todas las ventanas abiertas
            intentLoginOrChangePerfiles.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            //Empiezo a loguearme
            _context.startActivity(intentLoginOrChangePerfiles);

            // true means no session was found and the login screen has already been started. false
            // means the user is logged in.
            return true;
        }
        return false;
    }

    private boolean isUserLoggedIn() {
        // This is false when the key is absent, which includes any time after logoutUser or
        // updateUserSession cleared the file.
        return pref.getBoolean(IS_USER_LOGIN, false);
    }

    /**
     * Funcion que se encarga de desloguear al usuario
     * Actualizando la información rápidamente después de cerrar sesión
     * borrará todas las preferencias de datos del usuario.
     */
    public void logoutUser(){
        // Borramos todos los datos de la sesión del usuario
        this.editor.clear();

        //Decimos que el commit sea ahora
        this.editor.commit();

        //redirigir a la pantalla login
        Intent intent = new Intent(_context, LoginActivity.class);

        //Se cierran las demas actividades al logearse
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        //Empieza el logeo
        _context.startActivity(intent);
    }
}
