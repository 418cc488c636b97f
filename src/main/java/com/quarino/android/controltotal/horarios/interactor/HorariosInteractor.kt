package com.quarino.android.controltotal.horarios.interactor

/**
 * Interface del interactor de horario que se ejecuta por medio del presenter.
 */
interface HorariosInteractor {
    /**
     * Obtiene el período.
     */
    fun getPeriodo()
}
