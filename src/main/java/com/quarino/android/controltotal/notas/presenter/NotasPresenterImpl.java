/*
 * Sits between the grades screen and the interactor. The two load methods put the view into a
 * loading state and then start the request; the callbacks map each outcome to a view update. The
 * menu item is hidden while loading and on empty data, error, failure or insolvency, and is shown
 * only when grades arrive. onInternetError and setPropiedadDecimal leave the menu item as it is.
 */
package com.quarino.android.controltotal.notas.presenter;

import android.content.Context;

import com.quarino.android.controltotal.models.pojo.NotaFinalEstudiante;
import com.quarino.android.controltotal.notas.interactor.NotasInteractor;
import com.quarino.android.controltotal.notas.interactor.NotasInteractorImpl;
import com.quarino.android.controltotal.notas.view.NotasView;

import java.util.List;

public class NotasPresenterImpl implements NotasPresenter {

    private NotasInteractor notasInteractor;
    private NotasView notasView;

    public NotasPresenterImpl(NotasView notasView, Context context) {
        this.notasView = notasView;
        // Passing this lets the repository call back into the presenter; each presenter builds its
        // own interactor and repository here.
        this.notasInteractor = new NotasInteractorImpl(this, context);
    }

    @Override
    public void getNotas() {
        notasView.showProgress();
        notasView.hideMenuItem();
        notasInteractor.getNotas();
    }

    @Override
    public void onInternetError() {
        notasView.onInternetError();
    }

    @Override
    public void onFailure() {
        notasView.hideMenuItem();
        notasView.onFailure();
    }

    @Override
    public void onInsolvent() {
        notasView.hideMenuItem();
        notasView.onInsolvent();
    }

    @Override
    public void onError() {
        notasView.hideMenuItem();
        notasView.onError();
    }

    @Override
    public void setNotas(List<NotaFinalEstudiante> notas, Integer codigoPeriodo, String nombrePeriodo, Integer from) {
        notasView.onSuccess();
        notasView.showMenuItem();
        notasView.setNotas(notas, codigoPeriodo, nombrePeriodo, from);
    }

    @Override
    public void onEmptyData() {
        notasView.hideMenuItem();
        notasView.onEmptyData();
    }

    @Override
    public void setPropiedadDecimal(Integer propiedad) {
        notasView.setPropiedadDecimal(propiedad);
    }

    @Override
    public void getNotasFromFilter(Integer codigoPeriodo, String nombrePeriodo) {
        notasView.showProgress();
        notasView.hideMenuItem();
        notasInteractor.getNotasFromFilter(codigoPeriodo, nombrePeriodo);
    }

}
