package com.quarino.android.controltotal.asistenciaPorCurso.repository

/**
 * Requests are asynchronous. Results arrive through the presenter, not as return values.
 */
interface AsistenciaPorCursoRepository {
    fun getEvents(fechaInicial: String?, fechaFinal: String?)
    fun getDetails(fechaInicial: String, fechaFinal: String)
    fun getTipoAsistencia()
}
