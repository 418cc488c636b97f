/*
 * Loads the task-summary screen through chained asynchronous Retrofit callbacks and reports every
 * outcome to the presenter. getCursosUsuario shows progress. A company property then decides
 * whether the overdue balance is checked first, the student's periods are fetched, and one chosen
 * period code starts two parallel requests, for courses and for units. Tasks for a chosen course
 * and unit are loaded separately, without progress. The person, structure and company codes come
 * from the session once, at construction. Sharing a bitmap and reading a permission flag from
 * Realm sit alongside the load.
 */
package com.quarino.android.controltotal.resumenTareas.repository

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.support.v4.content.ContextCompat

import com.quarino.android.controltotal.api.RestClient
import com.quarino.android.controltotal.models.UtilModel
import com.quarino.android.controltotal.models.pojo.CursosEstudiante
import com.quarino.android.controltotal.models.pojo.PeriodoEstudiante
import com.quarino.android.controltotal.models.pojo.SaldosEstudiante
import com.quarino.android.controltotal.models.pojo.TareasPorUnidadCurso
import com.quarino.android.controltotal.models.pojo.UnidadesEstudiante
import com.quarino.android.controltotal.realm.RealmManager
import com.quarino.android.controltotal.resumenTareas.presenter.ResumenTareasPresenterImpl
import com.quarino.android.controltotal.utils.NoConnectivityException
import com.quarino.android.controltotal.utils.shared.UserSessionSharedPreferences

import java.io.ByteArrayOutputStream
import java.util.Calendar

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The presenter is the only receiver of results; every callback reports through it.
 */
class ResumenTareasRepositoryImpl(val context: Context, val presenter: ResumenTareasPresenterImpl): ResumenTareasRepository {

    /**
     * The session stays as a field because getUnidadesEstudiante reads codeEstructura from it
     * again at request time, while the three codes below are copied once when the repository is
     * built.
     */
    val session = UserSessionSharedPreferences(context)
    val codigoPersona = session.codeUser
    val codigoEstructura = session.codeEstructura
    val codigoEmpresa = session.companycode

    /**
     * Runs at construction, before getPermissionById can reach controlTotalDao.
     */
    init {
        RealmManager.open()
    }

    /**
     * Starts the chain. Progress stays visible until a branch ends it, either through an error or
     * when the units request succeeds.
     */
    override fun getCursosUsuario() {
        presenter.showProgress()
        getPropiedadesEmpresa()
    }

    private fun getPropiedadesEmpresa(){
        // The propiedad field of the reply chooses the next step of the load.
        RestClient.getInstance(context).webServices.getPropiedadEmpresa(API_KEY, 6, codigoEmpresa).enqueue(object : Callback<UtilModel>{
            override fun onFailure(call: Call<UtilModel>, t: Throwable) {
                // The presenter's onInternetError and onFailure hide progress themselves, so this
                // call repeats that step.
                presenter.hideProgress()
                if (t is NoConnectivityException){
                    presenter.onInternetError()
                }else{
                    presenter.onFailure()
                }
            }

            override fun onResponse(call: Call<UtilModel>, response: Response<UtilModel>) {
                // Any non-success status ends the load with onError.
                if (response.isSuccessful){
                    // A propiedad of 0 checks balances first. A propiedad of 1 goes straight to
                    // periods. Any other value, or a null body, is an error.
                    val body = response.body()
                    if (body?.propiedad == 0){
                        getSaldosEstudiante()
                    } else if (body?.propiedad == 1){
                        getPeriodosUsuario()
                    } else {
                        presenter.hideProgress()
                        presenter.onError()
                    }
                }else{
                    presenter.hideProgress()
                    presenter.onError()
                }
            }

        })
    }

