/*
 * Sits between the screen and the interactor: get calls travel down to the interactor and the
 * repository beneath it, and results or status signals come back up and are relayed one-to-one to
 * the view. Constructing it also builds the whole chain, since the interactor field creates an
 * interactor that in turn creates the repository, both holding this presenter.
 */
package com.quarino.android.controltotal.asistenciaPorCurso.presenter

import android.content.Context

import com.quarino.android.controltotal.asistenciaPorCurso.interactor.AsistenciaPorCursoInteractorImpl
import com.quarino.android.controltotal.asistenciaPorCurso.view.AsistenciaPorCursoView
import com.quarino.android.controltotal.models.TipoAsistencia
import com.quarino.android.controltotal.models.pojo.AsistenciaPorCurso

class AsistenciaPorCursoPresenterImpl(asistenciaView: AsistenciaPorCursoView, context: Context) :
    AsistenciaPorCursoPresenter {

    val view: AsistenciaPorCursoView = asistenciaView
    /**
     * Initializers run in declaration order, so view is set before this field hands the
     * still-constructing presenter to the interactor; callbacks only arrive after a later get
     * call.
     */
    var interactor: AsistenciaPorCursoInteractorImpl = AsistenciaPorCursoInteractorImpl(this, context)

    override fun getEvents(fechaInicial: String?, fechaFinal: String?) {
        this.interactor.getEvents(fechaInicial, fechaFinal)
    }

    override fun setEvents(listAssistance: List<AsistenciaPorCurso>) {
        this.view.setEvents(listAssistance)
    }

    override fun getDetails(fechaInicial: String, fechaFinal: String) {
        this.interactor.getDetails(fechaInicial, fechaFinal)
    }

    override fun setDetails(listAssistance: List<AsistenciaPorCurso>) {
        this.view.setDetails(listAssistance)
    }

    override fun showProgress() {
        this.view.showProgress()
    }

    override fun hideProgress() {
        this.view.hideProgress()
    }

    override fun showError() {
        this.view.showError()
    }

    override fun getTipoAsistencia() {
        this.interactor.getTipoAsistencia()
    }

    override fun setTipoAsistencia(tipoAsistencia:  List<TipoAsistencia>) {
        this.view.setTipoAsistencia(tipoAsistencia)
    }

    override fun showInternetError() {
        this.view.showInternetError()
    }

    override fun onEmptyData() {
        this.view.onEmptyData()
    }

}
