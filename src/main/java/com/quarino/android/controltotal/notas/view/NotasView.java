/*
 * Screen-side contract: menu item visibility, a loading indicator, one call for each outcome, and
 * delivery of grades with their period and the from flag.
 */
package com.quarino.android.controltotal.notas.view;

import com.quarino.android.controltotal.models.pojo.NotaFinalEstudiante;

import java.util.List;

public interface NotasView {

    void showMenuItem();

    void hideMenuItem();

    void showProgress();

    void onFailure();

    void onInternetError();

    void onInsolvent();

    void onError();

    void onSuccess();

    void onEmptyData();

    void setNotas(List<NotaFinalEstudiante> notas, Integer codigoPeriodo, String nombrePeriodo, Integer from);

    void setPropiedadDecimal(Integer propiedad);

}
