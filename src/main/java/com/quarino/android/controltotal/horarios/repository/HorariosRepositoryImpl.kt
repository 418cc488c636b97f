/*
 * Loads a student's schedule in two chained Retrofit requests: first the periods for the session's
 * user and company, then the schedule for one chosen period. The first response callback picks the
 * period and stores its code in codigoPeriodoAnio. Only then does it start the second request,
 * which reads that field. Outcomes reach the presenter as hideProgress followed by a schedule
 * list, empty data, a server error or, when the failure is a NoConnectivityException, an internet
 * error.
 */
package com.quarino.android.controltotal.horarios.repository

import android.content.Context
import com.quarino.android.controltotal.api.RestClient
import com.quarino.android.controltotal.horarios.presenter.HorariosPresenterImpl
import com.quarino.android.controltotal.models.pojo.HorarioEstudiante
import com.quarino.android.controltotal.models.pojo.PeriodoEstudiante
import com.quarino.android.controltotal.realm.RealmManager
import com.quarino.android.controltotal.utils.NoConnectivityException
import com.quarino.android.controltotal.utils.shared.UserSessionSharedPreferences
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Calendar

class HorariosRepositoryImpl(val context: Context, val presenter: HorariosPresenterImpl) : HorariosRepository {
    val session: UserSessionSharedPreferences
    /**
     * Period code for the schedule request; stays 0 until a period response has been handled.
     */
    var codigoPeriodoAnio = 0

    init {
        RealmManager.open()
        // Supplies the user code and company code, which each request reads anew rather than
        // caching here.
        session = UserSessionSharedPreferences(context)
    }

    override fun getPeriodo() {
        // Async call; if the client returns null, call?. skips enqueue and no callback ever runs.
        val call: Call<MutableList<PeriodoEstudiante>>? = RestClient
                .getInstance(context)
                .webServices
                .getPeriodoEmpresaEstudiante("YOUR_API_TOKEN", session.getCodeUser(), session.getCompanycode())

        call?.enqueue(object : Callback<MutableList<PeriodoEstudiante>> {
            override fun onResponse(call: Call<MutableList<PeriodoEstudiante>>, response: Response<MutableList<PeriodoEstudiante>>) {

                // A non-2xx status hides progress and reports a generic error.
                if(response.isSuccessful) {
                    val list: MutableList<PeriodoEstudiante>? = response.body()
                    val calendario: Calendar = Calendar.getInstance()
                    val anho: Int = calendario.get(Calendar.YEAR)
                    var encontrado = false
                    var codigoPeriodo = 0

                    // With no period there is no schedule to ask for.
                    if (list != null && list.isEmpty()) {
                        presenter.hideProgress()
                        presenter.onEmptyData()
                        return
                    }

                    list?.let { list ->
                        // Usa el periodo del año actual o, si no existe, el primero de la lista
                        for (i in 0 until list.size) {
                            // Exact string match against the year written as digits, so a name
                            // with any extra text never matches; break keeps the first match.
                            if (list[i].nombrePeriodo == anho.toString()) {
                                encontrado = true
                                codigoPeriodo = list[i].codigoPeriodo
                                break
                            }
                        }

                        if (!encontrado) {
                            // Cannot be out of range, because an empty list already returned
                            // above.
                            codigoPeriodo = list[0].codigoPeriodo
                        }

                        // Kept in the field because getHorariosUsuario takes no parameter and
                        // reads it from there.
                        codigoPeriodoAnio = codigoPeriodo
                        // Progress stays visible here; the schedule request's callbacks hide it.
                        getHorariosUsuario()
                    }

                } else {
                    presenter.hideProgress()
                    presenter.onError()
                }
            }

            override fun onFailure(call: Call<MutableList<PeriodoEstudiante>>, t: Throwable) {
                presenter.hideProgress()
                // Separates no connectivity from any other failure, such as a timeout or an
                // unparsable body.
                if (t is NoConnectivityException) {
                    presenter.onInternetError()
                } else {
                    presenter.onError()
                }
            }
        })

    }

    private fun getHorariosUsuario() {
        // Keyed by the user code and the chosen period; the company code is not sent.
        val call: Call<MutableList<HorarioEstudiante>>? = RestClient
                .getInstance(context)
                .webServices
                .getHorarioEstudiante("YOUR_API_TOKEN", session.getCodeUser(), codigoPeriodoAnio)

        call?.enqueue(object : Callback<MutableList<HorarioEstudiante>> {
            override fun onResponse(call: Call<MutableList<HorarioEstudiante>>, response: Response<MutableList<HorarioEstudiante>>) {

                if(response.isSuccessful) {
                    val list: MutableList<HorarioEstudiante>?= response.body()
                    // A null body and an empty list both count as no schedule.
                    if (list != null && list.isNotEmpty()) {
                        presenter.hideProgress()
                        presenter.setHorarioEstudiante(list)
                    } else {
                        presenter.hideProgress()
                        presenter.onEmptyData()
                    }
                } else {
                    presenter.hideProgress()
                    presenter.onError()
                }
            }

            override fun onFailure(call: Call<MutableList<HorarioEstudiante>>, t: Throwable) {
                presenter.hideProgress()
                if (t is NoConnectivityException) {
                    presenter.onInternetError()
                } else {
                    presenter.onError()
                }
            }
        })

    }
}
