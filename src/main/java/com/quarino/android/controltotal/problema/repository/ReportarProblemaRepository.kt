/*
 * Declares one lookup: a permission's stored on/off state, found by its numeric code.
 */
package com.quarino.android.controltotal.problema.repository

interface ReportarProblemaRepository {
    fun getPermission(codigoPermiso: Int): Boolean?
}
