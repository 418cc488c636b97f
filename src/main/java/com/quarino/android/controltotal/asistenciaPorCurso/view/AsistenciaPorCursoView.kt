/*
 * Contract for a per-course attendance screen: the implementer receives progress toggles,
 * connectivity, empty and generic error signals, plus attendance records and attendance types.
 */
package com.quarino.android.controltotal.asistenciaPorCurso.view

import com.quarino.android.controltotal.models.TipoAsistencia
import com.quarino.android.controltotal.models.pojo.AsistenciaPorCurso

interface AsistenciaPorCursoView {
    fun showProgress()
    fun hideProgress()
    fun showInternetError()
    /**
     * Kept separate from showError, so an empty result can be shown apart from a failure.
     */
    fun onEmptyData()
    fun showError()
    fun setDetails(listAssistance: List<AsistenciaPorCurso>)
    fun setEvents(listAssistance: List<AsistenciaPorCurso>)
    fun setTipoAsistencia(tipoAsistencia: List<TipoAsistencia>)

}
