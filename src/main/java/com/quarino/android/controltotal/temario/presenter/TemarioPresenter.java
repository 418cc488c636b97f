/*
 * Links the syllabus screen to its data layer. Two requests start loading; the other methods
 * deliver units, activities, or one of several failure states.
 */
package com.quarino.android.controltotal.temario.presenter;

import com.quarino.android.controltotal.models.pojo.Temarios;
import com.quarino.android.controltotal.models.pojo.UnidadesEstudiante;

import java.util.List;

public interface TemarioPresenter {
    void getUnidadesList();

    void getActividadesTemario(Integer codigoUnidad);

    void onEmptyData();

    void onInsolvent();

    void onFailure();

    void onError();
    void onInternetError();

    void setActividadesTemario(List<Temarios> listTemarios);

    void setSpinnerUnidadesList(List<UnidadesEstudiante> listUnidades);
}
