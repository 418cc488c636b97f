/*
 * Contract for the guardian presenter. The view asks for the student list or a profile. The
 * repository calls back with students, empty data, errors, or the end of the profile dialog.
 */
package com.quarino.android.controltotal.encargado.presenter;

import com.quarino.android.controltotal.models.pojo.EstudiantesPorEncargadoListar;

import java.util.List;

public interface EncargadoPresenter {

    void getEstudiantesPorEncargado(int codigoPersona);

    void onInternetError();

    void onFailure();

    void setEstudiantesPorEncargado(List<EstudiantesPorEncargadoListar> estudiantesList);

    void onEmptyData();

    void onError();

    void getProfileEstudiante(Integer codigoPersona, int codigoEncargado,
                              String nombreEncargado);

    void onLoginFailed();

    void hideDialogProgress();
}
