/*
 * Loads the screen's data with asynchronous Retrofit calls and reports each result or failure
 * through the presenter passed in. A course/unit load starts two independent requests: a decimal
 * property, and a chain that reads a second property, may check the overdue balance, picks a
 * period, then fetches courses and units for that period. The task, solvency-property and balance
 * requests are single calls. Person, company and structure codes are read from the session once at
 * construction and shared by the requests. In every callback a NoConnectivityException becomes
 * onInternetError and any other throwable becomes onFailure.
 */
package com.quarino.android.controltotal.notas_tarea.repository;

import android.content.Context;

import com.quarino.android.controltotal.api.RestClient;
import com.quarino.android.controltotal.models.UtilModel;
import com.quarino.android.controltotal.models.pojo.CursosEstudiante;
import com.quarino.android.controltotal.models.pojo.PeriodoEstudiante;
import com.quarino.android.controltotal.models.pojo.SaldosEstudiante;
import com.quarino.android.controltotal.models.pojo.TareasPorUnidadCurso;
import com.quarino.android.controltotal.models.pojo.UnidadesEstudiante;
import com.quarino.android.controltotal.notas_tarea.presenter.NotasTareaPresenter;
import com.quarino.android.controltotal.utils.NoConnectivityException;
import com.quarino.android.controltotal.utils.shared.UserSessionSharedPreferences;

