/*
 * Pairs a CodigoPeriodo with a CodigoAlumnoPeriodo for Gson, each bound to its JSON key by
 * @SerializedName, so the capitalised Java field names do not shape the JSON.
 */
package com.quarino.android.controltotal.models.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DatosProximoCiclo {
    @SerializedName("CodigoPeriodo")
    @Expose
    private int CodigoPeriodo;

    @SerializedName("CodigoAlumnoPeriodo")
    @Expose
    private int CodigoAlumnoPeriodo;

    /**
     * Code that builds one must supply both values, but Gson bypasses this constructor when
     * parsing, leaving an absent key as 0.
     */
    public DatosProximoCiclo(int codigoPeriodo, int codigoAlumnoPeriodo) {
        CodigoPeriodo = codigoPeriodo;
        CodigoAlumnoPeriodo = codigoAlumnoPeriodo;
    }

    public int getCodigoPeriodo() {
        return CodigoPeriodo;
    }

    public void setCodigoPeriodo(int codigoPeriodo) {
        CodigoPeriodo = codigoPeriodo;
    }

    public int getCodigoAlumnoPeriodo() {
        return CodigoAlumnoPeriodo;
    }

    public void setCodigoAlumnoPeriodo(int codigoAlumnoPeriodo) {
        CodigoAlumnoPeriodo = codigoAlumnoPeriodo;
    }
}
