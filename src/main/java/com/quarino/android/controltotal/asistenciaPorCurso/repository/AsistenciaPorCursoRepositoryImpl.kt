/*
 * Issues the attendance web requests through the shared RestClient and turns each asynchronous
 * Retrofit outcome into presenter calls. Event and detail lists come from the same endpoint and
 * differ only by the query type argument; both send the date range plus session codes. Each
 * onFailure maps a NoConnectivityException to the internet-error message and any other throwable
 * to the general error.
 */
package com.quarino.android.controltotal.asistenciaPorCurso.repository

import android.content.Context

import com.quarino.android.controltotal.api.RestClient
import com.quarino.android.controltotal.asistenciaPorCurso.presenter.AsistenciaPorCursoPresenterImpl
import com.quarino.android.controltotal.models.TipoAsistencia
import com.quarino.android.controltotal.models.pojo.AsistenciaPorCurso
import com.quarino.android.controltotal.utils.NoConnectivityException
import com.quarino.android.controltotal.utils.shared.UserSessionSharedPreferences

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AsistenciaPorCursoRepositoryImpl(val presenter: AsistenciaPorCursoPresenterImpl, val context: Context) :
    AsistenciaPorCursoRepository {

    /**
     * Supplies the structure, user and company codes that every request sends alongside the dates.
     */
    val session = UserSessionSharedPreferences(this.context)

    /**
     * Dates are nullable and passed to the endpoint as given, unlike getDetails, which requires
     * both.
     */
    override fun getEvents(fechaInicial: String?, fechaFinal: String?) {
        // query type 1 requests the event list
        RestClient.getInstance(this.context)
            .webServices
            .getAsistenciaPorCurso(
                "API_KEY_PLACEHOLDER", fechaInicial, fechaFinal, 1,
                session.codeEstructura, session.codeUser
            )
            .enqueue(object : Callback<List<AsistenciaPorCurso>> {

                override fun onFailure(call: Call<List<AsistenciaPorCurso>>, t: Throwable) {
                    presenter.hideProgress()
                    // For example, a NoConnectivityException shows the internet error, while a
                    // timeout or parse error shows the general error.
                    if (t is NoConnectivityException) {
                        presenter.showInternetError()
                    } else {
                        presenter.showError()
                    }
                }

                override fun onResponse(call: Call<List<AsistenciaPorCurso>>, response: Response<List<AsistenciaPorCurso>>) {
                    if (response.isSuccessful) {
                        val data: List<AsistenciaPorCurso>? = response.body()
                        // A null body or empty list only clears progress: no event rows are set
                        // and onEmptyData is not called, unlike the detail handler.
                        if (data == null || data.isEmpty()) {
                            presenter.hideProgress()
                        } else {
                            presenter.hideProgress()
                            presenter.setEvents(data)
                        }
                    } else {
                        presenter.hideProgress()
                        presenter.showError()
                    }
                }

            })
    }

    /**
     * Fetches the attendance types for the session's company; no dates or query type are involved.
     */
    override fun getTipoAsistencia() {
        RestClient.getInstance(this.context)
            .webServices
            .getTipoAsistencia(
                "API_KEY_PLACEHOLDER", session.companycode

            )
            .enqueue(object : Callback<List<TipoAsistencia>> {

                override fun onFailure(call: Call<List<TipoAsistencia>>, t: Throwable) {
                    presenter.hideProgress()
                    if (t is NoConnectivityException) {
                        presenter.showInternetError()
                    } else {
                        presenter.showError()
                    }
                }

                override fun onResponse(call: Call<List<TipoAsistencia>>, response: Response<List<TipoAsistencia>>) {
                    // Only a successful response with a non-empty list reaches the presenter; a
                    // null body, empty list or error status produces no presenter call at all.
                    if (response.isSuccessful) {
                        val data: List<TipoAsistencia>? = response.body()
                        if (data != null) {
                            if (!data.isEmpty()) {
                                presenter.setTipoAsistencia(data)
                            }
                        }
                    }
                }

            })

    }

    /**
     * Same endpoint as getEvents but with non-null dates; its results feed setDetails, and an
     * empty result is reported explicitly.
     */
    override fun getDetails(fechaInicial: String, fechaFinal: String) {
        // query type 2 requests the detail list
        RestClient.getInstance(this.context)
            .webServices
            .getAsistenciaPorCurso(
                "API_KEY_PLACEHOLDER", fechaInicial, fechaFinal, 2,
                session.codeEstructura, session.codeUser
            )
            .enqueue(object : Callback<List<AsistenciaPorCurso>> {
                override fun onFailure(call: Call<List<AsistenciaPorCurso>>, t: Throwable) {
                    presenter.hideProgress()
                    if (t is NoConnectivityException) {
                        presenter.showInternetError()
                    } else {
                        presenter.showError()
                    }
                }

                override fun onResponse(call: Call<List<AsistenciaPorCurso>>, response: Response<List<AsistenciaPorCurso>>) {
                    // Hiding progress first means every response, successful or not, clears the
                    // indicator before data, empty state or error is shown.
                    presenter.hideProgress()
                    if (response.isSuccessful) {
                        val data: List<AsistenciaPorCurso>? = response.body()
                        // Null and empty are treated alike: for example, a 200 response with body
                        // [] calls onEmptyData rather than setDetails with an empty list.
                        if (data == null || data.isEmpty()) {
                            presenter.onEmptyData()
                        } else {
                            presenter.setDetails(data)
                        }
                    } else {
                        // A non-successful status is reported as a general error, never as a
                        // connectivity error, since those only arrive through onFailure.
                        presenter.showError()
                    }
                }
            })
    }
}
