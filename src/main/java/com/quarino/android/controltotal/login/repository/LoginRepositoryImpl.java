/*
 * Runs login as a chain of up to three asynchronous Retrofit calls, each started from the success
 * callback of the one before: credentials, then the person's assigned students, then the profile
 * for a student. Each step reports to the presenter. A non-successful response ends the chain with
 * onLoginFailed and its HTTP code, and a transport error goes through onLoginError. The version
 * check is separate and reports only when an update exists.
 */
package com.quarino.android.controltotal.login.repository;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.github.javiersantos.appupdater.AppUpdaterUtils;
import com.github.javiersantos.appupdater.enums.AppUpdaterError;
import com.github.javiersantos.appupdater.enums.UpdateFrom;
import com.github.javiersantos.appupdater.objects.Update;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.quarino.android.controltotal.R;
import com.quarino.android.controltotal.api.RestClient;
import com.quarino.android.controltotal.encargado.view.HijosPorEncargadoActivity;
import com.quarino.android.controltotal.login.presenter.LoginPresenter;
import com.quarino.android.controltotal.main.view.MainActivity;
import com.quarino.android.controltotal.models.pojo.Credenciales;
import com.quarino.android.controltotal.models.pojo.Estudiante;
import com.quarino.android.controltotal.models.pojo.EstudiantesPorEncargado;
import com.quarino.android.controltotal.profile.repository.PerfilRepositoryImpl;
import com.quarino.android.controltotal.realm.RealmManager;
import com.quarino.android.controltotal.utils.NoConnectivityException;
import com.quarino.android.controltotal.utils.Utils;
import com.quarino.android.controltotal.utils.WSConstants;
import com.quarino.android.controltotal.utils.shared.UserSessionSharedPreferences;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Valida las credenciales y decide el camino: un encargado (con estudiantes asignados) pasa a
 * elegir a uno de ellos; un estudiante carga su perfil, crea su sesión y entra a MainActivity.
 * context debe ser la Activity del login.
 */
public class LoginRepositoryImpl implements LoginRepository {

    /**
     * Receives every result, and updates the login view from them.
     */
    private LoginPresenter presenter;
    private Context context;
    private UserSessionSharedPreferences session;

    public LoginRepositoryImpl(LoginPresenter presenter, Context context) {
        this.presenter = presenter;
        this.context = context;
        // Created once and reused when a student logs in.
        session = new UserSessionSharedPreferences(context);
        // Realm is opened when the repository is built, ahead of any request.
        RealmManager.open();
    }

    @Override
    public void validarCredenciales(String codigoUsuario, String password) {
        // The call is queued, so this method returns at once and the results arrive in the
        // callbacks.
        RestClient.getInstance(context)
                .getWebServices()
                .validarCredenciales("YOUR_API_KEY", codigoUsuario, password)
                .enqueue(new Callback<Credenciales>() {
                    @Override
                    public void onResponse(Call<Credenciales> call, Response<Credenciales> response) {
                        Credenciales credenciales = response.body();
                        // Sin CodigoPersona (null o 0) las credenciales no son válidas.
                        if (response.isSuccessful() && credenciales != null
                                && credenciales.getCodigoPersona() != null && credenciales.getCodigoPersona() != 0) {
                            getEstudiantesPorEncargado(credenciales.getCodigoPersona());
                        } else {
                            // Example: a 200 response whose CodigoPersona is 0 is reported as a
                            // failure with code 200.
                            presenter.onLoginFailed(response.code());
                        }
                    }

                    @Override
                    public void onFailure(Call<Credenciales> call, Throwable t) {
                        // Retrofit sends both network errors and body conversion errors here.
                        onLoginError(t);
                    }
                });
    }

