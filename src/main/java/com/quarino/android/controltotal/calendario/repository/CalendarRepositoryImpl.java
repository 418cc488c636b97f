/*
 * Fetches institution calendar entries for a date range from the web service and reports the
 * outcome to a CalendarPresenter. The constructor reads the company and structure codes once from
 * the user session, so later session changes are not seen by an existing instance. Both request
 * methods send the same asynchronous call through Retrofit's enqueue and differ only in the fourth
 * argument and in which presenter methods receive data or an empty result. Each result reaches the
 * presenter through one callback: data, empty, HTTP error, no connectivity or other failure.
 */
package com.quarino.android.controltotal.calendario.repository;

import android.content.Context;

import com.quarino.android.controltotal.api.RestClient;
import com.quarino.android.controltotal.calendario.presenter.CalendarPresenter;
import com.quarino.android.controltotal.models.pojo.CalendarioInstitucion;
import com.quarino.android.controltotal.utils.NoConnectivityException;
import com.quarino.android.controltotal.utils.shared.UserSessionSharedPreferences;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CalendarRepositoryImpl implements CalendarRepository {

    /**
     * Receives every result of both requests.
     */
    private CalendarPresenter presenter;
    private Context context;
    private Integer codigoEmpresa;
    /**
     * Structure code sent with every calendar request, captured once at construction.
     */
    private Integer codigoEstructura;

    public CalendarRepositoryImpl(CalendarPresenter presenter, Context context) {
        this.presenter = presenter;
        this.context = context;
        UserSessionSharedPreferences userSessionSharedPreferences = new UserSessionSharedPreferences(this.context);
        codigoEmpresa = userSessionSharedPreferences.getCompanycode();
        codigoEstructura = userSessionSharedPreferences.getCodeEstructura();
    }

    @Override
    public void getCalendarEvents(String fechaInicio, String fechaFinal) {
        // Sends 1 as the fourth argument, while the detail request sends 2 to the same endpoint.
        RestClient.getInstance(context)
                .getWebServices()
                .getCalendarioPorEstructura("YOUR_API_TOKEN", fechaInicio, fechaFinal, 1, codigoEstructura)
                .enqueue(new Callback<List<CalendarioInstitucion>>() {
                    @Override
                    public void onResponse(Call<List<CalendarioInstitucion>> call, Response<List<CalendarioInstitucion>> response) {
                        // A non-2xx status goes to onError, while a transport or conversion
                        // exception arrives in onFailure below instead.
                        if (response.isSuccessful()) {
                            List<CalendarioInstitucion> calendarioInstitucions = response.body();
                            // A null body and an empty list both count as no events, so the
                            // presenter never receives an empty list.
                            if (calendarioInstitucions != null && !calendarioInstitucions.isEmpty())
                                presenter.setCalendarEvents(calendarioInstitucions);
                            else
                                presenter.onEmptyEvents();
                        } else presenter.onError();
                    }

                    @Override
                    public void onFailure(Call<List<CalendarioInstitucion>> call, Throwable t) {
                        // NoConnectivityException is split out so the presenter can report missing
                        // internet separately from every other failure.
                        if (t instanceof NoConnectivityException)
                            presenter.onInternetError();
                        else
                            presenter.onFailure();
                    }
                });
    }

    @Override
    public void getCalendarEventsDetail(String fechaInicio, String fechaFinal) {
        RestClient.getInstance(context)
                .getWebServices()
                .getCalendarioPorEstructura("YOUR_API_TOKEN", fechaInicio, fechaFinal, 2, codigoEstructura)
                .enqueue(new Callback<List<CalendarioInstitucion>>() {
                    @Override
                    public void onResponse(Call<List<CalendarioInstitucion>> call, Response<List<CalendarioInstitucion>> response) {
                        if (response.isSuccessful()) {
                            List<CalendarioInstitucion> calendarioInstitucions = response.body();
                            // Same rules as the summary request, but an empty or null result goes
                            // to onEmptyData instead of onEmptyEvents.
                            if (calendarioInstitucions != null && !calendarioInstitucions.isEmpty())
                                presenter.setCalendarEventsDetail(calendarioInstitucions);
                            else
                                presenter.onEmptyData();
                        } else presenter.onError();
                    }

                    @Override
                    public void onFailure(Call<List<CalendarioInstitucion>> call, Throwable t) {
                        if (t instanceof NoConnectivityException)
                            presenter.onInternetError();
                        else
                            presenter.onFailure();
                    }
                });
    }
}
