/*
 * Declares the agenda requests the presenter hands down toward the repository. Each method returns
 * nothing, and results come back later through presenter callbacks.
 */
package com.quarino.android.controltotal.agenda.interactor;

public interface AgendaInteractor {

    void getDatesList();

    void getDatesFromSpinner(Integer seleccion, Integer opcion, Integer firstLoad);

    void getDatesFromDialog(Integer option);

    void getDatesFromDialogTarea(Integer opcion, Integer seleccion, Integer tipoDato);

    void getPropiedadOrden();

    void getSaldosEstudiantePropiedad();

    void getPropiedadSolvencia();
}
