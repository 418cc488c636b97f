/*
 * Declares one call, getPeriodo, which returns nothing and starts a load.
 */
package com.quarino.android.controltotal.horarios.repository

interface HorariosRepository {
    fun getPeriodo()
}
