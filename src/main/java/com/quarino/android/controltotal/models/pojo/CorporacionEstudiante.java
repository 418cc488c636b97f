/*
 * Wraps one CodigoCorporacion value for Gson. The only constructor takes that value; Gson, finding
 * no no-argument constructor, builds instances without calling it, so a missing key leaves 0.
 */
package com.quarino.android.controltotal.models.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CorporacionEstudiante {
    @SerializedName("CodigoCorporacion")
    @Expose
    private int codigoCorporacion;

    public CorporacionEstudiante(int codigoCorporacion) {
        this.codigoCorporacion = codigoCorporacion;
    }

    public int getCodigoCorporacion() {
        return codigoCorporacion;
    }

    public void setCodigoCorporacion(int codigoCorporacion) {
        this.codigoCorporacion = codigoCorporacion;
    }
}
