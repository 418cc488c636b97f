/*
 * Shows a student's history of scheduled appointments, fetched from a REST service, and switches
 * between loading, no-internet, empty, error and list panels. onCreateView wires the views through
 * cargarObjetos and the settings links through setClickTextInternet. If the device is connected,
 * it reads the user and guardian codes from session preferences and calls loadHistorial. The retry
 * button and swipe-to-refresh repeat the same read and reload. loadHistorial shows the progress
 * panel, and its asynchronous callback picks the final panel from the response.
 */
package com.quarino.android.controltotal.ui.fragments.ui_padres;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarino.android.controltotal.R;
import com.quarino.android.controltotal.api.RestClient;
import com.quarino.android.controltotal.models.pojo.HistorialAgendado;
import com.quarino.android.controltotal.ui.adapters.HistorialAgendadoAdapter;
import com.quarino.android.controltotal.ui.interfaces.NotasView;
import com.quarino.android.controltotal.utils.ConnectionDetector;
import com.quarino.android.controltotal.utils.shared.UserSessionSharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HistorialAgendadoFragment extends Fragment
        implements NotasView, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Static, so every instance of this class shares it. It holds the last language code read by
     * onConfigurationChanged or setClickTextInternet.
     */
    public static String sDefSystemLanguage;
    private View view;
    private LinearLayout lyLoadingHistorial, lyNoHistorial, lyErrorOcurred;
    private LinearLayout lyNoInternet;
    private TextView txtInternet;
    private Integer codigoPersona, codigoEncargado;
    /**
     * Each load path stores a fresh preferences object here before reading the codes from it.
     */
    private final ThreadLocal<UserSessionSharedPreferences> session = new ThreadLocal<>();
    private ConnectionDetector detector;
    private ArrayList<HistorialAgendado> historial;
    private HistorialAgendadoAdapter adapter;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshHistorial;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_historial_agendado, container, false);
        cargarObjetos();
        setClickTextInternet();

        detector = new ConnectionDetector(getContext());

        // When offline, no request is made and only the no-internet panel with its settings links
        // is shown.
        if (detector.isConnected()) {
            historial = null;
            session.set(new UserSessionSharedPreferences(getContext()));

            codigoPersona = session.get().getCodeUser();
            codigoEncargado = session.get().getCodeEncargado();

            loadHistorial(codigoEncargado, codigoPersona);

        } else
            showNoInternet();

        return view;
    }

    private void cargarObjetos() {
        lyLoadingHistorial = view.findViewById(R.id.lyLoadingHistorial);
        lyNoHistorial = view.findViewById(R.id.lyNotHistorial);
        lyNoInternet = view.findViewById(R.id.lyNoInternet);
        lyErrorOcurred = view.findViewById(R.id.lyErrorOcurred);

        txtInternet = view.findViewById(R.id.txtInternet);
        Button btnTryAgain = view.findViewById(R.id.btnTryAgain);

        // Created once and attached to the RecyclerView only after a non-empty response.
        adapter = new HistorialAgendadoAdapter(getFragmentManager());

        swipeRefreshHistorial = view.findViewById(R.id.sRefreshHistorial);
        swipeRefreshHistorial.setOnRefreshListener(this);

        recyclerView = view.findViewById(R.id.recyclerHistorial);
        // A plain vertical list with no sticky headers.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);

        // Retry re-creates the detector so that connectivity is checked at tap time, then reloads
        // with freshly read session codes.
        btnTryAgain.setOnClickListener(v -> {
            detector = new ConnectionDetector(getContext());

            if (detector.isConnected()) {
                historial = null;
                session.set(new UserSessionSharedPreferences(getContext()));

                codigoPersona = session.get().getCodeUser();
                codigoEncargado = session.get().getCodeEncargado();

                loadHistorial(codigoEncargado, codigoPersona);

            } else
                showNoInternet();
        });
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the cached language code changes here. The spans in txtInternet are built only
        // during onCreateView.
        sDefSystemLanguage = Locale.getDefault().getLanguage();
    }

    /**
     * Builds the no-internet text with two clickable ranges, one opening Wi-Fi settings and one
     * opening network operator settings. The offsets are fixed per language and defined only for
     * "en" and "es", so other languages get plain text. The localized string must reach 56
     * characters in English and 66 in Spanish, or setSpan throws.
     */
    public void setClickTextInternet() {
        SpannableString ss = new SpannableString(getString(R.string.global_message_not_internet));

        ClickableSpan clickableSpanWifi = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };

        ClickableSpan clickableSpanRed = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                startActivity(new Intent(Settings.ACTION_NETWORK_OPERATOR_SETTINGS));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };

        sDefSystemLanguage = Locale.getDefault().getLanguage();
        if (sDefSystemLanguage.contentEquals("en")) {
            ss.setSpan(clickableSpanWifi, 34, 39, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(clickableSpanRed, 43, 56, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (sDefSystemLanguage.contentEquals("es")) {
            ss.setSpan(clickableSpanWifi, 41, 46, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(clickableSpanRed, 53, 66, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        txtInternet.setText(ss);
        // Taps reach a ClickableSpan only when this movement method is set.
        txtInternet.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight keeps a tapped link from drawing a colored background.
        txtInternet.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Shows the progress panel and enqueues the request. The panel stays up until the asynchronous
     * callback replaces it.
     */
    private void loadHistorial(Integer codigoEncargado, Integer codigoPersona) {
        showProgress();
        RestClient.getInstance(getContext())
                .getWebServices()
                .getHistorialAgendado("API_KEY_PLACEHOLDER", codigoEncargado, codigoPersona)
                .enqueue(new Callback<List<HistorialAgendado>>() {
                    @Override
                    public void onResponse(@NonNull Call<List<HistorialAgendado>> call, @NonNull Response<List<HistorialAgendado>> response) {
                        if (response.isSuccessful()) {
                            historial = (ArrayList<HistorialAgendado>) response.body();

                            // The list panel appears only for a non-empty body. A null or empty
                            // body goes straight to the empty panel.
                            if (historial != null && !historial.isEmpty()) {
                                showRecycler();
                                recyclerView.setAdapter(adapter);
                                // The adapter receives the new list, and notifyDataSetChanged
                                // makes the RecyclerView rebind its rows.
                                adapter.setHistorial(historial);
                                adapter.notifyDataSetChanged();
                            } else
                                showNoData();

                        } else {
                            // A non-2xx response shows the error panel and logs the HTTP status
                            // and message.
                            showError();
                            Log.e(HistorialAgendadoFragment.class.getSimpleName(),
                                    "Status:" + response.code() + "\nMessage:" + response.message());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<List<HistorialAgendado>> call, @NonNull Throwable t) {
                        // Network or conversion failures also end on the error panel.
                        showError();
                        Log.e("HistorialFrag onFailure", String.valueOf(t.getLocalizedMessage()));
                    }
                });
    }

    @Override
    public void onRefresh() {
        // The swipe spinner stops at once, because showProgress hides the swipe layout and the
        // loading panel takes over.
        swipeRefreshHistorial.setRefreshing(false);

        if (new ConnectionDetector(getContext()).isConnected()) {
            historial = null;
            session.set(new UserSessionSharedPreferences(getContext()));

            codigoPersona = session.get().getCodeUser();
            codigoEncargado = session.get().getCodeEncargado();

            loadHistorial(codigoEncargado, codigoPersona);

        } else
            showNoInternet();
    }

    @Override
    public void showProgress() {
        lyLoadingHistorial.setVisibility(View.VISIBLE);
        lyNoHistorial.setVisibility(View.GONE);
        lyNoInternet.setVisibility(View.GONE);
        swipeRefreshHistorial.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        lyErrorOcurred.setVisibility(View.GONE);
    }

    @Override
    public void showNoInternet() {
        lyLoadingHistorial.setVisibility(View.GONE);
        lyNoHistorial.setVisibility(View.GONE);
        lyNoInternet.setVisibility(View.VISIBLE);
        swipeRefreshHistorial.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        lyErrorOcurred.setVisibility(View.GONE);
    }

    @Override
    public void showNoData() {
        lyLoadingHistorial.setVisibility(View.GONE);
        lyNoHistorial.setVisibility(View.VISIBLE);
        lyNoInternet.setVisibility(View.GONE);
        swipeRefreshHistorial.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        lyErrorOcurred.setVisibility(View.GONE);
    }

    @Override
    public void showRecycler() {
        lyLoadingHistorial.setVisibility(View.GONE);
        lyNoHistorial.setVisibility(View.GONE);
        lyNoInternet.setVisibility(View.GONE);
        swipeRefreshHistorial.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        lyErrorOcurred.setVisibility(View.GONE);
    }

    @Override
    public void showError() {
        lyLoadingHistorial.setVisibility(View.GONE);
        lyNoHistorial.setVisibility(View.GONE);
        lyNoInternet.setVisibility(View.GONE);
        swipeRefreshHistorial.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        lyErrorOcurred.setVisibility(View.VISIBLE);
    }

    @Override
    public void showInsolvent() {

    }
}
