package com.quarino.android.controltotal.notas.repository;

/**
 * Loads final notes for the session's user and reports every outcome through the presenter.
 */
public interface NotasRepository {

    void getNotas();

    void getNotasFromFilter(Integer codigoPeriodo, String nombrePeriodo);

}
