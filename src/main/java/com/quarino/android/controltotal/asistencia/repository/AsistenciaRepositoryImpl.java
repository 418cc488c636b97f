/*
 * Loads a student's attendance list from the web service through a chain of asynchronous Retrofit
 * calls and reports the outcome to the presenter. Both entry points store the date range and the
 * from flag in fields, then start with the company property lookup. Property 0 adds a check of the
 * student's overdue balance before loading, and property 1 loads directly. The person and company
 * codes are read once from the session preferences in the constructor.
 */
package com.quarino.android.controltotal.asistencia.repository;

import android.content.Context;

import com.quarino.android.controltotal.api.RestClient;
import com.quarino.android.controltotal.asistencia.presenter.AsistenciaPresenter;
import com.quarino.android.controltotal.models.UtilModel;
import com.quarino.android.controltotal.models.pojo.AsistenciaEstudiante;
import com.quarino.android.controltotal.models.pojo.SaldosEstudiante;
import com.quarino.android.controltotal.utils.NoConnectivityException;
import com.quarino.android.controltotal.utils.shared.UserSessionSharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AsistenciaRepositoryImpl implements AsistenciaRepository {

    private AsistenciaPresenter presenter;
    private Context context;
    /**
     * Set once at construction, so a later session change is not seen by this instance.
     */
    private Integer codigoPersona;
    private Integer codigoEmpresa;
    private Integer from; //0= del endpoint    1= del filtro
    /**
     * The dates and from are read only when loadAsistenciaEstudiante runs, after one or two
     * network round trips. A second request started meanwhile replaces the values that the first
     * one sends and reports.
     */
    private String fechaInicial;
    private String fechaFinal;

    public AsistenciaRepositoryImpl(AsistenciaPresenter presenter, Context context) {
        this.presenter = presenter;
        this.context = context;
        UserSessionSharedPreferences userSessionSharedPreferences = new UserSessionSharedPreferences(context);
        this.codigoPersona = userSessionSharedPreferences.getCodeUser();
        this.codigoEmpresa = userSessionSharedPreferences.getCompanycode();
    }

    @Override
    public void getAsistencia() {
        // The default range is formatted with the device's default locale, while the filter path
        // takes its date strings as given, with no format check here.
        SimpleDateFormat Formatfecha = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
        Calendar c = Calendar.getInstance();
        fechaFinal = Formatfecha.format(c.getTime());
        // fechaFinal is formatted first, so one Calendar serves both dates, and add carries across
        // month and year ends. A date seven days back may therefore fall in the previous month or
        // year.
        c.add(Calendar.DATE, -7);
        fechaInicial = Formatfecha.format(c.getTime());
        this.from = 0;
        //Paso 1
        getPropiedadEmpresa();
    }

    @Override
    public void getAsistenciaFromFilter(String fechaInicial, String fechaFinal) {
        // from = 1 travels with the result so the view can tell a filtered list from the default
        // week.
        this.from = 1;
        this.fechaInicial = fechaInicial;
        this.fechaFinal = fechaFinal;
        //Paso 1
        getPropiedadEmpresa();
    }

    private void getPropiedadEmpresa() {
        // Step 1: the company property decides whether the balance check runs. A null body, which
        // Retrofit gives for non-2xx responses, goes to onError.
        RestClient.getInstance(this.context).getWebServices().getPropiedadEmpresa("YOUR_AUTHORIZATION_KEY", 6, this.codigoEmpresa).enqueue(new Callback<UtilModel>() {
            @Override
            public void onResponse(Call<UtilModel> call, Response<UtilModel> response) {
                UtilModel resp = response.body();
                if (resp != null) {
                    // Property 0 routes through the balance check, and property 1 loads attendance
                    // directly.
                    if (resp.getPropiedad().equals(0)) {
                        getSaldosEstudiante();
                    }
                    if (resp.getPropiedad().equals(1)) {
                        loadAsistenciaEstudiante();
                    }
                } else {
                    presenter.onError();
                }
            }

            @Override
            public void onFailure(Call<UtilModel> call, Throwable t) {
                // NoConnectivityException separates missing connectivity (onInternetError) from
                // any other transport failure (onFailure), and all three callbacks in this class
                // use the same split.
                if (t instanceof NoConnectivityException) {
                    presenter.onInternetError();
                } else {
                    presenter.onFailure();
                }
            }
        });
    }

    private void getSaldosEstudiante() {
        // Step 2, reached only for property 0: the overdue balance for this person and company
        // gates the attendance load.
        RestClient.getInstance(this.context).getWebServices().getSaldosEstudiante("YOUR_AUTHORIZATION_KEY", this.codigoPersona, this.codigoEmpresa).enqueue(new Callback<SaldosEstudiante>() {
            @Override
            public void onResponse(Call<SaldosEstudiante> call, Response<SaldosEstudiante> response) {
                if (response.isSuccessful()) {
                    SaldosEstudiante resp = response.body();
                    if (resp != null) {
                        // For example, a balance of 0.0 loads attendance, while 12.5 calls
                        // onInsolvent and ends the chain.
                        if (resp.getSaldoVencido().equals(0.0)) {
                            loadAsistenciaEstudiante();
                        }
                        if (resp.getSaldoVencido() > 0.0) {
                            presenter.onInsolvent();
                        }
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

    private void loadAsistenciaEstudiante() {
        // Final step: requests this person's attendance between the stored dates. This is the only
        // place where from reaches the presenter.
        RestClient.getInstance(this.context).getWebServices().getAsistenciaEstudiante("YOUR_AUTHORIZATION_KEY", this.codigoPersona, this.fechaInicial, this.fechaFinal, 0).enqueue(new Callback<List<AsistenciaEstudiante>>() {
            @Override
            public void onResponse(Call<List<AsistenciaEstudiante>> call, Response<List<AsistenciaEstudiante>> response) {
                if (response.isSuccessful()) {
                    List<AsistenciaEstudiante> resp = response.body();
                    // A null body and an empty list both go to onEmptyData, so setAsistencia
                    // always receives at least one entry.
                    if (resp != null && resp.size() > 0) {
                        presenter.setAsistencia(resp, from);
                    } else {
                        presenter.onEmptyData();
                    }
                } else {
                    presenter.onError();
                }
            }

            @Override
            public void onFailure(Call<List<AsistenciaEstudiante>> call, Throwable t) {
                if (t instanceof NoConnectivityException) {
                    presenter.onInternetError();
                } else {
                    presenter.onFailure();
                }
            }
        });
    }
}
