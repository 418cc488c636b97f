/*
 * Wraps a single Integer read from the JSON key "Propiedad"; it may be null when that key is
 * absent.
 */
package com.quarino.android.controltotal.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UtilModel {
    @SerializedName("Propiedad")
    @Expose
    private Integer propiedad;

    public Integer getPropiedad() {
        return propiedad;
    }

    public void setPropiedad(Integer propiedad) {
        this.propiedad = propiedad;
    }
}
