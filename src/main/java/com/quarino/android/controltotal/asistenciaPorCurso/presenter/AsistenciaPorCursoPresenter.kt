/*
 * Defines the presenter contract in two directions: get methods start a request downward, while
 * set, progress, error and empty-data methods are called back with results.
 */
package com.quarino.android.controltotal.asistenciaPorCurso.presenter

import com.quarino.android.controltotal.models.TipoAsistencia
import com.quarino.android.controltotal.models.pojo.AsistenciaPorCurso

interface AsistenciaPorCursoPresenter {
    fun getEvents(fechaInicial: String?, fechaFinal: String?)
    fun setEvents(listAssistance: List<AsistenciaPorCurso>)
    fun getDetails(fechaInicial: String, fechaFinal: String)
    fun setDetails(listAssistance: List<AsistenciaPorCurso>)
    fun getTipoAsistencia()
    fun setTipoAsistencia(tipoAsistencia: List<TipoAsistencia>)
    fun showProgress()
    fun hideProgress()
    fun showError()
    fun showInternetError()
    fun onEmptyData()
}
