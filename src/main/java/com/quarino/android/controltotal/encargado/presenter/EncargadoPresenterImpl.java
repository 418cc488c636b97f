/*
 * Relays between the guardian screen and the interactor. Each request first shows a progress
 * indicator: the full-screen one for the student list, or a dialog when opening a profile. The
 * repository then calls one of the result methods, and this class passes that call to the view
 * unchanged. The dialog is closed only through hideDialogProgress.
 */
package com.quarino.android.controltotal.encargado.presenter;

import android.content.Context;

import com.quarino.android.controltotal.encargado.interactor.EncargadoInteractor;
import com.quarino.android.controltotal.encargado.interactor.EncargadoInteractorImpl;
import com.quarino.android.controltotal.encargado.view.EncargadoView;
import com.quarino.android.controltotal.models.pojo.EstudiantesPorEncargadoListar;

import java.util.List;

public class EncargadoPresenterImpl implements EncargadoPresenter {

    private EncargadoView encargadoView;
    private EncargadoInteractor interactor;

    public EncargadoPresenterImpl(EncargadoView encargadoView, Context context) {
        this.encargadoView = encargadoView;
        this.interactor = new EncargadoInteractorImpl(this, context);
    }

    @Override
    public void getEstudiantesPorEncargado(int codigoPersona) {
        encargadoView.showProgress();
        interactor.getEstudiantesPorEncargado(codigoPersona);
    }

    @Override
    public void onInternetError() {
        encargadoView.onInternetError();
    }

    @Override
    public void onFailure() {
        encargadoView.onFailure();
    }

    @Override
    public void setEstudiantesPorEncargado(List<EstudiantesPorEncargadoListar> estudiantesList) {
        // The view gets onSuccess before the list, the same order the contact presenter uses for
        // its data.
        encargadoView.onSuccess();
        encargadoView.setEstudiantesPorEncargado(estudiantesList);
    }

    @Override
    public void onEmptyData() {
        encargadoView.onEmptyData();
    }

    @Override
    public void onError() {
        encargadoView.onError();
    }

    @Override
    public void getProfileEstudiante(Integer codigoPersona, int codigoEncargado, String nombreEncargado) {
        // The dialog stays open until the repository calls hideDialogProgress after the session
        // switch; if the context is null it sends onError instead.
        encargadoView.showDialogProgress();
        interactor.getProfileEstudiante(codigoPersona, codigoEncargado, nombreEncargado);
    }

    @Override
    public void onLoginFailed() {
        encargadoView.onLoginFailed();
    }

    @Override
    public void hideDialogProgress() {
        encargadoView.hideDialogProgress();
    }
}
