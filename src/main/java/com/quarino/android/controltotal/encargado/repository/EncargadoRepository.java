/*
 * Data-side contract: fetch a guardian's students, and create a session for one student.
 */
package com.quarino.android.controltotal.encargado.repository;

public interface EncargadoRepository {

    void getEstudiantesPorEncargado(int codigoPersona);

    void getProfileEstudiante(Integer codigoPersona, Integer codigoEncargado, String nombreEncargado);
}
