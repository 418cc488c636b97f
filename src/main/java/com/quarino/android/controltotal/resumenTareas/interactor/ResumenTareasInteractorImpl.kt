/*
 * Passes each presenter call straight to the repository and adds no logic of its own. Results do
 * not come back through this class; the repository's asynchronous callbacks report them to the
 * presenter.
 */
package com.quarino.android.controltotal.resumenTareas.interactor

import android.content.Context
import android.graphics.Bitmap

import com.quarino.android.controltotal.resumenTareas.presenter.ResumenTareasPresenterImpl
import com.quarino.android.controltotal.resumenTareas.repository.ResumenTareasRepositoryImpl

class ResumenTareasInteractorImpl(context: Context, presenter: ResumenTareasPresenterImpl) : ResumenTareasInteractor {

    /**
     * Each interactor builds its own repository, which opens Realm when it is constructed, so one
     * presenter means one repository.
     */
    val repository: ResumenTareasRepositoryImpl = ResumenTareasRepositoryImpl(context,presenter)

    override fun getCursosUsuario() {
        repository.getCursosUsuario()
    }

    override fun getTareasCursoUnidad(codigoUnidad: Int, codigoCurso: Int) {
        repository.getTareasCursoUnidad(codigoUnidad, codigoCurso)
    }

    override fun setImage(bitmap: Bitmap) {
        repository.setImage(bitmap)
    }

    override fun getPermissionById(permiso: Int): Boolean? {
        return repository.getPermissionById(permiso)
    }


}
