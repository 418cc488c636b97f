/*
 * Declares the three attendance requests the presenter delegates; each returns Unit, so results
 * arrive elsewhere.
 */
package com.quarino.android.controltotal.asistenciaPorCurso.interactor

interface AsistenciaPorCursoInteractor {
    fun getEvents(fechaInicial: String?, fechaFinal: String?)
    fun getDetails(fechaInicial: String, fechaFinal: String)
    fun getTipoAsistencia()
}
