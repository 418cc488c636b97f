/*
 * Sits between TemarioView and the interactor. Requests go down through the interactor to the
 * repository, which then calls this class's callbacks, and each callback is forwarded unchanged to
 * the view.
 */
package com.quarino.android.controltotal.temario.presenter;

import android.content.Context;

import com.quarino.android.controltotal.models.pojo.Temarios;
import com.quarino.android.controltotal.models.pojo.UnidadesEstudiante;
import com.quarino.android.controltotal.temario.interactor.TemarioInteractor;
import com.quarino.android.controltotal.temario.interactor.TemarioInteractorImpl;
import com.quarino.android.controltotal.temario.view.TemarioView;

import java.util.List;

public class TemarioPresenterImpl implements TemarioPresenter{

    private TemarioView temarioView;
    private TemarioInteractor interactor;

    public TemarioPresenterImpl(TemarioView temarioView, Context context){
        this.temarioView = temarioView;
        // Passing this lets the repository call back here when its asynchronous requests finish.
        this.interactor = new TemarioInteractorImpl(this, context);
    }

    @Override
    public void getUnidadesList() {
        // No progress indicator is shown for the units load.
        interactor.getUnidadesList();
    }

    @Override
    public void getActividadesTemario(Integer codigoUnidad) {
        // Only the activities request shows progress first; the view's result or error callback
        // comes later, asynchronously.
        this.temarioView.showProgress();
        interactor.getActividadesTemario(codigoUnidad);
    }

    @Override
    public void onEmptyData() {
        this.temarioView.onEmptyData();
    }

    @Override
    public void setActividadesTemario(List<Temarios> listTemarios) {
        this.temarioView.setActividadesTemario(listTemarios);
    }

    @Override
    public void onFailure() {
        this.temarioView.onFailure();
    }


    @Override
    public void onInsolvent() {
        // Reached when the student's overdue balance is above zero.
        this.temarioView.onInsolvent();
    }

    @Override
    public void onError() {
        this.temarioView.onError();
    }

    @Override
    public void onInternetError() {
        // Raised for NoConnectivityException; other request failures arrive as onFailure.
        this.temarioView.onInternetError();
    }

    @Override
    public void setSpinnerUnidadesList(List<UnidadesEstudiante> listUnidades) {
        this.temarioView.setSpinnerUnidadesList(listUnidades);
    }
}
