/*
 * Declares the Retrofit service that RestClient turns into a live implementation, one method per
 * remote operation under the WSControlTotalJSon.asmx path resolved against the client's base URL.
 * Every method takes the apiKey first; GET methods put all arguments in the query string, and
 * every POST is form-url-encoded so its arguments travel as body fields. Each method returns a
 * Retrofit Call, so nothing is sent until the caller executes or enqueues it, and the body is
 * parsed by RestClient's Gson converter, which fills only Expose-marked fields. Several Java
 * parameter names differ from the keys actually sent.
 */
package com.quarino.android.controltotal.api;

import com.quarino.android.controltotal.models.Profesores;
import com.quarino.android.controltotal.models.TipoAsistencia;
import com.quarino.android.controltotal.models.UtilModel;
import com.quarino.android.controltotal.models.pojo.AgendaDetalleEstudiante;
import com.quarino.android.controltotal.models.pojo.AgendaEstudiante;
import com.quarino.android.controltotal.models.pojo.AsistenciaEstudiante;
import com.quarino.android.controltotal.models.pojo.AsistenciaPorCurso;
import com.quarino.android.controltotal.models.pojo.BoletaEstudiante;
import com.quarino.android.controltotal.models.pojo.CalendarioInstitucion;
import com.quarino.android.controltotal.models.pojo.CategoriaPago;
import com.quarino.android.controltotal.models.pojo.CitasEstudiante;
import com.quarino.android.controltotal.models.pojo.CodigoCorporacion;
import com.quarino.android.controltotal.models.pojo.ComportamientoEstudiante;
import com.quarino.android.controltotal.models.pojo.ConteoNotificacionAgendaEstudiante;
import com.quarino.android.controltotal.models.pojo.CorporacionEstudiante;
import com.quarino.android.controltotal.models.pojo.Credenciales;
import com.quarino.android.controltotal.models.pojo.CursosEstudiante;
import com.quarino.android.controltotal.models.pojo.CursosMaestro;
import com.quarino.android.controltotal.models.pojo.DatosProximoCiclo;
import com.quarino.android.controltotal.models.pojo.Departamento;
import com.quarino.android.controltotal.models.pojo.EstadoFinancieroVencido;
import com.quarino.android.controltotal.models.pojo.EstadoUsuario;
import com.quarino.android.controltotal.models.pojo.Estructura;
import com.quarino.android.controltotal.models.pojo.Estudiante;
import com.quarino.android.controltotal.models.pojo.EstudiantesPorEncargado;
import com.quarino.android.controltotal.models.pojo.EstudiantesPorEncargadoListar;
import com.quarino.android.controltotal.models.pojo.HistorialAgendado;
import com.quarino.android.controltotal.models.pojo.HorarioEstudiante;
import com.quarino.android.controltotal.models.pojo.InscripcionEstudiante;
import com.quarino.android.controltotal.models.pojo.Institucion;
import com.quarino.android.controltotal.models.pojo.MotivoCita;
import com.quarino.android.controltotal.models.pojo.Municipio;
import com.quarino.android.controltotal.models.pojo.Nacionalidad;
import com.quarino.android.controltotal.models.pojo.NotaDetalleEstudiante;
import com.quarino.android.controltotal.models.pojo.NotaFinalEstudiante;
import com.quarino.android.controltotal.models.pojo.PeriodoEstudiante;
import com.quarino.android.controltotal.models.pojo.Permisos;
import com.quarino.android.controltotal.models.pojo.Persona;
import com.quarino.android.controltotal.models.pojo.ProcesoInscripcion;
import com.quarino.android.controltotal.models.pojo.Profesion;
import com.quarino.android.controltotal.models.pojo.SaldosEstudiante;
import com.quarino.android.controltotal.models.pojo.TareasPorUnidadCurso;
import com.quarino.android.controltotal.models.pojo.Temarios;
import com.quarino.android.controltotal.models.pojo.TipoSangre;
import com.quarino.android.controltotal.models.pojo.UnidadesEstudiante;
import com.quarino.android.controltotal.models.pojo.UpdateResponse;
import com.quarino.android.controltotal.models.pojo.UrlBoletaEstudiante;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Paths are built from the BASE_ASMX constant, so changing it in RestClient moves every endpoint
 * at once.
 */
