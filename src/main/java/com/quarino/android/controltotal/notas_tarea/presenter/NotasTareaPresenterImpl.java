/*
 * Sits between the view and the interactor. Each get method forwards a request to the interactor,
 * and each on and set callback is passed unchanged to the view. Only the course/unit and task
 * requests show progress first. The property and balance requests start without it. The view and
 * the interactor are fixed at construction, and this instance is the interactor's callback target.
 */
package com.quarino.android.controltotal.notas_tarea.presenter;

import android.content.Context;

import com.quarino.android.controltotal.models.pojo.CursosEstudiante;
import com.quarino.android.controltotal.models.pojo.TareasPorUnidadCurso;
import com.quarino.android.controltotal.models.pojo.UnidadesEstudiante;
import com.quarino.android.controltotal.notas_tarea.interactor.NotasTareaInteractor;
import com.quarino.android.controltotal.notas_tarea.interactor.NotasTareaInteractorImpl;
import com.quarino.android.controltotal.notas_tarea.view.NotasTareaView;

import java.util.List;

public class NotasTareaPresenterImpl implements NotasTareaPresenter {

    private NotasTareaView notasTareaView;
    private NotasTareaInteractor interactor;

    /**
     * The interactor is created here with this presenter as its callback target, so its results
     * come back through the set and on methods below.
     */
    public NotasTareaPresenterImpl(NotasTareaView notasTareaView, Context context) {
        this.notasTareaView = notasTareaView;
        this.interactor = new NotasTareaInteractorImpl(this, context);
    }

    @Override
    public void getCursosUnidadesList() {
        // Progress is shown before the request is forwarded. This class never hides it, so ending
        // it rests on the view callbacks that follow.
        notasTareaView.showProgress();
        interactor.getCursosUnidadesList();
    }

    @Override
    public void onInternetError() {
        notasTareaView.onInternetError();
    }

    @Override
    public void onError() {
        notasTareaView.onError();
    }

    @Override
    public void onInsolvent() {
        notasTareaView.onInsolvent();
    }

    @Override
    public void setSpinnerCursosList(List<CursosEstudiante> cursosEstudianteList) {
        notasTareaView.setSpinnerCursosList(cursosEstudianteList);
    }

    @Override
    public void setSpinnerUnidadesList(List<UnidadesEstudiante> unidadesEstudianteList) {
        notasTareaView.setSpinnerUnidadesList(unidadesEstudianteList);
    }

    @Override
    public void getTareasPorUnidadCurso(Integer codigoCurso, Integer codigoUnidad) {
        notasTareaView.showProgress();
        interactor.getTareasPorUnidadCurso(codigoCurso, codigoUnidad);
    }

    @Override
    public void setTareasPorUnidadCurso(List<TareasPorUnidadCurso> tareasPorUnidadCursoList) {
        // onSuccess reaches the view before the list, so the success state is set before the tasks
        // are delivered.
        notasTareaView.onSuccess();
        notasTareaView.setTareasPorUnidadCurso(tareasPorUnidadCursoList);
    }

    @Override
    public void setPropiedadDecimal(Integer propiedadDecimal) {
        notasTareaView.setPropiedadDecimal(propiedadDecimal);
    }

    @Override
    public void getPropiedadMostrarSolvencia() {
        // Unlike the list requests, no progress is shown for this property or for the balance
        // request below.
        interactor.getPropiedadMostrarSolvencia();
    }

    @Override
    public void setPropiedadMostrarSolvencia(Integer propiedadMostrarSolvencia) {
        notasTareaView.setPropiedadMostrarSolvencia(propiedadMostrarSolvencia);
    }

    @Override
    public void getSaldosEstudiantePropiedad() {
        interactor.getSaldosEstudiantePropiedad();
    }

    @Override
    public void setSaldoVencido(double saldoVencido) {
        notasTareaView.setSaldoVencido(saldoVencido);
    }

    @Override
    public void onEmptyData() {
        notasTareaView.onEmptyData();
    }

    @Override
    public void onFailure() {
        notasTareaView.onFailure();
    }
}
