package com.quarino.android.controltotal.boleta.interactor;

import android.content.Context;

import com.quarino.android.controltotal.boleta.presenter.BoletaPresenter;
import com.quarino.android.controltotal.boleta.repository.BoletaRepository;
import com.quarino.android.controltotal.boleta.repository.BoletaRepositoryImpl;

/**
 * Implementación de la interfaz Interactor para obtener la data del repositorio
 * o para acciones directas del Usuario
 */

public class BoletaInteractorImpl implements BoletaInteractor {

    private BoletaRepository repository;

    public BoletaInteractorImpl(BoletaPresenter presenter, Context context) {
        // The repository receives the presenter directly and reports results to it. This class
        // only forwards calls.
        this.repository = new BoletaRepositoryImpl(presenter, context);
    }

    @Override
    public void getUrlBoleta() {
        repository.getUrlBoleta();
    }

    @Override
    public void saveBoleta(String url) {
        repository.saveBoleta(url);
    }
}
