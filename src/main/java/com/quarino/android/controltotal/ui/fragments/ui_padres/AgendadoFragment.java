/*
 * Shows a student's scheduled appointments, fetched from a REST service, and switches between
 * loading, no-internet, empty, error and list panels. onCreateView wires the views through
 * cargarObjetos and the settings links through setClickTextInternet. It then reads an optional
 * appointment code from the arguments and, if the device is connected, reads the user and guardian
 * codes from session preferences and calls loadCitas. The retry button, swipe-to-refresh and
 * IntentRefresh events from EventBus all repeat that session read and reload. The bus delivers
 * these events only between onStart and onStop. loadCitas shows the progress panel, and its
 * asynchronous callback picks the final panel.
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
import com.quarino.android.controltotal.models.pojo.CitasEstudiante;
import com.quarino.android.controltotal.ui.adapters.AgendadoAdapter;
import com.quarino.android.controltotal.ui.interfaces.IntentRefresh;
import com.quarino.android.controltotal.ui.interfaces.NotasView;
import com.quarino.android.controltotal.utils.ConnectionDetector;
import com.quarino.android.controltotal.utils.shared.UserSessionSharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.zakariya.stickyheaders.StickyHeaderLayoutManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AgendadoFragment extends Fragment
        implements NotasView, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Static, so it is shared by every instance of this class. It holds the last language code
     * read, and is written by onConfigurationChanged and setClickTextInternet.
     */
    public static String sDefSystemLanguage;
    private View view;

    private ArrayList<CitasEstudiante> citas;
    private AgendadoAdapter adapter;

    private SwipeRefreshLayout swipeRefreshAgendado;

    private LinearLayout lyNoInternet, lyLoadingAgendado, lyNoAgendado, lyErrorOcurred;
    private TextView txtInternet;

    private ConnectionDetector detector;

    /**
     * Each load path stores a fresh preferences object here before reading the user and guardian
     * codes from it.
     */
    private final ThreadLocal<UserSessionSharedPreferences> session = new ThreadLocal<>();
    private Integer codigoPersona, codigoEncargado;

    private RecyclerView recyclerView;

    /**
     * Appointment code taken from the arguments, where 0 means none. After the first successful
     * non-empty load it is reset to 0, so later refreshes do not hand it to the adapter again.
     */
    private int codigoCita = 0;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_agengado, container, false);
        cargarObjetos();
        setClickTextInternet();
        // The code arrives as a string. Null or "" leaves codigoCita at 0, while "15" becomes 15.
        // Text that is not a number makes Integer.parseInt throw.
        String codigo = getArguments().getString("codigoCita");

        if (codigo != null && !codigo.equals(""))
            codigoCita = Integer.parseInt(codigo);

        detector = new ConnectionDetector(getContext());

        if (detector.isConnected()) {
            try {
                citas = null;
                session.set(new UserSessionSharedPreferences(getContext()));

                codigoPersona = session.get().getCodeUser();
                codigoEncargado = session.get().getCodeEncargado();

                // If either session code is null, no request is made and none of the show methods
                // run from here.
                if (codigoPersona != null && codigoEncargado != null)
                    loadCitas(codigoEncargado, codigoPersona);
            } catch (Throwable throwable) {
                // Any Throwable thrown while reading the session or starting the request ends on
                // the error panel.
                showError();
            }
        } else
            showNoInternet();

        return view;
    }

    private void cargarObjetos() {
        lyLoadingAgendado = view.findViewById(R.id.lyLoadingAgendado);
        lyNoAgendado = view.findViewById(R.id.lyNotAgendado);
        lyNoInternet = view.findViewById(R.id.lyNoInternet);
        lyErrorOcurred = view.findViewById(R.id.lyErrorOcurred);

        txtInternet = view.findViewById(R.id.txtInternet);
        Button btnTryAgain = view.findViewById(R.id.btnTryAgain);

        // Created once here, but attached to the RecyclerView only after a non-empty response
        // arrives.
        adapter = new AgendadoAdapter(getContext(), getFragmentManager());

        swipeRefreshAgendado = view.findViewById(R.id.sRefreshAgendado);
        swipeRefreshAgendado.setOnRefreshListener(this);

        recyclerView = view.findViewById(R.id.recyclerAgendado);
        // StickyHeaderLayoutManager lets section headers stay pinned at the top while the list
        // scrolls.
        recyclerView.setLayoutManager(new StickyHeaderLayoutManager());
        recyclerView.setHasFixedSize(true);

        // Retry re-creates the detector so that connectivity is checked at the moment of the tap,
        // then reloads with freshly read codes.
        btnTryAgain.setOnClickListener(v -> {
            detector = new ConnectionDetector(getContext());

            if (detector.isConnected()) {
                citas = null;
                session.set(new UserSessionSharedPreferences(getContext()));

                codigoPersona = session.get().getCodeUser();
                codigoEncargado = session.get().getCodeEncargado();

                loadCitas(codigoEncargado, codigoPersona);
            } else
                showNoInternet();
        });
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the cached language code is refreshed here. The spans in txtInternet are built only
        // when setClickTextInternet runs from onCreateView.
        sDefSystemLanguage = Locale.getDefault().getLanguage();
    }

    /**
     * Builds the no-internet message with two clickable ranges: one opens Wi-Fi settings and the
     * other opens network operator settings. The ranges are fixed character offsets into the
     * localized string, defined only for "en" and "es". Any other language leaves the text without
     * links. The string must be at least 56 characters long in English and 66 in Spanish, or
     * setSpan throws.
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
        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        txtInternet.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight stops a tapped link from showing a colored background.
        txtInternet.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Shows the progress panel, then enqueues the request. Retrofit runs the callback later, so
     * every final panel choice happens inside it.
     */
    private void loadCitas(int codigoEncargado, int codigoPersona) {
        showProgress();
        RestClient.getInstance(getContext())
                .getWebServices()
                .getCitasEstudiante("API_KEY_PLACEHOLDER", codigoEncargado, codigoPersona)
                .enqueue(new Callback<List<CitasEstudiante>>() {
                    @Override
                    public void onResponse(@NonNull Call<List<CitasEstudiante>> call, @NonNull Response<List<CitasEstudiante>> response) {
                        if (response.isSuccessful()) {
                            citas = (ArrayList<CitasEstudiante>) response.body();

                            // The list panel is shown before the empty check. A null or empty body
                            // then switches to the empty panel instead.
                            showRecycler();

                            if (citas != null && !citas.isEmpty()) {
                                recyclerView.setAdapter(adapter);
                                // The adapter receives the pending appointment code together with
                                // the list, and the code is cleared right after this single use.
                                adapter.setCitas(citas, codigoCita);
                                codigoCita = 0;
                                adapter.notifyDataSetChanged();
                            } else
                                showNoData();

                        } else {
                            // A non-2xx response shows the error panel and logs the HTTP status
                            // and message.
                            showError();
                            Log.e(AgendadoFragment.class.getSimpleName(), "Status:" + response.code() + "\nMessage:" + response.message());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<List<CitasEstudiante>> call, @NonNull Throwable t) {
                        // Network or conversion failures also end on the error panel.
                        showError();
                        Log.e("AgendadoFrag onFailure", String.valueOf(t.getLocalizedMessage()));
                    }
                });
    }

    @Override
    public void onRefresh() {
        // The swipe spinner is stopped at once, because showProgress hides the swipe layout and
        // the loading panel takes its place.
        swipeRefreshAgendado.setRefreshing(false);

        if (new ConnectionDetector(getContext()).isConnected()) {
            citas = null;
            session.set(new UserSessionSharedPreferences(getContext()));

            codigoPersona = session.get().getCodeUser();
            codigoEncargado = session.get().getCodeEncargado();

            loadCitas(codigoEncargado, codigoPersona);

        } else
            showNoInternet();
    }

    @Override
    public void showProgress() {
        lyLoadingAgendado.setVisibility(View.VISIBLE);
        lyNoAgendado.setVisibility(View.GONE);
        lyNoInternet.setVisibility(View.GONE);
        swipeRefreshAgendado.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        lyErrorOcurred.setVisibility(View.GONE);
    }

    @Override
    public void showNoInternet() {
        lyLoadingAgendado.setVisibility(View.GONE);
        lyNoAgendado.setVisibility(View.GONE);
        lyNoInternet.setVisibility(View.VISIBLE);
        swipeRefreshAgendado.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        lyErrorOcurred.setVisibility(View.GONE);
    }

    @Override
    public void showNoData() {
        lyLoadingAgendado.setVisibility(View.GONE);
        lyNoAgendado.setVisibility(View.VISIBLE);
        lyNoInternet.setVisibility(View.GONE);
        swipeRefreshAgendado.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        lyErrorOcurred.setVisibility(View.GONE);
    }

    @Override
    public void showRecycler() {
        lyLoadingAgendado.setVisibility(View.GONE);
        lyNoAgendado.setVisibility(View.GONE);
        lyNoInternet.setVisibility(View.GONE);
        swipeRefreshAgendado.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        lyErrorOcurred.setVisibility(View.GONE);
    }

    @Override
    public void showError() {
        lyLoadingAgendado.setVisibility(View.GONE);
        lyNoAgendado.setVisibility(View.GONE);
        lyNoInternet.setVisibility(View.GONE);
        swipeRefreshAgendado.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        lyErrorOcurred.setVisibility(View.VISIBLE);
    }

    @Override
    public void showInsolvent() {

    }

    @Subscribe
    public void onEvent(IntentRefresh pojo) {
        citas = null;
        session.set(new UserSessionSharedPreferences(getContext()));

        codigoPersona = session.get().getCodeUser();
        codigoEncargado = session.get().getCodeEncargado();

        loadCitas(codigoEncargado, codigoPersona);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means events are delivered only while the
        // fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
