/*
 * Sits between the agenda view and the interactor, which it builds with itself as the callback
 * target. Request methods go down to the interactor, and result and error callbacks from the
 * repository go up to the view unchanged. Progress is shown first only for the two dialog requests
 * and for a spinner request with firstLoad above zero, which are the cases where the repository
 * sends an agenda request.
 */
package com.quarino.android.controltotal.agenda.presenter;

import android.content.Context;

import com.quarino.android.controltotal.agenda.interactor.AgendaInteractor;
import com.quarino.android.controltotal.agenda.interactor.AgendaInteractorImpl;
import com.quarino.android.controltotal.agenda.view.AgendaView;
import com.quarino.android.controltotal.models.pojo.AgendaEstudiante;

import java.util.ArrayList;
import java.util.List;

public class AgendaPresenterImpl implements AgendaPresenter {

    private AgendaView agendaView;
    private AgendaInteractor interactor;

    public AgendaPresenterImpl(AgendaView agendaView, Context context) {

        this.agendaView = agendaView;
        // Passing this lets the repository created further down call setAgenda, onError and the
        // other callbacks on this presenter.
        interactor = new AgendaInteractorImpl(this, context);
    }

    @Override
    public void getDatesList() {

        interactor.getDatesList();
    }

    @Override
    public void setSpinner(ArrayList<String> spinnerDates, int caso, int sizeLista) {

        agendaView.setSpinner(spinnerDates, caso, sizeLista);
    }

    @Override
    public void getDatesFromSpinner(Integer seleccion, Integer opcion, Integer firstLoad) {

        // firstLoad is unboxed here, so a null value throws NullPointerException. With 0 no
        // progress is shown, because the repository then only stores the date range and sends no
        // request.
        if (firstLoad > 0) {
            agendaView.showProgress();
        }

        interactor.getDatesFromSpinner(seleccion, opcion, firstLoad);
    }

    @Override
    public void getDatesFromDialogTarea(Integer opcion, Integer seleccion, Integer tipoDato) {

        agendaView.showProgress();
        interactor.getDatesFromDialogTarea(opcion, seleccion, tipoDato);
    }

    @Override
    public void onError() {

        agendaView.onError();
    }

    @Override
    public void onInternetError() {

        agendaView.onInternetError();
    }

    @Override
    public void onFailure() {

        agendaView.onFailure();
    }

    @Override
    public void onEmptyData() {

        agendaView.onEmptyData();
    }

    @Override
    public void setAgenda(List<AgendaEstudiante> mAgenda) {

        // The view always gets onSuccess before the list. The repository only calls this with a
        // non-empty list.
        agendaView.onSuccess();
        agendaView.setAgenda(mAgenda);
    }

    @Override
    public void getDatesFromDialog(Integer option) {

        agendaView.showProgress();
        interactor.getDatesFromDialog(option);
    }

    @Override
    public void setPropiedadDecimal(Integer prop) {

        agendaView.setPropiedadDecimal(prop);
    }

    @Override
    public void getPropiedadOrden() {

        interactor.getPropiedadOrden();
    }

    @Override
    public void setPropiedadMostrarSolvencia(Integer prop) {
        agendaView.setPropiedadMostrarSolvencia(prop);
    }

    @Override
    public void setSaldoVencido(Double saldoVencido) {
        agendaView.setSaldoVencido(saldoVencido);
    }

    @Override
    public void getSaldosEstudiantePropiedad() {
        interactor.getSaldosEstudiantePropiedad();
    }

    @Override
    public void getPropiedadSolvencia() {
        interactor.getPropiedadSolvencia();
    }
}
