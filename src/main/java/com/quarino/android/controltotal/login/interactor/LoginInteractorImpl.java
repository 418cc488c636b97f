/*
 * Builds its own LoginRepositoryImpl from the presenter and context it receives, so each presenter
 * owns one interactor and one repository.
 */
package com.quarino.android.controltotal.login.interactor;

import android.content.Context;

import com.quarino.android.controltotal.login.presenter.LoginPresenter;
import com.quarino.android.controltotal.login.repository.LoginRepository;
import com.quarino.android.controltotal.login.repository.LoginRepositoryImpl;

/**
 * Pasa las llamadas a LoginRepositoryImpl, que responde directamente al presenter.
 */
public class LoginInteractorImpl implements LoginInteractor {

    private LoginRepository repository;

    public LoginInteractorImpl(LoginPresenter presenter, Context context) {
        // Building the repository opens Realm and creates the session preferences, so creating
        // this interactor has those side effects.
        this.repository = new LoginRepositoryImpl(presenter, context);
    }

    @Override
    public void validarCredenciales(String codigoUsuario, String password) {
        repository.validarCredenciales(codigoUsuario, password);
    }

    @Override
    public void checkVersionFromPlayStore() {
        repository.checkVersionFromPlayStore();
    }
}
