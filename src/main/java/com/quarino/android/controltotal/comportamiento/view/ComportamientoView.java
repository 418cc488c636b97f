package com.quarino.android.controltotal.comportamiento.view;

import com.quarino.android.controltotal.models.pojo.ComportamientoEstudiante;

import java.util.List;

/**
 * Screen contract for the student behaviour list. setComportamiento passes the period's end date
 * and the origin flag (0 stored range, 1 filter) along with the entries.
 */
public interface ComportamientoView {

    void showProgress();

    void hideMenuItems();

    void showMenuItems();

    void onSuccess();

    void onError();

    void onInternetError();

    void onFailure();

    void onInsolvent();

    void onEmptyData();

    void setComportamiento(List<ComportamientoEstudiante> list,
                           String fechaFinal, Integer from);
}
