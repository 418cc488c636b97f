/*
 * Holds the notification count that Gson reads from the JSON key CantidadNotificaciones; being an
 * Integer, it is null rather than 0 when the key is absent.
 */
package com.quarino.android.controltotal.models.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConteoNotificacionAgendaEstudiante {

    @SerializedName("CantidadNotificaciones")
    @Expose
    private Integer cantidadNotificaciones;

    public Integer getCantidadNotificaciones() {
        return cantidadNotificaciones;
    }

    public void setCantidadNotificaciones(Integer cantidadNotificaciones) {
        this.cantidadNotificaciones = cantidadNotificaciones;
    }
}
