/*
 * Wraps the single CodigoCorporacion value for Gson; as an Integer it reads back null when the key
 * is absent from the JSON.
 */
package com.quarino.android.controltotal.models.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CodigoCorporacion {

    @SerializedName("CodigoCorporacion")
    @Expose
    private Integer codigoCorporacion;

    public Integer getCodigoCorporacion() {
        return codigoCorporacion;
    }

    public void setCodigoCorporacion(Integer codigoCorporacion) {
        this.codigoCorporacion = codigoCorporacion;
    }
}
