/*
 * Builds its own ReportarProblemaInteractorImpl and passes itself in, so creating a presenter from
 * the activity sets up the whole view, presenter, interactor, repository chain. getPermission
 * sends the code down that chain and returns the nullable answer unchanged.
 */
package com.quarino.android.controltotal.problema.presenter

import com.quarino.android.controltotal.problema.interactor.ReportarProblemaInteractorImpl
import com.quarino.android.controltotal.problema.view.ReportarProblemaActivity

class ReportarProblemaPresenterImpl(val reportarProblemaView: ReportarProblemaActivity) :
    ReportarProblemaPresenter {
    val interactor: ReportarProblemaInteractorImpl = ReportarProblemaInteractorImpl(this)

    override fun getPermission(codigoPermiso: Int) : Boolean? = interactor.getPermission(codigoPermiso)

}
