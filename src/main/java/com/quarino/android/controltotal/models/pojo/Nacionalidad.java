/*
 * Holds the pair Gson maps from CodigoNacionalidad and NombreNacionalidad; with no setters or
 * constructor arguments, both fields keep whatever the JSON gave, or null.
 */
package com.quarino.android.controltotal.models.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Nacionalidad {

    @SerializedName("CodigoNacionalidad")
    @Expose
    private Integer codigoNacionalidad;

    @SerializedName("NombreNacionalidad")
    @Expose
    private String nombreNacionalidad;

    public Integer getCodigoNacionalidad() {
        return codigoNacionalidad;
    }

    public String getNombreNacionalidad() {
        return nombreNacionalidad;
    }
}
