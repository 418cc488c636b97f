/*
 * Contract for a permission lookup by integer code, whose result may be null.
 */
package com.quarino.android.controltotal.problema.interactor

interface ReportarProblemaInteractor {
    fun getPermission(codigoPermiso: Int) : Boolean?
}
