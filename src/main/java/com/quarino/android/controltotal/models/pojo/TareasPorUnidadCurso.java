/*
 * Carries one task row as Gson reads it from JSON, each field tied to a key by @SerializedName:
 * identifying codes, names, description text, two Double values, three date strings, two link
 * strings and a Boolean flag. With no declared constructor, Gson uses the implicit no-arg one, so
 * keys missing from the JSON leave their fields null. Values pass through the getters and setters
 * unchanged.
 */
package com.quarino.android.controltotal.models.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TareasPorUnidadCurso {

    /**
     * The three codes are boxed Integers, so each may be null when its key is absent, and unboxing
     * a null throws NullPointerException.
     */
    @SerializedName("CodigoCurso")
    @Expose
    private Integer codigoCurso;
    @SerializedName("CodigoTarea")
    @Expose
    private Integer codigoTarea;
    @SerializedName("CodigoNota")
    @Expose
    private Integer codigoNota;
    @SerializedName("NombreCurso")
    @Expose
    private String nombreCurso;
    @SerializedName("NombreConfiguracion")
    @Expose
    private String nombreConfiguracion;
    @SerializedName("NombreActividad")
    @Expose
    private String nombreActividad;
    /**
     * descripcion and descripcionHtml come from separate keys, Descripcion and DescripcionHtml,
     * and are stored independently; nothing here derives one from the other.
     */
    @SerializedName("Descripcion")
    @Expose
    private String descripcion;
    /**
     * valor and notaObtenida are separate Doubles with no relation enforced between them. Either
     * may be null, so any ratio or difference must check both first.
     */
    @SerializedName("Valor")
    @Expose
    private Double valor;
    @SerializedName("NotaObtenida")
    @Expose
    private Double notaObtenida;
    /**
     * All three dates are raw Strings as sent, and nothing here parses or compares them. Ordering
     * or formatting them needs a parser that matches the service's format.
     */
    @SerializedName("FechaEntrega")
    @Expose
    private String fechaEntrega;
    @SerializedName("FechaLimite")
    @Expose
    private String fechaLimite;
    @SerializedName("FechaCarga")
    @Expose
    private String fechaCarga;
    /**
     * linkDocumento and urlReferencia are plain Strings with no URL check; either may be null or
     * empty.
     */
    @SerializedName("LinkDocumento")
    @Expose
    private String linkDocumento;
    @SerializedName("UrlReferencia")
    @Expose
    private String urlReferencia;
    /**
     * Boxed Boolean with three states: true, false, or null when TipoTarea is missing.
     */
    @SerializedName("TipoTarea")
    @Expose
    private Boolean tipoTarea;
    @SerializedName("DescripcionHtml")
    @Expose
    private String descripcionHtml;

    public String getDescripcionHtml() {
        return descripcionHtml;
    }

    public void setDescripcionHtml(String descripcionHtml) {
        this.descripcionHtml = descripcionHtml;
    }

    public Integer getCodigoCurso() {
        return codigoCurso;
    }

    public void setCodigoCurso(Integer codigoCurso) {
        this.codigoCurso = codigoCurso;
    }

    public Integer getCodigoTarea() {
        return codigoTarea;
    }

    public void setCodigoTarea(Integer codigoTarea) {
        this.codigoTarea = codigoTarea;
    }

    public Integer getCodigoNota() {
        return codigoNota;
    }

    public void setCodigoNota(Integer codigoNota) {
        this.codigoNota = codigoNota;
    }

    public String getNombreCurso() {
        return nombreCurso;
    }

    public void setNombreCurso(String nombreCurso) {
        this.nombreCurso = nombreCurso;
    }

    public String getNombreConfiguracion() {
        return nombreConfiguracion;
    }

    public void setNombreConfiguracion(String nombreConfiguracion) {
        this.nombreConfiguracion = nombreConfiguracion;
    }

    public String getNombreActividad() {
        return nombreActividad;
    }

    public void setNombreActividad(String nombreActividad) {
        this.nombreActividad = nombreActividad;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public Double getValor() {
        return valor;
    }

    public void setValor(Double valor) {
        this.valor = valor;
    }

    public Double getNotaObtenida() {
        return notaObtenida;
    }

    public void setNotaObtenida(Double notaObtenida) {
        this.notaObtenida = notaObtenida;
    }

    public String getFechaEntrega() {
        return fechaEntrega;
    }

    public void setFechaEntrega(String fechaEntrega) {
        this.fechaEntrega = fechaEntrega;
    }

    public String getFechaLimite() {
        return fechaLimite;
    }

    public void setFechaLimite(String fechaLimite) {
        this.fechaLimite = fechaLimite;
    }

    public String getFechaCarga() {
        return fechaCarga;
    }

    public void setFechaCarga(String fechaCarga) {
        this.fechaCarga = fechaCarga;
    }

    public String getLinkDocumento() {
        return linkDocumento;
    }

    public void setLinkDocumento(String linkDocumento) {
        this.linkDocumento = linkDocumento;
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

}
