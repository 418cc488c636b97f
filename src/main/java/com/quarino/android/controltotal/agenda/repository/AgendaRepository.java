/*
 * Declares the agenda data operations. Each returns nothing, and outcomes reach the presenter
 * through its callbacks.
 */
package com.quarino.android.controltotal.agenda.repository;

public interface AgendaRepository {

    void getDatesList();

    void getDatesFromSpinner(Integer seleccion, Integer opcion, Integer firstLoad);

    void getDatesFromDialog(Integer option);

    void getDatesFromDialogTareas(Integer opcion, Integer seleccion, Integer tipoDato);

    void getPropiedadOrden();

    void getSaldosEstudiantePropiedad();

    void getPropiedadSolvencia();
}
