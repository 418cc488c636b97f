/*
 * Loads a student's syllabus data through chained asynchronous Retrofit calls and reports every
 * outcome to the presenter instead of returning values. The units load first reads a company
 * property, then may check the student's balance, then picks a school period, then fetches units
 * for that period and the session's structure code. Each step starts only from the previous step's
 * success callback. Activities for a unit come from one separate call. Network failures split into
 * onInternetError for NoConnectivityException and onFailure otherwise, and the person and company
 * codes are read from the session once, at construction.
 */
package com.quarino.android.controltotal.temario.repository;

import android.content.Context;

import com.quarino.android.controltotal.api.RestClient;
import com.quarino.android.controltotal.models.UtilModel;
import com.quarino.android.controltotal.models.pojo.PeriodoEstudiante;
import com.quarino.android.controltotal.models.pojo.SaldosEstudiante;
import com.quarino.android.controltotal.models.pojo.Temarios;
import com.quarino.android.controltotal.models.pojo.UnidadesEstudiante;
import com.quarino.android.controltotal.temario.presenter.TemarioPresenter;
import com.quarino.android.controltotal.utils.NoConnectivityException;
import com.quarino.android.controltotal.utils.shared.UserSessionSharedPreferences;

import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TemarioRepositoryImpl implements TemarioRepository {

    private TemarioPresenter presenter;
    private UserSessionSharedPreferences session;
    private Context context;
    /**
     * Read once in the constructor, so later changes to the session are not seen by this instance.
     */
    private Integer codigoPersona;
    private Integer codigoEmpresa;

    public TemarioRepositoryImpl(TemarioPresenter temarioPresenter, Context context){
        this.presenter = temarioPresenter;
        this.context = context;
        this.session = new UserSessionSharedPreferences(this.context);
        this.codigoPersona = this.session.getCodeUser();
        this.codigoEmpresa = this.session.getCompanycode();
    }

    @Override
    public void getUnidadesList() {
        // Callers get no result here. The chain ends in setSpinnerUnidadesList, onEmptyData,
        // onInsolvent or an error callback, or with no callback at all when the units list is
        // empty.
        getPropiedadEmpresa();
    }

    @Override
    public void getActividadesTemario(Integer codigoUnidad) {
        getActividadesTemarioListar(codigoUnidad);
    }

    /**
     * Property 6 selects the path: 0 checks the balance first, 1 goes straight to the period. Any
     * other value, or a null body, is reported through onError.
     */
    private void getPropiedadEmpresa(){
        // Each request sends this value as its authorization argument.
        final String AUTORIZATION = "YOUR_API_KEY";
        final Integer CODIGO_PROPIEDAD = 6;

        // Retrofit runs the request off the main thread and, on Android, delivers these callbacks
        // on the main thread.
        RestClient
                .getInstance(context)
                .getWebServices()
                .getPropiedadEmpresa(AUTORIZATION, CODIGO_PROPIEDAD, this.codigoEmpresa)
                .enqueue(new Callback<UtilModel>() {
                    @Override
                    public void onResponse(Call<UtilModel> call, Response<UtilModel> response) {
                        UtilModel propiedadEmpresa = response.body();

                        // There is no isSuccessful check here: a non-2xx reply has a null body, so
                        // it also reaches onError.
                        if (propiedadEmpresa != null){
                            // Example: propiedad 0 runs getSaldosEstudiante, 1 runs
                            // getPeriodoEstudiante, and 2 calls onError.
                            if (propiedadEmpresa.getPropiedad().equals(0)){
                                getSaldosEstudiante();
                            }else if (propiedadEmpresa.getPropiedad().equals(1)){
                                getPeriodoEstudiante();
                            }else{
                                presenter.onError();
                            }
                        }else {
                            presenter.onError();
                        }
                    }

                    @Override
                    public void onFailure(Call<UtilModel> call, Throwable t) {

                        // Any other throwable, including a body that cannot be parsed, goes to
                        // onFailure.
                        if (t instanceof NoConnectivityException){
                            presenter.onInternetError();
                        }else{
                            presenter.onFailure();
                        }
                    }
                });
    }

    /**
     * Runs only when property 6 is 0, and lets the period lookup go ahead only when the student
     * owes nothing overdue.
     */
    private void getSaldosEstudiante(){
        final String AUTORIZATION = "YOUR_API_KEY";

        RestClient
                .getInstance(context)
                .getWebServices()
                .getSaldosEstudiante(AUTORIZATION, codigoPersona, codigoEmpresa)
                .enqueue(new Callback<SaldosEstudiante>() {
                    @Override
                    public void onResponse(Call<SaldosEstudiante> call, Response<SaldosEstudiante> response) {
                        // Here a non-2xx reply reaches onError through this check rather than
                        // through a null body.
                        if (response.isSuccessful()){
                            SaldosEstudiante saldosEstudiante = response.body();

                            // A 2xx reply with no body is treated as an error.
                            if (saldosEstudiante != null){
                                // Nothing overdue, or a credit (a negative balance), continues.
                                if (saldosEstudiante.getSaldoVencido() <= 0.00){
                                    getPeriodoEstudiante();
                                }

                                // Together with the check above, exactly one branch runs for any
                                // non-NaN amount. For example, 0.00 or -5.50 continue, while 0.01
                                // reports onInsolvent.
                                if (saldosEstudiante.getSaldoVencido() > 0.00){
                                    presenter.onInsolvent();
                                }
                            }else {
                                presenter.onError();
                            }
                        }else {
                            presenter.onError();
                        }
                    }

                    @Override
                    public void onFailure(Call<SaldosEstudiante> call, Throwable t) {
                        if (t instanceof NoConnectivityException){
                            presenter.onInternetError();
                        }else{
                            presenter.onFailure();
                        }
                    }
                });
    }

    /**
     * Reached from property 1 or from a zero or negative (credit) overdue balance.
     */
    private void getPeriodoEstudiante(){
        final String AUTORIZATION = "YOUR_API_KEY";

        RestClient
                .getInstance(context)
                .getWebServices()
                .getPeriodoEmpresaEstudiante(AUTORIZATION, codigoPersona, codigoEmpresa)
                .enqueue(new Callback<List<PeriodoEstudiante>>() {
                    @Override
                    public void onResponse(Call<List<PeriodoEstudiante>> call, Response<List<PeriodoEstudiante>> response) {
                        if (response.isSuccessful()){
                            List<PeriodoEstudiante> periodo= response.body();
                            // Stays 0 only on the empty-list path, where it is never used.
                            Integer codigoPeriodo = 0;
                            boolean existe = false;

                            // An empty or null list is reported through onEmptyData.
                            if ( periodo != null && !periodo.isEmpty() && periodo.size() > 0) {

                                //VERIFICAR QUE EXITA PERIODO ESCOLAR CON LA FECHA AMIO ACTUAL
                                Calendar calendario = Calendar.getInstance();
                                // Period names are compared as text with the current year, which
                                // comes from the device calendar in its default time zone.
                                Integer  anio = calendario.get(Calendar.YEAR);

                                for (int i = 0; i < periodo.size(); i++) {
                                    // The first period whose name equals the year wins, and break
                                    // stops the search there.
                                    if (periodo.get(i).getNombrePeriodo().equals(String.valueOf(anio))) {
                                        codigoPeriodo = periodo.get(i).getCodigoPeriodo();
                                        existe = true;
                                        break;
                                    }
                                }

                                if (!existe){
                                    // Fallback example: with periods named "A" (code 7) and "B"
                                    // (code 9) and neither matching the year, code 7 is used; had
                                    // "B" matched, 9 would have been sent.
                                    codigoPeriodo = periodo.get(0).getCodigoPeriodo();
                                }

                                // Only one period code is passed on, so units are fetched for a
                                // single period.
                                getUnidadesEstudiante(codigoPeriodo);
                            }else {
                                // Also reached when a 2xx reply carries a null body.
                                presenter.onEmptyData();
                            }
                        }else {
                            presenter.onError();
                        }
                    }

                    @Override
                    public void onFailure(Call<List<PeriodoEstudiante>> call, Throwable t) {

                        if (t instanceof NoConnectivityException){
                            presenter.onInternetError();
                        }else{
                            presenter.onFailure();
                        }
                    }
                });
    }

    private void getUnidadesEstudiante(Integer codigoPeriodo){
        final String AUTORIZATION = "YOUR_API_KEY";

        // The structure code is read from the session at call time, unlike the person and company
        // codes cached in the constructor.
        RestClient
                .getInstance(context)
                .getWebServices()
                .getUnidadesEstudiante(AUTORIZATION, codigoPeriodo, session.getCodeEstructura())
                .enqueue(new Callback<List<UnidadesEstudiante>>() {
                    @Override
                    public void onResponse(Call<List<UnidadesEstudiante>> call, Response<List<UnidadesEstudiante>> response) {
                        if (response.isSuccessful()){
                            List<UnidadesEstudiante> listUnidades = response.body();

                            // Only a non-empty list reaches the presenter; a null or empty body on
                            // a 2xx reply ends the chain with no callback.
                            if (listUnidades !=  null && !listUnidades.isEmpty()){
                                presenter.setSpinnerUnidadesList(listUnidades);
                            }
                        }else {
                            presenter.onError();
                        }
                    }

                    @Override
                    public void onFailure(Call<List<UnidadesEstudiante>> call, Throwable t){

                        if (t instanceof NoConnectivityException){
                            presenter.onInternetError();
                        }else{
                            presenter.onFailure();
                        }

                    }
                });
    }

    /**
     * Called directly for a selected unit, outside the property and balance chain, so no balance
     * check applies here.
     */
    private void getActividadesTemarioListar(Integer codigoUnidad){
        final String AUTORIZATION = "YOUR_API_KEY";

        RestClient
                .getInstance(context)
                .getWebServices()
                .getActividadesTemarios(AUTORIZATION, codigoPersona, codigoUnidad)
                .enqueue(new Callback<List<Temarios>>() {
                    @Override
                    public void onResponse(Call<List<Temarios>> call, Response<List<Temarios>> response) {
                        if (response.isSuccessful()){
                            List<Temarios> listTemarios = response.body();

                            // An empty or null list is reported as onEmptyData, so the view can
                            // tell "no activities" apart from a failed request.
                            if (listTemarios !=  null && !listTemarios.isEmpty()){
                                presenter.setActividadesTemario(listTemarios);
                            }else{
                                presenter.onEmptyData();
                            }
                        }else{
                            // A non-2xx status goes to onError; transport failures go to onFailure
                            // or onInternetError below.
                            presenter.onError();
                        }
                    }

                    @Override
                    public void onFailure(Call<List<Temarios>> call, Throwable t) {
                        if (t instanceof NoConnectivityException){
                            presenter.onInternetError();
                        }else{
                            presenter.onFailure();
                        }
                    }
                });
    }
}
