/*
 * Declares the profile data operations, whose results reach the presenter through callbacks.
 */
package com.quarino.android.controltotal.profile.repository;

public interface PerfilRepository {
    void getProfile();

    void getFinancialPermission();

    void getPermissionSaldosPendientes();

    void updateProfile();
}
