/*
 * Entry points for loading a student's units and the syllabus activities of one unit.
 */
package com.quarino.android.controltotal.temario.interactor;

public interface TemarioInteractor {
    void getUnidadesList();

    void getActividadesTemario(Integer codigoUnidad);
}
