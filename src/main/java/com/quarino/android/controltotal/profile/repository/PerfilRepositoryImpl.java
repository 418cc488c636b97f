/*
 * Loads and refreshes profile data for the session user. It reads stored students and permissions
 * through the RealmManager DAO and calls web services through RestClient with Retrofit. The
 * constructor calls RealmManager.open() and caches the session user code, and the lookups below
 * use that code. The public methods return nothing: each outcome goes to the presenter, either
 * right away for local reads or later from Retrofit's enqueue callbacks. Behaviour splits on
 * whether the session role equals one fixed string, which gates the finance and pending-balance
 * permissions and picks how updateProfile refreshes data.
 */
package com.quarino.android.controltotal.profile.repository;

import android.content.Context;

import com.quarino.android.controltotal.api.RestClient;
import com.quarino.android.controltotal.models.pojo.Estudiante;
import com.quarino.android.controltotal.models.pojo.EstudiantesPorEncargadoListar;
import com.quarino.android.controltotal.models.pojo.Permisos;
import com.quarino.android.controltotal.models.pojo.SaldosEstudiante;
import com.quarino.android.controltotal.profile.presenter.PerfilPresenter;
import com.quarino.android.controltotal.realm.RealmManager;
import com.quarino.android.controltotal.utils.WSConstants;
import com.quarino.android.controltotal.utils.shared.UserSessionSharedPreferences;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PerfilRepositoryImpl implements PerfilRepository {
    private static final String TAG = PerfilRepositoryImpl.class.getSimpleName();
    private PerfilPresenter presenter;
    private Context context;
    /**
     * Read once at construction. getFinancialState reads the user code from the session again at
     * call time instead.
     */
    private Integer codigoPersona;
    private UserSessionSharedPreferences session;

    public PerfilRepositoryImpl(PerfilPresenter presenter, Context context) {
        this.presenter = presenter;
        this.context = context;
        // Called before any method below reaches RealmManager.controlTotalDao().
        RealmManager.open();
        this.session = new UserSessionSharedPreferences(this.context);
        this.codigoPersona = this.session.getCodeUser();
    }

    @Override
    public void getProfile() {
        // The stored record is looked up only when checkLogin() returns false; otherwise the
        // presenter gets no call.
        if (!this.session.checkLogin()) {
            EstudiantesPorEncargadoListar estudiante = RealmManager.controlTotalDao().getEstudianteListar(this.codigoPersona);
            // If no record is stored for the cached code, the presenter gets onError instead of a
            // profile.
            if (estudiante != null) {
                this.presenter.setProfile(estudiante);
            } else {
                this.presenter.onError();
            }
        }
    }

    @Override
    public void getFinancialPermission() {
        // The flag starts false. It becomes the permission state only when the role matches and a
        // finance permission record exists, and the balance request below then carries it.
        Boolean flag = false;
        // For the matching role, setVisibility is sent only when the record exists. With no record
        // the view gets no visibility call, but the balance request still goes out with false.
        if (this.session.getRolUsuario().equals("+3cHJY2h60L0veC7gvN+5MSFUjsQThqZ64gq3KdfeXYGZSlIjcN9Sw==")) {
            Permisos permiso = RealmManager.controlTotalDao().getPermissionById(WSConstants.CODE_VER_FINANZAS_PERFIL);
            if (permiso != null) {
                this.presenter.setVisibility(permiso.getEstado());
                flag = permiso.getEstado();
            }
        } else {
            this.presenter.setVisibility(flag);
        }
        // The balance request runs for every role. For example, a non-matching role gives
        // setVisibility(false) and then getFinancialState(false), so showByPermission later gets
        // false as well.
        getFinancialState(flag);
    }

    @Override
    public void updateProfile() {
        if (this.session.getRolUsuario().equals("+3cHJY2h60L0veC7gvN+5MSFUjsQThqZ64gq3KdfeXYGZSlIjcN9Sw==")) { //ACTUALIZA LISTA DE ESTUDIANTES
            final EstudiantesPorEncargadoListar estudiante = RealmManager.controlTotalDao().getEstudianteListar(this.codigoPersona);
            // The request needs the guardian and corporation codes from this stored record, so it
            // is made only when the record exists.
            if (estudiante != null) {

                Call<List<EstudiantesPorEncargadoListar>> call = RestClient.getInstance(this.context).getWebServices().getEstudiantesPorEncargadoListar("YOUR_API_KEY", estudiante.getCodigoPersonaEncargado(), estudiante.getCodigoCorporacion());
                call.enqueue(new Callback<List<EstudiantesPorEncargadoListar>>() {
                    @Override
                    public void onResponse(Call<List<EstudiantesPorEncargadoListar>> call, Response<List<EstudiantesPorEncargadoListar>> response) {
                        if (response.isSuccessful()) {
                            List<EstudiantesPorEncargadoListar> lista = response.body();
                            // A null or empty list is treated as a failure, in the same way as a
                            // non-success HTTP status or a network error.
                            if (lista != null && !lista.isEmpty()) {
                                // The list is saved first, so the re-read below finds the
                                // refreshed record. Its structure code goes into the session
                                // before success is reported.
                                RealmManager.controlTotalDao().saveStudents(lista);
                                EstudiantesPorEncargadoListar estudianteActualizado = RealmManager.controlTotalDao().getEstudianteListar(codigoPersona);
                                session.updateCodigoEstructura(estudianteActualizado.getCodigoEstructura());
                                presenter.onRefreshSuccess();
                            } else {
                                presenter.onRefresFailed();
                            }
                        } else {
                            presenter.onRefresFailed();
                        }
                    }

                    @Override
                    public void onFailure(Call<List<EstudiantesPorEncargadoListar>> call, Throwable t) {
                        presenter.onRefresFailed();
                    }
                });
            }
        } else {//ACTUALIZA DATOS DE PERFIL
            // Fetches the user's own record by the cached person code. The response is then
            // converted, saved and looked up again.
            Call<Estudiante> call = RestClient.getInstance(this.context).getWebServices().loginEstudiante("YOUR_API_KEY", this.codigoPersona, 0);
            call.enqueue(new Callback<Estudiante>() {
                @Override
                public void onResponse(Call<Estudiante> call, Response<Estudiante> response) {
                    if (response.isSuccessful()) {
                        Estudiante estudiante = response.body();
                        if (estudiante != null) {
                            // The re-read checks that the converted copy can be found under the
                            // cached code before success is reported. The session takes the
                            // structure code from the response itself.
                            saveEstudiante(estudiante);
                            EstudiantesPorEncargadoListar estudianteActualizado = RealmManager.controlTotalDao().getEstudianteListar(codigoPersona);
                            if (estudianteActualizado != null) {
                                session.updateCodigoEstructura(estudiante.getCodigoEstructura());
                                presenter.onRefreshSuccess();
                            } else {
                                presenter.onRefresFailed();
                            }

                        } else {
                            presenter.onRefresFailed();
                        }
                    } else {
                        presenter.onRefresFailed();
                    }
                }

                @Override
                public void onFailure(Call<Estudiante> call, Throwable t) {
                    presenter.onRefresFailed();
                }
            });
        }
    }

    /* PERMISO PARA MOSTRAR SALDOS PENDIENTES */
    @Override
    public void getPermissionSaldosPendientes() {
        // The view gets exactly one call: for the matching role with a stored record it receives
        // that record's state, and in every other case it receives false.
        if (this.session.getRolUsuario().equals("+3cHJY2h60L0veC7gvN+5MSFUjsQThqZ64gq3KdfeXYGZSlIjcN9Sw==")) {
            Permisos permiso = RealmManager.controlTotalDao().getPermissionById(WSConstants.CODE_VER_SALDOS_PENDIENTES);
            if (permiso != null) {
                this.presenter.setVisibilitySaldoPendiente(permiso.getEstado());
            } else {
                this.presenter.setVisibilitySaldoPendiente(false);
            }
        } else {
            this.presenter.setVisibilitySaldoPendiente(false);
        }
    }

    /* OBTIENE EL ESTADO FINANCIERO(SALDO) */
    private void getFinancialState(final Boolean flag) {
        // Uses the user and company codes that the session holds when the call is made.
        Call<SaldosEstudiante> call = RestClient.getInstance(context).getWebServices().getSaldosEstudiante("YOUR_API_KEY", this.session.getCodeUser(), this.session.getCompanycode());
        call.enqueue(new Callback<SaldosEstudiante>() {
            @Override
            public void onResponse(Call<SaldosEstudiante> call, Response<SaldosEstudiante> response) {
                // On a successful response the fetched balances go to the view together with the
                // flag captured when the request was made. A non-success status reports onError.
                if (response.isSuccessful()) {
                    SaldosEstudiante estudiante = response.body();
                    if (estudiante != null) {
                        presenter.showByPermission(flag, estudiante);
                    }
                } else {
                    presenter.onError();
                }
            }

            @Override
            public void onFailure(Call<SaldosEstudiante> call, Throwable t) {

            }
        });
    }

    /**
     * Copies a login response into the list type that the DAO stores and getEstudianteListar
     * returns, so both refresh paths in updateProfile read back the same kind of record. It is
     * static and uses no instance state, only RealmManager.
     */
    public static void saveEstudiante(Estudiante estudiante){
        // A new object is built on each call. Only the fields set below are copied from the
        // response.
        EstudiantesPorEncargadoListar estd = new EstudiantesPorEncargadoListar();
        estd.setCodigoPersona(estudiante.getCodigoPersona());
        estd.setCodigoCarne(estudiante.getCodigoCarne());
        estd.setApellido1(estudiante.getApellido1());
        estd.setApellido2(estudiante.getApellido2());
        estd.setNombre1(estudiante.getNombre1());
        estd.setNombre2(estudiante.getNombre2());
        estd.setEmail(estudiante.getEmail());
        // The photo URL fills both the fotografia and the urlFotografia fields.
        estd.setFotografia(estudiante.getUrlFotografia());
        estd.setUrlFotografia(estudiante.getUrlFotografia());
        estd.setSaldoVencido(estudiante.getSaldoVencido());
        estd.setSaldo(estudiante.getSaldo());
        estd.setNombreCarrera(estudiante.getNombreCarrera());
        estd.setNombreSeccion(estudiante.getNombreSeccion());
        estd.setGenero(estudiante.getGenero());
        estd.setFechaNacimiento(estudiante.getFechaNacimiento());
        estd.setNombreNacionalidad(estudiante.getNombreNacionalidad());
        estd.setFechaInicio(estudiante.getFechaInicio());
        estd.setFechaFin(estudiante.getFechaFin());
        estd.setCodigoEmpresa(estudiante.getCodigoEmpresa());
        estd.setTipoEmpresa(estudiante.getTipoEmpresa());
        estd.setPropiedadSolvencia(estudiante.getPropiedadSolvencia());
        estd.setBanner(estudiante.getBanner());
        estd.setBanner2(estudiante.getBanner2());
        // The structure code is copied too, and the session takes it after a refresh.
        estd.setCodigoEstructura(estudiante.getCodigoEstructura());
        RealmManager.controlTotalDao().saveEstudent(estd);
    }
}
