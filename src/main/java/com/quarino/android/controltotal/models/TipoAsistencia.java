/*
 * Describes one attendance type by a code, a name and a colour string, and Gson maps it from the
 * JSON keys "CodigoTipoAsistencia", "NombreTipoAsistencia" and "ColorTipoAsistencia". Callers can
 * also build it through the three-argument constructor.
 */
package com.quarino.android.controltotal.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TipoAsistencia {

    public int getCodigoTipoAsistencia() {
        return CodigoTipoAsistencia;
    }

    public String getColorTipoAsistencia() {
        return ColorTipoAsistencia;
    }

    public void setColorTipoAsistencia(String colorTipoAsistencia) {
        ColorTipoAsistencia = colorTipoAsistencia;
    }

    public void setCodigoTipoAsistencia(int codigoTipoAsistencia) {
        CodigoTipoAsistencia = codigoTipoAsistencia;
    }

    @Expose
    @SerializedName("CodigoTipoAsistencia")
    private int CodigoTipoAsistencia;
    @Expose
    @SerializedName("NombreTipoAsistencia")
    private String nombreTipoAsistencia;
    @Expose
    @SerializedName("ColorTipoAsistencia")
    private String ColorTipoAsistencia;

    /**
     * The arguments follow the order code, name, colour, and each one is stored as given.
     */
    public TipoAsistencia(int CodigoTipoAsistencia, String NombreTipoAsistencia, String ColorTipoAsistencia) {
        this.CodigoTipoAsistencia = CodigoTipoAsistencia;
        this.nombreTipoAsistencia = NombreTipoAsistencia;
        this.ColorTipoAsistencia = ColorTipoAsistencia;
    }

    public String getNombreTipoAsistencia() {
        return nombreTipoAsistencia;
    }

    public void setNombreTipoAsistencia(String nombreTipoAsistencia) {
        this.nombreTipoAsistencia = nombreTipoAsistencia;
    }
}
