/*
 * Contract for loading a guardian's students and opening the profile session of one student.
 */
package com.quarino.android.controltotal.encargado.interactor;

public interface EncargadoInteractor {

    void getEstudiantesPorEncargado(int codigoPersona);

    void getProfileEstudiante(Integer codigoPersona, Integer codigoEncargado, String nombre);
}