public interface WebServices {

    /**
     * User code and password go as form fields in the request body rather than in the URL; the
     * reply is a single Credenciales object.
     */
    @FormUrlEncoded
    @POST(RestClient.BASE_ASMX + "/validarCredencialesJSon")
    Call<Credenciales> validarCredenciales(
            @Field("apiKey") String apiKey,
            @Field("codigoUsuario") String codigoUsuario,
            @Field("password") String password);

    /**
     * Sends the numeric person code plus an opcion integer passed through unchanged, and yields
     * one Estudiante rather than a list.
     */
    @GET(RestClient.BASE_ASMX + "/loginEstudianteNuevo")
    Call<Estudiante> loginEstudiante(
            @Query("apiKey") String apiKey,
            @Query("codigoPersona") Integer codigoPersona,
            @Query("opcion") Integer opcion);

    /**
     * Permission list for one company code; an empty JSON array becomes an empty list from Gson.
     */
    @GET(RestClient.BASE_ASMX + "/getPermisosEmpresaJSon")
    Call<List<Permisos>> getPermisosEmpresa(
            @Query("apiKey") String apiKey,
            @Query("codigoEmpresa") Integer codigoEmpresa);

    /**
     * Needs both the property code and the company code, and the reply is one UtilModel object,
     * not a list.
     */
    @GET(RestClient.BASE_ASMX + "/getPropiedadEmpresaJSon")
    Call<UtilModel> getPropiedadEmpresa(
            @Query("apiKey") String apiKey,
            @Query("codigoPropiedadEmpresa") Integer codigoPropiedadEmpresa,
            @Query("codigoEmpresa") Integer codigoEmpresa);

    /**
     * Catalog request that needs only the apiKey; getDepartamentos and getNacionalidad below have
     * the same shape.
     */
    @GET(RestClient.BASE_ASMX + "/getTipoSangre")
    Call<List<TipoSangre>> getTipoSangre(
            @Query("apiKey") String apiKey);

    @GET(RestClient.BASE_ASMX + "/getDepartamentos")
    Call<List<Departamento>> getDepartamentos(
            @Query("apiKey") String apiKey);

    /**
     * Unlike the other catalogs it needs a codigoDepartamento; a null code makes Retrofit leave
     * that parameter out of the URL.
     */
    @GET(RestClient.BASE_ASMX + "/getMunicipio")
    Call<List<Municipio>> getMunicipio(
            @Query("apiKey") String apiKey,
            @Query("codigoDepartamento") Integer codigoDepartamento);

    @GET(RestClient.BASE_ASMX + "/getNacionalidad")
    Call<List<Nacionalidad>> getNacionalidad(
            @Query("apiKey") String apiKey);

    /**
     * This catalog is scoped by codigoCorporacion, unlike the blood type, department and
     * nationality lists.
     */
    @GET(RestClient.BASE_ASMX + "/getProfesion")
    Call<List<Profesion>> getProfesion(
            @Query("apiKey") String apiKey,
            @Query("codigoCorporacion") Integer codigoCorporacion);

    /**
     * Calls the remote getDatosInscripcionPersona operation and returns one InscripcionEstudiante
     * for the person within the given company.
     */
    @GET(RestClient.BASE_ASMX + "/getDatosInscripcionPersona")
    Call<InscripcionEstudiante> getDatosInscripcion(
            @Query("apiKey") String apiKey,
            @Query("codigoPersona") Integer codigoPersona,
            @Query("codigoEmpresa") Integer codigoEmpresa);

    /**
     * Returns one Persona record keyed only by the person code, with no company code.
     */
    @GET(RestClient.BASE_ASMX + "/getDatosPersonaFacturar")
    Call<Persona> getPersonaFacturar(
            @Query("apiKey") String apiKey,
            @Query("codigoPersona") Integer codigoPersona);

    /**
     * Only apiKey and clasePersona are sent, so the caller must serialize the whole record into
     * that one string and any identifying data can only travel inside it.
     */
    @FormUrlEncoded
    @POST(RestClient.BASE_ASMX + "/updatePersonaFacturar")
    Call<UpdateResponse> updatePersonaFacturar(
            @Field("apiKey") String apiKey,
            @Field("clasePersona") String clasePersona);

