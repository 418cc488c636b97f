/*
 * Pairs an int code with a name string, both bound to JSON keys by @SerializedName.
 */
package com.quarino.android.controltotal.models.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TipoSangre {

    /**
     * Primitive int, so a missing key leaves 0, not null.
     */
    @SerializedName("CodigoGrupoSanguineo")
    @Expose
    private int CodigoGrupoSanguineo;

    @SerializedName("NombreGrupoSanguineo")
    @Expose
    private String nombreGrupoSanguineo;

    /**
     * The code field starts with a capital letter, so the parameter codigoGrupoSanguineo does not
     * shadow it and needs no this prefix. The name field shares its parameter's spelling and so
     * does need one.
     */
    public TipoSangre(int codigoGrupoSanguineo, String nombreGrupoSanguineo) {
        CodigoGrupoSanguineo = codigoGrupoSanguineo;
        this.nombreGrupoSanguineo = nombreGrupoSanguineo;
    }

    public int getCodigoGrupoSanguineo() {
        return CodigoGrupoSanguineo;
    }

    public void setCodigoGrupoSanguineo(int codigoGrupoSanguineo) {
        CodigoGrupoSanguineo = codigoGrupoSanguineo;
    }

    public String getNombreGrupoSanguineo() {
        return nombreGrupoSanguineo;
    }

    public void setNombreGrupoSanguineo(String nombreGrupoSanguineo) {
        this.nombreGrupoSanguineo = nombreGrupoSanguineo;
    }
}
