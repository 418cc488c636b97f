/*
 * Implements the presenter as a relay between the view and the interactor. Request methods forward
 * their arguments to an InscripcionInteractorImpl, and result and status callbacks forward theirs
 * to the InscripcionView; nothing is stored or changed on the way. The interactor is created with
 * this presenter, so whatever it reports comes back through the callbacks in this class.
 */
package com.quarino.android.controltotal.inscripcion.presenter

import android.content.Context

import com.quarino.android.controltotal.inscripcion.interactor.InscripcionInteractorImpl
import com.quarino.android.controltotal.inscripcion.view.InscripcionView
import com.quarino.android.controltotal.models.pojo.CategoriaPago
import com.quarino.android.controltotal.models.pojo.CorporacionEstudiante
import com.quarino.android.controltotal.models.pojo.Departamento
import com.quarino.android.controltotal.models.pojo.Estructura
import com.quarino.android.controltotal.models.pojo.InscripcionEstudiante
import com.quarino.android.controltotal.models.pojo.Municipio
import com.quarino.android.controltotal.models.pojo.Nacionalidad
import com.quarino.android.controltotal.models.pojo.Persona
import com.quarino.android.controltotal.models.pojo.ProcesoInscripcion
import com.quarino.android.controltotal.models.pojo.Profesion
import com.quarino.android.controltotal.models.pojo.TipoSangre

/**
 * view is a constructor property, so it is assigned before the interactor below is built. A
 * callback fired during that construction would already reach the view.
 */
class InscripcionPresenterImpl(val view: InscripcionView, context: Context) : InscripcionPresenter
{



    // Passing this during initialization hands out the presenter before its constructor finishes.
    // Until this line returns, the interactor property itself is still unset.
    val interactor: InscripcionInteractorImpl = InscripcionInteractorImpl(this,context)

    // Result callbacks like this one hand the object straight to the view, with no checks.
    override fun setPersonaFacturar(persona: Persona) {
        view.setPersonaFacturar(persona)
    }

    override fun getPersonaFacturar(codigoPersona: Int) {
        interactor.getPersonaFacturar(codigoPersona)
    }

    // Along with createInscripcion, this is one of only two requests that have no matching set
    // callback in the presenter.
    override fun getDatosProximoCiclo() {
        interactor.getDatosProximoCiclo()
    }

    override fun setGradosInscripcion(listEstructuras: List<Estructura>) {
        view.setGradosInscripcion(listEstructuras)
    }

    override fun getGradosInscripcion() {
        interactor.getGradosInscripcion()
    }

    override fun setCodigoCorporacion(corporacion: CorporacionEstudiante) {

        view.setCodigoCorporacion(corporacion)

    }

    override fun getCodigoCorporacion() {
        interactor.getCodigoCorporacion()
    }

    override fun getProcesoInscripcion(codigoPeriodo: Int,codigoAlumnoPeriodo: Int) {
        interactor.getProcesoInscripcion(codigoPeriodo,codigoAlumnoPeriodo)
    }

    override fun setCategoriaPago(listCategoria: List<CategoriaPago>) {
        view.setCategoriaPago(listCategoria)
    }

    override fun getCategoriaPago(codigoEstructura: Int) {

        interactor.getCategoriaPago(codigoEstructura)

    }

    // persona is forwarded as received, null included. Nothing is returned, so the outcome can
    // only arrive through the callbacks.
    override fun createInscripcion(codigoEstructura: Int, datosInscripcion: InscripcionEstudiante, codigoPeriodo: Int, codigoPago: Int, persona: Persona?) {
        interactor.createInscripcion(codigoEstructura,datosInscripcion,codigoPeriodo,codigoPago,persona)
    }

    override fun setProcesoInscripcion(listProcesos: List<ProcesoInscripcion>) {
        view.setProcesoInscripcion(listProcesos)
    }

    // The progress and status callbacks carry no data and map one to one onto the view methods of
    // the same name.
    override fun showProgress() {
        view.showProgress()
    }

    override fun hideProgress() {
        view.hideProgress()
    }

    override fun onError() {
        view.onError()
    }

    override fun onInternetError() {
        view.onInternetError()
    }

    override fun onSuccess() {
        view.onSuccess()
    }

    override fun onProcessFinish() {
        view.onProcessFinish()
    }

    override fun onProcessStart() {
        view.onProcessStart()
    }

    override fun onProcessEmpty() {
        view.onProcessEmpty()
    }

    override fun getDatosEstudiante() {
        interactor.getDatosEstudiante()
    }

    override fun setDatosEstudiante(datosInscripcion: InscripcionEstudiante) {
        view.setDatosEstudiante(datosInscripcion)
    }

    override fun setDepartamento(listDepartamento: List<Departamento>) {
        view.setDepartamento(listDepartamento)
    }

    override fun setMunicipio(listMunicipio: List<Municipio>) {
        view.setMunicipio(listMunicipio)
    }

    override fun getTipoSangre() {
        interactor.getTipoSangre()
    }

    override fun setTipoSangre(listTipoSangre: List<TipoSangre>) {
        view.setTipoSangre(listTipoSangre)
    }

    override fun getDepartamento() {
        interactor.getDepartamento()
    }

    // The department code is passed through here without checks.
    override fun getMunicipio(codigoDepartamento: Int) {
        interactor.getMunicipio(codigoDepartamento)
    }

    override fun getProfesion(codigoCorporacion: Int) {

        interactor.getProfesion(codigoCorporacion)

    }

    override fun setProfesion(listProfesion: List<Profesion>) {

        view.setProfesion(listProfesion)

    }

    override fun getNacionalidad() {
        interactor.getNacionalidad()
    }

    // The list is handed to the view exactly as received, including when it is empty.
    override fun setNacionalidad(listNacionalida: List<Nacionalidad>) {
        view.setNacionalidad(listNacionalida)
    }

}