    /**
     * The codigoAlumno argument goes out under the key codigoPersona, and the dates as
     * fechaInicial and fechaFinal; they are plain strings passed through as given, so the caller
     * fixes their format.
     */
    @GET(RestClient.BASE_ASMX + "/getAsistenciaEstudiante")
    Call<List<AsistenciaEstudiante>> getAsistenciaEstudiante(
            @Query("apiKey") String apiKey,
            @Query("codigoPersona") Integer codigoAlumno,
            @Query("fechaInicial") String fechaInicio,
            @Query("fechaFinal") String fechaFin,
            @Query("tipoComportamiento") Integer tipoComportamiento);

    /**
     * One SaldosEstudiante object per person and company pair.
     */
    @GET(RestClient.BASE_ASMX + "/getSaldosEstudianteJSon")
    Call<SaldosEstudiante> getSaldosEstudiante(
            @Query("apiKey") String apiKey,
            @Query("codigoPersona") Integer codigoPersona,
            @Query("codigoEmpresa") Integer codigoEmpresa);

    /**
     * Same person and company inputs as getSaldosEstudiante, but this returns a list of
     * EstadoFinancieroVencido rows instead of one object.
     */
    @GET(RestClient.BASE_ASMX + "/getEstadoFinancieroVencidoListar")
    Call<List<EstadoFinancieroVencido>> getEstadoFinancieroVencido(
            @Query("apiKey") String apiKey,
            @Query("codigoPersona") Integer codigoPersona,
            @Query("codigoEmpresa") Integer codigoEmpresa);

    /**
     * codigoAlumno is sent as codigoPersona; results are narrowed by both period and structure.
     */
    @GET(RestClient.BASE_ASMX + "/getCursosEstudiante")
    Call<List<CursosEstudiante>> getCursosEstudiante(
            @Query("apiKey") String apiKey,
            @Query("codigoPersona") Integer codigoAlumno,
            @Query("codigoPeriodo") Integer codigoPeriodo,
            @Query("codigoEstructura") Integer codigoEstructura);

    /**
     * Date keys here are fechaInicio and fechaFinal, not fechaInicial as in
     * getAsistenciaEstudiante, and the argument order differs: dates and opcion come before the
     * structure and person codes.
     */
    @GET(RestClient.BASE_ASMX + "/getAsistenciaPorCurso")
    Call<List<AsistenciaPorCurso>> getAsistenciaPorCurso(
            @Query("apiKey") String apiKey,
            @Query("fechaInicio") String fechaInicio,
            @Query("fechaFinal") String fechaFinal,
            @Query("opcion") Integer opcion,
            @Query("codigoEstructura") Integer codigoEstructura,
            @Query("codigoPersona") Integer codigoPersona);

    /**
     * Structure comes before person here; both are Integer, so swapping them still compiles but
     * sends each value under the other key.
     */
    @GET(RestClient.BASE_ASMX + "/getBoletaEstudiante")
    Call<List<BoletaEstudiante>> getBoletaEstudiante(
            @Query("apiKey") String apiKey,
            @Query("codigoEstructura") Integer codigoEstructura,
            @Query("codigoPersona") Integer codigoPersona);

    /**
     * Calls the remote getHorariosEstudiante operation with a person and a period code.
     */
    @GET(RestClient.BASE_ASMX + "/getHorariosEstudiante")
    Call<List<HorarioEstudiante>> getHorarioEstudiante(
            @Query("apiKey") String apiKey,
            @Query("codigoPersona") Integer codigoPersona,
            @Query("codigoPeriodo") Integer codigoPeriodo);

    /**
     * Calls the remote getProfesoresCurso operation and parses into Profesores from the models
     * package, not the pojo package.
     */
    @GET(RestClient.BASE_ASMX + "/getProfesoresCurso")
    Call<List<Profesores>> getProfesores(
            @Query("apiKey") String apiKey,
            @Query("codigoPersona") Integer codigoPersona,
            @Query("codigoPeriodo") Integer codigoPeriodo);

