/*
 * Presenter contract for a permission lookup by integer code; the result may be null.
 */
package com.quarino.android.controltotal.problema.presenter

interface ReportarProblemaPresenter {
    fun getPermission(codigoPermiso: Int) : Boolean?
}