    //Obtenemos la información del estudiante
    private fun getSaldosEstudiante(){
        // Asks for the student's balances with the person and company codes.
        RestClient.getInstance(context).webServices.getSaldosEstudiante(API_KEY,codigoPersona, codigoEmpresa).enqueue(object :
                Callback<SaldosEstudiante> {
            override fun onResponse(call: Call<SaldosEstudiante>, response: Response<SaldosEstudiante>) {
                if (response.isSuccessful) {
                    val saldos = response.body()
                    if (saldos != null) {
                        // A balance of 0.0 or a credit (a negative balance) continues the load.
                        // Any positive overdue balance ends it with onInsolvent, which also hides
                        // progress.
                        if (saldos.saldoVencido <= 0.0){
                            getPeriodosUsuario()
                        }
                        if (saldos.saldoVencido > 0){
                            presenter.onInsolvent()
                        }
                    } else {
                        presenter.hideProgress()
                        presenter.onError()
                    }
                } else {
                    presenter.hideProgress()
                    presenter.onError()
                }
            }

            override fun onFailure(call: Call<SaldosEstudiante>, t: Throwable) {
                presenter.hideProgress()
                if (t is NoConnectivityException){
                    presenter.onInternetError()
                }else{
                    presenter.onFailure()
                }
            }
        })
    }

    // Seleccionamos el periodo del año actual o, si no existe, el primero
        private fun getPeriodosUsuario() {
        RestClient.getInstance(context).webServices
                .getPeriodoEmpresaEstudiante(API_KEY, codigoPersona, codigoEmpresa)
                .enqueue(object : Callback<List<PeriodoEstudiante>> {
                    override fun onResponse(call: Call<List<PeriodoEstudiante>>, response: Response<List<PeriodoEstudiante>>) {
                        if (response.isSuccessful) {
                            // A null body is handled like an empty list: no period is chosen and
                            // no error is shown.
                            val periodosEstudiante = response.body()
                            var flag = false
                            var codigoPeriodoSeleccionado = 0
                            // The year comes from the device clock when the reply arrives and is
                            // compared as text with nombrePeriodo.
                            val actualDate = Calendar.getInstance()
                            val anoActual = actualDate.get(Calendar.YEAR)

                            if (!periodosEstudiante.isNullOrEmpty()) {
                                // Example: with periods [name A, code 7] and [name equal to the
                                // current year, code 9], index 1 matches and 9 is chosen. If no
                                // name matches, flag stays false and code 7 from index 0 is used.
                                periodosEstudiante.indices
                                        .firstOrNull { periodosEstudiante[it].nombrePeriodo == anoActual.toString() }
                                        ?.let {
                                            flag = true
                                            codigoPeriodoSeleccionado = periodosEstudiante[it].codigoPeriodo
                                        }
                                if (!flag) {
                                    codigoPeriodoSeleccionado = periodosEstudiante[0].codigoPeriodo
                                }
                                // Both requests are queued together and may answer in either
                                // order. getCursos never hides progress on success, so the
                                // indicator goes away only when the units request succeeds or an
                                // error path runs.
                                getCursos(codigoPeriodoSeleccionado)
                                getUnidadesEstudiante(codigoPeriodoSeleccionado)
                            } else {
                                // No period: the filter is shown with nothing to choose.
                                presenter.hideProgress()
                            }
                        } else {
                            presenter.hideProgress()
                            presenter.onError()
                        }
                    }

                    override fun onFailure(call: Call<List<PeriodoEstudiante>>, t: Throwable) {
                        presenter.hideProgress()
                        if (t is NoConnectivityException){
                            presenter.onInternetError()
                        }else{
                            presenter.onFailure()
                        }

                    }
                })
    }

