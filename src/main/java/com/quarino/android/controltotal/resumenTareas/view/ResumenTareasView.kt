/*
 * Declares what the task summary screen must accept: lists for the course and unit spinners, the
 * task list, a progress indicator toggled by a show/hide pair, and four separate failure
 * callbacks, one per outcome.
 */
package com.quarino.android.controltotal.resumenTareas.view

import com.quarino.android.controltotal.models.pojo.CursosEstudiante
import com.quarino.android.controltotal.models.pojo.TareasPorUnidadCurso
import com.quarino.android.controltotal.models.pojo.UnidadesEstudiante

/**
 * Callbacks that drive the task summary screen. Every list parameter is non-null.
 */
interface ResumenTareasView {
    fun setSpinnerCursosList(cursosEstudianteList: List<CursosEstudiante>)

    fun setSpinnerUnidades(unidadesEstudiante: List<UnidadesEstudiante>)

    fun setCursos(tareasCurso: List<TareasPorUnidadCurso>)

    fun showProgress()

    fun hideProgress()

    fun onInternetError()

    fun onFailure()

    fun onInsolvent()

    fun onError()
}