    /**
     * Takes five Integer codes in the order person, period, course, structure, company; any swap
     * compiles silently, so keep this order at call sites. codigoAlumno is sent as codigoPersona.
     */
    @GET(RestClient.BASE_ASMX + "/getNotaDetalleEstudianteJSon")
    Call<List<NotaDetalleEstudiante>> getNotaDetalleEstudiante(
            @Query("apiKey") String apiKey,
            @Query("codigoPersona") Integer codigoAlumno,
            @Query("codigoPeriodo") Integer codigoPeriodo,
            @Query("codigoCurso") Integer codigoCurso,
            @Query("codigoEstructura") Integer codigoEstructura,
            @Query("codigoEmpresa") Integer codigoEmpresa);

    /**
     * Final grades need only the person, sent as codigoPersona, and the period, with no course,
     * structure or company filter.
     */
    @GET(RestClient.BASE_ASMX + "/getNotaFinalEstudianteJSon")
    Call<List<NotaFinalEstudiante>> getNotasFinalEstudiante(
            @Query("apiKey") String apiKey,
            @Query("codigoPersona") Integer codigoAlumno,
            @Query("codigoPeriodo") Integer codigoPeriodo);

    /**
     * Per-company catalog that parses into TipoAsistencia from the models package.
     */
    @GET(RestClient.BASE_ASMX + "/getTipoAsistencia")
    Call<List<TipoAsistencia>> getTipoAsistencia(
            @Query("apiKey") String apiKey,
            @Query("codigoEmpresa") Integer codigoEmpresa);

    /**
     * Sends the guardian code as codigoEncargado and codigoAlumno under the key codigoPersona.
     */
    @GET(RestClient.BASE_ASMX + "/getCitasEstudiante")
    Call<List<CitasEstudiante>> getCitasEstudiante(
            @Query("apiKey") String apiKey,
            @Query("codigoEncargado") Integer codigoEncargado,
            @Query("codigoPersona") Integer codigoAlumno);

    /**
     * Here the user code is an Integer, whereas validarCredenciales, getCodigoCorporacion,
     * crearCita, updateObservacionEncargadoNotificacionEstudiante and getCursosPorMaestroListar
     * send it as a String.
     */
    @GET(RestClient.BASE_ASMX + "/getEstadoUsuario")
    Call<EstadoUsuario> getEstadoUsuario(
            @Query("apiKey") String apiKey,
            @Query("codigoUsuario") Integer usuario);

    /**
     * The Boolean visto is written to the form through its string form, true or false; a null
     * value leaves the field out.
     */
    @FormUrlEncoded
    @POST(RestClient.BASE_ASMX + "/updateVistoNotificacionEstudiante")
    Call<UpdateResponse> updateVistoNotificacionEstudiante(
            @Field("apiKey") String apiKey,
            @Field("codigoNotificacionAlumno") Integer codigoNotificacionAlumno,
            @Field("visto") Boolean visto
    );

    /**
     * Sends the same fields as the student variant above; only the remote operation differs, so
     * the two calls are not interchangeable.
     */
    @FormUrlEncoded
    @POST(RestClient.BASE_ASMX + "/updateVistoNotificacionPadre")
    Call<UpdateResponse> updateVistoNotificacionPadre(
            @Field("apiKey") String apiKey,
            @Field("codigoNotificacionAlumno") Integer codigoNotificacionAlumno,
            @Field("visto") Boolean visto
    );

    /**
     * Looks up one CodigoCorporacion by the string user code.
     */
    @GET(RestClient.BASE_ASMX + "/getCodigoCorporacion")
    Call<CodigoCorporacion> getCodigoCorporacion(
            @Query("apiKey") String apiKey,
            @Query("codigoUsuario") String codigoUsuario);

    /**
     * The remote getEmpresa operation parses into an Institucion object.
     */
    @GET(RestClient.BASE_ASMX + "/getEmpresa")
    Call<Institucion> getEmpresa(
            @Query("apiKey") String apiKey,
            @Query("codigoEmpresa") Integer codigoEmpresa
    );

    /**
     * Calls the remote getCodigoCorporacionCarrito operation and returns a list of
     * CorporacionEstudiante for one company.
     */
    @GET(RestClient.BASE_ASMX + "/getCodigoCorporacionCarrito")
    Call<List<CorporacionEstudiante>> getCodigoCorporacionEstudiante(
            @Query("apiKey") String apiKey,
            @Query("codigoEmpresa") Integer codigoEmpresa
    );

