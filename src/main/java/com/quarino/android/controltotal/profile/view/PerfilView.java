/*
 * Callbacks a profile screen implements so its presenter can toggle visibility, fill in a
 * student's profile, show balance data according to a permission flag, drive a bottom sheet, and
 * report refresh results or errors.
 */
package com.quarino.android.controltotal.profile.view;

import com.quarino.android.controltotal.models.pojo.EstudiantesPorEncargadoListar;
import com.quarino.android.controltotal.models.pojo.SaldosEstudiante;

public interface PerfilView {

    void setVisibility(Boolean value);

    void setVisibilitySaldoPendiente(Boolean value);

    void setProfile(EstudiantesPorEncargadoListar perfilPorEncargadoListar);

    void showByPermission(Boolean value, SaldosEstudiante response);

    void showBottomSheetDialog();

    void hideBottomSheetDialog();

    void onRefresFailed();

    void onRefreshSuccess();

    void onError();
}
