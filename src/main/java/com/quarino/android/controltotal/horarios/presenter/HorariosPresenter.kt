/*
 * Declares a schedule presenter's calls: one request for the period, plus progress, result and
 * failure notices for the view.
 */
package com.quarino.android.controltotal.horarios.presenter

import com.quarino.android.controltotal.models.pojo.HorarioEstudiante

interface HorariosPresenter {
    fun showProgress()

    fun hideProgress()

    fun getPeriodo()

    fun setHorarioEstudiante(listHorario: List<HorarioEstudiante>)

    fun onEmptyData()

    fun onError()

    fun onInternetError()
}
