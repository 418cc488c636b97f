/*
 * Contract for fetching behaviour records, by stored default dates or explicit range.
 */
package com.quarino.android.controltotal.comportamiento.repository;

public interface ComportamientoRepository {
    void getComportamiento(Integer tipoComportamiento);
    void getComportamientoFromFilter(String fechaInicial, String fechaFinal, Integer tipoComportamiento);
}
