package com.quarino.android.controltotal.asistencia.interactor;

/**
 * Interfaz para obtener data desde el repositorio para a su vez notificarlo al Presenter
 * desde el mecanismo de callbacks
 */

public interface AsistenciaInteractor {

    void getAsistencia();

    void getAsistenciaFromFilter(String fechaInicial, String fechaFinal);
}
