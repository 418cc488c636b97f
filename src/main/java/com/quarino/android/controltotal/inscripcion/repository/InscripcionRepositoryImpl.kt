/*
 * Loads and submits the data for a re-enrollment form. Each public method sends one asynchronous
 * Retrofit request and reports the result back to the InscripcionPresenter it was built with. A
 * request is built from the API key, values read from UserSessionSharedPreferences and the
 * method's own arguments. In the callback, the parsed body goes to a presenter setter, or the
 * failure is reported. Follow-up steps never call this class's own methods; they call presenter
 * methods, so the order of later requests runs through the presenter. The one exception is the
 * billing-person update, which createInscripcion starts internally and whose outcome is only
 * logged.
 */
package com.quarino.android.controltotal.inscripcion.repository

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.quarino.android.controltotal.api.RestClient
import com.quarino.android.controltotal.inscripcion.presenter.InscripcionPresenter
import com.quarino.android.controltotal.models.pojo.CategoriaPago
import com.quarino.android.controltotal.models.pojo.CorporacionEstudiante
import com.quarino.android.controltotal.models.pojo.DatosProximoCiclo
import com.quarino.android.controltotal.models.pojo.Departamento
import com.quarino.android.controltotal.models.pojo.Estructura
import com.quarino.android.controltotal.models.pojo.InscripcionEstudiante
import com.quarino.android.controltotal.models.pojo.Municipio
import com.quarino.android.controltotal.models.pojo.Nacionalidad
import com.quarino.android.controltotal.models.pojo.Persona
import com.quarino.android.controltotal.models.pojo.ProcesoInscripcion
import com.quarino.android.controltotal.models.pojo.Profesion
import com.quarino.android.controltotal.models.pojo.TipoSangre
import com.quarino.android.controltotal.models.pojo.UpdateResponse
import com.quarino.android.controltotal.utils.NoConnectivityException
import com.quarino.android.controltotal.utils.shared.UserSessionSharedPreferences
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Sent as the first argument of every web-service request in this class, including the internal
 * billing-person update.
 */
private const val API_KEY = "YOUR_API_KEY"

/**
 * Keeps no state beyond the presenter, context and session. Every method returns as soon as its
 * request is enqueued, and results reach the caller only through presenter callbacks.
 */
