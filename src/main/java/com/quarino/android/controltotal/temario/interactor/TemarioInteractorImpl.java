/*
 * Passes the presenter's two requests on unchanged to the repository.
 */
package com.quarino.android.controltotal.temario.interactor;

import android.content.Context;

import com.quarino.android.controltotal.temario.presenter.TemarioPresenter;
import com.quarino.android.controltotal.temario.repository.TemarioRepository;
import com.quarino.android.controltotal.temario.repository.TemarioRepositoryImpl;

public class TemarioInteractorImpl implements TemarioInteractor {

    private TemarioPresenter presenter;
    private TemarioRepository repository;

    public TemarioInteractorImpl(TemarioPresenter presenter, Context context) {
        this.presenter = presenter;
        // The repository receives the presenter itself, so results and errors go straight back to
        // it and not through this class.
        this.repository = new TemarioRepositoryImpl(presenter, context);
    }

    @Override
    public void getUnidadesList() {
        // Starts the chained lookup of company property, balance, period and units; nothing is
        // returned here.
        repository.getUnidadesList();
    }

    @Override
    public void getActividadesTemario(Integer codigoUnidad) {
        repository.getActividadesTemario(codigoUnidad);
    }
}
