/*
 * Forwards permission lookups to a ReportarProblemaRepositoryImpl that it builds when it is
 * constructed. It hands that repository the same presenter it received. The nullable answer comes
 * back unchanged.
 */
package com.quarino.android.controltotal.problema.interactor

import com.quarino.android.controltotal.problema.presenter.ReportarProblemaPresenterImpl
import com.quarino.android.controltotal.problema.repository.ReportarProblemaRepositoryImpl

class ReportarProblemaInteractorImpl(val presenter: ReportarProblemaPresenterImpl) :
    ReportarProblemaInteractor {
    val repository = ReportarProblemaRepositoryImpl(presenter)

    override fun getPermission(codigoPermiso: Int) : Boolean? = repository.getPermission(codigoPermiso)
}
