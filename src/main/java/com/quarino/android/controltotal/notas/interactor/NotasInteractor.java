/*
 * Declares the two requests for grades: default period, or a given period.
 */
package com.quarino.android.controltotal.notas.interactor;

public interface NotasInteractor {

    void getNotas();

    void getNotasFromFilter(Integer codigoPeriodo, String nombrePeriodo);

}
