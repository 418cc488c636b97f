/*
 * Stores a code and name pair as a Realm database object, kept unique by codigoEncargado.
 */
package com.quarino.android.controltotal.models.pojo;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

public class Encargado extends RealmObject {
    @PrimaryKey
    @Required
    private Integer codigoEncargado;
    private String nombreEncargado;

    public Encargado(Integer codigoEncargado, String nombreEncargado) {
        this.codigoEncargado = codigoEncargado;
        this.nombreEncargado = nombreEncargado;
    }

    /**
     * Realm needs this public no-argument constructor to create instances when reading from the
     * database.
     */
    public Encargado() {
    }

    public Integer getCodigoEncargado() {
        return codigoEncargado;
    }

    public void setCodigoEncargado(Integer codigoEncargado) {
        this.codigoEncargado = codigoEncargado;
    }

    public String getNombreEncargado() {
        return nombreEncargado;
    }

    public void setNombreEncargado(String nombreEncargado) {
        this.nombreEncargado = nombreEncargado;
    }
}
