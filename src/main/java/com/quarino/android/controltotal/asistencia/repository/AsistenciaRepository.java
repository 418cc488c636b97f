package com.quarino.android.controltotal.asistencia.repository;

/**
 * Interfaz que contiene la logica para obtener data desde el web service
 * que retornara al Presenter
 */

public interface AsistenciaRepository {

    /**
     * Covers the period ending today and starting seven days earlier.
     */
    void getAsistencia();

    void getAsistenciaFromFilter(String fechaInicial, String fechaFinal);
}
