/*
 * Requests the main screen makes of its interactor layer, covering loading, permission checks,
 * session cleanup, update checks and usage logging. Only the permission lookup and the role, user
 * and company-code getters return a value to the caller.
 */
package com.quarino.android.controltotal.main.interactor;

import com.quarino.android.controltotal.models.pojo.Permisos;

public interface MainInteractor {
    void getStudentHeaderNavigation();
    void getEstadoUsuario();
    void getAllPermissions();
    Permisos getPermissionById(Integer id);
    void getAccountVisibility(Boolean verPerfilesHijos);
    void animateIntent();
    String getRolUsuario();
    void getCountAgendaNotifications();
    void checkVersionFromPlayStore();
    void logout();
    void errorFormuRolUsuario();
    void getPermissions();
    void insertarHistorialApp();
    void getStudentNavigation();
    String getUsuario();
    String getCodigoEmpresa();
}
