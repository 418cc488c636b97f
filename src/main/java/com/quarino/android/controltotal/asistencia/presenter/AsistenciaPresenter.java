package com.quarino.android.controltotal.asistencia.presenter;

import com.quarino.android.controltotal.models.pojo.AsistenciaEstudiante;

import java.util.List;

/**
 * Interfaz que sirve como puente de las vistas y manejara la exposicion de datos en la vistas
 * realizando acciones de la lógica de negocios en los callbacks de Interactor
 */

public interface AsistenciaPresenter {

    void getAsistencia();

    void onError();

    void onFailure();

    void onInternetError();

    void onInsolvent();

    /**
     * from is 0 for the default last-week load and 1 for a filtered load, so the view can tell the
     * two apart.
     */
    void setAsistencia(List<AsistenciaEstudiante> data, Integer from);

    void onEmptyData();

    void getAsistenciaFromFilter(String fechaInicial, String fechaFinal);
}
