/*
 * Declares what a screen must provide for the enrollment form: showing and hiding progress,
 * signalling a generic error, a connectivity error or success, and receiving the data it displays.
 * The setters pass in one student enrollment record, the billing Persona, the
 * CorporacionEstudiante, and the lookup lists for grades, processes, payment categories,
 * nationalities, departments, municipalities, professions and blood types.
 */
package com.quarino.android.controltotal.inscripcion.view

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

interface InscripcionView {
    fun showProgress()
    fun hideProgress()
    fun onError()
    fun onInternetError()
    fun onSuccess()
    fun setDatosEstudiante(datosInscripcion: InscripcionEstudiante)
    fun setPersonaFacturar(persona: Persona)
    fun setGradosInscripcion(listEstructuras: List<Estructura>)
    fun setCodigoCorporacion(corporacion: CorporacionEstudiante)
    fun setProcesoInscripcion(listProcesos: List<ProcesoInscripcion>)
    fun setCategoriaPago(listCategoria: List<CategoriaPago>)
    fun setNacionalidad(listNacionalida: List<Nacionalidad>)
    fun setDepartamento(listDepartamento: List<Departamento>)
    fun setMunicipio(listMunicipio: List<Municipio>)
    fun setProfesion(listProfesion: List<Profesion>)
    fun setTipoSangre(listTipoSangre: List<TipoSangre>)
    /**
     * These three are separate from showProgress and hideProgress, so an implementation handles
     * the start, finish and empty-result signals on their own.
     */
    fun onProcessStart()
    fun onProcessFinish()
    fun onProcessEmpty()
}
