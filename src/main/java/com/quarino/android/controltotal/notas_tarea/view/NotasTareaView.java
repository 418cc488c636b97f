/*
 * Declares the callbacks a task-grades screen implements: it receives course, unit and task lists,
 * two integer display settings and an overdue balance, plus signals for progress, empty data,
 * success, failure, error, connectivity problems and insolvency.
 */
package com.quarino.android.controltotal.notas_tarea.view;

import com.quarino.android.controltotal.models.pojo.CursosEstudiante;
import com.quarino.android.controltotal.models.pojo.TareasPorUnidadCurso;
import com.quarino.android.controltotal.models.pojo.UnidadesEstudiante;

import java.util.List;

public interface NotasTareaView {

    void showProgress();

    void onEmptyData();

    void onSuccess();

    void onFailure();

    void onError();

    void onInternetError();

    void setSpinnerCursosList(List<CursosEstudiante> listCursos);

    void setSpinnerUnidadesList(List<UnidadesEstudiante> listUnidades);

    void setTareasPorUnidadCurso(List<TareasPorUnidadCurso> listTareasPorUnidadCurso);

    void setPropiedadMostrarSolvencia(Integer propiedad);

    void setPropiedadDecimal(Integer propiedad);

    /**
     * Takes a primitive double, so a balance can't be null, unlike the two Integer setters above.
     */
    void setSaldoVencido(double saldo);

    void onInsolvent();
}
