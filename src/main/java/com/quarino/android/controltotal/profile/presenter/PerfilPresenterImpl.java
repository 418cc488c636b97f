/*
 * Links the profile view to an interactor that it creates, passing requests down and results back
 * up. The request methods forward to the interactor. The callback methods are called by the
 * repository, which holds this presenter, and they forward to the view. updateProfile is the only
 * request that touches the view first: it opens a bottom sheet that both refresh-outcome callbacks
 * close again.
 */
package com.quarino.android.controltotal.profile.presenter;

import android.content.Context;

import com.quarino.android.controltotal.models.pojo.EstudiantesPorEncargadoListar;
import com.quarino.android.controltotal.models.pojo.SaldosEstudiante;
import com.quarino.android.controltotal.profile.interactor.PerfilInteractor;
import com.quarino.android.controltotal.profile.interactor.PerfilInteractorImpl;
import com.quarino.android.controltotal.profile.view.PerfilView;

public class PerfilPresenterImpl implements PerfilPresenter{
    private PerfilView perfilView;
    private PerfilInteractor interactor;

    public PerfilPresenterImpl(PerfilView perfilView,Context context) {
        this.perfilView = perfilView;
        // Passing this lets the repository built underneath report its results straight to this
        // presenter.
        this.interactor = new PerfilInteractorImpl(this, context);
    }

    @Override
    public void getProfile() {
        this.interactor.getProfile();
    }

    @Override
    public void getFinancialPermission() {
        this.interactor.getFinancialPermission();
    }

    @Override
    public void getPermissionSaldosPendientes() {
        this.interactor.getPermissionSaldosPendientes();
    }

    @Override
    public void setVisibilitySaldoPendiente(Boolean flag) {
        this.perfilView.setVisibilitySaldoPendiente(flag);
    }

    @Override
    public void setVisibility(Boolean flag) {
        this.perfilView.setVisibility(flag);
    }

    @Override
    public void showByPermission(Boolean permission, SaldosEstudiante estudiante) {
        this.perfilView.showByPermission(permission,estudiante);
    }

    @Override
    public void updateProfile() {
        // The sheet is shown before the call is queued, so it is already visible while the
        // asynchronous request runs.
        this.perfilView.showBottomSheetDialog();
        this.interactor.updateProfile();
    }

    @Override
    public void onRefreshSuccess() {
        // The sheet is hidden before the outcome is shown, in both the success and the failure
        // path.
        this.perfilView.hideBottomSheetDialog();
        this.perfilView.onRefreshSuccess();
    }

    @Override
    public void onRefresFailed() {
        this.perfilView.hideBottomSheetDialog();
        this.perfilView.onRefresFailed();
    }

    @Override
    public void setProfile(EstudiantesPorEncargadoListar encargadoListar) {
        this.perfilView.setProfile(encargadoListar);
    }

    @Override
    public void onError() {
        this.perfilView.onError();
    }
}
