/*
 * Forwards both grade requests unchanged to a repository it builds itself from the presenter and
 * context. Results go back to the presenter through the repository, never as return values from
 * this class.
 */
package com.quarino.android.controltotal.notas.interactor;

import android.content.Context;

import com.quarino.android.controltotal.notas.presenter.NotasPresenter;
import com.quarino.android.controltotal.notas.repository.NotasRepository;
import com.quarino.android.controltotal.notas.repository.NotasRepositoryImpl;

public class NotasInteractorImpl implements NotasInteractor {

    private NotasRepository notasRepository;

    /**
     * Every outcome of both requests is reported to this presenter.
     */
    public NotasInteractorImpl(NotasPresenter presenter, Context context) {
        this.notasRepository = new NotasRepositoryImpl(presenter, context);
    }

    @Override
    public void getNotas() {
        notasRepository.getNotas();
    }

    @Override
    public void getNotasFromFilter(Integer codigoPeriodo, String nombrePeriodo) {
        notasRepository.getNotasFromFilter(codigoPeriodo, nombrePeriodo);
    }

}
