/*
 * Holds one summary entry of a student agenda as Gson reads it from JSON, with the notification
 * name, dates, header, seen and state flags, grade, type codes and a flag for a teacher
 * observation. It shares most keys with AgendaDetalleEstudiante but has no descriptions,
 * observation texts, URL or user code, and it adds "EstadoObervacionDocente". Both carry
 * CodigoNotificacionAlumno. The accessors only read and write the fields.
 */
package com.quarino.android.controltotal.models.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AgendaEstudiante {

    @SerializedName("NombreNotificacion")
    @Expose
    private String nombreNotificacion;

    @SerializedName("FechaLimite")
    @Expose
    private String fechaLimite;

    @SerializedName("Encabezado")
    @Expose
    private String encabezado;

    @SerializedName("Visto")
    @Expose
    private Boolean visto;

    /**
     * This is a primitive boolean, so it defaults to false and never reads null, while visto and
     * estado are boxed and can.
     */
    @SerializedName("VistoEstudiante")
    @Expose
    private boolean vistoEstudiante;

    @SerializedName("Estado")
    @Expose
    private Boolean estado;

    /**
     * Here the grade is typed and returned as a String.
     */
    @SerializedName("NotaObtenida")
    @Expose
    private String notaObtenida;

    @SerializedName("FechaRegistro")
    @Expose
    private String fechaRegistro;

    @SerializedName("TipoNotificacion")
    @Expose
    private Integer tipoNotificacion;

    @SerializedName("CodigoNotificacionAlumno")
    @Expose
    private Integer codigoNotificacionAlumno;

    /**
     * The key string must match the JSON spelling exactly, as written here; the getter and setter
     * keep the same spelling.
     */
    @SerializedName("EstadoObervacionDocente")
    @Expose
    private Boolean estadoObervacionDocente;

    @SerializedName("TipoTarea")
    @Expose
    private Boolean tipoTarea;

    public Integer getTipoNotificacion() {
        return tipoNotificacion;
    }

    public void setTipoNotificacion(Integer tipoNotificacion) {
        this.tipoNotificacion = tipoNotificacion;
    }

    public Integer getCodigoNotificacionAlumno() {
        return codigoNotificacionAlumno;
    }

    public void setCodigoNotificacionAlumno(Integer codigoNotificacionAlumno) {
        this.codigoNotificacionAlumno = codigoNotificacionAlumno;
    }

    public String getFechaRegistro() {
        return fechaRegistro;
    }

    public void setFechaRegistro(String fechaRegistro) {
        this.fechaRegistro = fechaRegistro;
    }

    public String getNombreNotificacion() {
        return nombreNotificacion;
    }

    public void setNombreNotificacion(String nombreNotificacion) {
        this.nombreNotificacion = nombreNotificacion;
    }

    public String getFechaLimite() {
        return fechaLimite;
    }

    public void setFechaLimite(String fechaLimite) {
        this.fechaLimite = fechaLimite;
    }

    public String getEncabezado() {
        return encabezado;
    }

    public void setEncabezado(String encabezado) {
        this.encabezado = encabezado;
    }

    /**
     * It returns a boxed Boolean that may be null, so callers should not unbox it without a check.
     */
    public Boolean isVisto() {
        return visto;
    }

    public void setVisto(Boolean visto) {
        this.visto = visto;
    }

    public Boolean getEstado() {
        return estado;
    }

    public void setEstado(Boolean estado) {
        this.estado = estado;
    }

    public String getNotaObtenida() {
        return notaObtenida;
    }

    public void setNotaObtenida(String notaObtenida) {
        this.notaObtenida = notaObtenida;
    }

    public Boolean getEstadoObervacionDocente() {
        return estadoObervacionDocente;
    }

    public void setEstadoObervacionDocente(Boolean estadoObervacionDocente) {
        this.estadoObervacionDocente = estadoObervacionDocente;
    }

    public Boolean getTipoTarea() {
        return tipoTarea;
    }

    public void setTipoTarea(Boolean tipoTarea) {
        this.tipoTarea = tipoTarea;
    }

    public boolean isVistoEstudiante() {
        return vistoEstudiante;
    }

    public void setVistoEstudiante(boolean vistoEstudiante) {
        this.vistoEstudiante = vistoEstudiante;
    }
}
