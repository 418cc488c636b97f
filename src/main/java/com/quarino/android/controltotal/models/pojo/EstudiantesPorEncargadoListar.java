/*
 * Holds one student record linked to a guardian, both as parsed from JSON by Gson and as stored
 * locally by Realm. Gson fills each field from the JSON key named in its @SerializedName, and
 * Realm keeps the same object keyed by codigoPersona. Values are kept as sent: dates stay strings,
 * amounts stay boxed Doubles, and any key missing from the JSON leaves its field null. The two
 * constructors that take arguments pass every value through the setters, while the empty
 * constructor serves frameworks that create the class by reflection.
 */
package com.quarino.android.controltotal.models.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class EstudiantesPorEncargadoListar extends RealmObject {
    // region "PROPIEDADES"

    @PrimaryKey
    @Expose
    @SerializedName("CodigoPersona")
    private Integer codigoPersona;

    @Expose
    @SerializedName("NombresApellidosEncargado")
    private String nombresApellidosEncargado;

    @Expose
    @SerializedName("NombresApellidosAlumno")
    private String nombresApellidosAlumno;

    @Expose
    @SerializedName("NombreEstructura")
    private String nombreEstructura;

    @Expose
    @SerializedName("Genero")
    private String genero;

    @Expose
    @SerializedName("Fotografia")
    private String fotografia;

    @Expose
    @SerializedName("UrlFotografia")
    private String urlFotografia;

    @Expose
    @SerializedName("CodigoPersonaEncargado")
    private Integer codigoPersonaEncargado;

    @Expose
    @SerializedName("CodigoCarne")
    private String codigoCarne;

    @Expose
    @SerializedName("Apellido1")
    private String apellido1;

    @Expose
    @SerializedName("Apellido2")
    private String apellido2;

    @Expose
    @SerializedName("Nombre1")
    private String nombre1;

    @Expose
    @SerializedName("Nombre2")
    private String nombre2;

    @Expose
    @SerializedName("Email")
    private String email;

    /**
     * saldoVencido and saldo are boxed Doubles, so an absent amount (null) stays distinct from
     * 0.0; callers that sum or compare them must check for null before unboxing.
     */
    @Expose
    @SerializedName("SaldoVencido")
    private Double saldoVencido;

    @Expose
    @SerializedName("Saldo")
    private Double saldo;

    @Expose
    @SerializedName("NombreCarrera")
    private String nombreCarrera;

    @Expose
    @SerializedName("NombreSeccion")
    private String nombreSeccion;

    /**
     * fechaNacimiento, fechaInicio and fechaFin are kept as the raw JSON strings. Nothing in this
     * class parses or checks their format, so comparing them compares text.
     */
    @Expose
    @SerializedName("FechaNacimiento")
    private String fechaNacimiento;

    @Expose
    @SerializedName("NombreNacionalidad")
    private String nombreNacionalidad;

    @Expose
    @SerializedName("FechaInicio")
    private String fechaInicio;

    @Expose
    @SerializedName("FechaFin")
    private String fechaFin;

    @Expose
    @SerializedName("CodigoEmpresa")
    private Integer codigoEmpresa;

    @Expose
    @SerializedName("TipoEmpresa")
    private Integer tipoEmpresa;

    @Expose
    @SerializedName("PropiedadSolvencia")
    private Integer propiedadSolvencia;

    @Expose
    @SerializedName("CodigoEstructura")
    private Integer codigoEstructura;

    @Expose
    @SerializedName("Banner2")
    private String banner2;

    @Expose
    @SerializedName("Banner")
    private String banner;

    /**
     * This field is named with a capital letter, CodigoAlumnoPeriodo, and that name is also its
     * Realm column; renaming it changes the schema.
     */
    @Expose
    @SerializedName("CodigoAlumnoPeriodo")
    private Integer CodigoAlumnoPeriodo;

    @Expose
    @SerializedName("CodigoCorporacion")
    private Integer codigoCorporacion;

    // endregion
    public EstudiantesPorEncargadoListar(Integer codigoPersonaEncargado, Integer codigoPersona, String nombresApellidosEncargado,
                                         String nombresApellidosAlumno, String nombreEstructura, String genero,
                                         String codigoCarne, String apellido1, String apellido2, String nombre1,
                                         String nombre2, String email,
                                         String fotografia, String urlFotografia,
                                         Double saldoVencido, Double saldo, String nombreCarrera, String nombreSeccion,
                                         String fechaNacimiento, String nombreNacionalidad, String fechaInicio,
                                         String fechaFin, Integer codigoEmpresa, Integer tipoEmpresa, Integer propiedadSolvencia, Integer codigoEstructura, String banner2, String banner,
                                         Integer codigoCorporacion) {
        // The parameter order differs from the field order (codigoPersonaEncargado comes before
        // codigoPersona), and many neighbouring parameters are Strings, so swapped arguments still
        // compile. Callers must follow this signature, not the field list. codigoAlumnoPeriodo has
        // no parameter and stays null until setCodigoAlumnoPeriodo is called.
        this.setCodigoPersonaEncargado(codigoPersonaEncargado);
        // This sets the primary key. Two instances built with the same codigoPersona become one
        // Realm record when saved with an update-style insert.
        this.setCodigoPersona(codigoPersona);
        this.setNombresApellidosEncargado(nombresApellidosEncargado);
        this.setNombresApellidosAlumno(nombresApellidosAlumno);
        this.setNombreEstructura(nombreEstructura);
        this.setGenero(genero);
        this.setCodigoCarne(codigoCarne);
        this.setApellido1(apellido1);
        this.setApellido2(apellido2);
        this.setNombre1(nombre1);
        this.setNombre2(nombre2);
        this.setEmail(email);
        this.setFotografia(fotografia);
        this.setUrlFotografia(urlFotografia);
        this.setSaldoVencido(saldoVencido);
        this.setSaldo(saldo);
        this.setNombreCarrera(nombreCarrera);
        this.setNombreSeccion(nombreSeccion);
        this.setFechaNacimiento(fechaNacimiento);
        this.setNombreNacionalidad(nombreNacionalidad);
        this.setFechaInicio(fechaInicio);
        this.setFechaFin(fechaFin);
        this.setCodigoEmpresa(codigoEmpresa);
        this.setTipoEmpresa(tipoEmpresa);
        this.setPropiedadSolvencia(propiedadSolvencia);
        this.setCodigoEstructura(codigoEstructura);
        this.setBanner2(banner2);
        this.setBanner(banner);
        this.setCodigoCorporacion(codigoCorporacion);
    }

    /**
     * Sets only seven identity and display fields, and every other field stays null. For example,
     * getSaldo() returns null on such an instance, and unboxing it to a double throws a
     * NullPointerException.
     */
    public EstudiantesPorEncargadoListar(Integer codigoPersonaEncargado, Integer codigoPersona, String nombresApellidosEncargado,
                                         String nombresApellidosAlumno, String nombreEstructura, String genero,
                                         String fotografia) {
        this.setCodigoPersonaEncargado(codigoPersonaEncargado);
        this.setCodigoPersona(codigoPersona);
        this.setNombresApellidosEncargado(nombresApellidosEncargado);
        this.setNombresApellidosAlumno(nombresApellidosAlumno);
        this.setNombreEstructura(nombreEstructura);
        this.setGenero(genero);
        this.setFotografia(fotografia);
    }

    public Integer getCodigoCorporacion() {
        return codigoCorporacion;
    }

    public void setCodigoCorporacion(Integer codigoCorporacion) {
        this.codigoCorporacion = codigoCorporacion;
    }

    public String getUrlFotografia() {
        return urlFotografia;
    }

    public void setUrlFotografia(String urlFotografia) {
        this.urlFotografia = urlFotografia;
    }

    /**
     * Realm requires a public no-argument constructor on every RealmObject, and Gson can also
     * create instances through it. It leaves every field null.
     */
    public EstudiantesPorEncargadoListar() {
    }

    public Integer getCodigoEstructura() {
        return codigoEstructura;
    }

    public void setCodigoEstructura(Integer codigoEstructura) {
        this.codigoEstructura = codigoEstructura;
    }

    public String getBanner2() {
        return banner2;
    }

    public void setBanner2(String banner2) {
        this.banner2 = banner2;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public Integer getCodigoPersonaEncargado() {
        return codigoPersonaEncargado;
    }

    public void setCodigoPersonaEncargado(Integer codigoPersonaEncargado) {
        this.codigoPersonaEncargado = codigoPersonaEncargado;
    }

    public Integer getCodigoPersona() {
        return codigoPersona;
    }

    /**
     * On an unmanaged instance this only assigns the value. Once Realm manages the object, every
     * setter must run inside a write transaction, and Realm rejects changing the primary key.
     */
    public void setCodigoPersona(Integer codigoPersona) {
        this.codigoPersona = codigoPersona;
    }

    public String getNombresApellidosEncargado() {
        return nombresApellidosEncargado;
    }

    public void setNombresApellidosEncargado(String nombresApellidosEncargado) {
        this.nombresApellidosEncargado = nombresApellidosEncargado;
    }

    public String getNombresApellidosAlumno() {
        return nombresApellidosAlumno;
    }

    public void setNombresApellidosAlumno(String nombresApellidosAlumno) {
        this.nombresApellidosAlumno = nombresApellidosAlumno;
    }

    public String getNombreEstructura() {
        return nombreEstructura;
    }

    public void setNombreEstructura(String nombreEstructura) {
        this.nombreEstructura = nombreEstructura;
    }

    public String getGenero() {
        return genero;
    }

    public void setGenero(String genero) {
        this.genero = genero;
    }

    public String getFotografia() {
        return fotografia;
    }

    public void setFotografia(String fotografia) {
        this.fotografia = fotografia;
    }

    public String getCodigoCarne() {
        return codigoCarne;
    }

    public void setCodigoCarne(String codigoCarne) {
        this.codigoCarne = codigoCarne;
    }

    public String getApellido1() {
        return apellido1;
    }

    public void setApellido1(String apellido1) {
        this.apellido1 = apellido1;
    }

    public String getApellido2() {
        return apellido2;
    }

    public void setApellido2(String apellido2) {
        this.apellido2 = apellido2;
    }

    public String getNombre1() {
        return nombre1;
    }

    public void setNombre1(String nombre1) {
        this.nombre1 = nombre1;
    }

    public String getNombre2() {
        return nombre2;
    }

    public void setNombre2(String nombre2) {
        this.nombre2 = nombre2;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Double getSaldoVencido() {
        return saldoVencido;
    }

    public void setSaldoVencido(Double saldoVencido) {
        this.saldoVencido = saldoVencido;
    }

    public Double getSaldo() {
        return saldo;
    }

    public void setSaldo(Double saldo) {
        this.saldo = saldo;
    }

    public String getNombreCarrera() {
        return nombreCarrera;
    }

    public void setNombreCarrera(String nombreCarrera) {
        this.nombreCarrera = nombreCarrera;
    }

    public String getNombreSeccion() {
        return nombreSeccion;
    }

    public void setNombreSeccion(String nombreSeccion) {
        this.nombreSeccion = nombreSeccion;
    }

    public String getFechaNacimiento() {
        return fechaNacimiento;
    }

    public void setFechaNacimiento(String fechaNacimiento) {
        this.fechaNacimiento = fechaNacimiento;
    }

    public String getNombreNacionalidad() {
        return nombreNacionalidad;
    }

    public void setNombreNacionalidad(String nombreNacionalidad) {
        this.nombreNacionalidad = nombreNacionalidad;
    }

    public String getFechaInicio() {
        return fechaInicio;
    }

    public void setFechaInicio(String fechaInicio) {
        this.fechaInicio = fechaInicio;
    }

    public String getFechaFin() {
        return fechaFin;
    }

    public void setFechaFin(String fechaFin) {
        this.fechaFin = fechaFin;
    }

    public Integer getCodigoEmpresa() {
        return codigoEmpresa;
    }

    public void setCodigoEmpresa(Integer codigoEmpresa) {
        this.codigoEmpresa = codigoEmpresa;
    }

    public Integer getTipoEmpresa() {
        return tipoEmpresa;
    }

    public void setTipoEmpresa(Integer tipoEmpresa) {
        this.tipoEmpresa = tipoEmpresa;
    }

    public Integer getPropiedadSolvencia() {
        return propiedadSolvencia;
    }

    public void setPropiedadSolvencia(Integer propiedadSolvencia) {
        this.propiedadSolvencia = propiedadSolvencia;
    }

    /**
     * Neither constructor assigns this value, so it is set and read only through this getter and
     * setter.
     */
    public Integer getCodigoAlumnoPeriodo() {
        return CodigoAlumnoPeriodo;
    }

    public void setCodigoAlumnoPeriodo(Integer codigoAlumnoPeriodo) {
        CodigoAlumnoPeriodo = codigoAlumnoPeriodo;
    }

}
