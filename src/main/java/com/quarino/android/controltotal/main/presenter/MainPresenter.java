/*
 * Contract between the main screen and its lower layers. The get* and action methods start work,
 * while the set* methods, notFoundStudent and onErrorPermissions are callbacks the repository
 * calls to push results toward the view.
 */
package com.quarino.android.controltotal.main.presenter;

import com.github.javiersantos.appupdater.objects.Update;
import com.quarino.android.controltotal.models.pojo.ConteoNotificacionAgendaEstudiante;
import com.quarino.android.controltotal.models.pojo.EstudiantesPorEncargadoListar;
import com.quarino.android.controltotal.models.pojo.Permisos;

import java.util.List;

public interface MainPresenter {

    void getStudentHeaderNavigation();
    void setStudentHeaderNavigation(EstudiantesPorEncargadoListar encargadoListar);
    void getAllPermissions();
    /**
     * Receives the full permission list, taken either from the local cache or from a fresh server
     * download.
     */
    void setNavigationItemVisible(List<Permisos> permisos);
    Permisos getPermissionById(Integer idPermission);
    void getAccountVisibility(Boolean verPerfilesHijos);
    /**
     * isEncargado is true only when the session role equals the fixed role string the repository
     * compares against.
     */
    void setAccountVisibility(Boolean isEncargado, Boolean verPerfilesHijos);
    void animateIntent();
    void getEstadoUsuario();
    void setStudentState();
    void notFoundStudent();
    String getRolUsuario();
    void getCountAgendaNotifications();
    void setCountAgendaNotifications(ConteoNotificacionAgendaEstudiante estudiante);
    void checkVersionFromPlayStore();
    void setAlertDialogUpdateApp(Update update);
    void logout();
    void errorFormuRolUsuario();
    void getPermissions();
    void onErrorPermissions();
    void insertarHistorialApp();
    void getStudentNavigation();
    String getUsuario();
    String getCodigoEmpresa();
}
