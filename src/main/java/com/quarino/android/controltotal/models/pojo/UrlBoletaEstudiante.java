/*
 * Wraps the single URLBoleta JSON value as a String, which is null when the key is absent; no URL
 * check is done.
 */
package com.quarino.android.controltotal.models.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UrlBoletaEstudiante {

    @SerializedName("URLBoleta")
    @Expose
    private String uRLBoleta;

    public String getURLBoleta() {
        return uRLBoleta;
    }

    public void setURLBoleta(String uRLBoleta) {
        this.uRLBoleta = uRLBoleta;
    }

}
