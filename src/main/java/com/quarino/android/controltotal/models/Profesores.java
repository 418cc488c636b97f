/*
 * Holds one teacher record that Gson fills from JSON keys such as "Apellido1" and "CodigoMaestro",
 * and that can be passed between Android components either as a Parcelable or through Java
 * serialization. The parcel path runs through writeToParcel on the sending side and CREATOR plus
 * the private constructor on the receiving side. Both sides must handle the nine parcelled fields
 * in one fixed order. The getters and setters only read and write the fields. There is no public
 * constructor, so instances come from Gson, from CREATOR or from Java deserialization.
 */
package com.quarino.android.controltotal.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Profesores implements Parcelable, Serializable {
    /**
     * Reads must follow the exact order of writeToParcel. fotografiaUsuario is not in the parcel
     * (a Base64 photo per teacher would swell the saved state), so it comes back null.
     */
    private Profesores(Parcel in) {
        this.apellido1 = in.readString();
        this.apellido2 = in.readString();
        this.nombre1 = in.readString();
        this.nombre2 = in.readString();
        this.nombreCurso = in.readString();
        this.genero = in.readString();
        this.codigoUsuario = in.readString();
        // readValue pairs with writeValue, which writes a type tag before the value, so a null
        // Integer survives the round trip as null; readInt and writeInt would not allow that.
        this.codigoCurso = (Integer) in.readValue(Integer.class.getClassLoader());
        this.codigoMaestro = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Android looks up this public static field, which must be named exactly CREATOR, to rebuild
     * instances and arrays from a parcel; it only delegates to the private constructor.
     */
    public static final Creator<Profesores> CREATOR = new Creator<Profesores>() {
        @Override
        public Profesores createFromParcel(Parcel in) {
            return new Profesores(in);
        }

        @Override
        public Profesores[] newArray(int size) {
            return new Profesores[size];
        }
    };

    public Integer getCodigoMaestro() {
        return codigoMaestro;
    }

    public void setCodigoMaestro(Integer codigoMaestro) {
        this.codigoMaestro = codigoMaestro;
    }

    public String getApellido1() {
        return apellido1;
    }

    public void setApellido1(String apellido1) {
        this.apellido1 = apellido1;
    }

    public String getApellido2() {
        return apellido2;
    }

    public void setApellido2(String apellido2) {
        this.apellido2 = apellido2;
    }

    public String getNombre1() {
        return nombre1;
    }

    public void setNombre1(String nombre1) {
        this.nombre1 = nombre1;
    }

    public String getNombre2() {
        return nombre2;
    }

    public void setNombre2(String nombre2) {
        this.nombre2 = nombre2;
    }

    public Integer getCodigoCurso() {
        return codigoCurso;
    }

    public void setCodigoCurso(Integer codigoCurso) {
        this.codigoCurso = codigoCurso;
    }

    public String getNombreCurso() {
        return nombreCurso;
    }

    public void setNombreCurso(String nombreCurso) {
        this.nombreCurso = nombreCurso;
    }

    public String getGenero() {
        return genero;
    }

    public void setGenero(String genero) {
        this.genero = genero;
    }

    public String getFotografiaUsuario() {
        return fotografiaUsuario;
    }

    public void setFotografiaUsuario(String fotografiaUsuario) {
        this.fotografiaUsuario = fotografiaUsuario;
    }

    public String getCodigoUsuario() {
        return codigoUsuario;
    }

    public void setCodigoUsuario(String codigoUsuario) {
        this.codigoUsuario = codigoUsuario;
    }

    /**
     * Gson matches JSON keys by the SerializedName values, not the field names, so renaming a
     * field leaves the wire format unchanged, but editing a value breaks the mapping for that key.
     */
    @SerializedName("Apellido1")
    @Expose
    private String apellido1;

    @SerializedName("Apellido2")
    @Expose
    private String apellido2;

    @SerializedName("Nombre1")
    @Expose
    private String nombre1;

    @SerializedName("Nombre2")
    @Expose
    private String nombre2;

    @SerializedName("CodigoCurso")
    @Expose
    private Integer codigoCurso;

    @SerializedName("NombreCurso")
    @Expose
    private String nombreCurso;

    @SerializedName("Genero")
    @Expose
    private String genero;

    /**
     * This field is filled only from JSON or by the setter; Java serialization writes it along
     * with the other non-transient fields, while the parcel path leaves it out.
     */
    @SerializedName("FotografiaUsuario")
    @Expose
    private String fotografiaUsuario;

    @SerializedName("CodigoUsuario")
    @Expose
    private String codigoUsuario;

    @SerializedName("CodigoMaestro")
    @Expose
    private Integer codigoMaestro;

    /**
     * The flags argument is ignored. A new field has to be written here and read in the
     * constructor at the same position, because a parcel carries no field names and a shift in
     * order puts values into the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(apellido1);
        parcel.writeString(apellido2);
        parcel.writeString(nombre1);
        parcel.writeString(nombre2);
        parcel.writeString(nombreCurso);
        parcel.writeString(genero);
        parcel.writeString(codigoUsuario);
        parcel.writeValue(codigoCurso);
        parcel.writeValue(codigoMaestro);
    }

    @Override
    public int describeContents() {
        // Returning 0 reports that the parcel holds no file descriptors.
        return 0;
    }
}
