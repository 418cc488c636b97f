/*
 * Holds the code and name that Gson fills from CodigoDepartamento and NombreDepartamento; the code
 * is a boxed Integer, so callers must handle null.
 */
package com.quarino.android.controltotal.models.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Departamento {

    @SerializedName("CodigoDepartamento")
    @Expose
    private Integer codigoDepartamento;

    @SerializedName("NombreDepartamento")
    @Expose
    private String nombreDepartamento;

    public Integer getCodigoDepartamento() {
        return codigoDepartamento;
    }

    public String getNombreDepartamento() {
        return nombreDepartamento;
    }
}
