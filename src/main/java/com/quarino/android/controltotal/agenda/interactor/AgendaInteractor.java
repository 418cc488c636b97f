package com.quarino.android.controltotal.agenda.interactor;

/**
 * Results come back through AgendaPresenter callbacks, not through return values.
 */
public interface AgendaInteractor {

    void getDatesList();

    void getDatesFromSpinner(Integer spinner, Integer typeGet, Integer firstLoad);

    void getDatesFromDialog(Integer option);

    void getDatesFromDialogTarea(Integer taskGet, Integer typeGet, Integer tipoDato);

    void getPropiedadOrden();

    void getSaldosEstudiantePropiedad();

    void getPropiedadSolvencia();
}
