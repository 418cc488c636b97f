/*
 * Holds the 37 values of one JSON object as a flat record, which Gson fills or writes through each
 * field's @SerializedName key. A constructor sets every field, and each field has a getter and a
 * setter. Nothing is validated, derived or cross-checked: dates, phone numbers, emails and codes
 * are stored exactly as given, and any field may be null. Gson matches keys by exact spelling and
 * case, so the annotation values, not the Java names, define the JSON contract.
 */
package com.quarino.android.controltotal.models.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * There is no no-argument constructor, so Gson does not run the 37-argument one when it builds an
 * instance from JSON. It sets the fields directly from the matching keys.
 */
public class InscripcionEstudiante {
    /**
     * Every field is a boxed Integer or a String, so a key missing from the JSON leaves the field
     * null, not zero or empty. Callers must null-check before unboxing or calling string methods.
     */
    @SerializedName("Logo")
    @Expose
    private String logo;

    /**
     * carnet is a String, so whatever characters the JSON value holds are kept unchanged, leading
     * zeros included.
     */
    @SerializedName("Carnet")
    @Expose
    private String carnet;

    @SerializedName("Genero")
    @Expose
    private String genero;

    /**
     * fechaNacimiento is not parsed into a date type. Its format is whatever the JSON carries, and
     * comparing or sorting it means parsing it first.
     */
    @SerializedName("FechaNacimiento")
    @Expose
    private String fechaNacimiento;

    @SerializedName("Email")
    @Expose
    private String email;

    @SerializedName("Direccion")
    @Expose
    private String direccion;

    /**
     * The three location codes are bare Integers with no lookup here. Turning codigoMunicipio,
     * codigoDepartamento or codigoNacionalidad into names needs data this class does not hold.
     */
    @SerializedName("CodigoMunicipio")
    @Expose
    private Integer codigoMunicipio;

    @SerializedName("CodigoDepartamento")
    @Expose
    private Integer codigoDepartamento;

    @SerializedName("CodigoNacionalidad")
    @Expose
    private Integer codigoNacionalidad;

    @SerializedName("NombreCompleto")
    @Expose
    private String nombreCompleto;

    /**
     * This key starts in lowercase, unlike the keys around it. Gson matches it case-sensitively,
     * so changing it to "UrlFotografia" would leave urlFotografia null for the same JSON.
     */
    @SerializedName("urlFotografia")
    @Expose
    private String urlFotografia;

    /**
     * numeroTelefonoMovil and the other phone fields are Strings, so formatting characters and
     * leading zeros are kept and no numeric overflow can occur.
     */
    @SerializedName("NumeroTelefonoMovil")
    @Expose
    private String numeroTelefonoMovil;

    /**
     * facebook and twitter are plain Strings kept as received, and nothing here checks their
     * content.
     */
    @SerializedName("Facebook")
    @Expose
    private String facebook;

    @SerializedName("Twitter")
    @Expose
    private String twitter;

    /**
     * numeroPoliza, nombreAseguradora and telefonoAseguradora are independent Strings, and none is
     * required when another is present.
     */
    @SerializedName("NumeroPoliza")
    @Expose
    private String numeroPoliza;

    @SerializedName("NombreAseguradora")
    @Expose
    private String nombreAseguradora;

    @SerializedName("TelefonoAseguradora")
    @Expose
    private String telefonoAseguradora;

    @SerializedName("Enfermedades")
    @Expose
    private String enfermedades;

    /**
     * telefonosEmergencia is a single String, and any splitting into separate numbers is left to
     * callers.
     */
    @SerializedName("TelefonosEmergencia")
    @Expose
    private String telefonosEmergencia;

    @SerializedName("CasoEmergencia")
    @Expose
    private String casoEmergencia;

    /**
     * Like the location codes, codigoGrupoSanguineo is an Integer passed through without any
     * lookup.
     */
    @SerializedName("CodigoGrupoSanguineo")
    @Expose
    private Integer codigoGrupoSanguineo;

