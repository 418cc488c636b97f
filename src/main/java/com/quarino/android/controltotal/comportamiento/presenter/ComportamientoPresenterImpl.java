/*
 * Coordinates the behaviour screen: view requests show progress and go down through the
 * interactor, and the repository calls the outcome methods here directly, which forward them to
 * the view. The constructor wires view, presenter, interactor and repository in one step, passing
 * this presenter down so the repository can call back. Error outcomes pass through unchanged,
 * while the empty and success outcomes also toggle the view's menu items.
 */
package com.quarino.android.controltotal.comportamiento.presenter;

import android.content.Context;

import com.quarino.android.controltotal.comportamiento.interactor.ComportamientoInteractor;
import com.quarino.android.controltotal.comportamiento.interactor.ComportamientoInteractorImpl;
import com.quarino.android.controltotal.comportamiento.view.ComportamientoView;
import com.quarino.android.controltotal.models.pojo.ComportamientoEstudiante;

import java.util.List;

public class ComportamientoPresenterImpl implements ComportamientoPresenter {

    private ComportamientoView comportamientoView;
    private ComportamientoInteractor comportamientoInteractor;
    
    /*Constructor*/
    public ComportamientoPresenterImpl(ComportamientoView comportamientoView, Context context) {
        this.comportamientoView = comportamientoView;
        comportamientoInteractor = new ComportamientoInteractorImpl(this, context);
    }

    @Override
    public void getComportamiento(Integer tipoComportamiento) {
        // Progress is shown before the asynchronous request starts, so it is visible while waiting
        // for the response.
        comportamientoView.showProgress();
        comportamientoInteractor.getComportamiento(tipoComportamiento);
    }

    @Override
    public void getComportamientoFromFilter(String fechaInicial, String fechaFinal, Integer tipoComportamiento) {
        comportamientoView.showProgress();
        comportamientoInteractor.getComportamientoFromFilter(fechaInicial, fechaFinal, tipoComportamiento);
    }

    @Override
    public void onFailure() { comportamientoView.onFailure(); }

    @Override
    public void onInternetError() { comportamientoView.onInternetError(); }

    @Override
    public void onError() { comportamientoView.onError(); }

    @Override
    public void onInsolvent() { comportamientoView.onInsolvent(); }

    @Override
    public void onEmptyData() {
        // Menu items are hidden first, so none remain visible on an empty result.
        comportamientoView.hideMenuItems();
        comportamientoView.onEmptyData();
    }

    @Override
    public void setComportamiento(List<ComportamientoEstudiante> list, String fechaFinal, Integer from) {
        // Menu items, the success state and then the list are set in that order; from is 0 when
        // the default range was requested and 1 when a filter was.
        comportamientoView.showMenuItems();
        comportamientoView.onSuccess();
        comportamientoView.setComportamiento(list, fechaFinal, from);
    }
}
