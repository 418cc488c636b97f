/*
 * Declares four data requests whose results come back through presenter callbacks, not return
 * values.
 */
package com.quarino.android.controltotal.notas_tarea.repository;

public interface NotasTareaRepository {
    void getCursosUnidadesList();
    void getPropiedadMostrarSolvencia();
    void getSaldosEstudiantePropiedad();

    void getTareasPorUnidadCurso(Integer codigoCurso, Integer codigoUnidad);
}