    /**
     * Calls getProcesoReinscripcionPersona with four Integer codes in the order person, company,
     * student-period, period; their order must match the keys.
     */
    @GET(RestClient.BASE_ASMX + "/getProcesoReinscripcionPersona")
    Call<List<ProcesoInscripcion>> getProcesoReinscripcion(
            @Query("apiKey") String apiKey,
            @Query("codigoPersona") Integer codigoPersona,
            @Query("codigoEmpresa") Integer codigoEmpresa,
            @Query("codigoAlumnoPeriodo") Integer codigoAlumnoPeriodo,
            @Query("codigoPeriodo") Integer codigoPeriodo
    );

    /**
     * Company-wide calendar over a string date range sent as fechaInicio and fechaFinal, plus an
     * opcion integer; getCalendarioPorEstructura filters by structure instead.
     */
    @GET(RestClient.BASE_ASMX + "/getCalendario")
    Call<List<CalendarioInstitucion>> getCalendario(
            @Query("apiKey") String apiKey,
            @Query("codigoEmpresa") Integer codigoEmpresa,
            @Query("fechaInicio") String fechaInicio,
            @Query("fechaFinal") String fechaFinal,
            @Query("opcion") Integer opcion
    );

    /**
     * Uses exactly the query keys of getAsistenciaEstudiante, codigoAlumno sent as codigoPersona
     * included, and differs only in path and response type.
     */
    @GET(RestClient.BASE_ASMX + "/getComportamientoEstudiante")
    Call<List<ComportamientoEstudiante>> getComportamientoEstudiante(
            @Query("apiKey") String apiKey,
            @Query("codigoPersona") Integer codigoAlumno,
            @Query("fechaInicial") String fechaInicial,
            @Query("fechaFinal") String fechaFinal,
            @Query("tipoComportamiento") Integer tipoComportamiento
    );

    /**
     * List of MotivoCita entries for one company.
     */
    @GET(RestClient.BASE_ASMX + "/getListaMotivoCita")
    Call<List<MotivoCita>> getListaMotivoCita(
            @Query("apiKey") String apiKey,
            @Query("codigoEmpresa") Integer codigoEmpresa
    );

    /**
     * Sends nine fields after the apiKey, with several adjacent Integer codes whose order must be
     * kept; codigoMotivoCita goes out under the key codigoMotivo, fecha is a raw string and
     * codigoUsuario a String.
     */
    @FormUrlEncoded
    @POST(RestClient.BASE_ASMX + "/crearCita")
    Call<UpdateResponse> crearCita(
            @Field("apiKey") String apiKey,
            @Field("codigoMaestro") Integer codigoMaestro,
            @Field("codigoEncargadoPersona") Integer codigoEncargadoPersona,
            @Field("codigoCurso") Integer codigoCurso,
            @Field("codigoPersona") Integer codigoPersona,
            @Field("descripcion") String descripcion,
            @Field("codigoMotivo") Integer codigoMotivoCita,
            @Field("fecha") String fecha,
            @Field("codigoAlumnoPeriodo") Integer codigoAlumnoPeriodo,
            @Field("codigoUsuario") String codigoUsuario);

    /**
     * Calls getUnidadesEstudianteFiltrarPorEstructura with no person code, so the units depend
     * only on period and structure.
     */
    @GET(RestClient.BASE_ASMX + "/getUnidadesEstudianteFiltrarPorEstructura")
    Call<List<UnidadesEstudiante>> getUnidadesEstudiante(
            @Query("apiKey") String apiKey,
            @Query("codigoPeriodo") Integer codigoPeriodo,
            @Query("codigoEstructura") Integer codigoEstructura
    );

    /**
     * Calls getTareasPorUnidadCursoListarDecimal; codigoAlumno is sent as codigoPersona, and the
     * unit is identified by codigoPeriodoDetalle.
     */
    @GET(RestClient.BASE_ASMX + "/getTareasPorUnidadCursoListarDecimal")
    Call<List<TareasPorUnidadCurso>> getTareasPorUnidadCurso(
            @Query("apiKey") String apiKey,
            @Query("codigoPersona") Integer codigoAlumno,
            @Query("codigoCurso") Integer codigoCurso,
            @Query("codigoPeriodoDetalle") Integer codigoPeriodoDetalle
    );

