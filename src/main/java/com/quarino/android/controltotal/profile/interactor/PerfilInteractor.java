/*
 * Declares the four profile operations that the presenter asks the interactor for.
 */
package com.quarino.android.controltotal.profile.interactor;

public interface PerfilInteractor {
    void getProfile();

    void getFinancialPermission();

    void getPermissionSaldosPendientes();

    void updateProfile();
}
