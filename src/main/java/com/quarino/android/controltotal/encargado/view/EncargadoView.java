/*
 * Callbacks a presenter uses to drive the screen that lists a guardian's students: progress
 * indicators, the loaded list, and a separate signal for each kind of failed or empty result.
 */
package com.quarino.android.controltotal.encargado.view;

import com.quarino.android.controltotal.models.pojo.EstudiantesPorEncargadoListar;

import java.util.List;

public interface EncargadoView {

    void showProgress();

    void onInternetError();

    void onFailure();

    void onSuccess();

    void setEstudiantesPorEncargado(List<EstudiantesPorEncargadoListar> estudiantesPorEncargado);

    void onEmptyData();

    void onError();

    void onLoginFailed();

    void showDialogProgress();

    void hideDialogProgress();
}