    /**
     * Calls getActividadesTemarioListar; codigoAlumno is sent as codigoPersona, with the same
     * codigoPeriodoDetalle key as the task query above.
     */
    @GET(RestClient.BASE_ASMX + "/getActividadesTemarioListar")
    Call<List<Temarios>> getActividadesTemarios(
            @Query("apiKey") String apiKey,
            @Query("codigoPersona") Integer codigoAlumno,
            @Query("codigoPeriodoDetalle") Integer codigoPeriodoDetalle
    );

    /**
     * Sends no date fields, only person, period and an integer caso, and parses into the same
     * TareasPorUnidadCurso type as getTareasPorUnidadCurso.
     */
    @GET(RestClient.BASE_ASMX + "/getTareasPorRangoFechas")
    Call<List<TareasPorUnidadCurso>> getTareasPorRangoFechas(
            @Query("apiKey") String apiKey,
            @Query("codigoPersona") Integer codigoPersona,
            @Query("codigoPeriodo") Integer codigoPeriodo,
            @Query("caso") Integer caso
    );

    /**
     * Calls updateNotaTareaEstado with task and grade codes, a document link string and the person
     * code.
     */
    @FormUrlEncoded
    @POST(RestClient.BASE_ASMX + "/updateNotaTareaEstado")
    Call<UpdateResponse> updateNotaTarea(
            @Field("apiKey") String apiKey,
            @Field("codigoTarea") Integer codigoTarea,
            @Field("codigoNota") Integer codigoNota,
            @Field("linkDocumento") String linkDocumento,
            @Field("codigoPersona") Integer codigoPersona
    );

    /**
     * Period list for one person within one company.
     */
    @GET(RestClient.BASE_ASMX + "/getPeriodoEmpresaEstudianteJSon")
    Call<List<PeriodoEstudiante>> getPeriodoEmpresaEstudiante(
            @Query("apiKey") String apiKey,
            @Query("codigoPersona") Integer codigoPersona,
            @Query("codigoEmpresa") Integer codigoEmpresa
    );

    /**
     * Uses the fechaInicial and fechaFinal keys; its element type is the one AgendaView.setAgenda
     * receives.
     */
    @GET(RestClient.BASE_ASMX + "/getAgendaEstudiante")
    Call<List<AgendaEstudiante>> getAgendaEstudiante(
            @Query("apiKey") String apiKey,
            @Query("codigoPersona") Integer codigoPersona,
            @Query("fechaInicial") String fechaInicial,
            @Query("fechaFinal") String fechaFinal
    );

    /**
     * The whole report travels as the single string field datosError, so the caller assembles its
     * content.
     */
    @FormUrlEncoded
    @POST(RestClient.BASE_ASMX + "/crearReporteError")
    Call<UpdateResponse> crearReporteDeError(
            @Field("apiKey") String apiKey,
            @Field("datosError") String datosError
    );

    /**
     * Calls the remote operation whose name ends in ConNotificacion, sending the notification
     * code, the observation text and a String user code.
     */
    @FormUrlEncoded
    @POST(RestClient.BASE_ASMX + "/updateObservacionEncargadoNotificacionEstudianteConNotificacion")
    Call<UpdateResponse> updateObservacionEncargadoNotificacionEstudiante(
            @Field("apiKey") String apiKey,
            @Field("codigoNotificacionAlumno") Integer codigoNotificacionAlumno,
            @Field("observacionEncargado") String observacionEncargado,
            @Field("codigoUsuario") String codigoUsuario
    );

    /**
     * Returns EstudiantesPorEncargado for a guardian only; getEstudiantesPorEncargadoListar also
     * takes a corporation code and uses another operation and element type.
     */
    @GET(RestClient.BASE_ASMX + "/getEstudiantesPorEncargado")
    Call<List<EstudiantesPorEncargado>> getEstudiantesPorEncargado(
            @Query("apiKey") String apiKey,
            @Query("codigoEncargado") Integer codigoEncargado
    );

