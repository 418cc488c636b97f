/*
 * Sits between MainView and the interactor. Requests from the view go down to the interactor, and
 * callbacks from the repository come back through here to the view unchanged. It builds the
 * interactor with itself as the presenter, so the repository layer reports to this object, which
 * holds the only reference to the view. No method alters, filters or caches data.
 */
package com.quarino.android.controltotal.main.presenter;

import android.content.Context;

import com.github.javiersantos.appupdater.objects.Update;
import com.quarino.android.controltotal.main.interactor.MainInteractor;
import com.quarino.android.controltotal.main.interactor.MainInteractorImpl;
import com.quarino.android.controltotal.main.view.MainView;
import com.quarino.android.controltotal.models.pojo.ConteoNotificacionAgendaEstudiante;
import com.quarino.android.controltotal.models.pojo.EstudiantesPorEncargadoListar;
import com.quarino.android.controltotal.models.pojo.Permisos;

import java.util.List;

public class MainPresenterImpl implements MainPresenter {

    /**
     * Created in the constructor. The interactor in turn builds the repository, so each presenter
     * gets its own repository and its own RealmManager.open call.
     */
    private MainInteractor interactor;
    /**
     * Target of every set* and error callback. It must stay usable while asynchronous web calls
     * started through this presenter can still complete.
     */
    private MainView mainView;

    public MainPresenterImpl(MainView mainView,Context context) {
        this.mainView = mainView;
        // Handing this object down lets the repository's network and update callbacks reach
        // mainView later.
        interactor = new MainInteractorImpl(this,context);
    }

    @Override
    public void getStudentHeaderNavigation() {
        interactor.getStudentHeaderNavigation();
    }

    @Override
    public void setStudentHeaderNavigation(EstudiantesPorEncargadoListar encargadoListar) {
        mainView.setStudentHeaderNavigation(encargadoListar);
    }

    @Override
    public void getAllPermissions() {
        interactor.getAllPermissions();
    }

    @Override
    public void setNavigationItemVisible(List<Permisos> permisos) {
        mainView.setNavigationItemVisible(permisos);
    }

    /**
     * Answered synchronously from the local permission cache. A missing id does not start a
     * download.
     */
    @Override
    public Permisos getPermissionById(Integer idPermission) {
        return interactor.getPermissionById(idPermission);
    }

    @Override
    public void getAccountVisibility(Boolean verPerfilesHijos) {
        // verPerfilesHijos is not inspected here. It comes back unchanged in setAccountVisibility
        // together with the role-based flag.
        interactor.getAccountVisibility(verPerfilesHijos);
    }

    @Override
    public void setAccountVisibility(Boolean isEncargado, Boolean verPerfilesHijos) {
        mainView.setAccountVisibility(isEncargado,verPerfilesHijos);
    }

    @Override
    public void animateIntent() {
        interactor.animateIntent();
    }

    @Override
    public void getEstadoUsuario() {
        interactor.getEstadoUsuario();
    }

    @Override
    public void setStudentState() {
        mainView.setStudentState();
    }

    @Override
    public void notFoundStudent() {
        mainView.notFoundStudent();
    }

    @Override
    public String getRolUsuario() {
        return interactor.getRolUsuario();
    }

    @Override
    public void getCountAgendaNotifications() {
        interactor.getCountAgendaNotifications();
    }

    @Override
    public void setCountAgendaNotifications(ConteoNotificacionAgendaEstudiante estudiante) {
        mainView.setCountAgendaNotifications(estudiante);
    }

    @Override
    public void checkVersionFromPlayStore() {
        interactor.checkVersionFromPlayStore();
    }

    @Override
    public void setAlertDialogUpdateApp(Update update) {
        mainView.setAlertDialogUpdateApp(update);
    }

    @Override
    public void logout() {
        interactor.logout();
    }

    @Override
    public void errorFormuRolUsuario() {
        // Starts the repository path that notifies notFoundStudent and then clears cached data and
        // tokens and ends the session.
        interactor.errorFormuRolUsuario();
    }

    @Override
    public void getPermissions() {
        interactor.getPermissions();
    }

    @Override
    public void onErrorPermissions() {
        // Reached both when the permission download returns an error status or an empty body and
        // when the request fails to connect.
        mainView.onErrorPermissions();
    }

    @Override
    public void insertarHistorialApp() {
        interactor.insertarHistorialApp();
    }

    @Override
    public void getStudentNavigation() {
        interactor.getStudentNavigation();
    }

    @Override
    public String getUsuario() {
        return interactor.getUsuario();
    }

    @Override
    public String getCodigoEmpresa() {
        return interactor.getCodigoEmpresa();
    }
}
