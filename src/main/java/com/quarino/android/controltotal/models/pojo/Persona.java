/*
 * Carries one person's data as Gson maps it to and from JSON, each field bound to a key by
 * @SerializedName. The inline comments group the fields into personal, student and IVA data. Every
 * value is kept exactly as received: nothing in the getters, setters or constructor parses,
 * validates or formats it.
 */
package com.quarino.android.controltotal.models.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Persona {
    //Datos Personales
    @SerializedName("CodigoPersona")
    @Expose
    private Integer codigoPersona;

    /**
     * Kept as a String rather than a number, so the value survives verbatim, including leading
     * zeros.
     */
    @SerializedName("CodigoCarne")
    @Expose
    private String codigoCarne;

    @SerializedName("DPI")
    @Expose
    private String DPI;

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

    //Datos Estudiante
    @SerializedName("CodigoPersonal")
    @Expose
    private Integer codigoPersonal;

    /**
     * A free String; no set of allowed values is enforced here.
     */
    @SerializedName("Genero")
    @Expose
    private String genero;

    /**
     * fechaNacimiento stays a raw String because nothing here parses it, so callers must handle
     * whatever format the service sends, and a null when the key is absent.
     */
    @SerializedName("FechaNacimiento")
    @Expose
    private String fechaNacimiento;

    /**
     * No format check happens here; whatever string the JSON holds, or null, is stored.
     */
    @SerializedName("Email")
    @Expose
    private String email;

    @SerializedName("Direccion")
    @Expose
    private String direccion;

    /**
     * Both phone fields are Strings, so characters such as a leading plus sign or spaces are kept
     * as sent.
     */
    @SerializedName("NumeroTelefonoMovil")
    @Expose
    private String numeroTelefonoMovil;

    @SerializedName("NumeroTelefonoFijo")
    @Expose
    private String numeroTelefonoFijo;

    //Datos IVA
    @SerializedName("NIT")
    @Expose
    private String NIT;

    @SerializedName("NombreComercial")
    @Expose
    private String nombreComercial;


    /**
     * Sets all sixteen fields in declaration order. Many neighbouring parameters share the String
     * type, so swapped arguments still compile; callers must follow the declared order. With no
     * no-arg constructor, Gson builds instances without running this one, so deserialized objects
     * carry only the keys present in the JSON and every other field stays null.
     */
    public Persona(Integer codigoPersona, String codigoCarne, String DPI, String apellido1, String apellido2, String nombre1, String nombre2, Integer codigoPersonal, String genero, String fechaNacimiento, String email, String direccion, String numeroTelefonoMovil, String numeroTelefonoFijo, String NIT, String nombreComercial) {
        this.codigoPersona = codigoPersona;
        this.codigoCarne = codigoCarne;
        this.DPI = DPI;
        this.apellido1 = apellido1;
        this.apellido2 = apellido2;
        this.nombre1 = nombre1;
        this.nombre2 = nombre2;
        this.codigoPersonal = codigoPersonal;
        this.genero = genero;
        this.fechaNacimiento = fechaNacimiento;
        this.email = email;
        this.direccion = direccion;
        this.numeroTelefonoMovil = numeroTelefonoMovil;
        this.numeroTelefonoFijo = numeroTelefonoFijo;
        this.NIT = NIT;
        this.nombreComercial = nombreComercial;
    }

    public Integer getCodigoPersona() {
        return codigoPersona;
    }

    /**
     * Setters assign directly without checks, so null or empty values are accepted. Under Gson's
     * default settings, null fields are left out of the JSON written back.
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

    public String getDPI() {
        return DPI;
    }

    public void setDPI(String DPI) {
        this.DPI = DPI;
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

    public Integer getCodigoPersonal() {
        return codigoPersonal;
    }

    public void setCodigoPersonal(Integer codigoPersonal) {
        this.codigoPersonal = codigoPersonal;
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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDireccion() {
        return direccion;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public String getNumeroTelefonoMovil() {
        return numeroTelefonoMovil;
    }

    public void setNumeroTelefonoMovil(String numeroTelefonoMovil) {
        this.numeroTelefonoMovil = numeroTelefonoMovil;
    }

    public String getNumeroTelefonoFijo() {
        return numeroTelefonoFijo;
    }

    public void setNumeroTelefonoFijo(String numeroTelefonoFijo) {
        this.numeroTelefonoFijo = numeroTelefonoFijo;
    }

    public String getNIT() {
        return NIT;
    }

    public void setNIT(String NIT) {
        this.NIT = NIT;
    }

    public String getNombreComercial() {
        return nombreComercial;
    }

    public void setNombreComercial(String nombreComercial) {
        this.nombreComercial = nombreComercial;
    }
}