    /**
     * Calls getHistorialCitasEstudiante with the same keys as getCitasEstudiante, but parses into
     * HistorialAgendado.
     */
    @GET(RestClient.BASE_ASMX + "/getHistorialCitasEstudiante")
    Call<List<HistorialAgendado>> getHistorialAgendado(
            @Query("apiKey") String apiKey,
            @Query("codigoEncargado") Integer codigoEncargado,
            @Query("codigoPersona") Integer codigoPersona
    );

    /**
     * Returns a single CitasEstudiante, the same type as the elements of getCitasEstudiante,
     * selected by codigoCita.
     */
    @GET(RestClient.BASE_ASMX + "/getCitaEstudianteDetalle")
    Call<CitasEstudiante> getCitaEstudianteDetalle(
            @Query("apiKey") String apiKey,
            @Query("codigoCita") Integer codigoCita
    );

    /**
     * Removes one token for one person; insertarTokenFCM below also sends a tipoPersona integer.
     */
    @FormUrlEncoded
    @POST(RestClient.BASE_ASMX + "/eliminarTokenFCM")
    Call<UpdateResponse> eliminarTokenFCM(
            @Field("apiKey") String apiKey,
            @Field("codigoPersona") Integer codigoPersona,
            @Field("token") String token
    );

    /**
     * Registers a token for a person along with an integer tipoPersona.
     */
    @FormUrlEncoded
    @POST(RestClient.BASE_ASMX + "/insertarTokenFCM")
    Call<UpdateResponse> insertarTokenFCM(
            @Field("apiKey") String apiKey,
            @Field("codigoPersona") Integer codigoPersona,
            @Field("tipoPersona") Integer tipoPersona,
            @Field("token") String token
    );

    /**
     * Manufacturer and model go as strings, tipoDispositivo as the text true or false, and opcion
     * as an integer.
     */
    @FormUrlEncoded
    @POST(RestClient.BASE_ASMX + "/insertarHistorialApp")
    Call<UpdateResponse> insertarHistorialApp(
            @Field("apiKey") String apiKey,
            @Field("codigoEmpresa") Integer codigoEmpresa,
            @Field("codigoPersona") Integer codigoPersona,
            @Field("fabricante") String fabricante,
            @Field("modelo") String modelo,
            @Field("tipoDispositivo") Boolean tipoDispositivo,
            @Field("opcion") Integer opcion
    );

    /**
     * The url argument is sent as a query parameter, which Retrofit percent-encodes; the reply
     * parses into UpdateResponse.
     */
    @GET(RestClient.BASE_ASMX + "/getHtmlFromString")
    Call<UpdateResponse> getHtml(
            @Query("apiKey") String apiKey,
            @Query("url") String url
    );

    /**
     * Single detail object keyed by codigoNotificacionAlumno, the same key the visto and
     * observation updates send.
     */
    @GET(RestClient.BASE_ASMX + "/getAgendaDetalleEstudiante")
    Call<AgendaDetalleEstudiante> getAgendaDetalleEstudiante(
            @Query("apiKey") String apiKey,
            @Query("codigoNotificacionAlumno") Integer codigoNotificacionAlumno
    );

    /**
     * A group of persons travels as one string grupoPersonas, together with the token and an
     * integer origen.
     */
    @FormUrlEncoded
    @POST(RestClient.BASE_ASMX + "/insertarTokenUsuarios")
    Call<UpdateResponse> insertarTokenUsuarions(
            @Field("apiKey") String apiKey,
            @Field("grupoPersonas") String grupoPersonas,
            @Field("token") String token,
            @Field("origen") Integer origen
    );

    /**
     * The grupoPersonas argument is sent under the key grupoPersona, singular, unlike
     * insertarTokenUsuarions above.
     */
    @FormUrlEncoded
    @POST(RestClient.BASE_ASMX + "/eliminarGrupoTokens")
    Call<UpdateResponse> eliminarGrupoTokens(
            @Field("apiKey") String apiKey,
            @Field("grupoPersona") String grupoPersonas,
            @Field("token") String token
    );

