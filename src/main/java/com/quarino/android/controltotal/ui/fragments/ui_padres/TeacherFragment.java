/*
 * Shows the signed-in user's teachers for one academic period in a list, and switches between
 * loading, no-internet, empty, error and list states. Creating the view, pressing the retry button
 * and swiping to refresh all follow the same path. Each checks connectivity, reads the person and
 * company codes from the session preferences, then calls getPeriodoEstudiante. Its response picks
 * a period code and hands it to cargarProfesores, which fills the RecyclerView through
 * ProfesoresAdapter. Each implemented show* method makes one state visible and hides the others.
 * The person, company and period codes are static fields, so every instance of this fragment
 * shares them.
 */
package com.quarino.android.controltotal.ui.fragments.ui_padres;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.quarino.android.controltotal.models.Profesores;
import com.quarino.android.controltotal.models.pojo.PeriodoEstudiante;
import com.quarino.android.controltotal.ui.adapters.ProfesoresAdapter;
import com.quarino.android.controltotal.ui.interfaces.ItemClickListener;
import com.quarino.android.controltotal.ui.interfaces.NotasView;
import com.quarino.android.controltotal.utils.ConnectionDetector;
import com.quarino.android.controltotal.utils.shared.UserSessionSharedPreferences;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

public class TeacherFragment extends Fragment implements NotasView, ItemClickListener.EmptyListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Bundle keys used by onSaveInstanceState. Nothing is written under them unless the teacher
     * list is non-empty.
     */
    private static final String STATE_PROFESORES = "items";
    private static final String STATE_CODIGO_PERSONA = "persona";
    private static final String STATE_CODIGO_EMPRESA = "empresa";
    private static final String STATE_CODIGO_PERIODO = "periodo";

    /**
     * These are static, so they outlive a single fragment instance. codigoPeriodo is reset to null
     * on create and refresh but to 0 by the retry button. Either value is replaced once
     * getPeriodoEstudiante gets a non-empty period list.
     */
    private static Integer codigoPersona;
    private static Integer codigoEmpresa;
    private static Integer codigoPeriodo;
    /**
     * Set to null before every reload and then replaced by the teachers response body, which may
     * itself be null or empty.
     */
    private ArrayList<Profesores> profesores;
    /**
     * Updated in onConfigurationChanged and in setClickTextInternet, where it decides which span
     * offsets apply.
     */
    public static String sDefSystemLanguage;

    private View view;
    private RecyclerView recycler;
    private ProfesoresAdapter adapter;

    private SwipeRefreshLayout swipeRefreshTeacher;
    private LinearLayout lyLoadingTeachers, lyNoTeachers, lyNoInternet, lyErrorOcurred;
    private TextView txtInternet;

    private ConnectionDetector detector;

    /**
     * A fresh session object is set before each load. cargarProfesores's response reads it back to
     * get the structure code for the adapter.
     */
    private final ThreadLocal<UserSessionSharedPreferences> session = new ThreadLocal<>();

    public TeacherFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation must come first, because cargarObjetos and setClickTextInternet look up their
        // views inside this root.
        view = inflater.inflate(R.layout.fragment_teacher, container, false);

        cargarObjetos();
        setClickTextInternet();

        detector = new ConnectionDetector(getContext());
        // Without a connection, no session is read and no request is made; only the no-internet
        // panel is shown.
        if (detector.isConnected()) {
            profesores = null;
            codigoPeriodo = null;

            session.set(new UserSessionSharedPreferences(getContext()));
            codigoPersona = session.get().getCodeUser();
            codigoEmpresa = session.get().getCompanycode();

            getPeriodoEstudiante();
        } else {
            showNoInternet();
        }

        return view;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // This only records the new language code; the spans already on txtInternet are not
        // rebuilt here.
        sDefSystemLanguage = Locale.getDefault().getLanguage();
    }

    /**
     * Turns two fixed character ranges of the no-internet message into links: one opens Wi-Fi
     * settings, the other opens network operator settings. The offsets depend on the exact
     * translated text. The English string must be at least 56 characters and the Spanish one at
     * least 66, otherwise setSpan throws. Any other language leaves the message as plain text.
     */
    public void setClickTextInternet() {
        SpannableString mySpannableString = new SpannableString(getString(R.string.global_message_not_internet));

        ClickableSpan clickableSpanWifi = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Calling super keeps the default link colour, and the underline is then forced
                // on.
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };

        ClickableSpan clickableSpanData = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                startActivity(new Intent(android.provider.Settings.ACTION_NETWORK_OPERATOR_SETTINGS));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };

        sDefSystemLanguage = Locale.getDefault().getLanguage();
        // getLanguage returns only the language part, so any English or Spanish region variant
        // matches these exact comparisons.
        if (sDefSystemLanguage.contentEquals("en")) {
            mySpannableString.setSpan(clickableSpanWifi, 34, 39, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mySpannableString.setSpan(clickableSpanData, 43, 56, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (sDefSystemLanguage.contentEquals("es")) {
            mySpannableString.setSpan(clickableSpanWifi, 41, 46, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mySpannableString.setSpan(clickableSpanData, 53, 66, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        txtInternet.setText(mySpannableString);
        // Without LinkMovementMethod, taps never reach the spans' onClick. The transparent
        // highlight hides the tap background.
        txtInternet.setMovementMethod(LinkMovementMethod.getInstance());
        txtInternet.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Binds the layout's views and wires the refresh and retry listeners. It must run before any
     * show* method, because those dereference the fields set here.
     */
    void cargarObjetos() {
        lyLoadingTeachers = view.findViewById(R.id.lyLoadingTeachers);
        lyNoTeachers = view.findViewById(R.id.lyNotTeachers);
        lyNoInternet = view.findViewById(R.id.lyNoInternet);
        lyErrorOcurred = view.findViewById(R.id.lyErrorOcurred);

        txtInternet = view.findViewById(R.id.message_internet);

        Button btnTry = view.findViewById(R.id.btnTryAgain);

        recycler = view.findViewById(R.id.recyclerTeachers);

        swipeRefreshTeacher = view.findViewById(R.id.sRefreshTeacher);
        swipeRefreshTeacher.setOnRefreshListener(this);

        // Retry repeats the onCreateView load, except that codigoPeriodo starts at 0 instead of
        // null.
        btnTry.setOnClickListener(view -> {
            detector = new ConnectionDetector(getContext());

            if (detector.isConnected()) {
                profesores = null;

                session.set(new UserSessionSharedPreferences(getContext()));
                codigoPersona = session.get().getCodeUser();
                codigoEmpresa = session.get().getCompanycode();
                codigoPeriodo = 0;

                getPeriodoEstudiante();
            } else {
                showNoInternet();
            }
        });
    }

    /**
     * Requests the student's periods for codigoPersona and codigoEmpresa. It chooses the period
     * whose name equals the current calendar year written as digits, and otherwise falls back to
     * the first period returned. An empty or null body shows the empty panel and leaves
     * codigoPeriodo unchanged.
     */
    private void getPeriodoEstudiante() {
        showProgress();

        // enqueue runs the request asynchronously, so the loading panel stays up until one of the
        // callbacks below switches state.
        Call<List<PeriodoEstudiante>> call = RestClient.getInstance(getContext()).getWebServices().getPeriodoEmpresaEstudiante("YOUR_API_KEY", codigoPersona, codigoEmpresa);
        call.enqueue(new Callback<List<PeriodoEstudiante>>() {
            @Override
            public void onResponse(@NonNull Call<List<PeriodoEstudiante>> call, @NonNull Response<List<PeriodoEstudiante>> response) {
                if (response.isSuccessful()) {
                    List<PeriodoEstudiante> dataPeriodo = response.body();
                    if (dataPeriodo != null && !dataPeriodo.isEmpty()) {
                        Calendar calendar = Calendar.getInstance();
                        Integer year = calendar.get(Calendar.YEAR);

                        boolean existePeriodo = false;

                        for (int i = 0; i < dataPeriodo.size(); i++) {
                            // The loop never breaks, so if several periods carry the current
                            // year's name, the last match wins.
                            if (dataPeriodo.get(i).getNombrePeriodo().equals(String.valueOf(year))) {
                                codigoPeriodo = dataPeriodo.get(i).getCodigoPeriodo();

                                existePeriodo = true;
                            }
                        }

                        // With no match, the first period in server order is used.
                        if (!existePeriodo)
                            codigoPeriodo = dataPeriodo.get(0).getCodigoPeriodo();

                        cargarProfesores(codigoPeriodo);
                    } else {
                        showNoData();
                    }
                } else {
                    // A non-success HTTP status shows the error panel and logs the status and
                    // message. Transport or conversion failures reach onFailure instead.
                    showError();
                    Log.e(TeacherFragment.class.getSimpleName(), "Status:" + response.code() + "\nMessage:" + response.message());
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<PeriodoEstudiante>> call, @NonNull Throwable t) {
                showError();
                t.printStackTrace();
            }
        });
    }

    /**
     * The parameter shadows the static codigoPeriodo. In this fragment's flow both hold the same
     * value, since the caller passes the field.
     */
    private void cargarProfesores(Integer codigoPeriodo) {
        showProgress();

        Call<List<Profesores>> call = RestClient.getInstance(getContext()).getWebServices().getProfesores("YOUR_API_KEY", codigoPersona, codigoPeriodo);
        call.enqueue(new Callback<List<Profesores>>() {
            @Override
            public void onResponse(@NonNull Call<List<Profesores>> call, @NonNull Response<List<Profesores>> response) {
                if (response.isSuccessful()) {
                    // The raw cast requires the converter to return an ArrayList; any other List
                    // type throws here. The field has to be an ArrayList for
                    // putParcelableArrayList.
                    profesores = (ArrayList) response.body();
                    if (profesores != null && !profesores.isEmpty()) {
                        showRecycler();

                        // Set Recyclers profesores
                        recycler.setLayoutManager(new LinearLayoutManager(getContext()));

                        // The adapter receives the fragment manager, the root view, the chosen
                        // period and the session's structure code, along with the list.
                        adapter = new ProfesoresAdapter(
                                getFragmentManager(),
                                getContext(),
                                profesores,
                                view,
                                codigoPeriodo,
                                session.get().getCodeEstructura()
                        );

                        recycler.setAdapter(adapter);
                    } else {
                        showNoData();
                    }
                } else {
                    showError();
                    Log.e(TeacherFragment.class.getSimpleName(), "Status:" + response.code() + "\nMessage:" + response.message());
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<Profesores>> call, @NonNull Throwable t) {
                showError();
                t.printStackTrace();
            }
        });
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // State is saved only when teachers were loaded. After an empty, failed or in-progress
        // load, nothing is written.
        if (profesores != null && profesores.size() > 0) {
            outState.putInt(STATE_CODIGO_PERIODO, codigoPeriodo);
            outState.putParcelableArrayList(STATE_PROFESORES, profesores);
            outState.putInt(STATE_CODIGO_PERSONA, codigoPersona);
            outState.putInt(STATE_CODIGO_EMPRESA, codigoEmpresa);
        }
    }

    /**
     * The swipe layout is hidden here too, so the refresh gesture is unavailable while a request
     * is pending.
     */
    @Override
    public void showProgress() {
        lyLoadingTeachers.setVisibility(VISIBLE);
        lyNoTeachers.setVisibility(GONE);
        lyNoInternet.setVisibility(GONE);

        recycler.setVisibility(GONE);
        swipeRefreshTeacher.setVisibility(GONE);

        lyErrorOcurred.setVisibility(GONE);
    }

    @Override
    public void showNoInternet() {
        lyLoadingTeachers.setVisibility(GONE);
        lyNoTeachers.setVisibility(GONE);
        lyNoInternet.setVisibility(VISIBLE);

        recycler.setVisibility(GONE);
        swipeRefreshTeacher.setVisibility(GONE);

        lyErrorOcurred.setVisibility(GONE);
    }

    @Override
    public void showNoData() {
        lyLoadingTeachers.setVisibility(GONE);
        lyNoTeachers.setVisibility(VISIBLE);
        lyNoInternet.setVisibility(GONE);

        recycler.setVisibility(GONE);
        swipeRefreshTeacher.setVisibility(GONE);

        lyErrorOcurred.setVisibility(GONE);
    }

    /**
     * Empty body: calling it leaves whatever panel is currently shown.
     */
    @Override
    public void showInsolvent() {

    }

    @Override
    public void showRecycler() {
        lyLoadingTeachers.setVisibility(GONE);
        lyNoTeachers.setVisibility(GONE);
        lyNoInternet.setVisibility(GONE);

        recycler.setVisibility(VISIBLE);
        swipeRefreshTeacher.setVisibility(VISIBLE);

        lyErrorOcurred.setVisibility(GONE);
    }

    @Override
    public void showError() {
        lyLoadingTeachers.setVisibility(GONE);
        lyNoTeachers.setVisibility(GONE);
        lyNoInternet.setVisibility(GONE);

        swipeRefreshTeacher.setVisibility(GONE);
        recycler.setVisibility(GONE);

        lyErrorOcurred.setVisibility(VISIBLE);
    }

    /**
     * Called through ItemClickListener.EmptyListener and switches to the same empty panel used for
     * an empty response.
     */
    @Override
    public void onEmpty() {
        showNoData();
    }

    @Override
    public void onRefresh() {
        // The spinner is stopped at once because showProgress shows its own loading panel. The
        // reload then follows the same path as onCreateView, with codigoPeriodo cleared to null.
        swipeRefreshTeacher.setRefreshing(false);

        detector = new ConnectionDetector(getContext());
        if (detector.isConnected()) {
            profesores = null;
            codigoPeriodo = null;

            session.set(new UserSessionSharedPreferences(getContext()));
            codigoPersona = session.get().getCodeUser();
            codigoEmpresa = session.get().getCompanycode();

            getPeriodoEstudiante();
        } else {
            showNoInternet();
        }

    }
}
