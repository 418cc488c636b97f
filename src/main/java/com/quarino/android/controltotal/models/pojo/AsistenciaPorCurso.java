/*
 * Holds one attendance entry for a course, with a numeric and a text date, the course, a type
 * code, a time, an attendance code, a comment and a type name. Gson fills it from JSON, and
 * callers can also build it with a six-argument constructor. Two fields, comentario and
 * nombreTipoAsistencia, are set only by JSON or by their setters.
 */
package com.quarino.android.controltotal.models.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AsistenciaPorCurso {
    @SerializedName("Comentario")
    @Expose
    private String comentario;
    @SerializedName("NombreTipoAsistencia")
    @Expose
    private String nombreTipoAsistencia;

    public String getNombreTipoAsistencia() {
        return nombreTipoAsistencia;
    }

    public void setNombreTipoAsistencia(String nombreTipoAsistencia) {
        this.nombreTipoAsistencia = nombreTipoAsistencia;
    }

    /**
     * The arguments go code, date, course, type, time and date text, which is not the order the
     * fields are declared in. The comment and type name stay null here.
     */
    public AsistenciaPorCurso(Integer codigoAsistencia, Long fechaAsistencia, String cursoAsistencia, Integer tipoAsistencia, String horaAsistencia, String FechaAsistenciaTexto) {
        this.codigoAsistencia = codigoAsistencia;
        this.fechaAsistencia = fechaAsistencia;
        this.cursoAsistencia = cursoAsistencia;
        this.tipoAsistencia = tipoAsistencia;
        this.horaAsistencia = horaAsistencia;
        this.fechaAsistenciaTexto = FechaAsistenciaTexto;
    }

    public String getComentario() {
        return comentario;
    }

    public void setComentario(String comentario) {
        this.comentario = comentario;
    }

    public Integer getCodigoAsistencia() {
        return codigoAsistencia;
    }

    public void setCodigoAsistencia(Integer codigoAsistencia) {
        this.codigoAsistencia = codigoAsistencia;
    }

    public Long getFechaAsistencia() {
        return fechaAsistencia;
    }

    public void setFechaAsistencia(Long fechaAsistencia) {
        this.fechaAsistencia = fechaAsistencia;
    }

    public String getCursoAsistencia() {
        return cursoAsistencia;
    }

    public void setCursoAsistencia(String cursoAsistencia) {
        this.cursoAsistencia = cursoAsistencia;
    }

    public Integer getTipoAsistencia() {
        return tipoAsistencia;
    }

    public void setTipoAsistencia(Integer tipoAsistencia) {
        this.tipoAsistencia = tipoAsistencia;
    }

    public String getHoraAsistencia() {
        return horaAsistencia;
    }

    public void setHoraAsistencia(String horaAsistencia) {
        this.horaAsistencia = horaAsistencia;
    }

    public String getFechaAsistenciaTexto() {
        return fechaAsistenciaTexto;
    }

    public void setFechaAsistenciaTexto(String fechaAsistenciaTexto) {
        this.fechaAsistenciaTexto = fechaAsistenciaTexto;
    }

    /**
     * The date is held as a Long next to a separate text form in fechaAsistenciaTexto, and nothing
     * in this class converts one into the other.
     */
    @SerializedName("FechaAsistencia")
    @Expose
    private Long fechaAsistencia;

    @SerializedName("CursoAsistencia")
    @Expose
    private String cursoAsistencia;

    /**
     * The field name differs from its key: it reads "CodigoTipoAsistencia", the same key
     * TipoAsistencia uses for its code, so the two can be matched by that value.
     */
    @SerializedName("CodigoTipoAsistencia")
    @Expose
    private Integer tipoAsistencia;

    @SerializedName("HoraAsistencia")
    @Expose
    private String horaAsistencia;

    /**
     * This is a boxed Integer and may be null when the key is absent.
     */
    @SerializedName("CodigoAsistencia")
    @Expose
    private Integer codigoAsistencia;

    @SerializedName("FechaAsistenciaTexto")
    @Expose
    private String fechaAsistenciaTexto;
}
