/*
 * Holds one problem report as plain values: who reports it, where it came from, the device and app
 * build, and an optional photo.
 */
package com.quarino.android.controltotal.models.pojo

data class
RegistrarProblemaData (
    val CodigoEmpresa: Int?,
    val codigoUsuario:String?,
    val Descripcion: String?,
    val Fecha: String,
    val FormularioOrigen: String,
    val origenApp: Int,
    val Fabricante: String,
    val Modelo: String,
    val Producto: String,
    val VersionCode: Int,
    val VersionName: String,
    val VersionSDK: Int,
    val foto: String?
)
