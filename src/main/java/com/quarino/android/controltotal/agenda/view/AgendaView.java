/*
 * Declares the callbacks a screen implements to learn of progress, of several distinct failure,
 * empty or success outcomes, and to receive spinner entries, AgendaEstudiante items, a balance and
 * two integer settings.
 */
package com.quarino.android.controltotal.agenda.view;

import com.quarino.android.controltotal.models.pojo.AgendaEstudiante;

import java.util.ArrayList;
import java.util.List;

public interface AgendaView {
    void showProgress();

    void onError();

    void onEmptyData();

    void onInternetError();

    void onFailure();

    void onSuccess();

    void setSpinner(ArrayList<String> arrayList, int caso, int sizeLista);

    void setAgenda(List<AgendaEstudiante> agendaList);

    void setSaldoVencido(Double saldo);

    void setPropiedadMostrarSolvencia(Integer valor);

    void setPropiedadDecimal(Integer valor);
}
