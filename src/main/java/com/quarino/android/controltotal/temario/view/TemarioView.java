/*
 * Callbacks that report loading, success, empty, error, failure, no-connection and insolvent
 * states, and that deliver topic activities and a unit list for a spinner.
 */
package com.quarino.android.controltotal.temario.view;

import com.quarino.android.controltotal.models.pojo.Temarios;
import com.quarino.android.controltotal.models.pojo.UnidadesEstudiante;

import java.util.List;

public interface TemarioView {

    void onInternetError();
    void showProgress();
    void onSuccess();
    void onEmptyData();
    void onError();
    void onFailure();
    void onInsolvent();
    void setActividadesTemario(List<Temarios> temario);
    void setSpinnerUnidadesList(List<UnidadesEstudiante> unidades);

}
