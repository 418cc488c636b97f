/*
 * Carries a person code and a company code as one pair, which Gson writes as an object with the
 * keys CodigoPersona and CodigoEmpresa.
 */
package com.quarino.android.controltotal.models.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GrupoPersonaTokens {

    @Expose
    @SerializedName("CodigoPersona")
    private Integer CodigoPersona;

    @Expose
    @SerializedName("CodigoEmpresa")
    private Integer CodigoEmpresa;

    /**
     * There is no empty constructor, so both values are normally given here. Either may be null,
     * and Gson then leaves that key out of its output by default.
     */
    public GrupoPersonaTokens(Integer codigoPersona, Integer codigoEmpresa) {
        this.CodigoPersona = codigoPersona;
        this.CodigoEmpresa = codigoEmpresa;
    }

    public Integer getCodigoPersona() {
        return CodigoPersona;
    }

    public void setCodigoPersona(Integer codigoPersona) {
        CodigoPersona = codigoPersona;
    }

    public Integer getCodigoEmpresa() {
        return CodigoEmpresa;
    }

    public void setCodigoEmpresa(Integer codigoEmpresa) {
        CodigoEmpresa = codigoEmpresa;
    }

}
