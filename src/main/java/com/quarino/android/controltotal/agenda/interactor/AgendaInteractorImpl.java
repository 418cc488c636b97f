/*
 * Passes each agenda request from the presenter straight to a repository it builds itself, without
 * changing arguments or their order. The repository receives the presenter, so results go back to
 * the presenter directly and never pass through this class.
 */
package com.quarino.android.controltotal.agenda.interactor;

import android.content.Context;

import com.quarino.android.controltotal.agenda.presenter.AgendaPresenter;
import com.quarino.android.controltotal.agenda.repository.AgendaRepository;
import com.quarino.android.controltotal.agenda.repository.AgendaRepositoryImpl;

public class AgendaInteractorImpl implements AgendaInteractor {

    private AgendaRepository repository;

    public AgendaInteractorImpl(AgendaPresenter agendaPresenter, Context context) {

        // The presenter given here becomes the repository's callback target. The repository uses
        // the context to read the user session, reach the REST client and load a string resource.
        repository = new AgendaRepositoryImpl(agendaPresenter, context);
    }

    @Override
    public void getDatesList() {

        repository.getDatesList();
    }

    @Override
    public void getDatesFromSpinner(Integer seleccion, Integer opcion, Integer firstLoad) {

        repository.getDatesFromSpinner(seleccion, opcion, firstLoad);
    }

    @Override
    public void getDatesFromDialog(Integer option) {

        repository.getDatesFromDialog(option);
    }

    @Override
    public void getDatesFromDialogTarea(Integer opcion, Integer seleccion, Integer tipoDato) {

        // The arguments pass through in the same order; only the method name differs, since the
        // repository side ends in Tareas.
        repository.getDatesFromDialogTareas(opcion, seleccion, tipoDato);
    }

    @Override
    public void getPropiedadOrden() {

        repository.getPropiedadOrden();
    }

    @Override
    public void getSaldosEstudiantePropiedad() {

        repository.getSaldosEstudiantePropiedad();
    }

    @Override
    public void getPropiedadSolvencia() {

        repository.getPropiedadSolvencia();
    }
}
