/*
 * Holds one appointment history entry as Gson reads it from JSON, with one field for each
 * @SerializedName key. The class declares no constructor, so Gson uses the implicit empty one and
 * fills fields by name, leaving any key absent from the response null. It does not extend
 * RealmObject, and its getters and setters only read and assign the fields.
 */
package com.quarino.android.controltotal.models.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HistorialAgendado {
    // region  "PROPIEDADES"

    @Expose
    @SerializedName("CodigoCita")
    private Integer CodigoCita;

    @Expose
    @SerializedName("Descripcion")
    private String Descripcion;

    /**
     * FechaHoraCita and FechaRegistro stay as the raw strings from the response. Nothing here
     * parses them, so sorting or comparing them is textual unless callers convert them first.
     */
    @Expose
    @SerializedName("FechaHoraCita")
    private String FechaHoraCita;

    @Expose
    @SerializedName("FechaRegistro")
    private String FechaRegistro;

    /**
     * Estado is a boxed Integer taken exactly as sent. This class gives its values no meaning and
     * no range check, and null means the key was absent.
     */
    @Expose
    @SerializedName("Estado")
    private Integer Estado;

    /**
     * Visto has three states: true, false, or null when the response leaves it out. A plain if
     * (getVisto()) throws a NullPointerException on null, while Boolean.TRUE.equals(getVisto())
     * treats null as false.
     */
    @Expose
    @SerializedName("Visto")
    private Boolean Visto;

    @Expose
    @SerializedName("CodigoCurso")
    private Integer CodigoCurso;

    @Expose
    @SerializedName("NombreCurso")
    private String NombreCurso;

    @Expose
    @SerializedName("CodigoMaestro")
    private Integer CodigoMaestro;

    @Expose
    @SerializedName("NombresApellidosMaestro")
    private String NombresApellidosMaestro;

    @Expose
    @SerializedName("Conclusion")
    private String Conclusion;

    @Expose
    @SerializedName("NombreMotivo")
    private String NombreMotivo;

    // endregion
    public String getNombreMotivo() {
        return NombreMotivo;
    }

    public void setNombreMotivo(String nombreMotivo) {
        NombreMotivo = nombreMotivo;
    }

    public Integer getCodigoCita() {
        return CodigoCita;
    }

    public void setCodigoCita(Integer codigoCita) {
        CodigoCita = codigoCita;
    }

    public String getDescripcion() {
        return Descripcion;
    }

    public void setDescripcion(String descripcion) {
        Descripcion = descripcion;
    }

    public String getFechaHoraCita() {
        return FechaHoraCita;
    }

    public void setFechaHoraCita(String fechaHoraCita) {
        FechaHoraCita = fechaHoraCita;
    }

    public String getFechaRegistro() {
        return FechaRegistro;
    }

    public void setFechaRegistro(String fechaRegistro) {
        FechaRegistro = fechaRegistro;
    }

    public Integer getEstado() {
        return Estado;
    }

    public void setEstado(Integer estado) {
        Estado = estado;
    }

    public Boolean getVisto() {
        return Visto;
    }

    public void setVisto(Boolean visto) {
        Visto = visto;
    }

    public Integer getCodigoCurso() {
        return CodigoCurso;
    }

    public void setCodigoCurso(Integer codigoCurso) {
        CodigoCurso = codigoCurso;
    }

    public String getNombreCurso() {
        return NombreCurso;
    }

    public void setNombreCurso(String nombreCurso) {
        NombreCurso = nombreCurso;
    }

    public Integer getCodigoMaestro() {
        return CodigoMaestro;
    }

    public void setCodigoMaestro(Integer codigoMaestro) {
        CodigoMaestro = codigoMaestro;
    }

    public String getNombresApellidosMaestro() {
        return NombresApellidosMaestro;
    }

    public void setNombresApellidosMaestro(String nombresApellidosMaestro) {
        NombresApellidosMaestro = nombresApellidosMaestro;
    }

    public String getConclusion() {
        return Conclusion;
    }

    public void setConclusion(String conclusion) {
        Conclusion = conclusion;
    }
}
