/*
 * Declares six no-argument void callbacks that an implementing class must supply.
 */
package com.quarino.android.controltotal.ui.interfaces;

public interface NotasView {

    void showProgress();

    void showNoInternet();

    void showNoData();

    void showRecycler();

    void showError();

    void showInsolvent();
}
