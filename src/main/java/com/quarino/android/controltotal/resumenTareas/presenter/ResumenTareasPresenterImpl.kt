/*
 * Sits between the screen's view and the interactor. Requests from the view go down to the
 * interactor, and results and errors reported by the repository come back here and are forwarded
 * to the view. Building the presenter builds the whole chain: it creates the interactor with
 * itself as an argument, and the interactor then creates the repository. Each of the four error
 * methods hides the progress indicator before showing its error, so callers do not need to hide it
 * first.
 */
package com.quarino.android.controltotal.resumenTareas.presenter

import android.content.Context
import android.graphics.Bitmap

import com.quarino.android.controltotal.models.pojo.CursosEstudiante
import com.quarino.android.controltotal.models.pojo.TareasPorUnidadCurso
import com.quarino.android.controltotal.models.pojo.UnidadesEstudiante
import com.quarino.android.controltotal.resumenTareas.interactor.ResumenTareasInteractorImpl
import com.quarino.android.controltotal.resumenTareas.view.ResumenTareasView

class ResumenTareasPresenterImpl(context: Context, val resumenView: ResumenTareasView): ResumenTareasPresenter {


    /**
     * Passing this gives the repository's callbacks a reference back to the presenter; the
     * interactor and repository are built while this constructor runs.
     */
    val interactor: ResumenTareasInteractorImpl = ResumenTareasInteractorImpl(context,this)

    override fun getCursosUsuario() {
        interactor.getCursosUsuario()
    }

    override fun onError() {
        resumenView.hideProgress()
        resumenView.onError()
    }

    override fun onInternetError(){
        resumenView.hideProgress()
        resumenView.onInternetError()
    }

    override fun onFailure() {
        resumenView.hideProgress()
        resumenView.onFailure()
    }

    override fun onInsolvent() {
        resumenView.hideProgress()
        resumenView.onInsolvent()
    }

    override fun setSpinnerUnidades(unidadesEstudiante: List<UnidadesEstudiante>) {
        resumenView.setSpinnerUnidades(unidadesEstudiante)
    }

    override fun setSpinnerCursosList(cursosEstudianteList: List<CursosEstudiante>) {
        resumenView.setSpinnerCursosList(cursosEstudianteList)
    }

    override fun getTareasCursoUnidad(codigoUnidad: Int, codigoCurso: Int) {
        interactor.getTareasCursoUnidad(codigoUnidad, codigoCurso)
    }

    override fun setCursos(tareasCurso: List<TareasPorUnidadCurso>) {
        resumenView.setCursos(tareasCurso)
    }

    override fun setImage(bitmap: Bitmap) {
        interactor.setImage(bitmap)
    }

    override fun showProgress() {
        resumenView.showProgress()
    }

    override fun hideProgress() {
        resumenView.hideProgress()
    }

    /**
     * Answered synchronously from local storage, unlike the other requests, which reply through
     * callbacks.
     */
    override fun getPermissionById(permiso: Int): Boolean? {
        return interactor.getPermissionById(permiso)
    }
}
