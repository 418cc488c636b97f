/*
 * Entry points for loading behaviour records, by default range or chosen dates.
 */
package com.quarino.android.controltotal.comportamiento.interactor;

public interface ComportamientoInteractor {
    void getComportamiento(Integer tipoComportamiento);
    void getComportamientoFromFilter(String fechaInicio, String fechaFinal, Integer tipoComportamiento);
}
