/*
 * Lists what the presenter offers. The request methods are passed down to the interactor, and the
 * error, spinner, task-list and progress methods carry asynchronous results back up to the view.
 */
package com.quarino.android.controltotal.resumenTareas.presenter

import android.graphics.Bitmap

import com.quarino.android.controltotal.models.pojo.CursosEstudiante
import com.quarino.android.controltotal.models.pojo.TareasPorUnidadCurso
import com.quarino.android.controltotal.models.pojo.UnidadesEstudiante

interface ResumenTareasPresenter {

    fun getCursosUsuario()

    fun onError()

    fun onFailure()

    fun onInternetError()

    fun onInsolvent()

    fun setSpinnerUnidades(unidadesEstudiante: List<UnidadesEstudiante>)

    fun setSpinnerCursosList(cursosEstudianteList: List<CursosEstudiante>)

    fun getTareasCursoUnidad(codigoUnidad: Int, codigoCurso: Int)

    fun setCursos(tareasCurso: List<TareasPorUnidadCurso>)

    fun setImage(bitmap: Bitmap)

    fun getPermissionById(permiso: Int): Boolean?

    fun showProgress()

    fun hideProgress()
}
