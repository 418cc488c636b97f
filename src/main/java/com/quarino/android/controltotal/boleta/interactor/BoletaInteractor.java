package com.quarino.android.controltotal.boleta.interactor;

/**
 * Interfaz para obtener data desde el repositorio para a su vez notificarlo al Presenter
 * desde el mecanismo de callbacks
 */

public interface BoletaInteractor {

    void getUrlBoleta();

    /**
     * Hands the given url to the repository for saving.
     */
    void saveBoleta(String url);
}
