/*
 * Describes one payment category tied to a structure, with a link code, a category code, a
 * structure code and a name. Gson maps it from JSON by the SerializedName keys, and callers can
 * also build it directly through the four-argument constructor.
 */
package com.quarino.android.controltotal.models.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CategoriaPago {

    public Integer getCodigoCategoriaEstructura() {
        return CodigoCategoriaEstructura;
    }

    public void setCodigoCategoriaEstructura(Integer codigoCategoriaEstructura) {
        CodigoCategoriaEstructura = codigoCategoriaEstructura;
    }

    public Integer getCodigoCategoria() {
        return CodigoCategoria;
    }

    public void setCodigoCategoria(Integer codigoCategoria) {
        CodigoCategoria = codigoCategoria;
    }

    public Integer getCodigoEstructura() {
        return CodigoEstructura;
    }

    public void setCodigoEstructura(Integer codigoEstructura) {
        CodigoEstructura = codigoEstructura;
    }

    public String getNombreCategoria() {
        return NombreCategoria;
    }

    public void setNombreCategoria(String nombreCategoria) {
        NombreCategoria = nombreCategoria;
    }

    /**
     * The capitalised field names match their keys, but Gson reads the keys from the annotations,
     * and the setters write to these same fields.
     */
    @Expose
    @SerializedName("CodigoCategoriaEstructura")
    private Integer CodigoCategoriaEstructura;
    @Expose
    @SerializedName("CodigoCategoria")
    private Integer CodigoCategoria;
    @Expose
    @SerializedName("CodigoEstructura")
    private Integer CodigoEstructura;
    @Expose
    @SerializedName("NombreCategoria")
    private String NombreCategoria;

    /**
     * The arguments follow the field order: link code, category code, structure code, then name.
     * Each is stored as given, and nulls are accepted.
     */
    public CategoriaPago(Integer CodigoCategoriaEstructura, Integer CodigoCategoria,
                         Integer CodigoEstructura, String NombreCategoria) {
        this.CodigoCategoriaEstructura = CodigoCategoriaEstructura;
        this.CodigoCategoria = CodigoCategoria;
        this.CodigoEstructura = CodigoEstructura;
        this.NombreCategoria = NombreCategoria;
    }

}
