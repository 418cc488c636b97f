/*
 * Declares nine no-argument void callbacks that an implementing class must provide for its caller
 * to invoke.
 */
package com.quarino.android.controltotal.ui.interfaces;

public interface AgendaView {

    void showProgress();

    void showViews();

    void showNoData();

    void showRecycler();

    void showError();

    void showActivity();

    void showNotification();

    void showCircular();

    void showRecordatorio();
}
