/*
 * Holds the code and name Gson maps from CodigoMunicipio and NombreMunicipio; getCodigoMunicipio
 * returns a boxed Integer, null when that key is missing.
 */
package com.quarino.android.controltotal.models.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Municipio {

    @SerializedName("CodigoMunicipio")
    @Expose
    private Integer codigoMunicipio;

    @SerializedName("NombreMunicipio")
    @Expose
    private String nombreMunicipio;

    public Integer getCodigoMunicipio() {
        return codigoMunicipio;
    }

    public String getNombreMunicipio() {
        return nombreMunicipio;
    }
}
