/*
 * Holds five values of one JSON object mapped by Gson and lets them travel inside Android Parcel
 * objects through the Parcelable contract. writeToParcel flattens the fields. The static CREATOR
 * rebuilds an instance by passing the Parcel to the private constructor, which reads the values
 * back in the same sequence. Getters and setters only store and return values.
 */
package com.quarino.android.controltotal.models.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The only constructor takes a Parcel, so Gson does not use it when reading JSON and sets the
 * fields directly instead.
 */
public class NotaFinalEstudiante implements Parcelable {
    @SerializedName("EstadoDB")
    @Expose
    private Integer estadoDB;

    @SerializedName("NombreCurso")
    @Expose
    private String nombreCurso;

    @SerializedName("NotaFinal")
    @Expose
    private Double notaFinal;

    @SerializedName("CodigoCurso")
    @Expose
    private Integer codigoCurso;

    @SerializedName("CodigoEstructura")
    @Expose
    private Integer codigoEstructura;

    /**
     * Reads must follow exactly the order and types written in writeToParcel: Integer, String,
     * Double, Integer, Integer. Changing one side without the other shifts every later value into
     * the wrong field.
     */
    private NotaFinalEstudiante(Parcel in) {
        // readValue returns the boxed object, or null where null was written, so the casts keep
        // null fields null instead of turning them into 0.
        estadoDB = (Integer) in.readValue(Integer.class.getClassLoader());
        nombreCurso = in.readString();
        notaFinal = (Double) in.readValue(Double.class.getClassLoader());
        codigoCurso = (Integer) in.readValue(Integer.class.getClassLoader());
        codigoEstructura = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public Integer getEstadoDB() {
        return estadoDB;
    }

    public void setEstadoDB(Integer estadoDB) {
        this.estadoDB = estadoDB;
    }

    public String getNombreCurso() {
        return nombreCurso;
    }

    public void setNombreCurso(String nombreCurso) {
        this.nombreCurso = nombreCurso;
    }

    public Double getNotaFinal() {
        return notaFinal;
    }

    public void setNotaFinal(Double notaFinal) {
        this.notaFinal = notaFinal;
    }

    public Integer getCodigoCurso() {
        return codigoCurso;
    }

    public void setCodigoCurso(Integer codigoCurso) {
        this.codigoCurso = codigoCurso;
    }

    public Integer getCodigoEstructura() {
        return codigoEstructura;
    }

    public void setCodigoEstructura(Integer codigoEstructura) {
        this.codigoEstructura = codigoEstructura;
    }

    @Override
    public int describeContents() {
        // Zero declares that the flattened data holds no file descriptors, which matches the
        // numbers and string written below.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeValue keeps the boxed fields as they are, null included, and writeString accepts a
        // null nombreCurso.
        parcel.writeValue(estadoDB);
        parcel.writeString(nombreCurso);
        parcel.writeValue(notaFinal);
        parcel.writeValue(codigoCurso);
        parcel.writeValue(codigoEstructura);
    }

    /**
     * Android finds this public static field by its name CREATOR when unmarshalling, so renaming
     * it or making it non-static stops the object from being read back.
     */
    public static final Parcelable.Creator<NotaFinalEstudiante> CREATOR
            = new Parcelable.Creator<NotaFinalEstudiante>(){
        @Override
        public NotaFinalEstudiante createFromParcel(Parcel parcel) {
            return new NotaFinalEstudiante(parcel);
        }

        @Override
        public NotaFinalEstudiante[] newArray(int i) {
            // Returns an array with i slots, all null. It is used when a Parcel holds an array of
            // this type.
            return new NotaFinalEstudiante[i];
        }
    };
}
