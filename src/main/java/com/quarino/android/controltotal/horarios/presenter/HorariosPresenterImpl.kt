/*
 * Sits between a HorariosView and a HorariosInteractorImpl: getPeriodo passes down to the
 * interactor, and each other method forwards unchanged to the view.
 */
package com.quarino.android.controltotal.horarios.presenter

import android.content.Context
import com.quarino.android.controltotal.horarios.interactor.HorariosInteractorImpl
import com.quarino.android.controltotal.horarios.view.HorariosView
import com.quarino.android.controltotal.models.pojo.HorarioEstudiante

class HorariosPresenterImpl(context: Context, val view: HorariosView): HorariosPresenter {
    /**
     * Receives this presenter at construction, before the presenter's own constructor has
     * finished.
     */
    val interactor: HorariosInteractorImpl = HorariosInteractorImpl(context, this)

    override fun onEmptyData() {
        view.onEmptyData()
    }

    override fun onError() {
        view.onError()
    }

    override fun onInternetError() {
        view.onInternetError()
    }

    override fun showProgress() {
        view.showProgress()
    }

    override fun hideProgress() {
        view.hideProgress()
    }

    override fun getPeriodo() {
        // The only method that goes down rather than to the view; it returns nothing to its
        // caller.
        interactor.getPeriodo()
    }

    override fun setHorarioEstudiante(listHorario: List<HorarioEstudiante>) {
        view.setHorarioEstudiante(listHorario)
    }

}
