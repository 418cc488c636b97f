/*
 * Forwards each attendance request unchanged to a repository it builds itself. It passes along the
 * same presenter, so repository callbacks report straight back to the presenter without going
 * through this layer.
 */
package com.quarino.android.controltotal.asistenciaPorCurso.interactor

import android.content.Context

import com.quarino.android.controltotal.asistenciaPorCurso.presenter.AsistenciaPorCursoPresenterImpl
import com.quarino.android.controltotal.asistenciaPorCurso.repository.AsistenciaPorCursoRepositoryImpl

class AsistenciaPorCursoInteractorImpl(val presenter: AsistenciaPorCursoPresenterImpl, val context: Context) :
    AsistenciaPorCursoInteractor {

    var repository: AsistenciaPorCursoRepositoryImpl

    /**
     * Built once at construction; the presenter handed in receives every result, progress and
     * error signal.
     */
    init {
        this.repository = AsistenciaPorCursoRepositoryImpl(this.presenter, this.context)
    }

    override fun getEvents(fechaInicial: String?, fechaFinal: String?) {
        this.repository.getEvents(fechaInicial, fechaFinal)
    }

    override fun getDetails(fechaInicial: String, fechaFinal: String) {
        this.repository.getDetails(fechaInicial, fechaFinal)
    }

    override fun getTipoAsistencia() {
        this.repository.getTipoAsistencia()
    }

}
