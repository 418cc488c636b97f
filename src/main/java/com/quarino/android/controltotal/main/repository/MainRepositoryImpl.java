/*
 * Does the main screen's actual work against three sources: the session preferences, a Realm cache
 * reached through RealmManager, and the REST web services. All results are reported back through
 * MainPresenter callbacks. Web calls and the update check are asynchronous, so their results
 * arrive later, while cache and session reads return at once. A fixed role string read from the
 * session decides several choices, such as the encargado code versus the user code, and
 * group-token versus FCM-token cleanup. Three paths end the session, and each of them clears
 * cached permissions, encargado and students, deletes tokens through Utils and logs the session
 * out.
 */
package com.quarino.android.controltotal.main.repository;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;

import com.github.javiersantos.appupdater.AppUpdaterUtils;
import com.github.javiersantos.appupdater.enums.AppUpdaterError;
import com.github.javiersantos.appupdater.enums.UpdateFrom;
import com.github.javiersantos.appupdater.objects.Update;
import com.google.gson.Gson;
import com.quarino.android.controltotal.R;
import com.quarino.android.controltotal.api.RestClient;
import com.quarino.android.controltotal.encargado.view.HijosPorEncargadoActivity;
import com.quarino.android.controltotal.main.presenter.MainPresenter;
import com.quarino.android.controltotal.models.pojo.ConteoNotificacionAgendaEstudiante;
import com.quarino.android.controltotal.models.pojo.EstadoUsuario;
import com.quarino.android.controltotal.models.pojo.EstudiantesPorEncargadoListar;
import com.quarino.android.controltotal.models.pojo.GrupoPersonaTokens;
import com.quarino.android.controltotal.models.pojo.Permisos;
import com.quarino.android.controltotal.models.pojo.UpdateResponse;
import com.quarino.android.controltotal.realm.RealmManager;
import com.quarino.android.controltotal.utils.Utils;
import com.quarino.android.controltotal.utils.shared.UserSessionSharedPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainRepositoryImpl implements MainRepository {

    /**
     * Log tag, used when the logout dialog is cancelled.
     */
    private static final String TAG = MainRepositoryImpl.class.getSimpleName();
    // Token de acceso a los servicios web
    private static final String TOKEN = "YOUR_API_TOKEN";
    /**
     * Receives every result. Calls made from web callbacks happen only after the request finishes.
     */
    private MainPresenter presenter;
    private UserSessionSharedPreferences session;
    /**
     * Used as a plain Context for preferences and REST. animateIntent casts it to Activity and
     * logout builds a dialog from it, so it must be an Activity for those two.
     */
    private Context context;
    /**
     * Both are read once from the session in the constructor. codigoEmpresa is not changed
     * afterward, and codigoPersona is refreshed only by getStudentNavigation, whereas getUsuario
     * and getCodigoEmpresa read the session again.
     */
    private Integer codigoPersona,codigoEmpresa;

    public MainRepositoryImpl(MainPresenter presenter,Context context) {
        this.presenter = presenter;
        this.context = context;
        this.session = new UserSessionSharedPreferences(this.context);
        this.codigoPersona = session.getCodeUser();
        this.codigoEmpresa = session.getCompanycode();
        // Opens Realm before any controlTotalDao call made by the methods below.
        RealmManager.open();
   
    }

    //Carga los datos del estudiante en el header de navigation
    @Override
    public void getStudentHeaderNavigation() {
        // Data is loaded only when checkLogin() is false. The header is left untouched if no
        // student is cached for codigoPersona.
        if (!session.checkLogin()) {
            // Uses the codigoPersona captured at construction, unlike getStudentNavigation, which
            // reads the session again.
            EstudiantesPorEncargadoListar estudianteNavigation = RealmManager.controlTotalDao().getEstudianteNavigation(codigoPersona);
            if (estudianteNavigation != null)
                presenter.setStudentHeaderNavigation(estudianteNavigation);
        }

    }

    //Verificar permisos
    @Override
    public void getAllPermissions() {
        List<Permisos> permisos = getallPermissions();
        // Fewer than 22 cached permissions counts as an incomplete cache. For example, 21 rows
        // trigger getPermissions, which downloads, saves and then shows the list, while 22 or more
        // rows are shown straight from Realm without a network call.
        if (permisos.size()<22) {
            getPermissions();
        }else{
            presenter.setNavigationItemVisible(permisos);
        }

    }

    //Obtener un permiso por su id
    @Override
    public Permisos getPermissionById(Integer idPermission) {
        // Synchronous Realm lookup with no network fallback.
        return getPermission(idPermission);
    }

    //Verificar que pagina de la Cuenta sera visible
    @Override
    public void getAccountVisibility(Boolean verPerfilesHijos) {
        // The first argument is true only for the fixed role string. Any other role value gives
        // false, and verPerfilesHijos is passed back unchanged.
        if (session.getRolUsuario().equals("+3cHJY2h60L0veC7gvN+5MSFUjsQThqZ64gq3KdfeXYGZSlIjcN9Sw==")){
            presenter.setAccountVisibility(true,verPerfilesHijos);
        }else{
            presenter.setAccountVisibility(false,verPerfilesHijos);
        }
    }

    @Override
    public void animateIntent() {
        // Opens HijosPorEncargadoActivity with a shared-element transition from the header image
        // to the view named by main_transition_profile. The extras carry the encargado code and
        // the origin marker "Main".
        Intent intent = new Intent(context, HijosPorEncargadoActivity.class);
        String viewName = context.getString(R.string.main_transition_profile);
        // The cast requires context to be an Activity whose current layout contains
        // header_image_user.
        View sharedImage = ((Activity)context).findViewById(R.id.header_image_user);
        intent.putExtra("codigoEncargado",session.getCodeEncargado());
        intent.putExtra("from","Main");
        ActivityOptionsCompat options =
                ActivityOptionsCompat.makeSceneTransitionAnimation((Activity)context,
                        sharedImage, viewName);

        ActivityCompat.startActivity(context,intent,options.toBundle());
    }

    @Override
    public void getEstadoUsuario() {
        // Checks whether the logged-in person is still active. Any estado other than 1, such as 0,
        // ends the session at once. Estado 1 with the fixed role leads to a second check, and
        // estado 1 with any other role does nothing. HTTP errors, empty bodies and network
        // failures are ignored, so the session stays as it is.
        RestClient.getInstance(context).getWebServices()
                .getEstadoUsuario(TOKEN,codigoPersona)
                .enqueue(new Callback<EstadoUsuario>() {
                    @Override
                    public void onResponse(Call<EstadoUsuario> call, Response<EstadoUsuario> response) {
                        if (response.isSuccessful()) {
                            EstadoUsuario estadoUsuario = response.body();
                            if (estadoUsuario != null){
                                if (estadoUsuario.getEstado() != 1) {
                                    logoutEstadoDesactivado();
                                } else if(session.getRolUsuario().equals("+3cHJY2h60L0veC7gvN+5MSFUjsQThqZ64gq3KdfeXYGZSlIjcN9Sw==")){
                                    // The person code was active, so the encargado's own code is
                                    // checked next through the same endpoint.
                                    getEstadoEncargado(session.getCodeEncargado());
                                }

                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<EstadoUsuario> call, Throwable t) {

                    }
                });
    }

    /**
     * Same endpoint as getEstadoUsuario, applied to the encargado code. Only a returned estado
     * other than 1 logs out, never a failed request.
     */
    private void getEstadoEncargado(Integer codigoEncargado) {
        RestClient.getInstance(context).getWebServices()
                .getEstadoUsuario(TOKEN,codigoEncargado)
                .enqueue(new Callback<EstadoUsuario>() {
                    @Override
                    public void onResponse(Call<EstadoUsuario> call, Response<EstadoUsuario> response) {
                        if (response.isSuccessful()) {
                            EstadoUsuario estadoUsuario = response.body();
                            if (estadoUsuario != null && estadoUsuario.getEstado() != 1) {
                                logoutEstadoDesactivado();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<EstadoUsuario> call, Throwable t) {

                    }
                });
    }

    @Override
    public void logoutEstadoDesactivado() {
        // The view is notified first, then cache, tokens, students and session are cleared in order.
        presenter.setStudentState();
        RealmManager.controlTotalDao().deletePermissions();
        RealmManager.controlTotalDao().deleteEncargado();
        // For the fixed role, tokens are removed per cached student group, so getGrupo must run
        // before deleteAllStudents empties the student cache below.
        if (session.getRolUsuario().equals("+3cHJY2h60L0veC7gvN+5MSFUjsQThqZ64gq3KdfeXYGZSlIjcN9Sw==")){
            String grupos = getGrupo();
            Utils.deleteGrupToken(grupos,context);
            Utils.deleteFirebaseToken();
        }else{
            Utils.deleteTokenFCM(context);
            Utils.deleteFirebaseToken();
        }
        RealmManager.controlTotalDao().deleteAllStudents();
        // Runs last, because the role check above needs the session values still present.
        session.logoutUser();
    }

    @Override
    public String getRolUsuario() {
        return session.getRolUsuario();
    }

    @Override
    public void getCountAgendaNotifications() {
        // Builds the whole current month as the query window. For a 30-day month it runs from the
        // 1st at 00:00:00 to the 30th at 23:59:59, with the date in MM/dd/yyyy form.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());

        // Moving to the first day before asking for the last keeps both bounds in the same month
        // on the same calendar.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        String fechaInicio = dateFormat.format(calendar.getTime())+" 00:00:00";

        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        String fechaFin = dateFormat.format(calendar.getTime())+" 23:59:59";

        // The count reaches the presenter only on a successful, non-empty response. Failures
        // produce no callback at all.
        RestClient.getInstance(context).getWebServices()
                .getConteoNotificacionesAgendaEstudiante(TOKEN,codigoPersona,fechaInicio,fechaFin)
                .enqueue(new Callback<ConteoNotificacionAgendaEstudiante>() {
                    @Override
                    public void onResponse(Call<ConteoNotificacionAgendaEstudiante> call, Response<ConteoNotificacionAgendaEstudiante> response) {
                        if (response.isSuccessful()) {
                            ConteoNotificacionAgendaEstudiante estudiante = response.body();
                            if (estudiante != null){
                                presenter.setCountAgendaNotifications(estudiante);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ConteoNotificacionAgendaEstudiante> call, Throwable t) {

                    }
                });
    }

    @Override
    public void checkVersionFromPlayStore() {
        // Asks AppUpdater to compare the installed version with Google Play. The presenter is told
        // only when an update is available, and failures are only logged.
        AppUpdaterUtils updaterUtils = new AppUpdaterUtils(context)
                .setUpdateFrom(UpdateFrom.GOOGLE_PLAY)
                .withListener(new AppUpdaterUtils.UpdateListener() {
                    @Override
                    public void onSuccess(Update update, Boolean isUpdateAvailable) {
                        if (isUpdateAvailable){
                            presenter.setAlertDialogUpdateApp(update);
                        }
                    }

                    @Override
                    public void onFailed(AppUpdaterError error) {
                        Log.d("AppUpdater Error", "Something went wrong");
                    }
                });
        updaterUtils.start();
    }

    @Override
    public void logout() {
        // Nothing happens when context is null. Otherwise the user must answer a non-cancelable
        // dialog, and only the positive button clears data.
        if (context != null){
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(context.getString(R.string.main_dialog_message_logout));
            builder.setMessage(context.getString(R.string.main_dialog_message_confirm_logout));
            builder.setCancelable(false);
            builder.setPositiveButton(context.getString(R.string.main_dialog_message_logout), (dialogInterface, i) -> {
                // In the fixed-role branch the group string is built before deleteAllStudents,
                // which this depends on. The other branch never calls getGrupo, so its student
                // delete can run first.
                if (session.getRolUsuario().equals("+3cHJY2h60L0veC7gvN+5MSFUjsQThqZ64gq3KdfeXYGZSlIjcN9Sw==")){
                    String grupos = getGrupo();
                    Utils.deleteGrupToken(grupos,context);
                    Utils.deleteFirebaseToken();
                    RealmManager.controlTotalDao().deleteAllStudents();
                }else{
                    RealmManager.controlTotalDao().deleteAllStudents();
                    Utils.deleteTokenFCM(context);
                    Utils.deleteFirebaseToken();
                }
                RealmManager.controlTotalDao().deletePermissions();
                RealmManager.controlTotalDao().deleteEncargado();
                session.logoutUser();
            });
            // Cancelling only logs. The session and caches are left intact.
            builder.setNegativeButton("NO", (dialog, which) -> Log.d(TAG,"Logout Cancel"));
            builder.show();
        }
    }

    /**
     * Serializes one GrupoPersonaTokens per cached student, built from that student's person and
     * company codes, into a JSON array in cache order. With no cached students the result is "[]".
     */
    private String getGrupo() {
        List<EstudiantesPorEncargadoListar> estudiantes = RealmManager.controlTotalDao().getAllStudents();
        ArrayList<GrupoPersonaTokens> grupos = new ArrayList<>();
        for (int i=0;i<estudiantes.size();i++){
            grupos.add(new GrupoPersonaTokens(estudiantes.get(i).getCodigoPersona(),estudiantes.get(i).getCodigoEmpresa()));
        }
        Gson gson = new Gson();
        return gson.toJson(grupos);
    }

    @Override
    public void errorFormuRolUsuario() {
        // Same cleanup as logoutEstadoDesactivado, but it notifies notFoundStudent.
        presenter.notFoundStudent();
        RealmManager.controlTotalDao().deletePermissions();
        RealmManager.controlTotalDao().deleteEncargado();
        // As in logoutEstadoDesactivado, getGrupo has to run before deleteAllStudents below.
        if (session.getRolUsuario().equals("+3cHJY2h60L0veC7gvN+5MSFUjsQThqZ64gq3KdfeXYGZSlIjcN9Sw==")){
            String grupos = getGrupo();
            Utils.deleteGrupToken(grupos,context);
            Utils.deleteFirebaseToken();
        }else{
            Utils.deleteTokenFCM(context);
            Utils.deleteFirebaseToken();
        }
        RealmManager.controlTotalDao().deleteAllStudents();
        session.logoutUser();
    }

    @Override
    public void getPermissions() {
        // Downloads the permissions for codigoEmpresa. On success they are saved to Realm before
        // the view is updated, so a later getAllPermissions uses the cache if 22 or more arrived.
        RestClient.getInstance(context).getWebServices()
                .getPermisosEmpresa(TOKEN,codigoEmpresa)
                .enqueue(new Callback<List<Permisos>>() {
                    @Override
                    public void onResponse(Call<List<Permisos>> call, Response<List<Permisos>> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            List<Permisos> permisos = response.body();
                            saveRealmPermissions(permisos);
                            presenter.setNavigationItemVisible(permisos);
                        }else{
                            // An HTTP error, an empty body and a transport failure all report
                            // onErrorPermissions and leave the cache as it was.
                            presenter.onErrorPermissions();
                        }
                    }

                    @Override
                    public void onFailure(Call<List<Permisos>> call, Throwable t) {
                        presenter.onErrorPermissions();
                    }
                });
    }

    @Override
    public void insertarHistorialApp() {
        // The history entry is sent under the encargado code for the fixed role and the user code
        // otherwise. Manufacturer and model come from Build, the trailing false and 0 are fixed
        // values, and the response is ignored.
        Integer codigoUsuario = session.getRolUsuario().equals("+3cHJY2h60L0veC7gvN+5MSFUjsQThqZ64gq3KdfeXYGZSlIjcN9Sw==")? session.getCodeEncargado() : session.getCodeUser();
        String fabricante = Build.MANUFACTURER, modelo = Build.MODEL;
        RestClient.getInstance(context)
                .getWebServices()
                .insertarHistorialApp(TOKEN,codigoEmpresa,codigoUsuario,fabricante,modelo,false,0)
                .enqueue(new Callback<UpdateResponse>() {
                    @Override
                    public void onResponse(Call<UpdateResponse> call, Response<UpdateResponse> response) {

                    }

                    @Override
                    public void onFailure(Call<UpdateResponse> call, Throwable t) {

                    }
                });
    }

    @Override
    public void getStudentNavigation() {
        // Unlike getStudentHeaderNavigation, this reads the user code from the session. It stores
        // that code in codigoPersona, so later getEstadoUsuario and getCountAgendaNotifications
        // calls use it. The field changes only when a cached student is found.
        if (!session.checkLogin()) {
            EstudiantesPorEncargadoListar estudianteNavigation = RealmManager.controlTotalDao().getEstudianteNavigation(session.getCodeUser());
            if (estudianteNavigation != null) {
                codigoPersona = session.getCodeUser();
                presenter.setStudentHeaderNavigation(estudianteNavigation);
            }
        }
    }

    @Override
    public String getUsuario() {
        // Returns the encargado code for the fixed role and the user code otherwise, as text.
        return session.getRolUsuario().equals("+3cHJY2h60L0veC7gvN+5MSFUjsQThqZ64gq3KdfeXYGZSlIjcN9Sw==") ? session.getCodeEncargado().toString():session.getCodeUser().toString();
    }

    @Override
    public String getCodigoEmpresa() {
        // Read from the session on each call, unlike the codigoEmpresa field, which is set once in
        // the constructor.
        return session.getCompanycode().toString();
    }

    /**
     * Thin wrappers over the Realm DAO, shared by getAllPermissions, getPermissionById and the
     * permission download.
     */
    private List<Permisos> getallPermissions(){
        return RealmManager.controlTotalDao().getPermissions();
    }

    private Permisos getPermission(Integer idPermission){
        return RealmManager.controlTotalDao().getPermissionById(idPermission);
    }

    private void saveRealmPermissions(List<Permisos> permisos){
        RealmManager.controlTotalDao().savePermissions(permisos);
    }
}
