/*
 * Holds the CodigoPersona value that Gson maps from JSON; as an Integer it is null when the key is
 * absent.
 */
package com.quarino.android.controltotal.models.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Credenciales {

    @SerializedName("CodigoPersona")
    @Expose
    private Integer codigoPersona;

    public Integer getCodigoPersona() {
        return codigoPersona;
    }

    public void setCodigoPersona(Integer codigoPersona) {
        this.codigoPersona = codigoPersona;
    }
}
