/*
 * Sits between LoginView and the interactor. Before a credential check it locks the form and shows
 * progress. Each result callback from the repository then closes the progress dialogs and, on
 * failure, unlocks the form again. The results arrive on this same object, since it is passed into
 * LoginInteractorImpl, so it is both the caller and the listener.
 */
package com.quarino.android.controltotal.login.presenter;

import android.content.Context;

import com.github.javiersantos.appupdater.objects.Update;
import com.quarino.android.controltotal.login.interactor.LoginInteractor;
import com.quarino.android.controltotal.login.interactor.LoginInteractorImpl;
import com.quarino.android.controltotal.login.view.LoginView;

public class LoginPresenterImpl implements LoginPresenter {

    private LoginView loginView;
    private LoginInteractor interactor;

    public LoginPresenterImpl(LoginView loginView, Context context) {
        this.loginView = loginView;
        // Passing this lets the repository call onLoginSuccess and the other result methods back
        // on this presenter.
        this.interactor = new LoginInteractorImpl(this, context);
    }

    @Override
    public void validarCredenciales(String codigoUsuario, String password) {
        // El formulario queda bloqueado hasta que llega un resultado.
        loginView.isEnabled(false);
        loginView.showProgressDialog();
        interactor.validarCredenciales(codigoUsuario, password);
    }

    @Override
    public void checkVersionFromPlayStore() {
        interactor.checkVersionFromPlayStore();
    }

    @Override
    public void onLoadingProfile() {
        // Credenciales válidas de un estudiante: se carga su perfil.
        loginView.hideDialogProgress();
        loginView.showLoadingProfile();
    }

    @Override
    public void onLoginSuccess() {
        loginView.hideDialogProgress();
        // Both dialogs are hidden because success can come right after the credential check or
        // after the profile load.
        loginView.hideLoadingProfile();
        loginView.onLoginSuccess();
    }

    @Override
    public void onLoginFailed(int codeError) {
        loginView.hideDialogProgress();
        loginView.hideLoadingProfile();
        // Only failures re-enable the form. On success the view finishes.
        loginView.isEnabled(true);
        loginView.onLoginFailed(codeError);
    }

    @Override
    public void onInternetError() {
        loginView.hideDialogProgress();
        loginView.hideLoadingProfile();
        loginView.isEnabled(true);
        loginView.onInternetError();
    }

    @Override
    public void setAlertDialogUpdateApp(Update update) {
        loginView.setAlertDialogUpdateApp(update);
    }
}
