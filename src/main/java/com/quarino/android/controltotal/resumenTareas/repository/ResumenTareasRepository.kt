/*
 * Declares the data operations: loading courses and tasks, sharing a bitmap and reading a stored
 * permission.
 */
package com.quarino.android.controltotal.resumenTareas.repository

import android.graphics.Bitmap

interface ResumenTareasRepository {

    fun getCursosUsuario()

    fun getTareasCursoUnidad(codigoUnidad: Int, codigoCurso: Int)

    fun setImage(bitmap: Bitmap)

    fun getPermissionById(permiso: Int): Boolean?
}
