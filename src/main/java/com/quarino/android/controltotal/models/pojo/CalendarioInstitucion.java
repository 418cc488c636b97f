/*
 * Read-only Gson model for one institution calendar event. Each field maps to the capitalized JSON
 * key in its SerializedName. Expose marks it for Gson setups that handle only exposed fields.
 */
package com.quarino.android.controltotal.models.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CalendarioInstitucion {

    /**
     * Kept as a Long, so it stays null when the key is missing from the JSON.
     */
    @SerializedName("FechaInicio")
    @Expose
    private Long fechaInicio;

    @SerializedName("FechaInicioTexto")
    @Expose
    private String fechaInicioTexto;

    @SerializedName("ColorBase")
    @Expose
    private String colorBase;

    @SerializedName("NombreEvento")
    @Expose
    private String nombreEvento;

    @SerializedName("DescripcionEvento")
    @Expose
    private String descripcionEvento;

    public Long getFechaInicio() {
        return fechaInicio;
    }

    public String getFechaInicioTexto() {
        return fechaInicioTexto;
    }

    public String getColorBase() {
        return colorBase;
    }

    public String getNombreEvento() {
        return nombreEvento;
    }

    public String getDescripcionEvento() {
        return descripcionEvento;
    }
}
