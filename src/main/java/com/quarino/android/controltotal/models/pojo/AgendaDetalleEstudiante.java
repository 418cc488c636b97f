/*
 * Holds the full detail of one student agenda entry as Gson reads it from JSON. It carries the
 * dates, header, plain and HTML descriptions, the teacher and guardian observations, a reference
 * URL, the obtained grade and several seen and state flags. The SerializedName values fix the JSON
 * keys. The accessors only read and write the fields, and no field is set in code, so every field
 * starts null, false or 0 until JSON or a setter fills it.
 */
package com.quarino.android.controltotal.models.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AgendaDetalleEstudiante {

    @SerializedName("FechaLimite")
    @Expose
    private String fechaLimite;

    /**
     * The field name is capitalised, but the "DescripcionHtml" key comes from the annotation; the
     * getter returns the raw string unchanged.
     */
    @SerializedName("DescripcionHtml")
    @Expose
    private String DescripcionHtml;

    @SerializedName("Encabezado")
    @Expose
    private String encabezado;

    /**
     * This is a boxed Boolean that stays null when the key is missing, so callers that unbox it
     * need a null check.
     */
    @SerializedName("Visto")
    @Expose
    private Boolean visto;

    /**
     * This is a primitive boolean, so it reads false rather than null when nothing has set it,
     * unlike visto and estado.
     */
    @SerializedName("VistoEstudiante")
    @Expose
    private boolean vistoEstudiante;

    @SerializedName("Estado")
    @Expose
    private Boolean estado;

    /**
     * The Integer is returned as stored, and this class does not interpret its values.
     */
    @SerializedName("TipoNotificacion")
    @Expose
    private Integer tipoNotificacion;

    @SerializedName("TipoTarea")
    @Expose
    private Boolean tipoTarea;

    @SerializedName("NombreActividad")
    @Expose
    private String nombreActividad;

    @SerializedName("FechaRegistro")
    @Expose
    private String fechaRegistro;

    @SerializedName("NombreNotificacion")
    @Expose
    private String nombreNotificacion;

    @SerializedName("Descripcion")
    @Expose
    private String descripcion;

    @SerializedName("CodigoUsuario")
    @Expose
    private String CodigoUsuario;

    @SerializedName("ObservacionEncargado")
    @Expose
    private String observacionEncargado;

    @SerializedName("ObservacionDocente")
    @Expose
    private String observacionDocente;

    @SerializedName("UrlReferencia")
    @Expose
    private String urlReferencia;

    @SerializedName("NotaObtenida")
    @Expose
    private String notaObtenida;

    /**
     * This Integer code is the only numeric identifier the entry carries.
     */
    @SerializedName("CodigoNotificacionAlumno")
    @Expose
    private Integer codigoNotificacionAlumno;

    /**
     * It returns the same field as isEstado, so the two accessors always agree.
     */
    public Boolean getEstado() {
        return estado;
    }

    public String getDescripcionHtml() {
        return DescripcionHtml;
    }

    public void setDescripcionHtml(String descripcionHtml) {
        DescripcionHtml = descripcionHtml;
    }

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

    public String getNombreActividad() {
        return nombreActividad;
    }

    public void setNombreActividad(String nombreActividad) {
        this.nombreActividad = nombreActividad;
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

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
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
     * The boxed Boolean is returned unchanged and may be null.
     */
    public Boolean isVisto() {
        return visto;
    }

    public void setVisto(Boolean visto) {
        this.visto = visto;
    }

    public boolean isVistoEstudiante() {
        return vistoEstudiante;
    }

    public void setVistoEstudiante(boolean vistoEstudiante) {
        this.vistoEstudiante = vistoEstudiante;
    }

    public Boolean isEstado() {
        return estado;
    }

    public void setEstado(Boolean estado) {
        this.estado = estado;
    }

    /**
     * The stored String comes back typed as Object, so a caller needing text must cast it or call
     * toString, and it may be null.
     */
    public Object getNotaObtenida() {
        return notaObtenida;
    }

    public void setNotaObtenida(String notaObtenida) {
        this.notaObtenida = notaObtenida;
    }

    public String getObservacionEncargado() {
        return observacionEncargado;
    }

    public void setObservacionEncargado(String observacionEncargado) {
        this.observacionEncargado = observacionEncargado;
    }

    public String getObservacionDocente() {
        return observacionDocente;
    }

    public void setObservacionDocente(String observacionDocente) {
        this.observacionDocente = observacionDocente;
    }

    public String getUrlReferencia() {
        return urlReferencia;
    }

    public void setUrlReferencia(String urlReferencia) {
        this.urlReferencia = urlReferencia;
    }

    public Boolean getTipoTarea() {
        return tipoTarea;
    }

    public void setTipoTarea(Boolean tipoTarea) {
        this.tipoTarea = tipoTarea;
    }

    /**
     * The user code is a String, not a number, and comes from the "CodigoUsuario" key.
     */
    public String getCodigoUsuario() {
        return CodigoUsuario;
    }

    public void setCodigoUsuario(String codigoUsuario) {
        CodigoUsuario = codigoUsuario;
    }
}
