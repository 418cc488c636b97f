/*
 * Remote login steps: credential validation and a check of the store for a newer version.
 */
package com.quarino.android.controltotal.login.repository;

public interface LoginRepository {

    void validarCredenciales(String codigoUsuario, String password);

    void checkVersionFromPlayStore();
}
