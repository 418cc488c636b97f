/*
 * Reads permissions from the local Realm store. The constructor opens RealmManager, and each
 * getPermission call fetches the Permisos record by code and returns its estado.
 */
package com.quarino.android.controltotal.problema.repository

import com.quarino.android.controltotal.models.pojo.Permisos
import com.quarino.android.controltotal.problema.presenter.ReportarProblemaPresenterImpl
import com.quarino.android.controltotal.realm.RealmManager

class ReportarProblemaRepositoryImpl(val presenter: ReportarProblemaPresenterImpl) : ReportarProblemaRepository {

    init {
        RealmManager.open()
    }

    override fun getPermission(codigoPermiso: Int): Boolean? {
        val permiso: Permisos = RealmManager.controlTotalDao().getPermissionById(codigoPermiso)
        return permiso.estado
    }

}
