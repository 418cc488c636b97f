/*
 * Same JSON shape as CursosEstudiante, CodigoCurso and NombreCurso, in a separate type; Gson fills
 * both fields, and a missing key leaves null.
 */
package com.quarino.android.controltotal.models.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CursosMaestro {

    @SerializedName("CodigoCurso")
    @Expose
    private Integer codigoCurso;

    @SerializedName("NombreCurso")
    @Expose
    private String nombreCurso;

    public Integer getCodigoCurso() {
        return codigoCurso;
    }

    public String getNombreCurso() {
        return nombreCurso;
    }
}
