/*
 * Forwards both attendance requests to a repository that it builds itself. It passes the presenter
 * to that repository, which reports results straight back to it, so this layer keeps no state and
 * sees no result.
 */
package com.quarino.android.controltotal.asistencia.interactor;

import android.content.Context;

import com.quarino.android.controltotal.asistencia.presenter.AsistenciaPresenter;
import com.quarino.android.controltotal.asistencia.repository.AsistenciaRepository;
import com.quarino.android.controltotal.asistencia.repository.AsistenciaRepositoryImpl;

/**
 * Implementación de la interfaz Interactor para obtener la data del repositorio
 * o para acciones directas del Usuario
 */

public class AsistenciaInteractorImpl implements AsistenciaInteractor {

    private AsistenciaRepository repository;

    public AsistenciaInteractorImpl(AsistenciaPresenter presenter, Context context) {
        this.repository = new AsistenciaRepositoryImpl(presenter, context);
    }

    @Override
    public void getAsistencia() {
        repository.getAsistencia();
    }

    @Override
    public void getAsistenciaFromFilter(String fechaInicial, String fechaFinal) {
        repository.getAsistenciaFromFilter(fechaInicial, fechaFinal);
    }
}
