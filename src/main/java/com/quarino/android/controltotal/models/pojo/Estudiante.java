package com.quarino.android.controltotal.models.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;
import io.realm.com_quarino_android_controltotal_models_pojo_EstudianteRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm entity that Gson also fills straight from JSON. The public accessors go through
 * realmGet$/realmSet$ so that a managed proxy subclass, which overrides those, reads and writes
 * the database. A plain instance made by Gson or by new uses the fields below instead. Renaming,
 * adding or retyping a field changes the Realm schema and needs a migration.
 */
public class Estudiante extends RealmObject
        implements com_quarino_android_controltotal_models_pojo_EstudianteRealmProxyInterface {

    /**
     * Realm names this column after the Java field, capital C included. Queries must spell it
     * "CodigoAlumnoPeriodo", while the other columns start lowercase.
     */
    @SerializedName("CodigoAlumnoPeriodo")
    @Expose
    private Integer CodigoAlumnoPeriodo;
    @SerializedName("CodigoPersona")
    @Expose
    @PrimaryKey
    @Required
    private Integer codigoPersona;
    @SerializedName("CodigoCarne")
    @Expose
    private String codigoCarne;
    @SerializedName("Apellido1")
    @Expose
    private String apellido1;
    @SerializedName("Apellido2")
    @Expose
    private String apellido2;
    @SerializedName("Nombre1")
    @Expose
    private String nombre1;
    @SerializedName("Nombre2")
    @Expose
    private String nombre2;
    @SerializedName("Email")
    @Expose
    private String email;
    @SerializedName("Fotografia")
    @Expose
    private String fotografia;
    /**
     * Boxed types stay null when the JSON key is absent or null, which is distinct from 0.0.
     * Callers must check before unboxing.
     */
    @SerializedName("SaldoVencido")
    @Expose
    private Double saldoVencido;
    @SerializedName("Saldo")
    @Expose
    private Double saldo;
    @SerializedName("NombreCarrera")
    @Expose
    private String nombreCarrera;
    @SerializedName("NombreSeccion")
    @Expose
    private String nombreSeccion;
    @SerializedName("Genero")
    @Expose
    private String genero;
    /**
     * Dates are kept as the server's text and nothing here parses or validates them. Any sorting
     * or comparison in Realm treats them as strings, not as dates.
     */
    @SerializedName("FechaNacimiento")
    @Expose
    private String fechaNacimiento;
    @SerializedName("NombreNacionalidad")
    @Expose
    private String nombreNacionalidad;
    @SerializedName("FechaInicio")
    @Expose
    private String fechaInicio;
    @SerializedName("FechaFin")
    @Expose
    private String fechaFin;
    @SerializedName("CodigoEmpresa")
    @Expose
    private Integer codigoEmpresa;
    @SerializedName("TipoEmpresa")
    @Expose
    private Integer tipoEmpresa;
    @SerializedName("PropiedadSolvencia")
    @Expose
    private Integer propiedadSolvencia;
    @SerializedName("Banner")
    @Expose
    private String banner;
    @SerializedName("Banner2")
    @Expose
    private String banner2;
    @SerializedName("CodigoEstructura")
    @Expose
    private Integer codigoEstructura;
    @SerializedName("UrlFotografia")
    @Expose
    private String urlFotografia;


    /**
     * A plain instance skips this branch and starts with every field null.
     */
    public Estudiante() {
        // Realm proxies need their object context before use
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * On a managed object every setter here must run inside a Realm write transaction. On a plain
     * object it only changes the field.
     */
    public Integer getCodigoAlumnoPeriodo() {
        return realmGet$CodigoAlumnoPeriodo();
    }

    public void setCodigoAlumnoPeriodo(Integer CodigoAlumnoPeriodo) {
        realmSet$CodigoAlumnoPeriodo(CodigoAlumnoPeriodo);
    }

    public Integer getCodigoPersona() {
        return realmGet$codigoPersona();
    }

    public void setCodigoPersona(Integer codigoPersona) {
        realmSet$codigoPersona(codigoPersona);
    }

    public String getCodigoCarne() {
        return realmGet$codigoCarne();
    }

    public void setCodigoCarne(String codigoCarne) {
        realmSet$codigoCarne(codigoCarne);
    }

    public String getApellido1() {
        return realmGet$apellido1();
    }

    public void setApellido1(String apellido1) {
        realmSet$apellido1(apellido1);
    }

    public String getApellido2() {
        return realmGet$apellido2();
    }

    public void setApellido2(String apellido2) {
        realmSet$apellido2(apellido2);
    }

    public String getNombre1() {
        return realmGet$nombre1();
    }

    public void setNombre1(String nombre1) {
        realmSet$nombre1(nombre1);
    }

    public String getNombre2() {
        return realmGet$nombre2();
    }

    public void setNombre2(String nombre2) {
        realmSet$nombre2(nombre2);
    }

    public String getEmail() {
        return realmGet$email();
    }

    public void setEmail(String email) {
        realmSet$email(email);
    }

    public String getFotografia() {
        return realmGet$fotografia();
    }

    public void setFotografia(String fotografia) {
        realmSet$fotografia(fotografia);
    }

    public Double getSaldoVencido() {
        return realmGet$saldoVencido();
    }

    public void setSaldoVencido(Double saldoVencido) {
        realmSet$saldoVencido(saldoVencido);
    }

    public Double getSaldo() {
        return realmGet$saldo();
    }

    public void setSaldo(Double saldo) {
        realmSet$saldo(saldo);
    }

    public String getNombreCarrera() {
        return realmGet$nombreCarrera();
    }

    public void setNombreCarrera(String nombreCarrera) {
        realmSet$nombreCarrera(nombreCarrera);
    }

    public String getNombreSeccion() {
        return realmGet$nombreSeccion();
    }

    public void setNombreSeccion(String nombreSeccion) {
        realmSet$nombreSeccion(nombreSeccion);
    }

    public String getGenero() {
        return realmGet$genero();
    }

    public void setGenero(String genero) {
        realmSet$genero(genero);
    }

    public String getFechaNacimiento() {
        return realmGet$fechaNacimiento();
    }

    public void setFechaNacimiento(String fechaNacimiento) {
        realmSet$fechaNacimiento(fechaNacimiento);
    }

    public String getNombreNacionalidad() {
        return realmGet$nombreNacionalidad();
    }

    public void setNombreNacionalidad(String nombreNacionalidad) {
        realmSet$nombreNacionalidad(nombreNacionalidad);
    }

    public String getFechaInicio() {
        return realmGet$fechaInicio();
    }

    public void setFechaInicio(String fechaInicio) {
        realmSet$fechaInicio(fechaInicio);
    }

    public String getFechaFin() {
        return realmGet$fechaFin();
    }

    public void setFechaFin(String fechaFin) {
        realmSet$fechaFin(fechaFin);
    }

    public Integer getCodigoEmpresa() {
        return realmGet$codigoEmpresa();
    }

    public void setCodigoEmpresa(Integer codigoEmpresa) {
        realmSet$codigoEmpresa(codigoEmpresa);
    }

    public Integer getTipoEmpresa() {
        return realmGet$tipoEmpresa();
    }

    public void setTipoEmpresa(Integer tipoEmpresa) {
        realmSet$tipoEmpresa(tipoEmpresa);
    }

    public Integer getPropiedadSolvencia() {
        return realmGet$propiedadSolvencia();
    }

    public void setPropiedadSolvencia(Integer propiedadSolvencia) {
        realmSet$propiedadSolvencia(propiedadSolvencia);
    }

    public String getBanner() {
        return realmGet$banner();
    }

    public void setBanner(String banner) {
        realmSet$banner(banner);
    }

    public String getBanner2() {
        return realmGet$banner2();
    }

    public void setBanner2(String banner2) {
        realmSet$banner2(banner2);
    }

    public Integer getCodigoEstructura() {
        return realmGet$codigoEstructura();
    }

    public void setCodigoEstructura(Integer codigoEstructura) {
        realmSet$codigoEstructura(codigoEstructura);
    }

    public String getUrlFotografia() {
        return realmGet$urlFotografia();
    }

    public void setUrlFotografia(String urlFotografia) {
        realmSet$urlFotografia(urlFotografia);
    }

    /**
     * These bodies serve only unmanaged objects, because the proxy overrides each pair to reach
     * the database. Logic added here would not run for managed objects.
     */
    public Integer realmGet$CodigoAlumnoPeriodo() {
        return CodigoAlumnoPeriodo;
    }

    public void realmSet$CodigoAlumnoPeriodo(Integer CodigoAlumnoPeriodo) {
        this.CodigoAlumnoPeriodo = CodigoAlumnoPeriodo;
    }

    public Integer realmGet$codigoPersona() {
        return codigoPersona;
    }

    public void realmSet$codigoPersona(Integer codigoPersona) {
        this.codigoPersona = codigoPersona;
    }

    public String realmGet$codigoCarne() {
        return codigoCarne;
    }

    public void realmSet$codigoCarne(String codigoCarne) {
        this.codigoCarne = codigoCarne;
    }

    public String realmGet$apellido1() {
        return apellido1;
    }

    public void realmSet$apellido1(String apellido1) {
        this.apellido1 = apellido1;
    }

    public String realmGet$apellido2() {
        return apellido2;
    }

    public void realmSet$apellido2(String apellido2) {
        this.apellido2 = apellido2;
    }

    public String realmGet$nombre1() {
        return nombre1;
    }

    public void realmSet$nombre1(String nombre1) {
        this.nombre1 = nombre1;
    }

    public String realmGet$nombre2() {
        return nombre2;
    }

    public void realmSet$nombre2(String nombre2) {
        this.nombre2 = nombre2;
    }

    public String realmGet$email() {
        return email;
    }

    public void realmSet$email(String email) {
        this.email = email;
    }

    public String realmGet$fotografia() {
        return fotografia;
    }

    public void realmSet$fotografia(String fotografia) {
        this.fotografia = fotografia;
    }

    public Double realmGet$saldoVencido() {
        return saldoVencido;
    }

    public void realmSet$saldoVencido(Double saldoVencido) {
        this.saldoVencido = saldoVencido;
    }

    public Double realmGet$saldo() {
        return saldo;
    }

    public void realmSet$saldo(Double saldo) {
        this.saldo = saldo;
    }

    public String realmGet$nombreCarrera() {
        return nombreCarrera;
    }

    public void realmSet$nombreCarrera(String nombreCarrera) {
        this.nombreCarrera = nombreCarrera;
    }

    public String realmGet$nombreSeccion() {
        return nombreSeccion;
    }

    public void realmSet$nombreSeccion(String nombreSeccion) {
        this.nombreSeccion = nombreSeccion;
    }

    public String realmGet$genero() {
        return genero;
    }

    public void realmSet$genero(String genero) {
        this.genero = genero;
    }

    public String realmGet$fechaNacimiento() {
        return fechaNacimiento;
    }

    public void realmSet$fechaNacimiento(String fechaNacimiento) {
        this.fechaNacimiento = fechaNacimiento;
    }

    public String realmGet$nombreNacionalidad() {
        return nombreNacionalidad;
    }

    public void realmSet$nombreNacionalidad(String nombreNacionalidad) {
        this.nombreNacionalidad = nombreNacionalidad;
    }

    public String realmGet$fechaInicio() {
        return fechaInicio;
    }

    public void realmSet$fechaInicio(String fechaInicio) {
        this.fechaInicio = fechaInicio;
    }

    public String realmGet$fechaFin() {
        return fechaFin;
    }

    public void realmSet$fechaFin(String fechaFin) {
        this.fechaFin = fechaFin;
    }

    public Integer realmGet$codigoEmpresa() {
        return codigoEmpresa;
    }

    public void realmSet$codigoEmpresa(Integer codigoEmpresa) {
        this.codigoEmpresa = codigoEmpresa;
    }

    public Integer realmGet$tipoEmpresa() {
        return tipoEmpresa;
    }

    public void realmSet$tipoEmpresa(Integer tipoEmpresa) {
        this.tipoEmpresa = tipoEmpresa;
    }

    public Integer realmGet$propiedadSolvencia() {
        return propiedadSolvencia;
    }

    public void realmSet$propiedadSolvencia(Integer propiedadSolvencia) {
        this.propiedadSolvencia = propiedadSolvencia;
    }

    public String realmGet$banner() {
        return banner;
    }

    public void realmSet$banner(String banner) {
        this.banner = banner;
    }

    public String realmGet$banner2() {
        return banner2;
    }

    public void realmSet$banner2(String banner2) {
        this.banner2 = banner2;
    }

    public Integer realmGet$codigoEstructura() {
        return codigoEstructura;
    }

    public void realmSet$codigoEstructura(Integer codigoEstructura) {
        this.codigoEstructura = codigoEstructura;
    }

    public String realmGet$urlFotografia() {
        return urlFotografia;
    }

    public void realmSet$urlFotografia(String urlFotografia) {
        this.urlFotografia = urlFotografia;
    }
}
