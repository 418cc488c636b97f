/*
 * Callbacks the repository uses to report each outcome of a grades load, plus the two entry points
 * that start a load.
 */
package com.quarino.android.controltotal.notas.presenter;

import com.quarino.android.controltotal.models.pojo.NotaFinalEstudiante;

import java.util.List;

public interface NotasPresenter {
    void onFailure();

    void onInsolvent();

    void onError();

    void onInternetError();

    void getNotas();

    void getNotasFromFilter(Integer codigoPeriodo, String nombrePeriodo);

    /**
     * from is 0 for a default load and 1 for a load with a chosen period.
     */
    void setNotas(List<NotaFinalEstudiante> list, Integer codigoPeriodo, String nombrePeriodo, Integer from);

    void onEmptyData();

    void setPropiedadDecimal(Integer propiedad);

}
