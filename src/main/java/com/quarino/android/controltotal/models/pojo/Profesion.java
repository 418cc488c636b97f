/*
 * Pairs an int code with a name string, both bound to JSON keys by @SerializedName.
 */
package com.quarino.android.controltotal.models.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Profesion {

    /**
     * Primitive int, so a missing CodigoProfesion key leaves 0 rather than null.
     */
    @SerializedName("CodigoProfesion")
    @Expose
    private int codigoProfesion;

    @SerializedName("NombreProfesion")
    @Expose
    private String nombreProfesion;

    public Profesion(int codigoProfesion, String nombreProfesion) {
        this.codigoProfesion = codigoProfesion;
        this.nombreProfesion = nombreProfesion;
    }

    /**
     * getCodigoProgesion and setCodigoProgesion read and write codigoProfesion; callers must use
     * these exact names.
     */
    public int getCodigoProgesion() {
        return codigoProfesion;
    }

    public void setCodigoProgesion(int codigoProfesion) {
        this.codigoProfesion = codigoProfesion;
    }

    public String getNombreProfesion() {
        return nombreProfesion;
    }

    public void setNombreProfesion(String nombreProfesion) {
        this.nombreProfesion = nombreProfesion;
    }
}
