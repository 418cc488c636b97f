/*
 * Defines the presenter contract for enrollment. Methods named get start a request, and set
 * methods receive loaded data or objects. The remaining callbacks carry no data and report
 * progress, errors, missing connectivity, success, and the start, finish or empty state of a
 * process.
 */
package com.quarino.android.controltotal.inscripcion.presenter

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

interface InscripcionPresenter {

    fun getProcesoInscripcion(codigoPeriodo: Int,codigoAlumnoPeriodo: Int)

    fun setProcesoInscripcion(listProcesos: List<ProcesoInscripcion>)

    fun showProgress()

    fun hideProgress()

    fun onError()

    fun onInternetError()

    fun onSuccess()

    fun onProcessFinish()

    fun onProcessStart()

    fun onProcessEmpty()

    fun getDatosEstudiante()

    fun setDatosEstudiante(datosInscripcion: InscripcionEstudiante)

    fun getDepartamento()

    fun setDepartamento(listDepartamento: List<Departamento>)

    /**
     * Municipalities are requested by a department code, unlike the blood type, department and
     * nationality lists, which take no argument.
     */
    fun getMunicipio(codigoDepartamento: Int)

    fun setMunicipio(listMunicipio: List<Municipio>)

    fun getTipoSangre()

    fun setTipoSangre(listTipoSangre: List<TipoSangre>)

    /**
     * Professions take a corporation code; setCodigoCorporacion is the member here that receives a
     * CorporacionEstudiante.
     */
    fun getProfesion(codigoCorporacion: Int)

    fun setProfesion(listProfesion: List<Profesion>)

    fun getNacionalidad()

    fun setNacionalidad(listNacionalida: List<Nacionalidad>)

    fun getCodigoCorporacion()

    fun setCodigoCorporacion(corporacion: CorporacionEstudiante)

    fun getGradosInscripcion()

    fun setGradosInscripcion(listEstructuras: List<Estructura>)

    fun getDatosProximoCiclo()

    /**
     * This is the only member that takes the whole InscripcionEstudiante. persona is nullable
     * here, while setPersonaFacturar always receives a non-null Persona.
     */
    fun createInscripcion(codigoEstructura: Int,datosInscripcion: InscripcionEstudiante,codigoPeriodo: Int,codigoPago: Int,persona: Persona?)

    fun getPersonaFacturar(codigoPersona: Int)

    fun setPersonaFacturar(persona: Persona)

    fun getCategoriaPago(codigoEstructura: Int)

    fun setCategoriaPago(listCategoria: List<CategoriaPago>)

}
