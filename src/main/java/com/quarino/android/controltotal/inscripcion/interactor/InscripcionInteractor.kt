/*
 * Lists the requests the enrollment flow can make: steps, student data, lookup lists, the billing
 * person, payment categories and creating the enrollment. Every method returns Unit, so no result
 * can come back as a return value.
 */
package com.quarino.android.controltotal.inscripcion.interactor

import com.quarino.android.controltotal.models.pojo.InscripcionEstudiante
import com.quarino.android.controltotal.models.pojo.Persona

interface InscripcionInteractor {

    fun getProcesoInscripcion(codigoPeriodo: Int,codigoAlumnoPeriodo: Int)

    fun getDatosEstudiante()

    fun getDepartamento()

    fun getMunicipio(codigoDepartamento: Int)

    fun getTipoSangre()

    fun getProfesion(codigoCorporacion: Int)

    fun getNacionalidad()

    fun getCodigoCorporacion()

    fun getGradosInscripcion()

    fun getDatosProximoCiclo()

    /**
     * Of all the arguments here, only persona may be null.
     */
    fun createInscripcion(codigoEstructura: Int,datosInscripcion: InscripcionEstudiante,codigoPeriodo: Int,codigoPago: Int,persona: Persona?)

    fun getPersonaFacturar(codigoPersona: Int)

    fun getCategoriaPago(codigoEstructura: Int)
}
