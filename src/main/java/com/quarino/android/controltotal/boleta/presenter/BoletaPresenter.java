package com.quarino.android.controltotal.boleta.presenter;

/**
 * Interfaz que sirve como puente de las vistas y manejara la exposicion de datos en la vistas
 * realizando acciones de la lógica de negocios en los callbacks de Interactor
 */

public interface BoletaPresenter {

    void getUrlBoleta();

    void onFailure();

    void onInternetError();

    void onInsolvent();

    void onError();

    void onEmptyData();

    void setUrlBoleta(String url);

    void saveBoleta(String url);

    /**
     * Receives the download id and passes it on to the view.
     */
    void setdownloadId(long downloadID);


}
