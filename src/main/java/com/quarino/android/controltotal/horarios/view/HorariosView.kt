/*
 * Declares what the presenter drives on screen: progress, a schedule list, and empty, error or
 * no-internet states.
 */
package com.quarino.android.controltotal.horarios.view

import com.quarino.android.controltotal.models.pojo.HorarioEstudiante

interface HorariosView {
    fun showProgress()

    fun hideProgress()

    fun setHorarioEstudiante(listHorario: List<HorarioEstudiante>)

    fun onEmptyData()

    fun onError()

    fun onInternetError()
}
