/*
 * Holds eight values from one JSON object, each mapped by Gson through its field's @SerializedName
 * key, with a getter and setter per field. No logic links the fields, and any of them may be null.
 * Gson matches keys by exact spelling and case, so the annotation values set the JSON contract and
 * the Java names do not.
 */
package com.quarino.android.controltotal.models.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HorarioEstudiante {
    @SerializedName("NombreCurso")
    @Expose
    private String nombreCurso;

    @SerializedName("CodigoHorario")
    @Expose
    private Integer codigoHorario;

    /**
     * numeroDia is kept as the raw Integer from the JSON, and no range is checked here.
     */
    @SerializedName("NumeroDia")
    @Expose
    private Integer numeroDia;

    /**
     * horaInicio and horaFinal stay as plain strings in whatever format the JSON delivers. Nothing
     * parses them or checks that the start comes before the end.
     */
    @SerializedName("HoraInicio")
    @Expose
    private String horaInicio;

    @SerializedName("HoraFinal")
    @Expose
    private String horaFinal;

    @SerializedName("CodigoCurso")
    @Expose
    private Integer codigoCurso;

    @SerializedName("CodigoEstructura")
    @Expose
    private Integer codigoEstructura;

    @SerializedName("CodigoPeriodo")
    @Expose
    private Integer codigoPeriodo;

    /**
     * Arguments are positional and several share a type, so swapping two Integers or the two time
     * strings compiles silently and puts values in the wrong fields.
     */
    public HorarioEstudiante(String nombreCurso, Integer codigoHorario, Integer numeroDia, String horaInicio, String horaFinal, Integer codigoCurso, Integer codigoEstructura, Integer codigoPeriodo) {
        this.nombreCurso = nombreCurso;
        this.codigoHorario = codigoHorario;
        this.numeroDia = numeroDia;
        this.horaInicio = horaInicio;
        this.horaFinal = horaFinal;
        this.codigoCurso = codigoCurso;
        this.codigoEstructura = codigoEstructura;
        this.codigoPeriodo = codigoPeriodo;
    }

    public String getNombreCurso() {
        return nombreCurso;
    }

    public void setNombreCurso(String nombreCurso) {
        this.nombreCurso = nombreCurso;
    }

    public Integer getCodigoHorario() {
        return codigoHorario;
    }

    public void setCodigoHorario(Integer codigoHorario) {
        this.codigoHorario = codigoHorario;
    }

    public Integer getNumeroDia() {
        return numeroDia;
    }

    public void setNumeroDia(Integer numeroDia) {
        this.numeroDia = numeroDia;
    }

    public String getHoraInicio() {
        return horaInicio;
    }

    public void setHoraInicio(String horaInicio) {
        this.horaInicio = horaInicio;
    }

    public String getHoraFinal() {
        return horaFinal;
    }

    public void setHoraFinal(String horaFinal) {
        this.horaFinal = horaFinal;
    }

    public Integer getCodigoCurso() {
        return codigoCurso;
    }

    public void setCodigoCurso(Integer codigoCurso) {
        this.codigoCurso = codigoCurso;
    }

    public Integer getCodigoEstructura() {
        return codigoEstructura;
    }

    public void setCodigoEstructura(Integer codigoEstructura) {
        this.codigoEstructura = codigoEstructura;
    }

    public Integer getCodigoPeriodo() {
        return codigoPeriodo;
    }

    public void setCodigoPeriodo(Integer codigoPeriodo) {
        this.codigoPeriodo = codigoPeriodo;
    }
}
