/*
 * Declares the callbacks a main screen implements to show the selected student in the navigation
 * header, react when no student is found, show or hide navigation items from a permission list,
 * show an agenda notification count, set account visibility and offer an app update; it holds no
 * logic itself.
 */
package com.quarino.android.controltotal.main.view;

import com.github.javiersantos.appupdater.objects.Update;
import com.quarino.android.controltotal.models.pojo.ConteoNotificacionAgendaEstudiante;
import com.quarino.android.controltotal.models.pojo.EstudiantesPorEncargadoListar;
import com.quarino.android.controltotal.models.pojo.Permisos;

import java.util.List;

public interface MainView {
    void setStudentHeaderNavigation(EstudiantesPorEncargadoListar estudiantesPorEncargado);
    void notFoundStudent();
    void setNavigationItemVisible(List<Permisos> permissionsList);
    void setCountAgendaNotifications(ConteoNotificacionAgendaEstudiante conteo);
    void onErrorPermissions();
    void setStudentState();
    /**
     * Both flags are boxed Boolean, so an implementation that unboxes them must allow for null.
     */
    void setAccountVisibility(Boolean isEncargado, Boolean verPerfilesHijos);
    void setAlertDialogUpdateApp(Update update);
}
