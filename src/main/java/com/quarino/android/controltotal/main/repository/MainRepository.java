/*
 * Data-layer contract for the main screen, covering session values, cached permissions and
 * students, web-service calls and the flows that end a session. logoutEstadoDesactivado is reached
 * from the implementation's own user-status checks.
 */
package com.quarino.android.controltotal.main.repository;

import com.quarino.android.controltotal.models.pojo.Permisos;

public interface MainRepository {
    void getStudentHeaderNavigation();
    void logoutEstadoDesactivado();
    void getAllPermissions();
    Permisos getPermissionById(Integer idPermission);
    void getAccountVisibility(Boolean verPerfilesHijos);
    void animateIntent();
    void getEstadoUsuario();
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
