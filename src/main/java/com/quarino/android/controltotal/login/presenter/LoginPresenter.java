package com.quarino.android.controltotal.login.presenter;

import com.github.javiersantos.appupdater.objects.Update;

/**
 * Inicio de sesión: validarCredenciales y checkVersionFromPlayStore inician el trabajo; los demás
 * métodos reciben los resultados del repositorio y los pasan a la vista.
 */
public interface LoginPresenter {

    void validarCredenciales(String codigoUsuario, String password);

    void checkVersionFromPlayStore();

    void onLoadingProfile();

    void onLoginSuccess();

    void onLoginFailed(int codeError);

    void onInternetError();

    void setAlertDialogUpdateApp(Update update);
}
