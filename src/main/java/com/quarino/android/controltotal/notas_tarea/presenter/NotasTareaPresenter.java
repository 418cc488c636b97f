/*
 * Declares the calls that start loading courses, units, tasks, a solvency property and an overdue
 * balance, plus the callbacks that report each outcome or hand back the loaded data.
 */
package com.quarino.android.controltotal.notas_tarea.presenter;

import com.quarino.android.controltotal.models.pojo.CursosEstudiante;
import com.quarino.android.controltotal.models.pojo.TareasPorUnidadCurso;
import com.quarino.android.controltotal.models.pojo.UnidadesEstudiante;

import java.util.List;

public interface NotasTareaPresenter {

    void getCursosUnidadesList();
    void getPropiedadMostrarSolvencia();
    void getSaldosEstudiantePropiedad();

    void getTareasPorUnidadCurso(Integer codigoCurso, Integer codigoUnidad);

    /**
     * Each of these carries no data and stands for one outcome kind: no connection, another
     * failure, an error response, an overdue balance, or an empty result.
     */
    void onInternetError();
    void onFailure();
    void onError();
    void onInsolvent();
    void onEmptyData();

    /**
     * Results arrive one list or value per call, so courses, units, the decimal property and the
     * solvency property come through separate calls.
     */
    void setSpinnerCursosList(List<CursosEstudiante> cursosEstudianteList);
    void setSpinnerUnidadesList(List<UnidadesEstudiante> unidadesEstudianteList);
    void setPropiedadDecimal(Integer propiedadDecimal);
    void setPropiedadMostrarSolvencia(Integer propiedadMostrarSolvencia);
    void setSaldoVencido(double saldoVencido);

    void setTareasPorUnidadCurso(List<TareasPorUnidadCurso> tareasPorUnidadCursoList);
}
