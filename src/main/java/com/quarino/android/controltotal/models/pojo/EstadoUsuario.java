/*
 * Wraps one integer, JSON key Estado, filled by Gson; an absent key leaves it null.
 */
package com.quarino.android.controltotal.models.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EstadoUsuario {

    @SerializedName("Estado")
    @Expose
    private Integer estado;

    public Integer getEstado() {
        return estado;
    }
}