import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotasTareaRepositoryImpl implements NotasTareaRepository {

    private static final String TAG = NotasTareaRepositoryImpl.class.getSimpleName();

    private NotasTareaPresenter presenter;
    private Context context;
    /**
     * Read once in the constructor, so a session change made later is not seen by this instance.
     */
    private Integer codigoPersona, codigoEmpresa, codigoEstructura;

    /**
     * The presenter receives every callback from the requests made here. The context is used for
     * the RestClient and the session store.
     */
    public NotasTareaRepositoryImpl(NotasTareaPresenter presenter, Context context) {
        this.presenter = presenter;
        this.context = context;

        UserSessionSharedPreferences sessionSharedPreferences = new UserSessionSharedPreferences(context);
        codigoPersona = sessionSharedPreferences.getCodeUser();
        codigoEmpresa = sessionSharedPreferences.getCompanycode();
        codigoEstructura = sessionSharedPreferences.getCodeEstructura();
    }

    @Override
    public void getCursosUnidadesList() {
        // Both requests are enqueued at once and neither waits for the other, so the decimal
        // property may arrive before or after the course and unit lists.
        getPropiedadEmpresaDecimal();
        getPropiedadEmpresa();
    }

    @Override
    public void getTareasPorUnidadCurso(Integer codigoCurso, Integer codigoUnidad) {
        getTareasPorUnidadCursoListar(codigoCurso, codigoUnidad);
    }

    @Override
    public void getPropiedadMostrarSolvencia() {
        // A response without a body, including an HTTP error response, goes to onError; without
        // this value the balance and the course/unit chain are never requested.
        Call<UtilModel> call = RestClient.getInstance(context).getWebServices()
                .getPropiedadEmpresa("YOUR_API_KEY", 33, codigoEmpresa);

        call.enqueue(new Callback<UtilModel>() {
            @Override
            public void onResponse(Call<UtilModel> call, Response<UtilModel> response) {
                UtilModel utilModel = response.body();
                if (utilModel != null){
                    // The property value is handed to the presenter as is, and no branching on it
                    // happens here.
                    presenter.setPropiedadMostrarSolvencia(utilModel.getPropiedad());
                } else {
                    presenter.onError();
                }
            }

            @Override
            public void onFailure(Call<UtilModel> call, Throwable t) {
                if (t instanceof NoConnectivityException) {
                    presenter.onInternetError();
                } else {
                    presenter.onFailure();
                }
            }
        });
    }

    @Override
    public void getSaldosEstudiantePropiedad() {
        // This hits the same endpoint as the gate in getSaldosEstudiante, but here the overdue
        // amount is only handed to the presenter and nothing further is requested.
        Call<SaldosEstudiante> call = RestClient.getInstance(context).getWebServices()
                .getSaldosEstudiante("YOUR_API_KEY", codigoPersona, codigoEmpresa);

        call.enqueue(new Callback<SaldosEstudiante>() {
            @Override
            public void onResponse(Call<SaldosEstudiante> call, Response<SaldosEstudiante> response) {
                // An HTTP error response and a successful response without a body both end in
                // onError.
                if (response.isSuccessful()) {
                    SaldosEstudiante saldosEstudiante = response.body();
                    if (saldosEstudiante != null) {
                        presenter.setSaldoVencido(saldosEstudiante.getSaldoVencido());
                    } else {
                        presenter.onError();
                    }
                } else {
                    presenter.onError();
                }
            }

            @Override
            public void onFailure(Call<SaldosEstudiante> call, Throwable t) {
                if (t instanceof NoConnectivityException) {
                    presenter.onInternetError();
                } else {
                    presenter.onFailure();
                }
            }
        });
    }

    private void getPropiedadEmpresaDecimal() {
        // The result of property 21 goes straight to setPropiedadDecimal and does not affect the
        // course/unit chain.
        Call<UtilModel> call = RestClient.getInstance(context).getWebServices()
                .getPropiedadEmpresa("YOUR_API_KEY", 21, codigoEmpresa);

        call.enqueue(new Callback<UtilModel>() {
            @Override
            public void onResponse(Call<UtilModel> call, Response<UtilModel> response) {
                UtilModel utilModel = response.body();
                // A null body, which includes an HTTP error response, leads to no presenter
                // callback here.
                if (utilModel != null) {
                    presenter.setPropiedadDecimal(utilModel.getPropiedad());
                }
            }

            @Override
            public void onFailure(Call<UtilModel> call, Throwable t) {
                if (t instanceof NoConnectivityException) {
                    presenter.onInternetError();
                } else {
                    presenter.onFailure();
                }
            }
        });
    }

    /**
     * Starts the course/unit chain. Property 0 checks the overdue balance first, and property 1
     * goes straight to the periods. Any other value, or a null body, goes to onError.
     */
    private void getPropiedadEmpresa() {
        Call<UtilModel> call = RestClient.getInstance(context).getWebServices()
                .getPropiedadEmpresa("YOUR_API_KEY", 22, codigoEmpresa);

        call.enqueue(new Callback<UtilModel>() {
            @Override
            public void onResponse(Call<UtilModel> call, Response<UtilModel> response) {
                UtilModel utilModel = response.body();
                if (utilModel != null) {
                    // getPropiedad yields an object, and equals compares its value rather than its
                    // identity.
                    if (utilModel.getPropiedad().equals(0)) {
                        getSaldosEstudiante();
                    } else if (utilModel.getPropiedad().equals(1)) {
                        getPeriodoEstudiante();
                    } else {
                        presenter.onError();
                    }
                } else {
                    presenter.onError();
                }
            }

            @Override
            public void onFailure(Call<UtilModel> call, Throwable t) {
                if (t instanceof NoConnectivityException) {
                    presenter.onInternetError();
                } else {
                    presenter.onFailure();
                }
            }
        });
    }

    /**
     * This is the gate before the course/unit listing. An overdue amount of 0.0 or a credit (a
     * negative amount) continues to the periods, and any positive amount ends the chain with
     * onInsolvent, so no spinner is filled.
     */
    private void getSaldosEstudiante() {
        Call<SaldosEstudiante> call = RestClient.getInstance(context).getWebServices()
                .getSaldosEstudiante("YOUR_API_KEY", codigoPersona, codigoEmpresa);

        call.enqueue(new Callback<SaldosEstudiante>() {
            @Override
            public void onResponse(Call<SaldosEstudiante> call, Response<SaldosEstudiante> response) {
                // Only a successful response with a body reaches the balance test. Both other
                // cases send onError.
                if (response.isSuccessful()) {
                    SaldosEstudiante saldosEstudiante = response.body();
                    if (saldosEstudiante != null) {
                        // The two tests are complementary for ordinary amounts, so exactly one of
                        // getPeriodoEstudiante or onInsolvent runs.
                        if (saldosEstudiante.getSaldoVencido() <= 0.0) {
                            getPeriodoEstudiante();
                        }
                        if (saldosEstudiante.getSaldoVencido() > 0.0) {
                            presenter.onInsolvent();
                        }
                    } else {
                        presenter.onError();
                    }
                } else {
                    presenter.onError();
                }
            }

            @Override
            public void onFailure(Call<SaldosEstudiante> call, Throwable t) {
                if (t instanceof NoConnectivityException) {
                    presenter.onInternetError();
                } else {
                    presenter.onFailure();
                }
            }
        });
    }

    /**
     * Picks one period for the student and uses it for both the course and the unit lookups. A
     * missing or empty period list is reported through onEmptyData.
     */
    private void getPeriodoEstudiante() {
        Call<List<PeriodoEstudiante>> call = RestClient.getInstance(context).getWebServices()
                .getPeriodoEmpresaEstudiante("YOUR_API_KEY", codigoPersona, codigoEmpresa);

        call.enqueue(new Callback<List<PeriodoEstudiante>>() {
            @Override
            public void onResponse(Call<List<PeriodoEstudiante>> call, Response<List<PeriodoEstudiante>> response) {
                // A successful response with a null or empty list counts as no data (onEmptyData),
                // not as an error.
                if (response.isSuccessful()) {
                    List<PeriodoEstudiante> periodoEstudianteList = response.body();
                    if (periodoEstudianteList != null && periodoEstudianteList.size() > 0){

                        // Calendar.getInstance uses the device's default time zone, so the year
                        // comes from the device clock.
                        Calendar calendar = Calendar.getInstance();
                        // codigoPeriodo starts at 0 but is always replaced below, since the list
                        // here holds at least one entry.
                        Integer anioActual = calendar.get(Calendar.YEAR), codigoPeriodo = 0;
                        boolean existePeriodo = false;

                        // Prefer the period named after the current year, otherwise fall back to the first one
                        for (int i = 0; i < periodoEstudianteList.size(); i++) {
                            // The name must equal the year's digits exactly. For periods [X, Y]
                            // where only Y is named after the current year, Y's code is used. If
                            // neither matches, X's code is used.
                            if (periodoEstudianteList.get(i).getNombrePeriodo().equals(String.valueOf(anioActual))) {
                                codigoPeriodo = periodoEstudianteList.get(i).getCodigoPeriodo();
                                existePeriodo = true;
                                break;
                            }
                        }

                        if (!existePeriodo) {
                            codigoPeriodo = periodoEstudianteList.get(0).getCodigoPeriodo();
                        }

                        // Courses and units are requested in parallel with the same period. Each
                        // fills its own spinner when its response arrives, in either order.
                        getCursosEstudiante(codigoPeriodo);
                        getUnidadesEstudiante(codigoPeriodo);
                    } else {
                        presenter.onEmptyData();
                    }
                } else {
                    presenter.onError();
                }
            }

            @Override
            public void onFailure(Call<List<PeriodoEstudiante>> call, Throwable t) {
                if (t instanceof NoConnectivityException) {
                    presenter.onInternetError();
                } else {
                    presenter.onFailure();
                }
            }
        });
    }

    private void getCursosEstudiante(Integer codigoPeriodo) {
        // Courses are filtered by person, period and structure.
        Call<List<CursosEstudiante>> call = RestClient.getInstance(context).getWebServices()
                .getCursosEstudiante("YOUR_API_KEY", codigoPersona, codigoPeriodo,
                        codigoEstructura);

        call.enqueue(new Callback<List<CursosEstudiante>>() {
            @Override
            public void onResponse(Call<List<CursosEstudiante>> call, Response<List<CursosEstudiante>> response) {
                if (response.isSuccessful()) {
                    List<CursosEstudiante> cursosEstudianteList = response.body();
                    // A null or empty course list sends no presenter callback, unlike the task
                    // list, which reports onEmptyData.
                    if (cursosEstudianteList != null && cursosEstudianteList.size() > 0) {
                        presenter.setSpinnerCursosList(cursosEstudianteList);
                    }
                } else {
                    presenter.onError();
                }
            }

            @Override
            public void onFailure(Call<List<CursosEstudiante>> call, Throwable t) {
                if (t instanceof NoConnectivityException) {
                    presenter.onInternetError();
                } else {
                    presenter.onFailure();
                }
            }
        });
    }

    private void getUnidadesEstudiante(Integer codigoPeriodo) {
        // Unlike courses, units are looked up by period and structure only, with no person code.
        Call<List<UnidadesEstudiante>> call = RestClient.getInstance(context).getWebServices()
                .getUnidadesEstudiante("YOUR_API_KEY", codigoPeriodo,
                        codigoEstructura);

        call.enqueue(new Callback<List<UnidadesEstudiante>>() {
            @Override
            public void onResponse(Call<List<UnidadesEstudiante>> call, Response<List<UnidadesEstudiante>> response) {
                if (response.isSuccessful()) {
                    List<UnidadesEstudiante> unidadesEstudianteList = response.body();
                    // As with courses, a null or empty unit list sends no presenter callback.
                    if (unidadesEstudianteList != null && !unidadesEstudianteList.isEmpty()) {
                        presenter.setSpinnerUnidadesList(unidadesEstudianteList);
                    }
                } else {
                    presenter.onError();
                }
            }

            @Override
            public void onFailure(Call<List<UnidadesEstudiante>> call, Throwable t) {
                if (t instanceof NoConnectivityException) {
                    presenter.onInternetError();
                } else {
                    presenter.onFailure();
                }
            }
        });
    }

    private void getTareasPorUnidadCursoListar(Integer codigoCurso, Integer codigoUnidad) {
        // The person code comes from the session. The course and unit codes are passed through
        // from the caller unchanged.
        Call<List<TareasPorUnidadCurso>> call = RestClient.getInstance(context).getWebServices()
                .getTareasPorUnidadCurso("YOUR_API_KEY", codigoPersona,
                        codigoCurso, codigoUnidad);

        call.enqueue(new Callback<List<TareasPorUnidadCurso>>() {
            @Override
            public void onResponse(Call<List<TareasPorUnidadCurso>> call, Response<List<TareasPorUnidadCurso>> response) {
                if (response.isSuccessful()) {
                    List<TareasPorUnidadCurso> tareasPorUnidadCursoList = response.body();
                    // An empty or missing task list goes to onEmptyData, so "no tasks" is reported
                    // apart from HTTP errors, which go to onError.
                    if (tareasPorUnidadCursoList != null && tareasPorUnidadCursoList.size() > 0) {
                        presenter.setTareasPorUnidadCurso(tareasPorUnidadCursoList);
                    } else {
                        presenter.onEmptyData();
                    }
                } else {
                    presenter.onError();
                }
            }

            @Override
            public void onFailure(Call<List<TareasPorUnidadCurso>> call, Throwable t) {
                if (t instanceof NoConnectivityException) {
                    presenter.onInternetError();
                } else {
                    presenter.onFailure();
                }
            }
        });
    }
}
