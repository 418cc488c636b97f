/*
 * Holds one permission record that Gson fills from the JSON keys named by @SerializedName and
 * that, as a RealmObject, Realm can store locally, keyed by codigoAccion.
 */
package com.quarino.android.controltotal.models.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

public class Permisos  extends RealmObject {

    @SerializedName("NombreAccion")
    @Expose
    private String nombreAccion;

    @SerializedName("Test")
    @Expose
    private String test;


    @SerializedName("Test2")
    @Expose
    private String test2;

    @SerializedName("Test3")
    @Expose
    private String test3;

    @PrimaryKey
    @Required
    @SerializedName("CodigoAccion")
    @Expose
    private Integer codigoAccion;

    @Required
    @SerializedName("Estado")
    @Expose
    private Boolean estado;
    public String getTest3() {
        return test3;
    }

    public void setTest3(String test3) {
        this.test3 = test3;
    }

    public String getTest2() {
        return test2;
    }

    public void setTest2(String test2) {
        this.test2 = test2;
    }

    public String getTest() {
        return test;
    }

    public void setTest(String test) {
        this.test = test;
    }

    public Integer getCodigoAccion() {
        return codigoAccion;
    }

    public void setCodigoAccion(Integer codigoAccion) {
        this.codigoAccion = codigoAccion;
    }

    public String getNombreAccion() {
        return nombreAccion;
    }

    public void setNombreAccion(String nombreAccion) {
        this.nombreAccion = nombreAccion;
    }

    public Boolean getEstado() {
        return estado;
    }

    public void setEstado(Boolean estado) {
        this.estado = estado;
    }
}
