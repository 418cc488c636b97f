/*
 * Passes both requests straight to a ComportamientoRepositoryImpl built in the constructor. The
 * presenter is handed to that repository, so results travel from the repository directly to the
 * presenter and never come back through this class.
 */
package com.quarino.android.controltotal.comportamiento.interactor;

import android.content.Context;

import com.quarino.android.controltotal.comportamiento.presenter.ComportamientoPresenter;
import com.quarino.android.controltotal.comportamiento.repository.ComportamientoRepository;
import com.quarino.android.controltotal.comportamiento.repository.ComportamientoRepositoryImpl;

public class ComportamientoInteractorImpl implements ComportamientoInteractor {

    private ComportamientoRepository repository;

    public ComportamientoInteractorImpl(ComportamientoPresenter comportamientoPresenter, Context context) {
        // Each interactor owns its own repository, which reads session values when it is created.
        repository = new ComportamientoRepositoryImpl(comportamientoPresenter, context);
    }

    @Override
    public void getComportamiento(Integer tipoComportamiento) {
        repository.getComportamiento(tipoComportamiento);
    }

    @Override
    public void getComportamientoFromFilter(String fechaInicial, String fechaFinal, Integer tipoComportamiento) {
        repository.getComportamientoFromFilter(fechaInicial, fechaFinal, tipoComportamiento);
    }
}
