/*
 * Holds five values of one JSON object mapped by Gson, exposed through plain getters and setters
 * with no arithmetic between them.
 */
package com.quarino.android.controltotal.models.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotaDetalleEstudiante {
    /**
     * estadoDB is an Integer whose values are not interpreted anywhere in this class.
     */
    @SerializedName("EstadoDB")
    @Expose
    private Integer estadoDB;

    @SerializedName("NombrePeriodo")
    @Expose
    private String nombrePeriodo;

    /**
     * notaPorcentaje is stored as received, not computed from notaPeriodo and porcentaje. Changing
     * either of those leaves it stale unless it is set as well.
     */
    @SerializedName("NotaPeriodo")
    @Expose
    private Double notaPeriodo;

    /**
     * Doubles stay null when a key is missing, and unboxing one to double before a null check
     * throws NullPointerException.
     */
    @SerializedName("Porcentaje")
    @Expose
    private Double porcentaje;

    @SerializedName("NotaPorcentaje")
    @Expose
    private Double notaPorcentaje;

    public Integer getEstadoDB() {
        return estadoDB;
    }

    public void setEstadoDB(Integer estadoDB) {
        this.estadoDB = estadoDB;
    }

    public String getNombrePeriodo() {
        return nombrePeriodo;
    }

    public void setNombrePeriodo(String nombrePeriodo) {
        this.nombrePeriodo = nombrePeriodo;
    }

    public Double getNotaPeriodo() {
        return notaPeriodo;
    }

    public void setNotaPeriodo(Double notaPeriodo) {
        this.notaPeriodo = notaPeriodo;
    }

    public Double getPorcentaje() {
        return porcentaje;
    }

    public void setPorcentaje(Double porcentaje) {
        this.porcentaje = porcentaje;
    }

    public Double getNotaPorcentaje() {
        return notaPorcentaje;
    }

    public void setNotaPorcentaje(Double notaPorcentaje) {
        this.notaPorcentaje = notaPorcentaje;
    }

}
