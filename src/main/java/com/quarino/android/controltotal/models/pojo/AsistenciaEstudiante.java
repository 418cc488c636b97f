/*
 * Holds one attendance record of a student, with the type name, date, entry and exit times and a
 * comment, all read from JSON by Gson as Strings. It can be passed between Android components as a
 * Parcelable. writeToParcel writes the five Strings in a fixed order, and CREATOR rebuilds the
 * record through the private constructor, which reads them back in that same order.
 */
package com.quarino.android.controltotal.models.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AsistenciaEstudiante implements Parcelable {
    @SerializedName("NombreTipoAsistencia")
    @Expose
    private String nombreTipoAsistencia;

    @SerializedName("Fecha")
    @Expose
    private String fecha;

    @SerializedName("HoraIngreso")
    @Expose
    private String horaIngreso;

    @SerializedName("HoraEgreso")
    @Expose
    private String horaEgreso;

    @SerializedName("Comentario")
    @Expose
    private String comentario;

    /**
     * This is the only constructor, and it is private, so outside code gets instances from Gson or
     * from CREATOR; each readString call must match the position of a writeString call.
     */
    private AsistenciaEstudiante(Parcel in) {
        nombreTipoAsistencia = in.readString();
        fecha = in.readString();
        horaIngreso = in.readString();
        horaEgreso = in.readString();
        comentario = in.readString();
    }

    /**
     * Android finds this field by the name CREATOR when it unparcels the record or an array of
     * records.
     */
    public static final Creator<AsistenciaEstudiante> CREATOR = new Creator<AsistenciaEstudiante>() {
        @Override
        public AsistenciaEstudiante createFromParcel(Parcel in) {
            return new AsistenciaEstudiante(in);
        }

        @Override
        public AsistenciaEstudiante[] newArray(int size) {
            return new AsistenciaEstudiante[size];
        }
    };

    public String getNombreTipoAsistencia() {
        return nombreTipoAsistencia;
    }

    public void setNombreTipoAsistencia(String nombreTipoAsistencia) {
        this.nombreTipoAsistencia = nombreTipoAsistencia;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getHoraIngreso() {
        return horaIngreso;
    }

    public void setHoraIngreso(String horaIngreso) {
        this.horaIngreso = horaIngreso;
    }

    public String getHoraEgreso() {
        return horaEgreso;
    }

    public void setHoraEgreso(String horaEgreso) {
        this.horaEgreso = horaEgreso;
    }

    public String getComentario() {
        return comentario;
    }

    public void setComentario(String comentario) {
        this.comentario = comentario;
    }

    /**
     * writeString accepts null, so any of the five fields may be null and is read back as null. A
     * new field needs a matching read at the same place in the constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(nombreTipoAsistencia);
        parcel.writeString(fecha);
        parcel.writeString(horaIngreso);
        parcel.writeString(horaEgreso);
        parcel.writeString(comentario);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
