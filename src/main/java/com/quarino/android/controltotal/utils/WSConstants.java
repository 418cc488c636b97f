/*
 * Holds shared constants that other code reads by name: the Realm encryption key, two string keys,
 * the two role values kept in the user session, and integer codes. Utils.getRealmConfiguration
 * turns REALM_PASSWORD into key bytes. UserSessionSharedPreferences falls back to ROL_ESTUDIANTE
 * or ROL_ENCARGADO when a login gives no role.
 */
package com.quarino.android.controltotal.utils;

public class WSConstants {


    /**
     * Changing this value changes the encryption key bytes, and a realm file written under one key
     * can't be opened under another.
     */
    public static final String REALM_PASSWORD = "YOUR_REALM_ENCRYPTION_KEY";

    public static final String SHOW_NEW_VERSION_DIALOG = "NewVersionControlTotalApp";
    public static final String SHOW_FRESH_INSTALL_DIALOG = "FreshInstallDialog";

    /**
     * Role values are compared only by exact string equality, as in
     * Utils.sendRegistrationToServer, so they must match the stored role character for character.
     */
    public static final String ROL_ENCARGADO = "+3cHJY2h60L0veC7gvN+5MSFUjsQThqZ64gq3KdfeXYGZSlIjcN9Sw==";
    public static final String ROL_ESTUDIANTE = "NwMR4NnFVhme6o3/CKMd/cC6VRdlcBUUu/W7lzUsiRrfr7dUbU4HXQ==";
    /**
     * Every code in this list is distinct, and callers compare against them by name, so a new
     * entry needs a value not already used.
     */
    public static final Integer CODE_VER_PERFIL = 798;
    public static final Integer CODE_VER_FINANZAS_PERFIL = 806;
    public static final Integer CODE_VER_NOTAS = 799;
    public static final Integer CODE_VER_NOTAS_TAREA = 991;
    public static final Integer CODE_VER_ASISTENCIA = 800;
    public static final Integer CODE_VER_COMPORTAMIENTO = 801;
    public static final Integer CODE_VER_CALENDARIO = 802;
    public static final Integer CODE_VER_AGENDA = 803;
    public static final Integer CODE_VER_CITAS = 804;
    public static final Integer CODE_VER_PERFILES_HIJOS = 805;
    public static final Integer CODE_VER_CHAT_AGENDA = 807;
    public static final Integer CODE_ACTUALIZAR_VISTO = 808;
    public static final Integer CODE_SOLICITAR_CITA = 809;
    public static final Integer CODE_CAMBIAR_PERFIL_DE_HIJOS = 810;
    public static final Integer CODE_VER_TEMARIOS = 992;
    public static final Integer CODE_EXPORTAR_TEMARIOS_PDF = 993;

    public static final Integer CODE_SUBIR_TAREA = 1000;
    public static final Integer CODE_VER_BOLETA = 1034;
    public static final Integer CODE_DESCARGAR_BOLETA = 1035;
    public static final Integer CODE_VER_SALDOS_PENDIENTES = 1215;
    public static final Integer CODE_VER_PANTALLA_RESUMEN_DE_TAREAS = 1307;
    public static final Integer CODE_DESCARGAR_RESUMEN_DE_TAREAS = 1308;
    public static final Integer CODE_VER_HORARIO_ESTUDIANTE = 1482;
    public static final Integer CODE_VER_ASISTENCIA_POR_CURSO = 1512;
    public static final Integer CODE_VER_INSCRIPCION = 1544;
}
