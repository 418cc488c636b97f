/*
 * Holds a code and name that Gson reads from CodigoMotivo and NombreMotivo; there are no setters,
 * and a missing key leaves the field null.
 */
package com.quarino.android.controltotal.models.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MotivoCita {

    @SerializedName("CodigoMotivo")
    @Expose
    private Integer codigoMotivo;

    @SerializedName("NombreMotivo")
    @Expose
    private String nombreMotivo;

    public Integer getCodigoMotivo() {
        return codigoMotivo;
    }

    public String getNombreMotivo() {
        return nombreMotivo;
    }
}
