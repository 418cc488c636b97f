/*
 * Holds a period as Gson reads it: code, name, and start and end dates under FechaInicio and
 * FechaFin. The dates stay unparsed strings in whatever format the server sends, so any comparison
 * must parse them first.
 */
package com.quarino.android.controltotal.models.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PeriodoEstudiante {

    @SerializedName("CodigoPeriodo")
    @Expose
    private Integer codigoPeriodo;

    @SerializedName("NombrePeriodo")
    @Expose
    private String nombrePeriodo;

    @SerializedName("FechaInicio")
    @Expose
    private String fechaInicio;

    @SerializedName("FechaFin")
    @Expose
    private String fechaFin;

    public Integer getCodigoPeriodo() {
        return codigoPeriodo;
    }

    public String getNombrePeriodo() {
        return nombrePeriodo;
    }

    public String getFechaInicio() {
        return fechaInicio;
    }

    public String getFechaFin() {
        return fechaFin;
    }
}
