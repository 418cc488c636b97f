/*
 * Holds one student record that Gson builds from JSON keys such as "CodigoPersona" and that Realm
 * stores as a row keyed by codigoPersona. Each field pairs one JSON key with one Realm column, and
 * the getters and setters pass values straight through, so this class is the one shape shared by
 * the server payload and the local database. Gson sets fields by reflection, so a payload that
 * lacks a key leaves that field null. The boxed and String types let every column except the
 * primary key store that null.
 */
package com.quarino.android.controltotal.models.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

/**
 * Realm entity that Gson also fills straight from JSON. Renaming, adding or retyping a field
 * changes the Realm schema and needs a migration.
 */
public class Estudiante extends RealmObject {

    /**
     * The field name starts with a capital letter. Realm takes the column name from the field
     * name, so renaming this field is a schema change even if the JSON key and the accessors stay
     * the same.
     */
    @SerializedName("CodigoAlumnoPeriodo")
    @Expose
    private Integer CodigoAlumnoPeriodo;
    /**
     * Realm rejects null in this field, so a payload without "CodigoPersona" parses into an object
     * that cannot be saved. Two records with the same value map to the same row. Saving the second
     * one either replaces the first or fails, depending on the kind of insert the caller uses.
     */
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
     * Balances are kept as Double, so a value such as 150.5 keeps its fraction. A missing key
     * leaves null, not 0.0.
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
     * Dates are stored as the raw JSON strings with no parsing, so whatever format arrives is kept
     * unchanged. Comparing or ordering them needs parsing first.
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
    /**
     * This is a nullable Integer. If the key is missing, unboxing the getter's result into an int
     * throws NullPointerException.
     */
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
    /**
     * This field is separate from fotografia. Each one maps its own JSON key, and neither is
     * derived from the other.
     */
    @SerializedName("UrlFotografia")
    @Expose
    private String urlFotografia;


    /**
     * Realm needs a public no-argument constructor to build its managed proxy. Gson also uses it,
     * so every field starts as null before the JSON values are set.
     */
    public Estudiante() {
    }

    public Integer getCodigoAlumnoPeriodo() {
        return CodigoAlumnoPeriodo;
    }

    /**
     * On an object read from Realm, this setter and the ones below write to the stored row and
     * must run inside a write transaction. On an unmanaged copy they only change the Java field.
     */
    public void setCodigoAlumnoPeriodo(Integer CodigoAlumnoPeriodo) {
        this.CodigoAlumnoPeriodo = CodigoAlumnoPeriodo;
    }

    public Integer getCodigoPersona() {
        return codigoPersona;
    }

    /**
     * Realm does not allow changing the primary key of an object it already stores. Set this value
     * only before the object is first saved.
     */
    public void setCodigoPersona(Integer codigoPersona) {
        this.codigoPersona = codigoPersona;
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

    public String getFotografia() {
        return fotografia;
    }

    public void setFotografia(String fotografia) {
        this.fotografia = fotografia;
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

    public String getGenero() {
        return genero;
    }

    public void setGenero(String genero) {
        this.genero = genero;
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

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getBanner2() {
        return banner2;
    }

    public void setBanner2(String banner2) {
        this.banner2 = banner2;
    }

    public Integer getCodigoEstructura() {
        return codigoEstructura;
    }

    public void setCodigoEstructura(Integer codigoEstructura) {
        this.codigoEstructura = codigoEstructura;
    }

    public String getUrlFotografia() {
        return urlFotografia;
    }

    public void setUrlFotografia(String urlFotografia) {
        this.urlFotografia = urlFotografia;
    }
}