    /**
     * The JSON key "NIT" maps to the field nIT, which is read and written through getnIT and
     * setnIT.
     */
    @SerializedName("NIT")
    @Expose
    private String nIT;

    @SerializedName("CodigoProfesion")
    @Expose
    private Integer codigoProfesion;

    /**
     * lugarTrabajo, horarioTrabajo, direccionTrabajo and telefonoTrabajo are free strings, and
     * horarioTrabajo in particular is not parsed into times.
     */
    @SerializedName("LugarTrabajo")
    @Expose
    private String lugarTrabajo;

    @SerializedName("HorarioTrabajo")
    @Expose
    private String horarioTrabajo;

    @SerializedName("DireccionTrabajo")
    @Expose
    private String direccionTrabajo;

    @SerializedName("TelefonoTrabajo")
    @Expose
    private String telefonoTrabajo;

    /**
     * The four name parts nombre1Encargado, nombre2Encargado, apellido1Encargado and
     * apellido2Encargado are stored separately and never joined by this class.
     */
    @SerializedName("Nombre1Encargado")
    @Expose
    private String nombre1Encargado;

    @SerializedName("Nombre2Encargado")
    @Expose
    private String nombre2Encargado;

    @SerializedName("Apellido1Encargado")
    @Expose
    private String apellido1Encargado;

    @SerializedName("Apellido2Encargado")
    @Expose
    private String apellido2Encargado;

    @SerializedName("DireccionEncargado")
    @Expose
    private String direccionEncargado;

    @SerializedName("EmailEncargado")
    @Expose
    private String emailEncargado;

    /**
     * codigoPersonaFacturar and tipoPersonaFacturar are independent Integers. The class does not
     * check that they agree or that either is set.
     */
    @SerializedName("CodigoPersonaFacturar")
    @Expose
    private Integer codigoPersonaFacturar;

    @SerializedName("TipoPersonaFacturar")
    @Expose
    private Integer tipoPersonaFacturar;

    @SerializedName("TelefonoFijoEncargado")
    @Expose
    private String telefonoFijoEncargado;

    @SerializedName("TelefonoMovilEncargado")
    @Expose
    private String telefonoMovilEncargado;

    /**
     * Parameters follow the field declaration order exactly, and 30 of the 37 are Strings. Two
     * swapped String arguments compile and silently store values in the wrong fields. Only a
     * String in one of the Integer positions (7 to 9, 21, 23, 34 and 35) is caught by the
     * compiler.
     */
    public InscripcionEstudiante(String logo, String carnet, String genero, String fechaNacimiento, String email, String direccion, Integer codigoMunicipio, Integer codigoDepartamento, Integer codigoNacionalidad, String nombreCompleto, String urlFotografia, String numeroTelefonoMovil, String facebook, String twitter, String numeroPoliza, String nombreAseguradora, String telefonoAseguradora, String enfermedades, String telefonosEmergencia, String casoEmergencia, Integer codigoGrupoSanguineo, String nIT, Integer codigoProfesion, String lugarTrabajo, String horarioTrabajo, String direccionTrabajo, String telefonoTrabajo, String nombre1Encargado, String nombre2Encargado, String apellido1Encargado, String apellido2Encargado, String direccionEncargado, String emailEncargado, Integer codigoPersonaFacturar, Integer tipoPersonaFacturar, String telefonoFijoEncargado, String telefonoMovilEncargado) {
        // Assignments copy references only, so any argument may be null, and the record then
        // reports null for that field.
        this.logo = logo;
        this.carnet = carnet;
        this.genero = genero;
        this.fechaNacimiento = fechaNacimiento;
        this.email = email;
        this.direccion = direccion;
        this.codigoMunicipio = codigoMunicipio;
        this.codigoDepartamento = codigoDepartamento;
        this.codigoNacionalidad = codigoNacionalidad;
        this.nombreCompleto = nombreCompleto;
        this.urlFotografia = urlFotografia;
        this.numeroTelefonoMovil = numeroTelefonoMovil;
        this.facebook = facebook;
        this.twitter = twitter;
        this.numeroPoliza = numeroPoliza;
        this.nombreAseguradora = nombreAseguradora;
        this.telefonoAseguradora = telefonoAseguradora;
        this.enfermedades = enfermedades;
        this.telefonosEmergencia = telefonosEmergencia;
        this.casoEmergencia = casoEmergencia;
        this.codigoGrupoSanguineo = codigoGrupoSanguineo;
        this.nIT = nIT;
        this.codigoProfesion = codigoProfesion;
        this.lugarTrabajo = lugarTrabajo;
        this.horarioTrabajo = horarioTrabajo;
        this.direccionTrabajo = direccionTrabajo;
        this.telefonoTrabajo = telefonoTrabajo;
        this.nombre1Encargado = nombre1Encargado;
        this.nombre2Encargado = nombre2Encargado;
        this.apellido1Encargado = apellido1Encargado;
        this.apellido2Encargado = apellido2Encargado;
        this.direccionEncargado = direccionEncargado;
        this.emailEncargado = emailEncargado;
        this.codigoPersonaFacturar = codigoPersonaFacturar;
        this.tipoPersonaFacturar = tipoPersonaFacturar;
        this.telefonoFijoEncargado = telefonoFijoEncargado;
        this.telefonoMovilEncargado = telefonoMovilEncargado;
    }

