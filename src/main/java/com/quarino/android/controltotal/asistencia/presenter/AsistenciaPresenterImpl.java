/*
 * Connects the attendance screen to the data layer. Requests go down through an interactor and
 * repository built in the constructor, and the repository calls back into this object, which
 * relays each outcome to the view. A normal load shows a progress indicator first. Each error or
 * empty-data callback maps to the view method of the same name.
 */
package com.quarino.android.controltotal.asistencia.presenter;

import android.content.Context;

import com.quarino.android.controltotal.asistencia.interactor.AsistenciaInteractor;
import com.quarino.android.controltotal.asistencia.interactor.AsistenciaInteractorImpl;
import com.quarino.android.controltotal.asistencia.view.AsistenciaView;
import com.quarino.android.controltotal.models.pojo.AsistenciaEstudiante;

import java.util.List;

/**
 * Implementación de la interfaz Presenter que manejara a la vista AsistenciaView y para interactuar
 * con el Interactor para obtener la asistencia
 */

public class AsistenciaPresenterImpl implements AsistenciaPresenter{

    private AsistenciaView asistenciaView;
    private AsistenciaInteractor interactor;

    public AsistenciaPresenterImpl(AsistenciaView asistenciaView, Context context) {
        this.asistenciaView = asistenciaView;
        // Passing this gives the repository, two layers down, the object whose callback methods
        // below it invokes when each web-service call finishes.
        this.interactor = new AsistenciaInteractorImpl(this, context);
    }

    @Override
    public void getAsistencia() {
        asistenciaView.showProgress();
        interactor.getAsistencia();
    }

    @Override
    public void onError() {
        asistenciaView.onError();
    }

    @Override
    public void onFailure() {
        asistenciaView.onFailure();
    }

    @Override
    public void onInternetError() {
        asistenciaView.onInternetError();
    }

    @Override
    public void onInsolvent() {
        asistenciaView.onInsolvent();
    }

    @Override
    public void setAsistencia(List<AsistenciaEstudiante> data, Integer from) {
        // onSuccess runs before the data is handed over. from passes through unchanged: the
        // repository sets it to 0 for the default week and to 1 for a filtered range.
        asistenciaView.onSuccess();
        asistenciaView.setAsistencia(data, from);
    }

    @Override
    public void onEmptyData() {
        asistenciaView.onEmptyData();
    }

    @Override
    public void getAsistenciaFromFilter(String fechaInicial, String fechaFinal) {
        // Unlike getAsistencia, this does not call showProgress first, but results still return
        // through setAsistencia with from set to 1.
        interactor.getAsistenciaFromFilter(fechaInicial, fechaFinal);
    }
}
