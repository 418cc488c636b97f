/*
 * Loads a student's final grades through a chain of asynchronous Retrofit calls and reports each
 * outcome to the presenter instead of returning values. A company property request decides whether
 * an overdue-balance check runs before the period step. The period step either picks a period from
 * the server's list (default load) or reuses the one the caller passed (filtered load), then
 * fetches that period's grades. The from field, set by each public method, selects the period
 * route and is passed to the presenter along with the grades. Network failures end in
 * onInternetError for a NoConnectivityException and in onFailure otherwise.
 */
package com.quarino.android.controltotal.notas.repository;

import android.content.Context;

import com.quarino.android.controltotal.api.RestClient;
import com.quarino.android.controltotal.models.UtilModel;
import com.quarino.android.controltotal.models.pojo.NotaFinalEstudiante;
import com.quarino.android.controltotal.models.pojo.PeriodoEstudiante;
import com.quarino.android.controltotal.models.pojo.SaldosEstudiante;
import com.quarino.android.controltotal.notas.presenter.NotasPresenter;
import com.quarino.android.controltotal.utils.NoConnectivityException;
import com.quarino.android.controltotal.utils.shared.UserSessionSharedPreferences;

import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotasRepositoryImpl implements NotasRepository {

    private Context context;
    private NotasPresenter presenter;
    /**
     * Company and person codes come from the saved session at construction; codigoPeriodo is set
     * only by getNotasFromFilter.
     */
    private Integer codigoEmpresa, codigoPersona, codigoPeriodo;
    private String nombrePeriodo;
    /**
     * 0 after getNotas and 1 after getNotasFromFilter; getPeriodoEstudiante reads it, and
     * loadNotasEstudiante sends it along with the grades.
     */
    private Integer from;

    public NotasRepositoryImpl(NotasPresenter presenter, Context context) {
        this.presenter = presenter;
        this.context = context;
        // Session codes are read only here, so later session changes do not reach this object.
        UserSessionSharedPreferences userSession = new UserSessionSharedPreferences(context);
        this.codigoPersona = userSession.getCodeUser();
        this.codigoEmpresa = userSession.getCompanycode();
    }

    @Override
    public void getNotas() {
        // from is set before the chain starts, so getPeriodoEstudiante will pick the period from
        // the server's list.
        this.from = 0;
        this.getPropiedadEmpresa();
    }

    @Override
    public void getNotasFromFilter(Integer codigoPeriodo, String nombrePeriodo) {
        // from = 1 makes getPeriodoEstudiante skip the period request and use the two fields
        // stored below.
        this.from = 1;
        this.codigoPeriodo = codigoPeriodo;
        this.nombrePeriodo = nombrePeriodo;
        // The two requests are enqueued back to back and complete independently, so the decimal
        // setting can reach the presenter before or after the grades. Only this path requests it;
        // getNotas does not.
        this.getPropiedadEmpresaDecimal();
        this.getPropiedadEmpresa();
    }

    /**
     * Requests a company property and branches on its value. A null body, which Retrofit also
     * gives for an unsuccessful status, ends in onError.
     */
    private void getPropiedadEmpresa() {
        RestClient.getInstance(context).getWebServices()
                .getPropiedadEmpresa("API_KEY_PLACEHOLDER", 6, codigoEmpresa)
                .enqueue(new Callback<UtilModel>() {
                    @Override
                    public void onResponse(Call<UtilModel> call, Response<UtilModel> response) {
                        UtilModel propiedadEmpresa = response.body();

                        if (propiedadEmpresa != null) {
                            // 0 requires a clear overdue balance before notes are shown, 1 skips
                            // the balance check; any other value is reported as an error.
                            if (propiedadEmpresa.getPropiedad().equals(0)) {
                                getSaldosEstudiante();
                            } else if (propiedadEmpresa.getPropiedad().equals(1)) {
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
     * Requests a second company property and hands its value to the presenter unchanged. A null
     * body reports nothing from here, neither an error nor empty data.
     */
    private void getPropiedadEmpresaDecimal() {
        RestClient.getInstance(context).getWebServices()
                .getPropiedadEmpresa("API_KEY_PLACEHOLDER", 21, codigoEmpresa)
                .enqueue(new Callback<UtilModel>() {
                    @Override
                    public void onResponse(Call<UtilModel> call, Response<UtilModel> response) {
                        UtilModel propiedadEmpresa = response.body();
                        if (propiedadEmpresa != null) {
                            presenter.setPropiedadDecimal(propiedadEmpresa.getPropiedad());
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
     * Checks the student's balances for this company; only a successful response with a body goes
     * on to the balance comparison.
     */
    private void getSaldosEstudiante() {
        RestClient.getInstance(context).getWebServices()
                .getSaldosEstudiante("API_KEY_PLACEHOLDER", codigoPersona, codigoEmpresa)
                .enqueue(new Callback<SaldosEstudiante>() {
                    @Override
                    public void onResponse(Call<SaldosEstudiante> call, Response<SaldosEstudiante> response) {
                        // An HTTP error status ends in onError without reading the body.
                        if (response.isSuccessful()) {
                            SaldosEstudiante saldosEstudiante = response.body();
                            if (saldosEstudiante != null) {
                                // Nothing overdue, or a credit (a negative balance), continues;
                                // any positive overdue balance stops at onInsolvent.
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
     * Chooses the period whose grades are loaded. When from is 0 it asks for the student's periods
     * at this company; any other value uses the period stored by getNotasFromFilter.
     */
    private void getPeriodoEstudiante() {
        if (from == 0) {
            RestClient.getInstance(context).getWebServices()
                    .getPeriodoEmpresaEstudiante("API_KEY_PLACEHOLDER", codigoPersona, codigoEmpresa)
                    .enqueue(new Callback<List<PeriodoEstudiante>>() {
                        @Override
                        public void onResponse(Call<List<PeriodoEstudiante>> call, Response<List<PeriodoEstudiante>> response) {
                            if (response.isSuccessful()) {
                                List<PeriodoEstudiante> periodoEstudiantes = response.body();
                                // An empty or missing list is reported as empty data.
                                if (periodoEstudiantes != null && periodoEstudiantes.size() > 0) {
                                    // Prefer the period named after the current year, otherwise the first one
                                    Calendar mCalendar = Calendar.getInstance();
                                    // A period's name must equal the year's plain digits exactly;
                                    // a name with a prefix, a suffix or spaces does not match.
                                    Integer yearSelect = mCalendar.get(Calendar.YEAR);
                                    boolean bandera = false;
                                    String periodoFinal = "";
                                    // These locals shadow the fields of the same names; the chosen
                                    // values go to loadNotasEstudiante and are not stored.
                                    Integer codigoPeriodo = 0;
                                    // The loop breaks on the first match, so with duplicate names
                                    // the earliest entry in server order wins.
                                    for (int x = 0; x < periodoEstudiantes.size(); x++) {
                                        if (periodoEstudiantes.get(x).getNombrePeriodo().equals(String.valueOf(yearSelect))) {
                                            bandera = true;
                                            periodoFinal = periodoEstudiantes.get(x).getNombrePeriodo();
                                            codigoPeriodo = periodoEstudiantes.get(x).getCodigoPeriodo();
                                            break;
                                        }
                                    }
                                    // With no match it falls back to the first entry, which the
                                    // size check above guarantees exists.
                                    if (!bandera) {
                                        periodoFinal = periodoEstudiantes.get(0).getNombrePeriodo();
                                        codigoPeriodo = periodoEstudiantes.get(0).getCodigoPeriodo();
                                    }

                                    loadNotasEstudiante(codigoPeriodo, periodoFinal);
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
        } else {
            // Uses the fields set in getNotasFromFilter; no period request is made on this route.
            loadNotasEstudiante(this.codigoPeriodo, this.nombrePeriodo);
        }
    }

    /**
     * Fetches grades for this person and period. The callback uses these parameters, but it reads
     * the from field when the response arrives.
     */
    private void loadNotasEstudiante(Integer codigoPeriodo, String nombrePeriodo) {
        RestClient.getInstance(context).getWebServices()
                .getNotasFinalEstudiante("API_KEY_PLACEHOLDER", codigoPersona, codigoPeriodo)
                .enqueue(new Callback<List<NotaFinalEstudiante>>() {
                    @Override
                    public void onResponse(Call<List<NotaFinalEstudiante>> call, Response<List<NotaFinalEstudiante>> response) {
                        if (response.isSuccessful()) {
                            List<NotaFinalEstudiante> notas = response.body();
                            // A missing or empty list is reported as empty data instead of being
                            // passed on.
                            if (notas != null && !notas.isEmpty()) {
                                presenter.setNotas(notas, codigoPeriodo, nombrePeriodo, from);
                            } else {
                                presenter.onEmptyData();
                            }
                        } else {
                            presenter.onError();
                        }
                    }

                    @Override
                    public void onFailure(Call<List<NotaFinalEstudiante>> call, Throwable t) {
                        if (t instanceof NoConnectivityException) {
                            presenter.onInternetError();
                        } else {
                            presenter.onFailure();
                        }
                    }
                });
    }

}
