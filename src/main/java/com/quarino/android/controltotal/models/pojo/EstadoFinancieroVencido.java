/*
 * Holds one statement row as Gson reads it: service name, date and notes as text, and Monto, Abono
 * and Saldo as boxed Doubles. The date stays the raw string sent, Saldo is taken as given rather
 * than computed from the other two, and each amount is null when its key is absent.
 */
package com.quarino.android.controltotal.models.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EstadoFinancieroVencido {

    @SerializedName("NombreServicio")
    @Expose
    private String nombreServicio;

    @SerializedName("FechaAsignacion")
    @Expose
    private String fechaAsignacion;

    @SerializedName("Observaciones")
    @Expose
    private String observaciones;

    @SerializedName("Monto")
    @Expose
    private Double monto;

    @SerializedName("Abono")
    @Expose
    private Double abono;

    @SerializedName("Saldo")
    @Expose
    private Double saldo;

    public String getNombreServicio() {
        return nombreServicio;
    }

    public String getFechaAsignacion() {
        return fechaAsignacion;
    }

    public String getObservaciones() {
        return observaciones;
    }

    public Double getMonto() {
        return monto;
    }

    public Double getAbono() {
        return abono;
    }

    public Double getSaldo() {
        return saldo;
    }
}
