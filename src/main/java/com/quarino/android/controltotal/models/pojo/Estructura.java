/*
 * Groups a CodigoEstructura, a NombreEstructura and a CodigoPeriodo, each mapped by Gson to the
 * JSON key of the same name, with plain getters and setters and no other logic.
 */
package com.quarino.android.controltotal.models.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Estructura {

    @SerializedName("CodigoEstructura")
    @Expose
    private int CodigoEstructura;

    @SerializedName("NombreEstructura")
    @Expose
    private String NombreEstructura;

    @SerializedName("CodigoPeriodo")
    @Expose
    private int CodigoPeriodo;

    /**
     * Sets all three fields at once; when Gson parses JSON it skips this constructor, so absent
     * int keys read as 0 and an absent name as null.
     */
    public Estructura(int codigoEstructura, String nombreEstructura, int codigoPeriodo) {
        CodigoEstructura = codigoEstructura;
        NombreEstructura = nombreEstructura;
        CodigoPeriodo = codigoPeriodo;
    }

    public int getCodigoPeriodo() {
        return CodigoPeriodo;
    }

    public void setCodigoPeriodo(int codigoPeriodo) {
        CodigoPeriodo = codigoPeriodo;
    }

    public int getCodigoEstructura() {
        return CodigoEstructura;
    }

    public void setCodigoEstructura(int codigoEstructura) {
        CodigoEstructura = codigoEstructura;
    }

    public String getNombreEstructura() {
        return NombreEstructura;
    }

    public void setNombreEstructura(String nombreEstructura) {
        NombreEstructura = nombreEstructura;
    }
}
