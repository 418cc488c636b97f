/*
 * Holds four strings that Gson maps from NombreCurso, NombreCompleto, FechaEntrega and
 * Descripcion. FechaEntrega is kept as sent, not parsed, and unlike the course types there is no
 * course code here, only its name.
 */
package com.quarino.android.controltotal.models.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Temarios {

    @SerializedName("NombreCurso")
    @Expose
    private String nombreCurso;

    @SerializedName("NombreCompleto")
    @Expose
    private String nombreCompleto;

    @SerializedName("FechaEntrega")
    @Expose
    private String fechaEntrega;

    @SerializedName("Descripcion")
    @Expose
    private String descripcion;

    public String getNombreCurso() {
        return nombreCurso;
    }

    public String getNombreCompleto() {
        return nombreCompleto;
    }

    public String getFechaEntrega() {
        return fechaEntrega;
    }

    public String getDescripcion() {
        return descripcion;
    }
}