    /**
     * Un encargado tiene estudiantes asignados; una lista vacía indica un estudiante.
     */
    private void getEstudiantesPorEncargado(final int codigoPersona) {
        // codigoPersona is final so the callback can capture it.
        RestClient.getInstance(context)
                .getWebServices()
                .getEstudiantesPorEncargado("YOUR_API_KEY", codigoPersona)
                .enqueue(new Callback<List<EstudiantesPorEncargado>>() {
                    @Override
                    public void onResponse(Call<List<EstudiantesPorEncargado>> call, Response<List<EstudiantesPorEncargado>> response) {
                        if (response.isSuccessful()) {
                            List<EstudiantesPorEncargado> estudiantes = response.body();
                            // A null body is treated like an empty list, so it leads to the
                            // student path.
                            if (estudiantes != null && !estudiantes.isEmpty()) {
                                // HijosPorEncargadoActivity crea la sesión cuando se elige a un
                                // estudiante.
                                Intent intent = new Intent(context, HijosPorEncargadoActivity.class);
                                intent.putExtra("codigoEncargado", codigoPersona);
                                // The next screen starts before the presenter is told, so the
                                // login screen finishes only after that screen has been launched.
                                startActivity(intent);
                                presenter.onLoginSuccess();
                            } else {
                                // The login progress dialog gives way to the profile dialog while
                                // the third request runs.
                                presenter.onLoadingProfile();
                                loginEstudiante(codigoPersona);
                            }
                        } else {
                            presenter.onLoginFailed(response.code());
                        }
                    }

                    @Override
                    public void onFailure(Call<List<EstudiantesPorEncargado>> call, Throwable t) {
                        onLoginError(t);
                    }
                });
    }

    private void loginEstudiante(int codigoPersona) {
        RestClient.getInstance(context)
                .getWebServices()
                .loginEstudiante("YOUR_API_KEY", codigoPersona, 0)
                .enqueue(new Callback<Estudiante>() {
                    @Override
                    public void onResponse(Call<Estudiante> call, Response<Estudiante> response) {
                        Estudiante estudiante = response.body();
                        if (response.isSuccessful() && estudiante != null) {
                            // The profile is saved and the session created before MainActivity
                            // starts.
                            PerfilRepositoryImpl.saveEstudiante(estudiante);
                            session.createUserLoginSession(estudiante, WSConstants.ROL_ESTUDIANTE);
                            // El token se envía después de crear la sesión, que da el código del
                            // usuario.
                            insertTokenFCM();
                            Intent intent = new Intent(context, MainActivity.class);
                            startActivity(intent);
                            presenter.onLoginSuccess();
                        } else {
                            presenter.onLoginFailed(response.code());
                        }
                    }

                    @Override
                    public void onFailure(Call<Estudiante> call, Throwable t) {
                        onLoginError(t);
                    }
                });
    }

    private void onLoginError(Throwable t) {
        if (t instanceof NoConnectivityException) {
            // no internet connection
            presenter.onInternetError();
        } else {
            // Code 0 marks a failure that had no HTTP response.
            presenter.onLoginFailed(0);
        }
    }

    /**
     * Nueva tarea sin volver al login con Back, como EncargadoRepositoryImpl.
     */
    private void startActivity(Intent intent) {
        // CLEAR_TASK only takes effect together with NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(
                R.anim.zoom_forward_in, R.anim.zoom_forward_out);
    }

    /**
     * Sin Activity en el listener: el login termina enseguida y el token debe enviarse igual.
     */
    private void insertTokenFCM() {
        // Only success is handled. If the token cannot be fetched, nothing is sent.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        Utils.sendRegistrationToServer(instanceIdResult.getToken(), context);
                    }
                });
    }

    @Override
    public void checkVersionFromPlayStore() {
        // Compares the installed version with the Google Play listing in the background.
        AppUpdaterUtils updaterUtils = new AppUpdaterUtils(context)
                .setUpdateFrom(UpdateFrom.GOOGLE_PLAY)
                .withListener(new AppUpdaterUtils.UpdateListener() {
                    @Override
                    public void onSuccess(Update update, Boolean isUpdateAvailable) {
                        // When no update exists, the presenter is not called.
                        if (isUpdateAvailable) {
                            presenter.setAlertDialogUpdateApp(update);
                        }
                    }

                    @Override
                    public void onFailed(AppUpdaterError error) {
                        // Errors are only logged, and the login screen shows nothing.
                        Log.d("AppUpdater Error", "Something went wrong");
                    }
                });
        updaterUtils.start();
    }
}
