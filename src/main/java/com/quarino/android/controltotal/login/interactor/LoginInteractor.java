/*
 * Login steps the presenter delegates: the credential check and the store version check.
 */
package com.quarino.android.controltotal.login.interactor;

public interface LoginInteractor {

    void validarCredenciales(String codigoUsuario, String password);

    void checkVersionFromPlayStore();
}
