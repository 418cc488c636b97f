/*
 * Carries one behaviour record that Gson maps from JSON and that Android can pass between
 * components through a Parcel. The private Parcel constructor, reached only through CREATOR, reads
 * the five fields in exactly the order writeToParcel writes them: two ints, then three strings.
 */
package com.quarino.android.controltotal.models.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ComportamientoEstudiante implements Parcelable {
    /**
     * Android requires this public static CREATOR field; unparcelling code calls createFromParcel
     * for each object and newArray to size arrays.
     */
    public static final Parcelable.Creator<ComportamientoEstudiante> CREATOR
            = new Parcelable.Creator<ComportamientoEstudiante>() {
        public ComportamientoEstudiante createFromParcel(Parcel in) {
            return new ComportamientoEstudiante(in);
        }

        public ComportamientoEstudiante[] newArray(int size) {
            return new ComportamientoEstudiante[size];
        }
    };
    /**
     * Primitive ints, so a key absent during Gson parsing leaves the value 0 rather than null.
     */
    @SerializedName("CodigoComportamiento")
    @Expose
    private int codigoComportamiento;
    @SerializedName("TipoComportamiento")
    @Expose
    private int tipoComportamiento;
    @SerializedName("FechaComportamiento")
    @Expose
    private String fechaComportamiento;
    @SerializedName("AccionPersona")
    @Expose
    private String accionPersona;
    @SerializedName("ReaccionPersona")
    @Expose
    private String reaccionPersona;

    /**
     * Read order must match writeToParcel; adding or reordering a field on only one side shifts
     * every later read, so values land in the wrong fields.
     */
    private ComportamientoEstudiante(Parcel in) {
        codigoComportamiento = in.readInt();
        tipoComportamiento = in.readInt();
        fechaComportamiento = in.readString();
        accionPersona = in.readString();
        reaccionPersona = in.readString();
    }

    public int getTipoComportamiento() {
        return tipoComportamiento;
    }

    public void setTipoComportamiento(int tipoComportamiento) {
        this.tipoComportamiento = tipoComportamiento;
    }

    public String getFechaComportamiento() {
        return fechaComportamiento;
    }

    public void setFechaComportamiento(String fechaComportamiento) {
        this.fechaComportamiento = fechaComportamiento;
    }

    public String getAccionPersona() {
        return accionPersona;
    }

    public void setAccionPersona(String accionPersona) {
        this.accionPersona = accionPersona;
    }

    public String getReaccionPersona() {
        return reaccionPersona;
    }

    public void setReaccionPersona(String reaccionPersona) {
        this.reaccionPersona = reaccionPersona;
    }

    public int getCodigoComportamiento() {
        return codigoComportamiento;
    }

    public void setCodigoComportamiento(int codigoComportamiento) {
        this.codigoComportamiento = codigoComportamiento;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(codigoComportamiento);
        dest.writeInt(tipoComportamiento);
        dest.writeString(fechaComportamiento);
        dest.writeString(accionPersona);
        dest.writeString(reaccionPersona);
    }
}
