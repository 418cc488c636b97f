package com.quarino.android.controltotal.comportamiento.view;

import com.quarino.android.controltotal.models.pojo.ComportamientoEstudiante;

import java.util.List;

/**
 * Screen contract for the student behaviour list. setComportamiento passes the currency and the
 * solvency property along with the entries.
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
                           String moneda, Integer propiedadSolvencia);
}
