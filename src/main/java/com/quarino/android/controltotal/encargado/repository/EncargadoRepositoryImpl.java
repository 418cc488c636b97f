/*
 * Supplies the guardian's students and switches the app into one student's session.
 * getEstudiantesPorEncargado serves the Realm cache when it has rows. Otherwise it chains two
 * asynchronous web calls, the corporation code first and then the student list, and saves a
 * non-empty result to Realm. getProfileEstudiante builds a student from the cached row, replaces
 * the stored guardian, writes the login session and launches MainActivity. listSize is set by the
 * list load and decides whether the FCM token is registered during that launch, so the list load
 * must run before a profile is opened.
 */
package com.quarino.android.controltotal.encargado.repository;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.Gson;
import com.quarino.android.controltotal.R;
import com.quarino.android.controltotal.api.RestClient;
import com.quarino.android.controltotal.encargado.presenter.EncargadoPresenter;
import com.quarino.android.controltotal.main.view.MainActivity;
import com.quarino.android.controltotal.models.pojo.CodigoCorporacion;
import com.quarino.android.controltotal.models.pojo.Encargado;
import com.quarino.android.controltotal.models.pojo.Estudiante;
import com.quarino.android.controltotal.models.pojo.EstudiantesPorEncargadoListar;
import com.quarino.android.controltotal.models.pojo.GrupoPersonaTokens;
import com.quarino.android.controltotal.realm.RealmManager;
import com.quarino.android.controltotal.utils.NoConnectivityException;
import com.quarino.android.controltotal.utils.Utils;
import com.quarino.android.controltotal.utils.shared.UserSessionSharedPreferences;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EncargadoRepositoryImpl implements EncargadoRepository {

    /**
     * Holds the number of cached students seen by the last list load. A value of 0 means the list
     * did not come from the cache, and that makes onLoginSuccess register the FCM token.
     */
    private Integer listSize = 0;
    private EncargadoPresenter presenter;
    private Context context;
    private UserSessionSharedPreferences session;

    public EncargadoRepositoryImpl(EncargadoPresenter presenter, Context context) {
        this.presenter = presenter;
        this.context = context;
        session = new UserSessionSharedPreferences(context);
        // Realm is opened here, before any of the DAO calls below can run.
        RealmManager.open();
    }

    @Override
    public void getEstudiantesPorEncargado(int codigoPersona) {

        // Cache first: a non-empty stored list is returned with no network call, so the server is
        // queried only when the cache is empty.
        List<EstudiantesPorEncargadoListar> estudiantes = RealmManager.controlTotalDao().getAllStudents();

        if (estudiantes != null && estudiantes.size() > 0) {
            listSize = estudiantes.size();
            presenter.setEstudiantesPorEncargado(estudiantes);
        } else {
            // Reset before the fetch, so a profile opened after a network load triggers token
            // registration.
            listSize = 0;

            // The corporation code is the second key of the student list request, so the two calls
            // must run in sequence.
            RestClient.getInstance(context)
                    .getWebServices()
                    .getCodigoCorporacion("YOUR_API_KEY", String.valueOf(codigoPersona))
                    .enqueue(new Callback<CodigoCorporacion>() {
                        @Override
                        public void onResponse(Call<CodigoCorporacion> call, Response<CodigoCorporacion> response) {
                            // A failed status and an empty body both end in onError; only a
                            // present body goes on to the second request.
                            if (response.isSuccessful()) {
                                CodigoCorporacion cc = response.body();
                                if (cc != null) {
                                    // The guardian's person code becomes codigoEncargado in the
                                    // list request.
                                    getEstudiantes(codigoPersona, cc.getCodigoCorporacion());
                                } else {
                                    presenter.onError();
                                }
                            } else {
                                presenter.onError();
                            }
                        }

                        @Override
                        public void onFailure(Call<CodigoCorporacion> call, Throwable t) {
                            if (t instanceof NoConnectivityException) {
                                // no internet connection
                                presenter.onInternetError();
                            } else {
                                presenter.onFailure();
                            }
                        }
                    });
        }
    }

    /**
     * Second step of the chain. It reports to the presenter once per call, through one of four
     * outcomes.
     */
    private void getEstudiantes(int codigoEncargado, int codigoCorporacion) {
        RestClient.getInstance(context)
                .getWebServices()
                .getEstudiantesPorEncargadoListar("YOUR_API_KEY", codigoEncargado, codigoCorporacion)
                .enqueue(new Callback<List<EstudiantesPorEncargadoListar>>() {
                    @Override
                    public void onResponse(Call<List<EstudiantesPorEncargadoListar>> call, Response<List<EstudiantesPorEncargadoListar>> response) {
                        if (response.isSuccessful()) {
                            List<EstudiantesPorEncargadoListar> estudiantesList = response.body();
                            // A null or empty list is reported as empty data, not as an error.
                            // Nothing is cached in that case, so the next load queries the server
                            // again. Caching a non-empty list is what lets the next
                            // getEstudiantesPorEncargado skip the network.
                            if (estudiantesList != null && !estudiantesList.isEmpty()) {
                                RealmManager.controlTotalDao().saveStudents(estudiantesList);
                                presenter.setEstudiantesPorEncargado(estudiantesList);
                            } else {
                                presenter.onEmptyData();
                            }
                        } else {
                            presenter.onError();
                        }
                    }

                    @Override
                    public void onFailure(Call<List<EstudiantesPorEncargadoListar>> call, Throwable t) {
                        if (t instanceof NoConnectivityException) {
                            // no internet connection
                            presenter.onInternetError();
                        } else {
                            presenter.onFailure();
                        }
                    }
                });
    }

    @Override
    public void getProfileEstudiante(Integer codigoPersona, Integer codigoEncargado, String nombreEncargado) {

        // The context is needed for startActivity and the Activity cast in onLoginSuccess.
        if (context != null) {
            // get estudiante listar
            EstudiantesPorEncargadoListar estudianteListar =
                    RealmManager.controlTotalDao().getEstudianteListar(codigoPersona);

            // create estudiante object
            Estudiante estudiante = new Estudiante();
            // Only these five fields are copied from the cached row, and the session is created
            // from this partial Estudiante.
            estudiante.setCodigoPersona(codigoPersona);
            estudiante.setCodigoEmpresa(estudianteListar.getCodigoEmpresa());
            estudiante.setCodigoEstructura(estudianteListar.getCodigoEstructura());
            estudiante.setPropiedadSolvencia(estudianteListar.getPropiedadSolvencia());
            estudiante.setTipoEmpresa(estudianteListar.getTipoEmpresa());

            // The stored guardian is cleared before saving, so the guardian saved next is not
            // itself removed.
            RealmManager.controlTotalDao().deleteEncargado();

            // create encargado
            Encargado encargado = new Encargado(codigoEncargado, nombreEncargado);
            RealmManager.controlTotalDao().saveEncargado(encargado);

            // create session
            String key = "+3cHJY2h60L0veC7gvN+5MSFUjsQThqZ64gq3KdfeXYGZSlIjcN9Sw==";
            // Written before onLoginSuccess, so the session already exists when MainActivity is
            // started.
            session.createUserLoginSession(estudiante, key, codigoEncargado);

            onLoginSuccess();

            // The dialog is hidden only on this path; the null-context branch reports onError
            // instead.
            presenter.hideDialogProgress();
        } else {
            presenter.onError();
        }
    }

    private void onLoginSuccess() {
        // Token registration runs only when listSize is 0, meaning the last list load was not
        // served from the cache. With a cached list of 3 students it is skipped.
        if (listSize == 0) {
            insertTokenFCM();
        }
        // context must be an Activity; the transition call below casts it.
        Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TASK together with NEW_TASK discards the existing task, so the guardian screen is
        // finished and Back does not return to it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        context.startActivity(intent);

        ((Activity) context).overridePendingTransition(
                R.anim.zoom_forward_in, R.anim.zoom_forward_out);
    }

    /**
     * The listener is not tied to the Activity, which the clear-task start of MainActivity
     * finishes right away.
     */
    private void insertTokenFCM() {
        // register the FCM token together with the students of this encargado
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        // The token is read inside the callback because FirebaseInstanceId
                        // delivers it asynchronously.
                        String mToken = instanceIdResult.getToken();

                        // get list students
                        List<EstudiantesPorEncargadoListar> estudiantes = RealmManager.controlTotalDao().getAllStudents();
                        // Students are read again from Realm when the callback runs, so the list
                        // saved by the network load is included. If there are none, an empty JSON
                        // array is sent.
                        ArrayList<GrupoPersonaTokens> list = new ArrayList<>();

                        if (estudiantes.size() > 0) {
                            list = getListTokens(estudiantes);
                        }

                        // convert json
                        Gson gson = new Gson();
                        // Gson turns the pairs into a JSON array with one element per student.
                        String json = gson.toJson(list);
                        Utils.sendRegistrationToServerEncargado(mToken, json, context);
                    }
                });
    }

    /**
     * Builds one GrupoPersonaTokens for each student, in list order, pairing its person code with
     * its company code.
     */
    private ArrayList<GrupoPersonaTokens> getListTokens(List<EstudiantesPorEncargadoListar> estudiantes) {
        ArrayList<GrupoPersonaTokens> list = new ArrayList<>();
        for (int i = 0; i < estudiantes.size(); i++) {
            list.add(new GrupoPersonaTokens(estudiantes.get(i).getCodigoPersona(), estudiantes.get(i).getCodigoEmpresa()));
        }
        return list;
    }
}
