package com.quarino.android.controltotal.asistencia.view;

import com.quarino.android.controltotal.models.pojo.AsistenciaEstudiante;

import java.util.List;

/**
 * Interfaz que maneja las acciones de las vistas
 * relacionadas con la obtencion de los servicios desde el Presenter
 */


public interface AsistenciaView {

    void showProgress();

    void onSuccess();

    void onError();

    void onFailure();

    void onInternetError();

    void onInsolvent();

    /**
     * from separates a default last-week result (0) from a filtered one (1). onSuccess is called
     * just before this.
     */
    void setAsistencia(List<AsistenciaEstudiante> data, Integer from);

    void onEmptyData();
}
