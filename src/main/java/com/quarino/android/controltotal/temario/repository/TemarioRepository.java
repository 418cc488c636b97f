/*
 * Data-layer operations that load units and activities asynchronously.
 */
package com.quarino.android.controltotal.temario.repository;

public interface TemarioRepository {
    void getUnidadesList();

    void getActividadesTemario(Integer codigoUnidad);
}
