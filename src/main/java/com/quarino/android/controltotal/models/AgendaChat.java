/*
 * Plain holder for one chat entry of the agenda. isEncargado picks whose entry it is, and the
 * three strings are stored as given, with no parsing.
 */
package com.quarino.android.controltotal.models;

/**
 * Una entrada del chat de la agenda: la observacion del encargado o la del docente.
 */
public class AgendaChat {

    private boolean isEncargado;
    private String encabezado;
    private String cuerpo;
    private String fecha;

    /**
     * No-argument constructor. The fields are filled through the setters.
     */
    public AgendaChat() {
    }

    public boolean getIsEncargado() {
        return isEncargado;
    }

    public void setIsEncargado(boolean isEncargado) {
        this.isEncargado = isEncargado;
    }

    public String getEncabezado() {
        return encabezado;
    }

    public void setEncabezado(String encabezado) {
        this.encabezado = encabezado;
    }

    public String getCuerpo() {
        return cuerpo;
    }

    public void setCuerpo(String cuerpo) {
        this.cuerpo = cuerpo;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }
}
