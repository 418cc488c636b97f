/*
 * Each Retrofit request in the lookup chain is enqueued from inside the previous request's
 * callback, so the steps run strictly one after another on asynchronous callbacks. The constructor
 * reads the person and company codes from session preferences once and opens RealmManager, whose
 * DAO saveBoleta later uses to name the file. saveBoleta is separate from the chain: it takes a
 * URL, normally the one the presenter received, and hands a PDF download to the system
 * DownloadManager, passing the resulting id back to the presenter.
 */
package com.quarino.android.controltotal.boleta.repository;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.quarino.android.controltotal.R;
import com.quarino.android.controltotal.api.RestClient;
import com.quarino.android.controltotal.boleta.presenter.BoletaPresenter;
import com.quarino.android.controltotal.models.UtilModel;
import com.quarino.android.controltotal.models.pojo.PeriodoEstudiante;
import com.quarino.android.controltotal.models.pojo.SaldosEstudiante;
import com.quarino.android.controltotal.models.pojo.UrlBoletaEstudiante;
import com.quarino.android.controltotal.realm.RealmManager;
import com.quarino.android.controltotal.utils.NoConnectivityException;
import com.quarino.android.controltotal.utils.shared.UserSessionSharedPreferences;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runs an asynchronous chain. It first fetches company property 6. A value of 0 checks balances
 * first, and 1 goes straight to periods. The chosen period then yields the boleta URL, which is
 * handed to the presenter. Every response of the chain ends at the presenter.
 */
public class BoletaRepositoryImpl implements BoletaRepository {
    /**
     * Passed as the first argument of every web-service call in this class.
     */
    private static final String API_KEY = "YOUR_API_KEY";

    private BoletaPresenter presenter;
    private Context context;
    /**
     * Read only in the constructor, so a session change after construction is not seen by this
     * instance; every request in the chain reuses these codes.
     */
    private Integer codigoPersona;
    private Integer codigoEmpresa;

    public BoletaRepositoryImpl(BoletaPresenter presenter, Context context) {
        this.presenter = presenter;
        this.context = context;
        UserSessionSharedPreferences sessionSharedPreferences =
                new UserSessionSharedPreferences(this.context);

        codigoPersona = sessionSharedPreferences.getCodeUser();
        codigoEmpresa = sessionSharedPreferences.getCompanycode();
        // Opened here because saveBoleta reads the student's name through RealmManager's DAO.
        RealmManager.open();
    }

    @Override
    public void getUrlBoleta() {
        // Only starts the chain; the outcome arrives later through presenter callbacks, not
        // through a return value.
        getPropiedadEmpresa();
    }