class InscripcionRepositoryImpl(val presenter: InscripcionPresenter,
                                val context: Context): InscripcionRepository {

    /**
     * Built once per repository from the context. Methods read codeEstructura, codeUser,
     * companycode and codeEncargado from it each time they build a request.
     */
    val session: UserSessionSharedPreferences = UserSessionSharedPreferences(context)

    /**
     * Entry point of the flow. It is the only method here that calls showProgress, and its result
     * decides whether enrollment continues from student data or from an existing process.
     */
    override fun getDatosProximoCiclo() {
        presenter.showProgress()
        RestClient.getInstance(context)
            .webServices.getDatosProximoCiclo(API_KEY, session.codeEstructura, session.codeUser,
                session.companycode).enqueue(object : Callback<DatosProximoCiclo> {
                // Network-level failures land here rather than in onResponse. Progress is hidden
                // first, then a NoConnectivityException is reported as onInternetError and any
                // other throwable as onError; the request methods below use the same split.
                override fun onFailure(call: Call<DatosProximoCiclo>, t: Throwable) {
                    presenter.hideProgress()
                    if (t is NoConnectivityException) {
                        presenter.onInternetError()
                    }
                    else {
                        presenter.onError()
                    }
                }

                // Retrofit delivers these callbacks on the Android main thread, so the presenter
                // calls made here run on the UI thread.
                override fun onResponse(
                    call: Call<DatosProximoCiclo>,
                    response: Response<DatosProximoCiclo>,
                ) {
                    // isSuccessful is true only for HTTP 2xx codes; any other status goes straight
                    // to onError without reading a body.
                    if (response.isSuccessful) {
                        // A 2xx response whose body is null calls nothing on the presenter,
                        // leaving the progress shown above as it is.
                        response.body()?.apply {
                            // Example: a codigoAlumnoPeriodo of 0 calls
                            // presenter.getDatosEstudiante(). With codigoPeriodo 7 and
                            // codigoAlumnoPeriodo 42, it calls presenter.getProcesoInscripcion(7,
                            // 42) instead.
                            if (codigoAlumnoPeriodo == 0) {
                                presenter.getDatosEstudiante()
                            }
                            else {
                                presenter.getProcesoInscripcion(codigoPeriodo, codigoAlumnoPeriodo)
                            }
                        }
                    }
                    else {
                        presenter.onError()
                    }
                }
            })
    }

    /**
     * The web service takes codigoAlumnoPeriodo before codigoPeriodo, the reverse of this method's
     * parameter order. A call with (7, 42) therefore sends 42 and then 7; keep this order if
     * either signature changes.
     */
    override fun getProcesoInscripcion(codigoPeriodo: Int, codigoAlumnoPeriodo: Int) {
        RestClient.getInstance(context)
            .webServices.getProcesoReinscripcion(
                API_KEY,
                session.codeUser,
                session.companycode,
                codigoAlumnoPeriodo,
                codigoPeriodo
            ).enqueue(object : Callback<List<ProcesoInscripcion>> {
            override fun onFailure(call: Call<List<ProcesoInscripcion>>, t: Throwable) {
                presenter.hideProgress()
                if (t is NoConnectivityException) {
                    presenter.onInternetError()
                }
                else {
                    presenter.onError()
                }
            }

            override fun onResponse(call: Call<List<ProcesoInscripcion>>, response: Response<List<ProcesoInscripcion>>) {
                if (response.isSuccessful) {
                    response.body()?.apply {
                        // An empty list is reported as onProcessEmpty rather than passed on. A
                        // null body triggers neither callback.
                        if (size > 0) {
                            presenter.setProcesoInscripcion(this)
                        }
                        else {
                            presenter.onProcessEmpty()
                        }
                    }
                }
                else {
                    presenter.onError()
                }
            }
        })
    }

    /**
     * Keyed only by the session's user and company codes, with no period argument. The body, when
     * present, is handed to setDatosEstudiante unchanged.
     */
    override fun getDatosEstudiante() {
        RestClient.getInstance(context)
            .webServices.getDatosInscripcion(
                API_KEY,
                session.codeUser,
                session.companycode
            ).enqueue(object : Callback<InscripcionEstudiante>{
                override fun onFailure(call: Call<InscripcionEstudiante>, t: Throwable) {
                    presenter.hideProgress()
                    if (t is NoConnectivityException) {
                        presenter.onInternetError()
                    }
                    else {
                        presenter.onError()
                    }
                }

                override fun onResponse(
                    call: Call<InscripcionEstudiante>,
                    response: Response<InscripcionEstudiante>,
                ) {
                    // Any 2xx response with a body is passed on as it is; no field of
                    // InscripcionEstudiante is checked here.
                    if (response.isSuccessful) {
                        response.body()?.apply {
                            presenter.setDatosEstudiante(this)
                        }
                    }
                    else {
                        presenter.onError()
                    }
                }
            })
    }

    /**
     * The catalogue lookups from here through getCategoriaPago, except getCodigoCorporacion, share
     * one shape. The list goes to its presenter setter as received, empty lists included, and a
     * non-2xx status hides progress before onError. This lookup sends only the API key.
     */
    override fun getTipoSangre() {
        RestClient.getInstance(context)
            .webServices.getTipoSangre(API_KEY).enqueue(object : Callback<List<TipoSangre>> {
                override fun onFailure(call: Call<List<TipoSangre>>, t: Throwable) {
                    presenter.hideProgress()
                    if (t is NoConnectivityException) {
                        presenter.onInternetError()
                    }
                    else {
                        presenter.onError()
                    }
                }

                override fun onResponse(call: Call<List<TipoSangre>>, response: Response<List<TipoSangre>>) {
                    if (response.isSuccessful) {
                        response.body()?.apply {
                            presenter.setTipoSangre(this)
                        }
                    }
                    else {
                        presenter.hideProgress()
                        presenter.onError()
                    }
                }
            })
    }

    override fun getDepartamento() {
        RestClient.getInstance(context)
            .webServices.getDepartamentos(API_KEY).enqueue(object : Callback<List<Departamento>> {
                override fun onFailure(call: Call<List<Departamento>>, t: Throwable) {
                    presenter.hideProgress()
                    if (t is NoConnectivityException) {
                        presenter.onInternetError()
                    }
                    else {
                        presenter.onError()
                    }
                }

                override fun onResponse(call: Call<List<Departamento>>, response: Response<List<Departamento>>) {
                    // The list reaches setDepartamento in the order the server returned it;
                    // nothing is sorted or filtered here.
                    if (response.isSuccessful) {
                        response.body()?.apply {
                            presenter.setDepartamento(this)
                        }
                    }
                    else {
                        presenter.hideProgress()
                        presenter.onError()
                    }
                }
            })
    }

    /**
     * codigoDepartamento is sent exactly as given; nothing here checks it against the departments
     * loaded earlier.
     */
    override fun getMunicipio(codigoDepartamento: Int) {
        RestClient.getInstance(context)
            .webServices.getMunicipio(API_KEY, codigoDepartamento).enqueue(object : Callback<List<Municipio>> {
                override fun onFailure(call: Call<List<Municipio>>, t: Throwable) {
                    presenter.hideProgress()
                    if (t is NoConnectivityException) {
                        presenter.onInternetError()
                    }
                    else {
                        presenter.onError()
                    }
                }

                override fun onResponse(call: Call<List<Municipio>>, response: Response<List<Municipio>>) {
                    if (response.isSuccessful) {
                        response.body()?.apply {
                            presenter.setMunicipio(this)
                        }
                    }
                    else {
                        presenter.hideProgress()
                        presenter.onError()
                    }
                }
            })
    }

    /**
     * The corporation code comes from the caller; getCodigoCorporacion hands the presenter a
     * CorporacionEstudiante object, not this number.
     */
    override fun getProfesion(codigoCorporacion: Int) {
        RestClient.getInstance(context)
            .webServices.getProfesion(API_KEY, codigoCorporacion).enqueue(object : Callback<List<Profesion>> {
                override fun onFailure(call: Call<List<Profesion>>, t: Throwable) {
                    presenter.hideProgress()
                    if (t is NoConnectivityException) {
                        presenter.onInternetError()
                    }
                    else {
                        presenter.onError()
                    }
                }

                override fun onResponse(call: Call<List<Profesion>>, response: Response<List<Profesion>>) {
                    if (response.isSuccessful) {
                        response.body()?.apply {
                            // setProfesion also receives an empty ArrayList from
                            // getCodigoCorporacion, so it must accept empty input as well as
                            // server lists.
                            presenter.setProfesion(this)
                        }
                    }
                    else {
                        presenter.hideProgress()
                        presenter.onError()
                    }
                }
            })
    }

    /**
     * Like getTipoSangre and getDepartamento, this sends no session values, only the API key.
     */
    override fun getNacionalidad() {
        RestClient.getInstance(context)
            .webServices.getNacionalidad(API_KEY).enqueue(object : Callback<List<Nacionalidad>> {
                override fun onFailure(call: Call<List<Nacionalidad>>, t: Throwable) {
                    presenter.hideProgress()
                    if (t is NoConnectivityException) {
                        presenter.onInternetError()
                    }
                    else {
                        presenter.onError()
                    }
                }

                override fun onResponse(call: Call<List<Nacionalidad>>, response: Response<List<Nacionalidad>>) {
                    if (response.isSuccessful) {
                        response.body()?.apply {
                            presenter.setNacionalidad(this)
                        }
                    }
                    else {
                        presenter.hideProgress()
                        presenter.onError()
                    }
                }
            })
    }

    /**
     * Scoped by session.companycode alone; neither the user nor the structure code is sent.
     */
    override fun getCodigoCorporacion() {
        RestClient.getInstance(context)
            .webServices.getCodigoCorporacionEstudiante(API_KEY,
                session.companycode).enqueue(object : Callback<List<CorporacionEstudiante>> {
                override fun onFailure(call: Call<List<CorporacionEstudiante>>, t: Throwable) {
                    presenter.hideProgress()
                    if (t is NoConnectivityException) {
                        presenter.onInternetError()
                    }
                    else {
                        presenter.onError()
                    }
                }

                override fun onResponse(call: Call<List<CorporacionEstudiante>>, response: Response<List<CorporacionEstudiante>>) {
                    if (response.isSuccessful) {
                        response.body()?.apply {
                            // Only the first element is passed on.
                            // With none there are no professions either, and the chain goes on.
                            if (isNotEmpty()) {
                                // get(0) runs only under isNotEmpty. If, for example, three
                                // corporations come back, the second and third are ignored.
                                presenter.setCodigoCorporacion(get(0))
                            }
                            else {
                                presenter.setProfesion(ArrayList())
                            }
                        }
                    }
                    else {
                        presenter.hideProgress()
                        presenter.onError()
                    }
                }
            })
    }

    /**
     * Uses the session's codeEstructura, whereas getCategoriaPago takes its structure code as an
     * argument.
     */
    override fun getGradosInscripcion() {
        RestClient.getInstance(context)
            .webServices.getEstructurasReinscripcion(API_KEY,
                session.codeEstructura).enqueue(object : Callback<List<Estructura>> {
                override fun onFailure(call: Call<List<Estructura>>, t: Throwable) {
                    presenter.hideProgress()
                    if (t is NoConnectivityException) {
                        presenter.onInternetError()
                    }
                    else {
                        presenter.onError()
                    }
                }

                override fun onResponse(call: Call<List<Estructura>>, response: Response<List<Estructura>>) {
                    if (response.isSuccessful) {
                        response.body()?.apply {
                            presenter.setGradosInscripcion(this)
                        }
                    }
                    else {
                        presenter.hideProgress()
                        presenter.onError()
                    }
                }
            })
    }

    /**
     * codigoEstructura is chosen by the caller, so categories can be loaded for a structure other
     * than session.codeEstructura.
     */
    override fun getCategoriaPago(codigoEstructura: Int) {
        RestClient.getInstance(context)
            .webServices.getCategoria(API_KEY, codigoEstructura).enqueue(object : Callback<List<CategoriaPago>> {
                override fun onFailure(call: Call<List<CategoriaPago>>, t: Throwable) {
                    presenter.hideProgress()
                    if (t is NoConnectivityException) {
                        presenter.onInternetError()
                    }
                    else {
                        presenter.onError()
                    }
                }

                override fun onResponse(call: Call<List<CategoriaPago>>, response: Response<List<CategoriaPago>>) {
                    if (response.isSuccessful) {
                        response.body()?.apply {
                            presenter.setCategoriaPago(this)
                        }
                    }
                    else {
                        presenter.hideProgress()
                        presenter.onError()
                    }
                }
            })
    }

    /**
     * persona plays no part in the enrollment request itself; it is used only after a successful
     * response with a body.
     */
    override fun createInscripcion(codigoEstructura: Int, datosInscripcion: InscripcionEstudiante, codigoPeriodo: Int, codigoPago: Int, persona: Persona?) {
        // Gson turns the whole InscripcionEstudiante into a JSON string, which goes out as a
        // single request argument; by Gson's default, null fields are left out.
        val json = Gson().toJson(datosInscripcion)
        // codigoEstructura, codigoPeriodo and codigoPago come from the caller. The user, encargado
        // and company codes come from the session.
        RestClient.getInstance(context)
            .webServices.createReinscripcionPersonaPago(API_KEY, session.codeUser,
                session.codeEncargado, codigoEstructura, session.companycode, json, codigoPeriodo, codigoPago).enqueue(object :
                Callback<UpdateResponse> {
                override fun onFailure(call: Call<UpdateResponse>, t: Throwable) {
                    presenter.hideProgress()
                    if (t is NoConnectivityException) {
                        presenter.onInternetError()
                    }
                    else {
                        presenter.onError()
                    }
                }

                override fun onResponse(
                    call: Call<UpdateResponse>,
                    response: Response<UpdateResponse>,
                ) {
                    if (response.isSuccessful) {
                        // The billing update starts before answer is checked, so it also runs when
                        // answer is not OK. A null persona skips it.
                        response.body()?.apply {
                            persona?.apply {
                                updatePersonaFacturar(this)
                            }
                            // The comparison is exact and case-sensitive. "OK" sends the presenter
                            // back to getDatosProximoCiclo, while "ok", "ERROR" or any other text
                            // is reported as onError.
                            if (answer == "OK") {
                                // The billing update enqueued just above is not awaited, so it and
                                // the follow-up request can be in flight at the same time.
                                presenter.getDatosProximoCiclo()
                            }
                            else {
                                presenter.onError()
                            }
                        }
                    }
                    else {
                        // A non-2xx status skips the billing update entirely, even when persona is
                        // non-null.
                        presenter.hideProgress()
                        presenter.onError()
                    }
                }
            })
    }

    /**
     * Sends codigoPersona with the API key only; session values play no part.
     */
    override fun getPersonaFacturar(codigoPersona: Int) {
        RestClient.getInstance(context)
            .webServices.getPersonaFacturar(API_KEY, codigoPersona).enqueue(object : Callback<Persona> {
                override fun onFailure(call: Call<Persona>, t: Throwable) {
                    presenter.hideProgress()
                    if (t is NoConnectivityException) {
                        presenter.onInternetError()
                    }
                    else {
                        presenter.onError()
                    }
                }

                override fun onResponse(call: Call<Persona>, response: Response<Persona>) {
                    if (response.isSuccessful) {
                        response.body()?.apply {
                            // A 2xx response with a null body calls nothing, so the presenter
                            // receives neither a Persona nor an error.
                            presenter.setPersonaFacturar(this)
                        }
                    }
                    else {
                        presenter.hideProgress()
                        presenter.onError()
                    }
                }
            })
    }

    // Result is only logged; the presenter is not notified.
    private fun updatePersonaFacturar(persona: Persona) {
        // The whole Persona is serialized, so every non-null field Gson can see is sent, not only
        // the ones that changed.
        val json = Gson().toJson(persona)
        RestClient.getInstance(context)
            .webServices.updatePersonaFacturar(API_KEY, json).enqueue(object :
                Callback<UpdateResponse> {
                // Called without hideProgress, since this request never showed progress of its
                // own. The connectivity check only changes the log message.
                override fun onFailure(call: Call<UpdateResponse>, t: Throwable) {
                    if (t is NoConnectivityException) {
                        Log.e("error", "Error de conexion")
                    }
                    else {
                        Log.e("error", "Errores varios")
                    }
                }

                override fun onResponse(
                    call: Call<UpdateResponse>,
                    response: Response<UpdateResponse>,
                ) {
                    if (response.isSuccessful) {
                        response.body()?.apply {
                            // Logs answer under the tag "Exito" whatever its value, so a reply
                            // other than OK is also logged at debug level.
                            Log.d("Exito", answer)
                        }
                    }
                    else {
                        // A non-2xx status is logged with a fixed message; the response code and
                        // body are not recorded.
                        Log.e("error", "Error al modificar persona")
                    }
                }
            })
    }
}
