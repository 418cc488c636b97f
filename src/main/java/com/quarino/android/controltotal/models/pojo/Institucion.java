/*
 * Holds six String values of a JSON object, which Gson fills through each field's @SerializedName
 * key, with one getter and setter per field. No constructor is declared, so Java supplies the
 * no-argument one that Gson can call. Every field stays null until it is set or read from JSON.
 */
package com.quarino.android.controltotal.models.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Institucion {
    /**
     * Declaration order differs from accessor order. Neither affects Gson, which matches by key
     * name, not by position.
     */
    @SerializedName("DireccionComercialEmpresa")
    @Expose
    private String direccionComercialEmpresa;

    @SerializedName("EmailEmpresa")
    @Expose
    private String emailEmpresa;

    /**
     * logo is kept as whatever String the JSON carries, and nothing here loads or decodes it.
     */
    @SerializedName("Logo")
    @Expose
    private String logo;

    @SerializedName("NombreComercialEmpresa")
    @Expose
    private String nombreComercialEmpresa;

    @SerializedName("SitioWebEmpresa")
    @Expose
    private String sitioWebEmpresa;

    @SerializedName("TelefonoEmpresa")
    @Expose
    private String telefonoEmpresa;

    public String getNombreComercialEmpresa() {
        return nombreComercialEmpresa;
    }

    public void setNombreComercialEmpresa(String nombreComercialEmpresa) {
        this.nombreComercialEmpresa = nombreComercialEmpresa;
    }

    public String getDireccionComercialEmpresa() {
        return direccionComercialEmpresa;
    }

    public void setDireccionComercialEmpresa(String direccionComercialEmpresa) {
        this.direccionComercialEmpresa = direccionComercialEmpresa;
    }

    public String getTelefonoEmpresa() {
        return telefonoEmpresa;
    }

    public void setTelefonoEmpresa(String telefonoEmpresa) {
        this.telefonoEmpresa = telefonoEmpresa;
    }

    public String getEmailEmpresa() {
        return emailEmpresa;
    }

    public void setEmailEmpresa(String emailEmpresa) {
        this.emailEmpresa = emailEmpresa;
    }

    public String getSitioWebEmpresa() {
        return sitioWebEmpresa;
    }

    public void setSitioWebEmpresa(String sitioWebEmpresa) {
        this.sitioWebEmpresa = sitioWebEmpresa;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