    @Override
    public void saveBoleta(String url) {
        // An empty URL is ignored with no request and no presenter callback.
        if (!url.isEmpty()) {
            Uri uri = Uri.parse(url);
            // Create request for android download manager
            DownloadManager.Request request = new DownloadManager.Request(uri);
            // Set notification title
            request.setTitle(context.getString(R.string.boleta_message_notificacion_title));
            // Set notification description
            request.setDescription(context.getString(R.string.boleta_message_notificacion_description));
            // Set type Network allowed
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
            // Set if show notification on finished downloading
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setMimeType("application/pdf");
            // The DAO result must hold at least two entries, because the next line reads indexes 0
            // and 1.
            ArrayList<String> nombreCompleto = RealmManager.controlTotalDao().getNombreCompletoEstudiante(codigoPersona);
            // The first two entries are joined with an underscore, so a result of [X, Y] gives the
            // file name Boleta_X_Y.pdf, the same name each time for the same person.
            String nombreBoleta = nombreCompleto.get(0) + "_" + nombreCompleto.get(1);
            // The file is placed in the Downloads folder inside the app's own external files
            // directory.
            request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, "Boleta_" + nombreBoleta + ".pdf");
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            // Start download
            if (downloadManager != null) {
                // enqueue returns at once with an id that identifies this download to
                // DownloadManager; the transfer itself runs in the system service.
                long downloadId = downloadManager.enqueue(request);
                // When the service is null nothing is enqueued and the presenter gets no id.
                presenter.setdownloadId(downloadId);
            }
        }
    }

    private void getPropiedadEmpresa() {
        // The fixed property code 6 and the session company code select the value whose 0 or 1
        // decides the next request.
        Call<UtilModel> call = RestClient.getInstance(context).getWebServices().getPropiedadEmpresa(API_KEY,
                6, codigoEmpresa);
        call.enqueue(new Callback<UtilModel>() {
            @Override
            public void onResponse(Call<UtilModel> call, Response<UtilModel> response) {
                // This call does not check isSuccessful: an error response has a null body and so
                // reaches onError.
                UtilModel utilModel = response.body();
                if (utilModel != null) {
                    // Only 0 and 1 continue. Any other value is reported as an error.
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
                // A NoConnectivityException is reported as an internet error and any other
                // transport failure as a generic failure; the later requests keep this split.
                if (t instanceof NoConnectivityException) {
                    presenter.onInternetError();
                } else {
                    presenter.onFailure();
                }
            }
        });
    }

    private void getSaldosEstudiante() {
        // Reached only when the company property is 0, and keyed by both person and company.
        Call<SaldosEstudiante> call = RestClient.getInstance(context).getWebServices()
                .getSaldosEstudiante(API_KEY, codigoPersona, codigoEmpresa);
        call.enqueue(new Callback<SaldosEstudiante>() {
            @Override
            public void onResponse(Call<SaldosEstudiante> call, Response<SaldosEstudiante> response) {
                // Unlike the property request, a non-2xx response is reported as an error here
                // without reading the body.
                if (response.isSuccessful()) {
                    SaldosEstudiante saldosEstudiante = response.body();
                    if (saldosEstudiante != null) {
                        // 0.0 or a credit (a negative value) proceeds; 0.01 reports insolvency.
                        if (saldosEstudiante.getSaldoVencido() <= 0.0) {
                            getPeriodoEstudiante();
                        }
                        // A positive overdue balance stops the chain, so no period or URL is
                        // requested.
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

    private void getPeriodoEstudiante() {
        // Reached either directly for property 1 or after a non-positive overdue balance.
        Call<List<PeriodoEstudiante>> call = RestClient.getInstance(context).getWebServices().getPeriodoEmpresaEstudiante(API_KEY,
                codigoPersona, codigoEmpresa);
        call.enqueue(new Callback<List<PeriodoEstudiante>>() {
            @Override
            public void onResponse(Call<List<PeriodoEstudiante>> call, Response<List<PeriodoEstudiante>> response) {
                List<PeriodoEstudiante> periodoEstudiantes;
                if (response.isSuccessful()) {
                    periodoEstudiantes = response.body();
                    // An empty or missing list is reported as empty data.
                    if (periodoEstudiantes != null && periodoEstudiantes.size() > 0) {

                        Boolean existePeriodo = false;
                        Integer codigoPeriodo = 0;
                        // Calendar.getInstance uses the device's default time zone and locale, so
                        // the year is the device's current year.
                        Calendar c = Calendar.getInstance();
                        Integer year = c.get(Calendar.YEAR);

                        for (int i = 0; i < periodoEstudiantes.size(); i++) {
                            // The period name must equal the year's digits exactly; a name with
                            // any prefix or suffix around the year does not match.
                            if (periodoEstudiantes.get(i).getNombrePeriodo().equals(String.valueOf(year))) {
                                existePeriodo = true;
                                codigoPeriodo = periodoEstudiantes.get(i).getCodigoPeriodo();
                                // The first match wins, so a later period with the same name is
                                // never chosen.
                                break;
                            }
                        }

                        // Fall back to the first period when none matches the current year
                        if (!existePeriodo) {
                            codigoPeriodo = periodoEstudiantes.get(0).getCodigoPeriodo();
                        }
                        // The chosen period code carries the chain on to the URL request.
                        getUrlBoletaListar(codigoPeriodo);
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

    private void getUrlBoletaListar(Integer codigoPeriodo) {
        // The URL request is keyed by person and period, not by company.
        Call<UrlBoletaEstudiante> call = RestClient.getInstance(context).getWebServices().getURLBoletaEstudiante(API_KEY,
                codigoPersona, codigoPeriodo);
        call.enqueue(new Callback<UrlBoletaEstudiante>() {
            @Override
            public void onResponse(Call<UrlBoletaEstudiante> call, Response<UrlBoletaEstudiante> response) {
                if (response.isSuccessful()) {
                    UrlBoletaEstudiante urlBoletaEstudiante = response.body();
                    // A body whose URL is empty counts as empty data, the same as a missing body.
                    if (urlBoletaEstudiante != null && !urlBoletaEstudiante.getURLBoleta().isEmpty()) {
                        String url = urlBoletaEstudiante.getURLBoleta();
                        // Ends the chain by giving the URL to the presenter; no download starts
                        // here.
                        presenter.setUrlBoleta(url);
                    } else {
                        presenter.onEmptyData();
                    }
                }
                else {
                    presenter.onError();
                }
            }

            @Override
            public void onFailure(Call<UrlBoletaEstudiante> call, Throwable t) {
                if (t instanceof NoConnectivityException) {
                    presenter.onInternetError();
                } else {
                    presenter.onFailure();
                }
            }
        });
    }
}
