/*
 * Contract between the behaviour screen and its data layer: two request methods called from the
 * view, and callbacks the repository uses for data, empty, insolvent or error results.
 */
package com.quarino.android.controltotal.comportamiento.presenter;

import com.quarino.android.controltotal.models.pojo.ComportamientoEstudiante;

import java.util.List;

public interface ComportamientoPresenter {
    void onFailure();
    void onInternetError();
    void onError();
    void onInsolvent();
    void onEmptyData();
    void getComportamiento(Integer tipoComportamiento);
    void getComportamientoFromFilter(String fechaInicial, String fechaFinal, Integer tipoComportamiento);
    void setComportamiento(List<ComportamientoEstudiante> list, String fechaFinal, Integer from);
}
