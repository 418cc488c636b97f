/*
 * Implements the interactor by forwarding each call, with its arguments unchanged, to an
 * InscripcionRepositoryImpl, and adds no logic of its own. The repository is built with the same
 * presenter, so any result reaches the presenter from the repository rather than passing back
 * through this class.
 */
package com.quarino.android.controltotal.inscripcion.interactor

import android.content.Context

import com.quarino.android.controltotal.inscripcion.presenter.InscripcionPresenter
import com.quarino.android.controltotal.inscripcion.repository.InscripcionRepositoryImpl
import com.quarino.android.controltotal.models.pojo.InscripcionEstudiante
import com.quarino.android.controltotal.models.pojo.Persona

/**
 * The context is not stored here; it is only handed to the repository.
 */
class InscripcionInteractorImpl(val presenter: InscripcionPresenter, context: Context) : InscripcionInteractor
{

    // Created once per interactor. Because it is a public var, replacing it redirects every later
    // call made through this class.
    var repository : InscripcionRepositoryImpl = InscripcionRepositoryImpl(presenter, context)


    override fun getProcesoInscripcion(codigoPeriodo: Int,codigoAlumnoPeriodo: Int) {
        repository.getProcesoInscripcion(codigoPeriodo,codigoAlumnoPeriodo)
    }

    override fun getDatosProximoCiclo() {
        repository.getDatosProximoCiclo()
    }

    override fun getDatosEstudiante() {
        repository.getDatosEstudiante()
    }

    override fun getTipoSangre() {
        repository.getTipoSangre()
    }

    override fun getDepartamento() {
        repository.getDepartamento()
    }

    override fun getMunicipio(codigoDepartamento: Int) {
        repository.getMunicipio(codigoDepartamento)
    }

    override fun getProfesion(codigoCorporacion: Int) {

        repository.getProfesion(codigoCorporacion)

    }

    override fun getNacionalidad() {
        repository.getNacionalidad()
    }

    override fun getCodigoCorporacion() {
        repository.getCodigoCorporacion()
    }

    override fun getGradosInscripcion() {
        repository.getGradosInscripcion()
    }

    // persona is passed on exactly as received, null included.
    override fun createInscripcion(codigoEstructura: Int, datosInscripcion: InscripcionEstudiante, codigoPeriodo: Int, codigoPago: Int, persona: Persona?) {
        repository.createInscripcion(codigoEstructura,datosInscripcion,codigoPeriodo,codigoPago, persona)
    }

    override fun getPersonaFacturar(codigoPersona: Int) {
        repository.getPersonaFacturar(codigoPersona)
    }

    // Payment categories are requested per structure code, the same kind of codigoEstructura that
    // createInscripcion takes.
    override fun getCategoriaPago(codigoEstructura: Int) {
        repository.getCategoriaPago(codigoEstructura)
    }
}
