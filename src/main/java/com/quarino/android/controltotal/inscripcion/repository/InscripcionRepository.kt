/*
 * Declares the operations for loading enrollment lookup data and student details, and for
 * submitting an enrollment. Every method returns Unit, so callers get no value back from these
 * calls directly.
 */
package com.quarino.android.controltotal.inscripcion.repository

import com.quarino.android.controltotal.models.pojo.InscripcionEstudiante
import com.quarino.android.controltotal.models.pojo.Persona

interface InscripcionRepository {
    fun getCodigoCorporacion()
    fun getGradosInscripcion()
    fun getDatosEstudiante()
    fun getDatosProximoCiclo()
    fun getDepartamento()
    fun getMunicipio(codigoDepartamento: Int)
    fun getNacionalidad()
    fun getProfesion(codigoCorporacion: Int)
    fun getTipoSangre()
    fun getPersonaFacturar(codigoPersona: Int)
    fun getCategoriaPago(codigoEstructura: Int)
    /**
     * Persona is nullable, so an enrollment can be requested without passing a Persona.
     */
    fun createInscripcion(codigoEstructura: Int, datosInscripcion: InscripcionEstudiante, codigoPeriodo: Int, codigoPago: Int, persona:Persona?)
    fun getProcesoInscripcion(codigoPeriodo: Int, codigoAlumnoPeriodo: Int)
}
