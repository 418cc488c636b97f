/*
 * Declares the four data requests the task-grades screen can make.
 */
package com.quarino.android.controltotal.notas_tarea.interactor;

public interface NotasTareaInteractor {

	void getCursosUnidadesList();
	void getTareasPorUnidadCurso(Integer codigoCurso, Integer codigoUnidad);
	void getPropiedadMostrarSolvencia();
	void getSaldosEstudiantePropiedad();
}
