/*
 * Maps the same two JSON keys as the first two fields of PeriodoEstudiante, CodigoPeriodo and
 * NombrePeriodo, without its dates; absent keys stay null.
 */
package com.quarino.android.controltotal.models.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UnidadesEstudiante {

    @SerializedName("CodigoPeriodo")
    @Expose
    private Integer codigoPeriodo;

    @SerializedName("NombrePeriodo")
    @Expose
    private String nombrePeriodo;

    public Integer getCodigoPeriodo() {
        return codigoPeriodo;
    }

    public String getNombrePeriodo() {
        return nombrePeriodo;
    }
}
