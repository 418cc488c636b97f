/*
 * Holds one process entry: a name, a Boolean state and a description, each mapped to a JSON key by
 * @SerializedName.
 */
package com.quarino.android.controltotal.models.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProcesoInscripcion {

    @SerializedName("NombreProceso")
    @Expose
    private String NombreProceso;

    /**
     * Boxed Boolean: when Estado is absent it stays null, so a test such as if (getEstado())
     * throws NullPointerException.
     */
    @SerializedName("Estado")
    @Expose
    private Boolean Estado;

    @SerializedName("Descripcion")
    @Expose
    private String Descripcion;

    /**
     * The lowercase parameters differ from the capitalized fields, so no this prefix is needed.
     * Gson skips this constructor when deserializing.
     */
    public ProcesoInscripcion(String nombreProceso, Boolean estado, String descripcion) {
        NombreProceso = nombreProceso;
        Estado = estado;
        Descripcion = descripcion;
    }

    public String getDescripcion() {
        return Descripcion;
    }

    public void setDescripcion(String descripcion) {
        Descripcion = descripcion;
    }

    public String getNombreProceso() {
        return NombreProceso;
    }

    public void setNombreProceso(String nombreProceso) {
        NombreProceso = nombreProceso;
    }

    public Boolean getEstado() {
        return Estado;
    }

    public void setEstado(Boolean estado) {
        Estado = estado;
    }
}