    /**
     * Setters replace the stored value with no validation, so an empty string, a malformed email
     * or null is accepted as is.
     */
    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getCarnet() {
        return carnet;
    }

    public void setCarnet(String carnet) {
        this.carnet = carnet;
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

    public Integer getCodigoMunicipio() {
        return codigoMunicipio;
    }

    public void setCodigoMunicipio(Integer codigoMunicipio) {
        this.codigoMunicipio = codigoMunicipio;
    }

    public Integer getCodigoDepartamento() {
        return codigoDepartamento;
    }

    public void setCodigoDepartamento(Integer codigoDepartamento) {
        this.codigoDepartamento = codigoDepartamento;
    }

    public Integer getCodigoNacionalidad() {
        return codigoNacionalidad;
    }

    public void setCodigoNacionalidad(Integer codigoNacionalidad) {
        this.codigoNacionalidad = codigoNacionalidad;
    }

    public String getNombreCompleto() {
        return nombreCompleto;
    }

    /**
     * setNombreCompleto does not touch the four name-part fields, and their setters do not rebuild
     * nombreCompleto. If both are used, keep them consistent by hand.
     */
    public void setNombreCompleto(String nombreCompleto) {
        this.nombreCompleto = nombreCompleto;
    }

    public String getUrlFotografia() {
        return urlFotografia;
    }

    public void setUrlFotografia(String urlFotografia) {
        this.urlFotografia = urlFotografia;
    }

    public String getNumeroTelefonoMovil() {
        return numeroTelefonoMovil;
    }

    public void setNumeroTelefonoMovil(String numeroTelefonoMovil) {
        this.numeroTelefonoMovil = numeroTelefonoMovil;
    }

    public String getFacebook() {
        return facebook;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public String getTwitter() {
        return twitter;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public String getNumeroPoliza() {
        return numeroPoliza;
    }

    public void setNumeroPoliza(String numeroPoliza) {
        this.numeroPoliza = numeroPoliza;
    }

    public String getNombreAseguradora() {
        return nombreAseguradora;
    }

    public void setNombreAseguradora(String nombreAseguradora) {
        this.nombreAseguradora = nombreAseguradora;
    }

    public String getTelefonoAseguradora() {
        return telefonoAseguradora;
    }

    public void setTelefonoAseguradora(String telefonoAseguradora) {
        this.telefonoAseguradora = telefonoAseguradora;
    }

    public String getEnfermedades() {
        return enfermedades;
    }

    public void setEnfermedades(String enfermedades) {
        this.enfermedades = enfermedades;
    }

    public String getTelefonosEmergencia() {
        return telefonosEmergencia;
    }

    public void setTelefonosEmergencia(String telefonosEmergencia) {
        this.telefonosEmergencia = telefonosEmergencia;
    }

    public String getCasoEmergencia() {
        return casoEmergencia;
    }

    public void setCasoEmergencia(String casoEmergencia) {
        this.casoEmergencia = casoEmergencia;
    }

    /**
     * Returns the boxed Integer. Assigning it to an int unboxes it and throws NullPointerException
     * when the key was absent from the JSON.
     */
    public Integer getCodigoGrupoSanguineo() {
        return codigoGrupoSanguineo;
    }

    public void setCodigoGrupoSanguineo(Integer codigoGrupoSanguineo) {
        this.codigoGrupoSanguineo = codigoGrupoSanguineo;
    }

    public String getnIT() {
        return nIT;
    }

    public void setnIT(String nIT) {
        this.nIT = nIT;
    }

    public Integer getCodigoProfesion() {
        return codigoProfesion;
    }

    public void setCodigoProfesion(Integer codigoProfesion) {
        this.codigoProfesion = codigoProfesion;
    }

    public String getLugarTrabajo() {
        return lugarTrabajo;
    }

    public void setLugarTrabajo(String lugarTrabajo) {
        this.lugarTrabajo = lugarTrabajo;
    }

    public String getHorarioTrabajo() {
        return horarioTrabajo;
    }

    public void setHorarioTrabajo(String horarioTrabajo) {
        this.horarioTrabajo = horarioTrabajo;
    }

    public String getDireccionTrabajo() {
        return direccionTrabajo;
    }

    public void setDireccionTrabajo(String direccionTrabajo) {
        this.direccionTrabajo = direccionTrabajo;
    }

    public String getTelefonoTrabajo() {
        return telefonoTrabajo;
    }

    public void setTelefonoTrabajo(String telefonoTrabajo) {
        this.telefonoTrabajo = telefonoTrabajo;
    }

    public String getNombre1Encargado() {
        return nombre1Encargado;
    }

    public void setNombre1Encargado(String nombre1Encargado) {
        this.nombre1Encargado = nombre1Encargado;
    }

    public String getNombre2Encargado() {
        return nombre2Encargado;
    }

    public void setNombre2Encargado(String nombre2Encargado) {
        this.nombre2Encargado = nombre2Encargado;
    }

    public String getAppellido1Encargado() {
        return apellido1Encargado;
    }

    public void setAppellido1Encargado(String apellido1Encargado) {
        this.apellido1Encargado = apellido1Encargado;
    }

    public String getApellido2Encargado() {
        return apellido2Encargado;
    }

    public void setApellido2Encargado(String apellido2Encargado) {
        this.apellido2Encargado = apellido2Encargado;
    }

    public String getDireccionEncargado() {
        return direccionEncargado;
    }

    public void setDireccionEncargado(String direccionEncargado) {
        this.direccionEncargado = direccionEncargado;
    }

    public String getEmailEncargado() {
        return emailEncargado;
    }

    public void setEmailEncargado(String emailEncargado) {
        this.emailEncargado = emailEncargado;
    }

    public Integer getCodigoPersonaFacturar() {
        return codigoPersonaFacturar;
    }

    public void setCodigoPersonaFacturar(Integer codigoPersonaFacturar) {
        this.codigoPersonaFacturar = codigoPersonaFacturar;
    }

    public Integer getTipoPersonaFacturar() {
        return tipoPersonaFacturar;
    }

    public void setTipoPersonaFacturar(Integer tipoPersonaFacturar) {
        this.tipoPersonaFacturar = tipoPersonaFacturar;
    }

    public String getTelefonoFijoEncargado() {
        return telefonoFijoEncargado;
    }

    public void setTelefonoFijoEncargado(String telefonoFijoEncargado) {
        this.telefonoFijoEncargado = telefonoFijoEncargado;
    }

    /**
     * Returns the stored reference itself. Strings are immutable, so callers cannot change the
     * record through it.
     */
    public String getTelefonoMovilEncargado() {
        return telefonoMovilEncargado;
    }

    public void setTelefonoMovilEncargado(String telefonoMovilEncargado) {
        this.telefonoMovilEncargado = telefonoMovilEncargado;
    }
}