    /**
     * Seven fields after the apiKey, mostly Integer codes with the String claseEstructura in the
     * middle; callers must keep this order, since swapped Integers still compile.
     */
    @FormUrlEncoded
    @POST(RestClient.BASE_ASMX + "/createReinscripcionPersonaPago")
    Call<UpdateResponse> createReinscripcionPersonaPago(
            @Field("apiKey") String apiKey,
            @Field("codigoPersona") Integer codigoPersona,
            @Field("codigoEncargado") Integer codigoEncargado,
            @Field("codigoEstructura") Integer codigoEstructura,
            @Field("codigoEmpresa") Integer codigoEmpresa,
            @Field("claseEstructura") String claseEstructura,
            @Field("codigoPeriodo") Integer codigoPeriodo,
            @Field("codigoCategoriaPago") Integer codigoCategoriaPago
    );

    /**
     * Same response type as getCalendario, but filtered by structure instead of company, with the
     * structure code last.
     */
    @GET(RestClient.BASE_ASMX + "/getCalendarioPorEstructura")
    Call<List<CalendarioInstitucion>> getCalendarioPorEstructura(
            @Query("apiKey") String apiKey,
            @Query("fechaInicio") String fechaInicio,
            @Query("fechaFinal") String fechaFinal,
            @Query("opcion") Integer opcion,
            @Query("codigoEstructura") Integer codigoEstructura
    );

    /**
     * Calls getCategoriaPago per structure; createReinscripcionPersonaPago has a
     * codigoCategoriaPago field of the same kind of code.
     */
    @GET(RestClient.BASE_ASMX + "/getCategoriaPago")
    Call<List<CategoriaPago>> getCategoria(
            @Query("apiKey") String apiKey,
            @Query("codigoEstructura") Integer codigoEstructura
    );

    /**
     * Calls getEstructurasReinscripcionPersona, yet only the structure code is sent, no person
     * code.
     */
    @GET(RestClient.BASE_ASMX + "/getEstructurasReinscripcionPersona")
    Call<List<Estructura>> getEstructurasReinscripcion(
            @Query("apiKey") String apiKey,
            @Query("codigoEstructura") Integer codigoEstructura
    );

    /**
     * One DatosProximoCiclo object for the structure, person and company codes in that order.
     */
    @GET(RestClient.BASE_ASMX + "/getDatosProximoCiclo")
    Call<DatosProximoCiclo> getDatosProximoCiclo(
            @Query("apiKey") String apiKey,
            @Query("codigoEstructura") Integer codigoEstructura,
            @Query("codigoPersona") Integer codigoPersona,
            @Query("codigoEmpresa") Integer codigoEmpresa
    );

    /**
     * codigoEstudiante is sent as codigoPersona with the same date keys as getAgendaEstudiante,
     * but one count object comes back instead of a list.
     */
    @GET(RestClient.BASE_ASMX + "/getAgendaConteoNotificacionesEstudiante")
    Call<ConteoNotificacionAgendaEstudiante> getConteoNotificacionesAgendaEstudiante(
            @Query("apiKey") String apiKey,
            @Query("codigoPersona") Integer codigoEstudiante,
            @Query("fechaInicial") String fechaInicial,
            @Query("fechaFinal") String fechaFinal
    );

    /**
     * Calls getAlumnosPorEncargadoBase, adding codigoCorporacion to the guardian code.
     */
    @GET(RestClient.BASE_ASMX + "/getAlumnosPorEncargadoBase")
    Call<List<EstudiantesPorEncargadoListar>> getEstudiantesPorEncargadoListar(
            @Query("apiKey") String apiKey,
            @Query("codigoEncargado") Integer codigoEncargado,
            @Query("codigoCorporacion") Integer codigoCorporacion
    );

    /**
     * One UrlBoletaEstudiante per person and period; unlike getBoletaEstudiante it sends no
     * structure code.
     */
    @GET(RestClient.BASE_ASMX + "/getURLBoletaEstudiante")
    Call<UrlBoletaEstudiante> getURLBoletaEstudiante(
            @Query("apiKey") String apiKey,
            @Query("codigoPersona") Integer codigoPersona,
            @Query("codigoPeriodo") Integer codigoPeriodo
    );

    /**
     * Courses for a String user code within one structure.
     */
    @GET(RestClient.BASE_ASMX + "/getCursosPorMaestroListar")
    Call<List<CursosMaestro>> getCursosPorMaestroListar(
            @Query("apiKey") String apiKey,
            @Query("codigoUsuario") String codigoUsuario,
            @Query("codigoEstructura") Integer codigoEstructura
    );
}
