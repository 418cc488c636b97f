/*
 * Carries one student entry together with codigoPersonaEncargado and two preformatted name
 * strings. Gson fills it from JSON, or callers build it through the seven-argument constructor. It
 * is not a Realm entity, so its fields can change without a database migration. Many of its JSON
 * keys match Estudiante's, so one payload shape fills the overlapping fields of both classes.
 */
package com.quarino.android.controltotal.models.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EstudiantesPorEncargado {

    /**
     * The fields from here down to tipoEmpresa have no getters or setters in this class. They get
     * values only when Gson finds matching JSON keys, and the seven-argument constructor leaves
     * them null.
     */
    @SerializedName("CodigoAlumnoPeriodo")
    @Expose
    private Integer CodigoAlumnoPeriodo;
    @SerializedName("Apellido1")
    @Expose
    private String apellido1;
    @SerializedName("Apellido2")
    @Expose
    private String apellido2;
    @SerializedName("CodigoCarne")
    @Expose
    private String codigoCarne;
    @SerializedName("CodigoEmpresa")
    @Expose
    private Integer codigoEmpresa;
    @SerializedName("Email")
    @Expose
    private String email;
    @SerializedName("FechaFin")
    @Expose
    private String fechaFin;
    @SerializedName("FechaInicio")
    @Expose
    private String fechaInicio;
    @SerializedName("FechaNacimiento")
    @Expose
    private String fechaNacimiento;
    @SerializedName("Nombre1")
    @Expose
    private String nombre1;
    @SerializedName("Nombre2")
    @Expose
    private String nombre2;
    @SerializedName("NombreCarrera")
    @Expose
    private String nombreCarrera;
    @SerializedName("NombreNacionalidad")
    @Expose
    private String nombreNacionalidad;
    @SerializedName("NombreSeccion")
    @Expose
    private String nombreSeccion;
    @SerializedName("PropiedadSolvencia")
    @Expose
    private Integer propiedadSolvencia;
    @SerializedName("Saldo")
    @Expose
    private Double saldo;
    @SerializedName("SaldoVencido")
    @Expose
    private Double saldoVencido;
    @SerializedName("TipoEmpresa")
    @Expose
    private Integer tipoEmpresa;
    /**
     * This field and the six after it are the ones with accessors and the ones the seven-argument
     * constructor sets.
     */
    @SerializedName("CodigoPersonaEncargado")
    @Expose
    private Integer codigoPersonaEncargado;
    @SerializedName("CodigoPersona")
    @Expose
    private Integer codigoPersona;
    /**
     * Names arrive here as single combined strings, whereas Estudiante keeps separate nombre1,
     * nombre2, apellido1 and apellido2 fields.
     */
    @SerializedName("NombresApellidosEncargado")
    @Expose
    private String nombresApellidosEncargado;
    @SerializedName("NombresApellidosAlumno")
    @Expose
    private String nombresApellidosAlumno;
    @SerializedName("NombreEstructura")
    @Expose
    private String nombreEstructura;
    @SerializedName("Genero")
    @Expose
    private String genero;
    @SerializedName("Fotografia")
    @Expose
    private String fotografia;

    /**
     * Sets only the seven fields that have accessors. Every other field stays null; for example,
     * saldo and email remain null on an object built this way.
     */
    public EstudiantesPorEncargado(Integer codigoPersonaEncargado, Integer codigoPersona, String nombresApellidosEncargado, String nombresApellidosAlumno, String nombreEstructura, String genero, String fotografia) {
        this.codigoPersonaEncargado = codigoPersonaEncargado;
        this.codigoPersona = codigoPersona;
        this.nombresApellidosEncargado = nombresApellidosEncargado;
        this.nombresApellidosAlumno = nombresApellidosAlumno;
        this.nombreEstructura = nombreEstructura;
        this.genero = genero;
        this.fotografia = fotografia;
    }

    /**
     * Lets Gson create an empty instance and then set each field whose JSON key is present. Any
     * key that is absent leaves its field null.
     */
    public EstudiantesPorEncargado() {
    }

    /**
     * Returns a boxed Integer that is null when the payload lacked "CodigoPersonaEncargado".
     * Unboxing it to int in that case throws NullPointerException.
     */
    public Integer getCodigoPersonaEncargado() {
        return codigoPersonaEncargado;
    }

    public void setCodigoPersonaEncargado(Integer codigoPersonaEncargado) {
        this.codigoPersonaEncargado = codigoPersonaEncargado;
    }

    public Integer getCodigoPersona() {
        return codigoPersona;
    }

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
}
