/*
 * Passes each NotasTareaInteractor call unchanged to a NotasTareaRepositoryImpl, which it builds
 * with the presenter and context it receives. The interactor keeps no state of its own besides
 * these two references, and each method returns nothing.
 */
package com.quarino.android.controltotal.notas_tarea.interactor;

import android.content.Context;

import com.quarino.android.controltotal.notas_tarea.presenter.NotasTareaPresenter;
import com.quarino.android.controltotal.notas_tarea.repository.NotasTareaRepository;
import com.quarino.android.controltotal.notas_tarea.repository.NotasTareaRepositoryImpl;

public class NotasTareaInteractorImpl implements NotasTareaInteractor {

	private NotasTareaRepository repository;
	private NotasTareaPresenter presenter;


	public NotasTareaInteractorImpl(NotasTareaPresenter notasTareaPresenter, Context context){
		this.presenter = notasTareaPresenter;

		// Built once per interactor, so all four requests go through the same repository instance.
		this.repository = new NotasTareaRepositoryImpl(presenter, context);
	}

	@Override
	public void getCursosUnidadesList() {
		repository.getCursosUnidadesList();
	}

	@Override
	public void getTareasPorUnidadCurso(Integer codigoCurso, Integer codigoUnidad) {
		repository.getTareasPorUnidadCurso(codigoCurso, codigoUnidad);
	}

	@Override
	public void getPropiedadMostrarSolvencia() {
		repository.getPropiedadMostrarSolvencia();
	}

	@Override
	public void getSaldosEstudiantePropiedad() {
		repository.getSaldosEstudiantePropiedad();
	}
}
