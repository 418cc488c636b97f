/*
 * Connects the receipt screen to the data layer. The constructor builds an interactor that hands
 * this presenter down to BoletaRepositoryImpl, and the callback methods below relay to the
 * matching BoletaView methods. getUrlBoleta shows progress before requesting the URL, while
 * saveBoleta goes straight to the interactor.
 */
package com.quarino.android.controltotal.boleta.presenter;

import android.content.Context;

import com.quarino.android.controltotal.boleta.interactor.BoletaInteractor;
import com.quarino.android.controltotal.boleta.interactor.BoletaInteractorImpl;
import com.quarino.android.controltotal.boleta.view.BoletaView;

/**
 * Implementación de la interfaz Presenter que manejara a la vista BoletaView y para interactuar
 * con el Interactor para obtener y guardar la boleta
 */

public class BoletaPresenterImpl implements BoletaPresenter {

    private BoletaView boletaView;
    private BoletaInteractor interactor;

    public BoletaPresenterImpl(BoletaView boletaView, Context context) {
        this.boletaView = boletaView;
        // The presenter is passed down through the interactor, not kept there, so the callback
        // methods here are the ones the repository is given.
        this.interactor = new BoletaInteractorImpl(this, context);
    }

    @Override
    public void getUrlBoleta() {
        boletaView.showProgress();
        interactor.getUrlBoleta();
    }

    @Override
    public void onFailure() {
        boletaView.onFailure();
    }

    @Override
    public void onInternetError() {
        boletaView.onInternetError();
    }

    @Override
    public void onInsolvent() {
        boletaView.onInsolvent();
    }

    @Override
    public void onError() {
        boletaView.onError();
    }

    @Override
    public void onEmptyData() {
        boletaView.onEmptyData();
    }

    @Override
    public void setUrlBoleta(String url) {
        boletaView.setUrlBoleta(url);
    }

    @Override
    public void saveBoleta(String url) {
        // Unlike getUrlBoleta, no progress indicator is shown before saving.
        interactor.saveBoleta(url);
    }

    @Override
    public void setdownloadId(long downloadID) {
        // The download id is passed to the view unchanged.
        boletaView.setdownloadId(downloadID);
    }
}
