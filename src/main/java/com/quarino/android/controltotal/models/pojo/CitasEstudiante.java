/*
 * Holds one appointment record that Gson reads from or writes to JSON, binding each field to a
 * capitalised JSON key through @SerializedName; the getters and setters hold no logic. Every field
 * is a boxed type, so a key missing from the JSON leaves its field null rather than zero or false,
 * and callers that unbox one must check for null first.
 */
package com.quarino.android.controltotal.models.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CitasEstudiante {
    @SerializedName("CodigoCita")
    @Expose
    private Integer codigoCita;
    @SerializedName("Descripcion")
    @Expose
    private String descripcion;
    /**
     * Date-time values stay as the raw JSON strings; no parsing or format check happens here.
     */
    @SerializedName("FechaHoraCita")
    @Expose
    private String fechaHoraCita;
    @SerializedName("FechaRegistro")
    @Expose
    private String fechaRegistro;
    /**
     * An Integer rather than an int, so an absent key stays null, and a check such as getEstado()
     * == 1 then throws a NullPointerException on unboxing.
     */
    @SerializedName("Estado")
    @Expose
    private Integer estado;
    /**
     * A Boolean, so it has three states: true, false, or null when the key is absent.
     */
    @SerializedName("Visto")
    @Expose
    private Boolean visto;

    @SerializedName("CodigoCurso")
    @Expose
    private Integer codigoCurso;
    @SerializedName("NombreCurso")
    @Expose
    private String nombreCurso;
    @SerializedName("CodigoMaestro")
    @Expose
    private Integer codigoMaestro;
    @SerializedName("NombresApellidosMaestro")
    @Expose
    private String nombresApellidosMaestro;
    @SerializedName("NombreMotivo")
    @Expose
    private String nombreMotivo;

    public String getNombreMotivo() {
        return nombreMotivo;
    }

    public void setNombreMotivo(String nombreMotivo) {
        this.nombreMotivo = nombreMotivo;
    }

    public Integer getCodigoCita() {
        return codigoCita;
    }

    public void setCodigoCita(Integer codigoCita) {
        this.codigoCita = codigoCita;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getFechaHoraCita() {
        return fechaHoraCita;
    }

    public void setFechaHoraCita(String fechaHoraCita) {
        this.fechaHoraCita = fechaHoraCita;
    }

    public String getFechaRegistro() {
        return fechaRegistro;
    }

    public void setFechaRegistro(String fechaRegistro) {
        this.fechaRegistro = fechaRegistro;
    }

    public Integer getEstado() {
        return estado;
    }

    public void setEstado(Integer estado) {
        this.estado = estado;
    }

    public Boolean getVisto() {
        return visto;
    }

    public void setVisto(Boolean visto) {
        this.visto = visto;
    }

    public Integer getCodigoCurso() {
        return codigoCurso;
    }

    public void setCodigoCurso(Integer codigoCurso) {
        this.codigoCurso = codigoCurso;
    }

    public String getNombreCurso() {
        return nombreCurso;
    }

    public void setNombreCurso(String nombreCurso) {
        this.nombreCurso = nombreCurso;
    }

    public Integer getCodigoMaestro() {
        return codigoMaestro;
    }

    public void setCodigoMaestro(Integer codigoMaestro) {
        this.codigoMaestro = codigoMaestro;
    }

    public String getNombresApellidosMaestro() {
        return nombresApellidosMaestro;
    }

    public void setNombresApellidosMaestro(String nombresApellidosMaestro) {
        this.nombresApellidosMaestro = nombresApellidosMaestro;
    }
}
