/*
 * Contract between the agenda screen and its data layer. The get methods start requests, while the
 * set and on methods are called back with results, errors or an empty answer, and the
 * implementation forwards each of these to the view.
 */
package com.quarino.android.controltotal.agenda.presenter;

import com.quarino.android.controltotal.models.pojo.AgendaEstudiante;

import java.util.ArrayList;
import java.util.List;

public interface AgendaPresenter {

    void getDatesList();

    void setSpinner(ArrayList<String> spinnerDates, int caso, int sizeLista);

    void getDatesFromSpinner(Integer seleccion, Integer opcion, Integer firstLoad);

    void getDatesFromDialogTarea(Integer opcion, Integer seleccion, Integer tipoDato);

    void onError();

    void onInternetError();

    void onFailure();

    void onEmptyData();

    void setAgenda(List<AgendaEstudiante> mAgenda);

    void getDatesFromDialog(Integer option);

    void setPropiedadDecimal(Integer prop);

    void getPropiedadOrden();

    void setPropiedadMostrarSolvencia(Integer prop);

    void setSaldoVencido(Double saldoVencido);

    void getSaldosEstudiantePropiedad();

    void getPropiedadSolvencia();
}
