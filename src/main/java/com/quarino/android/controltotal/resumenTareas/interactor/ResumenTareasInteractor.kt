/*
 * Declares the requests the presenter sends down: load courses, load tasks, share an image, read a
 * permission.
 */
package com.quarino.android.controltotal.resumenTareas.interactor

import android.graphics.Bitmap

interface ResumenTareasInteractor {

    fun getCursosUsuario()

    fun getTareasCursoUnidad(codigoUnidad: Int, codigoCurso: Int)

    fun setImage(bitmap: Bitmap)

    fun getPermissionById(permiso: Int): Boolean?
}
