/*
 * Holds two Double amounts, Saldo and SaldoVencido, read from JSON. Either stays null when its key
 * is absent, so unboxing it throws NullPointerException.
 */
package com.quarino.android.controltotal.models.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SaldosEstudiante {

    @SerializedName("Saldo")
    @Expose
    private Double saldo;

    @SerializedName("SaldoVencido")
    @Expose
    private Double saldoVencido;

    public Double getSaldoVencido() {
        return saldoVencido;
    }

    public void setSaldoVencido(Double saldoVencido) {
        this.saldoVencido = saldoVencido;
    }

    public Double getSaldo() {
        return saldo;
    }

    public void setSaldo(Double saldo) {
        this.saldo = saldo;
    }
}