    /**
     * Stores the bitmap in the device's MediaStore images with the title "Title". The returned
     * content URI is then sent as EXTRA_STREAM in an ACTION_SEND intent with an image MIME type,
     * started from the repository's context.
     */
    override fun setImage(bitmap: Bitmap) {

        val bytes: ByteArrayOutputStream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG,100, bytes)
        // insertImage gives null when the image could not be stored; nothing is shared then.
        val path: Uri = Uri.parse(MediaStore.Images.Media.insertImage(context.contentResolver, bitmap, "Title", null) ?: return)
        val intent: Intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_STREAM, path)
        intent.type = "image/*"
        ContextCompat.startActivity(context,intent, null)
    }

    /**
     * Loads the courses for the chosen period with the person and structure codes. A null or empty
     * list is not passed on, so such a reply never reaches the course spinner.
     */
    private fun getCursos(codigoPeriodo: Int) {
        RestClient.getInstance(context).webServices.getCursosEstudiante(API_KEY,codigoPersona, codigoPeriodo, codigoEstructura).enqueue(object :
                Callback<List<CursosEstudiante>> {
            override fun onResponse(call: Call<List<CursosEstudiante>>, response: Response<List<CursosEstudiante>>) {
                if (response.isSuccessful) {
                    val cursos = response.body()
                    if (cursos != null) {
                        if(cursos.isNotEmpty()){
                            presenter.setSpinnerCursosList(cursos)
                        }
                    }
                } else {
                    // An error status ends the load here even if the units request is still
                    // pending.
                    presenter.hideProgress()
                    presenter.onError()
                }
            }

            override fun onFailure(call: Call<List<CursosEstudiante>>, t: Throwable) {
                presenter.hideProgress()
                if (t is NoConnectivityException){
                    presenter.onInternetError()
                }else{
                    presenter.onFailure()
                }
            }
        })
    }

    /**
     * Uses the structure code read from the session at call time, not the codigoEstructura copied
     * at construction.
     */
    private fun getUnidadesEstudiante(codigoPeriodo: Int){
        RestClient.getInstance(context).webServices
                .getUnidadesEstudiante(API_KEY, codigoPeriodo, session.codeEstructura)
                .enqueue(object : Callback<List<UnidadesEstudiante>> {
                    override fun onResponse(call: Call<List<UnidadesEstudiante>>, response: Response<List<UnidadesEstudiante>>) {
                        if (response.isSuccessful) {
                            val unidades = response.body()
                            if (unidades != null){
                                if (unidades.isNotEmpty()){
                                    presenter.setSpinnerUnidades(unidades)
                                }
                            }
                            // Progress is hidden on any successful reply, including a null or
                            // empty list, because this request closes the normal load.
                            presenter.hideProgress()
                        }else{
                            // onError in the presenter also hides progress.
                            presenter.onError()
                        }
                    }

                    override fun onFailure(call: Call<List<UnidadesEstudiante>>, t: Throwable) {
                        if(t is NoConnectivityException){
                            presenter.onInternetError()
                        }else {
                            presenter.onFailure()
                        }

                    }
                })
    }

    /**
     * Fetched on demand for a chosen unit and course with the person code. The service call takes
     * the course before the unit, the reverse of this method's parameters. No progress is shown,
     * and a null or empty list produces no setCursos call.
     */
    override fun getTareasCursoUnidad(codigoUnidad: Int, codigoCurso: Int) {
        RestClient.getInstance(context).webServices
                .getTareasPorUnidadCurso(API_KEY, codigoPersona, codigoCurso, codigoUnidad)
                .enqueue(object : Callback<List<TareasPorUnidadCurso>> {
                    override fun onResponse(call: Call<List<TareasPorUnidadCurso>>, response: Response<List<TareasPorUnidadCurso>>) {
                        if (response.isSuccessful) {
                            val tareas = response.body()
                            if (tareas != null){
                                if (tareas.isNotEmpty()){
                                    presenter.setCursos(tareas)
                                }
                            }
                        }else{
                            // The presenter's onError also calls the view's hideProgress, even
                            // though this request never showed it.
                            presenter.onError()
                        }
                    }

                    override fun onFailure(call: Call<List<TareasPorUnidadCurso>>, t: Throwable) {
                        if(t is NoConnectivityException){
                            presenter.onInternetError()
                        }else {
                            presenter.onFailure()
                        }

                    }
                })
    }


    /**
     * Looks up the permission by id through controlTotalDao and returns its estado unchanged, as a
     * nullable flag.
     */
    override fun getPermissionById(permiso: Int): Boolean? {
        val tareasPermiso = RealmManager.controlTotalDao().getPermissionById(permiso)
        return tareasPermiso.estado
    }

    companion object {
        /**
         * Sent as the first argument of every web-service call in this class.
         */
        private const val API_KEY = "YOUR_API_KEY"
    }
}
