/*
 * Forwards each guardian request unchanged to a repository it creates. That repository reports
 * results to the presenter passed in here.
 */
package com.quarino.android.controltotal.encargado.interactor;

import android.content.Context;

import com.quarino.android.controltotal.encargado.presenter.EncargadoPresenter;
import com.quarino.android.controltotal.encargado.repository.EncargadoRepository;
import com.quarino.android.controltotal.encargado.repository.EncargadoRepositoryImpl;

public class EncargadoInteractorImpl implements EncargadoInteractor {

    private EncargadoRepository repository;

    /**
     * Building the repository also opens the Realm database, because the repository constructor
     * calls RealmManager.open.
     */
    public EncargadoInteractorImpl(EncargadoPresenter presenter, Context context) {
        this.repository = new EncargadoRepositoryImpl(presenter, context);
    }

    @Override
    public void getEstudiantesPorEncargado(int codigoEncargado) {
        repository.getEstudiantesPorEncargado(codigoEncargado);
    }

    @Override
    public void getProfileEstudiante(Integer codigoPersona, Integer codigoEncargado, String nombre) {
        repository.getProfileEstudiante(codigoPersona, codigoEncargado, nombre);
    }
}
