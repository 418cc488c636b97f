/*
 * Declares the profile presenter contract. The view calls the request methods (profile, both
 * permissions, update), and the repository calls back with visibility flags, balance data, the
 * stored profile and refresh outcomes.
 */
package com.quarino.android.controltotal.profile.presenter;

import com.quarino.android.controltotal.models.pojo.EstudiantesPorEncargadoListar;
import com.quarino.android.controltotal.models.pojo.SaldosEstudiante;

public interface PerfilPresenter {
    void getProfile();

    void getFinancialPermission();

    void getPermissionSaldosPendientes();

    void setVisibilitySaldoPendiente(Boolean flag);

    void setVisibility(Boolean flag);

    void showByPermission(Boolean flag, SaldosEstudiante estudiante);

    void updateProfile();

    void onRefreshSuccess();

    void onRefresFailed();

    void setProfile(EstudiantesPorEncargadoListar encargadoListar);

    void onError();
}
