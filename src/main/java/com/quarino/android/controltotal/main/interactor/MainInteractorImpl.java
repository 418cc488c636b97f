/*
 * Passes each main-screen request unchanged to a MainRepositoryImpl that it builds itself, so this
 * class adds no logic of its own. Results of the void calls do not come back through here. The
 * repository calls the MainPresenter given to the constructor directly, which is why that
 * presenter is handed down rather than kept.
 */
package com.quarino.android.controltotal.main.interactor;

import android.content.Context;

import com.quarino.android.controltotal.main.presenter.MainPresenter;
import com.quarino.android.controltotal.main.repository.MainRepository;
import com.quarino.android.controltotal.main.repository.MainRepositoryImpl;
import com.quarino.android.controltotal.models.pojo.Permisos;

public class MainInteractorImpl implements MainInteractor {

    /**
     * The only collaborator. It is created in the constructor and never replaced, so every method
     * reaches the same repository and the session codes that repository read when it was built.
     */
    private MainRepository repository;

    /**
     * The context must be an Activity if animateIntent or logout will be used, because the
     * repository casts it to Activity and builds an AlertDialog from it.
     */
    public MainInteractorImpl(MainPresenter presenter, Context context) {
        repository = new MainRepositoryImpl(presenter,context);
    }

    @Override
    public void getStudentHeaderNavigation() {
        repository.getStudentHeaderNavigation();
    }

    @Override
    public void getEstadoUsuario() {
        repository.getEstadoUsuario();
    }

    @Override
    public void getAllPermissions() {
        repository.getAllPermissions();
    }

    @Override
    public Permisos getPermissionById(Integer id) {
        return repository.getPermissionById(id);
    }

    @Override
    public void getAccountVisibility(Boolean verPerfilesHijos) {
        repository.getAccountVisibility(verPerfilesHijos);
    }

    @Override
    public void animateIntent() {
        repository.animateIntent();
    }

    @Override
    public String getRolUsuario() {
        return repository.getRolUsuario();
    }

    @Override
    public void getCountAgendaNotifications() {
        repository.getCountAgendaNotifications();
    }

    @Override
    public void checkVersionFromPlayStore() {
        repository.checkVersionFromPlayStore();
    }

    @Override
    public void logout() {
        repository.logout();
    }

    @Override
    public void errorFormuRolUsuario() {
        repository.errorFormuRolUsuario();
    }

    @Override
    public void getPermissions() {
        repository.getPermissions();
    }

    @Override
    public void insertarHistorialApp() {
        repository.insertarHistorialApp();
    }

    @Override
    public void getStudentNavigation() {
        repository.getStudentNavigation();
    }

    @Override
    public String getUsuario() {
        return repository.getUsuario();
    }

    @Override
    public String getCodigoEmpresa() {
        return repository.getCodigoEmpresa();
    }


}
