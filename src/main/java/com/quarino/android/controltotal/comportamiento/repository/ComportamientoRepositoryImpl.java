/*
 * Loads a student's behaviour records through a chain of asynchronous web calls and reports the
 * result to the presenter. A request first fetches a company property; when it is 0 the student's
 * balances are checked and records load only if the overdue balance is zero, a positive balance
 * being reported as insolvent, and when it is 1 records load directly. The person and company
 * codes come from the session at construction, and the default date range from the local database.
 * The from field records which entry point started the chain and is read only when the final
 * response arrives.
 */
package com.quarino.android.controltotal.comportamiento.repository;

import android.content.Context;

import com.quarino.android.controltotal.api.RestClient;
import com.quarino.android.controltotal.comportamiento.presenter.ComportamientoPresenter;
import com.quarino.android.controltotal.models.UtilModel;
import com.quarino.android.controltotal.models.pojo.ComportamientoEstudiante;
import com.quarino.android.controltotal.models.pojo.SaldosEstudiante;
import com.quarino.android.controltotal.realm.RealmManager;
import com.quarino.android.controltotal.utils.NoConnectivityException;
import com.quarino.android.controltotal.utils.shared.UserSessionSharedPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ComportamientoRepositoryImpl implements ComportamientoRepository {

    /**
     * Parses the day/month/year strings passed in, both from a filter and from the stored default
     * dates.
     */
    private SimpleDateFormat dateFromApp = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
    /**
     * Rewrites dates as month/day/year with a time for the server; a date parsed without time gets
     * 00:00:00.
     */
    private SimpleDateFormat dateToServer = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.getDefault());
    private ComportamientoPresenter presenter;
    private Integer codigoPersona;
    private Integer codigoEmpresa;
    private Context context;
    /**
     * 0 for the default range, 1 for a filter; shared by all requests on this instance, so
     * overlapping requests read whichever value was set last.
     */
    private Integer from;
    
    public ComportamientoRepositoryImpl(ComportamientoPresenter presenter, Context context) {
        this.presenter = presenter;
        this.context = context;

        // Opened here, before getComportamiento reads the stored dates through controlTotalDao.
        RealmManager.open();

        UserSessionSharedPreferences sharedPreferences = new UserSessionSharedPreferences(this.context);
        this.codigoPersona = sharedPreferences.getCodeUser();
        this.codigoEmpresa = sharedPreferences.getCompanycode();
    }

    @Override
    public void getComportamiento(Integer tipoComportamiento) {

        // With no context nothing is requested and the presenter gets no callback.
        if (context != null) {
            // The list must hold at least three entries: index 1 is the start, index 2 the end,
            // and index 0 is not read here.
            ArrayList<String> conductaDates = RealmManager.controlTotalDao().getConductaDates(codigoPersona);

            String fechaInicial = conductaDates.get(1);
            String fechaFinal = conductaDates.get(2);

            from = 0;

            getPropiedadEmpresa(fechaInicial, fechaFinal, tipoComportamiento);
        }
    }

    @Override
    public void getComportamientoFromFilter(String fechaInicial, String fechaFinal, Integer tipoComportamiento) {
        // Marks the result as coming from a user-chosen range before the chain starts.
        from = 1;
        getPropiedadEmpresa(fechaInicial, fechaFinal, tipoComportamiento);
    }

    private void getPropiedadEmpresa(final String fechaInicial, final String fechaFinal, final Integer tipoComportamiento) {

        RestClient.getInstance(context)
                .getWebServices()
                .getPropiedadEmpresa("YOUR_API_TOKEN", 6, codigoEmpresa)
                .enqueue(new Callback<UtilModel>() {
            @Override
            public void onResponse(Call<UtilModel> call, Response<UtilModel> response) {

                UtilModel utilModel =  response.body();

                // A null body, which Retrofit gives for non-2xx responses, is reported as onError.
                if (utilModel != null) {

                    if (utilModel.getPropiedad().equals(0))
                        getSaldosEstudiante(fechaInicial, fechaFinal, tipoComportamiento);

                    if (utilModel.getPropiedad().equals(1))
                        loadComportamientoEstudiante(fechaInicial, fechaFinal, tipoComportamiento);

                } else presenter.onError();
            }

            @Override
            public void onFailure(Call<UtilModel> call, Throwable t) {
                if (t instanceof NoConnectivityException) presenter.onInternetError();
                else presenter.onFailure();
            }
        });
    }

    private void getSaldosEstudiante(final String fechaInicial, final String fechaFinal, final Integer tipoComportamiento) {

        RestClient.getInstance(context)
                .getWebServices()
                .getSaldosEstudiante("YOUR_API_TOKEN", codigoPersona, codigoEmpresa)
                .enqueue(new Callback<SaldosEstudiante>() {
            @Override
            public void onResponse(Call<SaldosEstudiante> call, Response<SaldosEstudiante> response) {

                if (response.isSuccessful()) {

                    SaldosEstudiante saldosEstudiante = response.body();

                    if (saldosEstudiante != null) {

                        // A balance of exactly 0.0 continues to the records request, while any
                        // positive overdue amount ends the chain with onInsolvent, so no records
                        // are fetched.
                        if (saldosEstudiante.getSaldoVencido().equals(0d))
                            loadComportamientoEstudiante(fechaInicial, fechaFinal, tipoComportamiento);

                        if (saldosEstudiante.getSaldoVencido() > 0d)
                            presenter.onInsolvent();
                    }

                } else presenter.onError();
            }

            @Override
            public void onFailure(Call<SaldosEstudiante> call, Throwable t) {
                if (t instanceof NoConnectivityException) presenter.onInternetError();
                else presenter.onFailure();
            }
        });
    }

    private void loadComportamientoEstudiante(String fechaInicial, final String fechaFinal, Integer tipoComportamiento) {

        // If a date fails to parse, the exception is only printed and any string not yet converted
        // stays empty, and the request below is still sent.
        String fromServidor = "";
        String toServidor = "";

        try {
            // For example, text with day 5 and month 3 becomes 03/05/ followed by the same year
            // and 00:00:00.
            Date fi = dateFromApp.parse(fechaInicial);
            fromServidor = dateToServer.format(fi);

            Date ff = dateFromApp.parse(fechaFinal);
            toServidor = dateToServer.format(ff);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        RestClient.getInstance(context)
                .getWebServices()
                .getComportamientoEstudiante("YOUR_API_TOKEN", codigoPersona, fromServidor, toServidor, tipoComportamiento)
                .enqueue(new Callback<List<ComportamientoEstudiante>>() {
            @Override
            public void onResponse(Call<List<ComportamientoEstudiante>> call, Response<List<ComportamientoEstudiante>> response) {

                if (context != null) {
                    if (response.isSuccessful()) {

                        List<ComportamientoEstudiante> list = response.body();

                        // A null or empty list becomes onEmptyData; otherwise the list goes out
                        // with fechaFinal and the from value as it stands when the response
                        // arrives.
                        if (list != null && list.size() > 0)
                            presenter.setComportamiento(list, fechaFinal, from);
                        else
                            presenter.onEmptyData();

                    } else presenter.onError();
                }
            }
            @Override
            public void onFailure(Call<List<ComportamientoEstudiante>> call, Throwable t) {
                // Same split as the other calls: missing connectivity goes to onInternetError,
                // anything else to onFailure.
                if (t instanceof NoConnectivityException) presenter.onInternetError();
                else presenter.onFailure();
            }
        });
    }
}
