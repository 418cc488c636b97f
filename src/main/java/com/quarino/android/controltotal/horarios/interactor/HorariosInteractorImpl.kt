package com.quarino.android.controltotal.horarios.interactor

import android.content.Context

import com.quarino.android.controltotal.horarios.presenter.HorariosPresenterImpl
import com.quarino.android.controltotal.horarios.repository.HorariosRepositoryImpl

/**
 * Interactor de los horarios.
 * @param context Contexto de la aplicación.
 * @param presenter Presenter de los Horarios.
 * @property repository Repositorio para obtener la información.
 */
class HorariosInteractorImpl(
    context: Context,
    presenter: HorariosPresenterImpl
) : HorariosInteractor {

     /**
      * The presenter is handed to the repository, so results reach it directly rather than through
      * this class.
      */
     val repository = HorariosRepositoryImpl(context, presenter)

    override fun getPeriodo() {
        repository.getPeriodo()
    }
}
