/*
 * Checks the rules ControlTotalDao keeps over a Realm file named ControlTotal.realm, under
 * Robolectric. Students and permissions can be saved as a list or one at a time, and each is found
 * again by its code. A save that reuses a code replaces the whole row. The rows are still there
 * after the Realm is closed and opened again. abrir opens the Realm and builds the DAO on it,
 * cerrar closes it, and the first test calls both itself to reopen the same file.
 */
package com.quarino.android.controltotal.realm;

import com.quarino.android.controltotal.models.pojo.EstudiantesPorEncargadoListar;
import com.quarino.android.controltotal.models.pojo.Permisos;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Reglas que ControlTotalDao mantiene sobre el almacen de Realm (Realm.init lo hace la aplicacion).
 */
@RunWith(RobolectricTestRunner.class)
public class ControlTotalDaoTest {

    private Realm realm;
    private ControlTotalDao dao;

    @Before
    public void abrir() {
        // Naming the file explicitly is what lets a close followed by a reopen within one test
        // reach the rows written before.
        realm = Realm.getInstance(new RealmConfiguration.Builder().name("ControlTotal.realm").build());
        // The DAO works on this Realm instance, so after cerrar the old dao must not be used;
        // calling abrir again replaces it.
        dao = new ControlTotalDao(realm);
    }

    @After
    public void cerrar() {
        realm.close();
    }

    /**
     * Every student gets the same fixed start and end dates, so getConductaDates has known values
     * to compare.
     */
    private static EstudiantesPorEncargadoListar estudiante(Integer codigoPersona, String nombre1, String apellido1, String email) {
        EstudiantesPorEncargadoListar estudiante = new EstudiantesPorEncargadoListar();
        estudiante.setCodigoPersona(codigoPersona);
        estudiante.setNombre1(nombre1);
        estudiante.setApellido1(apellido1);
        estudiante.setEmail(email);
        estudiante.setFechaInicio("01/01/2024");
        estudiante.setFechaFin("31/10/2024");
        return estudiante;
    }

    private static Permisos permiso(Integer codigoAccion, Boolean estado) {
        Permisos permiso = new Permisos();
        permiso.setCodigoAccion(codigoAccion);
        permiso.setEstado(estado);
        return permiso;
    }

    @Test
    public void estudiantesGuardadosSeReemplazanPorCodigoYSiguenTrasReabrir() {
        dao.saveStudents(Arrays.asList(
                estudiante(10, "Ana", "Lopez", "ana@correo.test"),
                estudiante(11, "Luis", "Lopez", "luis@correo.test")));

        assertEquals(2, dao.getAllStudents().size());
        assertEquals("Ana", dao.getEstudianteListar(10).getNombre1());

        // Mismo codigo: la fila entera se reemplaza, el correo ausente incluido.
        dao.saveEstudent(estudiante(10, "Ana Maria", "Lopez", null));
        assertEquals(2, dao.getAllStudents().size());
        assertEquals("Ana Maria", dao.getEstudianteListar(10).getNombre1());
        assertNull(dao.getEstudianteListar(10).getEmail());

        // Closing and reopening shows the rows were written to the file and not only kept in the
        // open instance.
        cerrar();
        abrir();

        assertEquals(2, dao.getAllStudents().size());
        assertEquals("Ana Maria", dao.getEstudianteListar(10).getNombre1());
        assertEquals("luis@correo.test", dao.getEstudianteListar(11).getEmail());
    }

    @Test
    public void fechasDeConductaYNombreCompletoPorCodigo() {
        dao.saveEstudent(estudiante(10, "Ana", "Lopez", null));

        // getConductaDates gives the code as a string followed by the start and end dates, so code
        // 10 yields "10" first.
        assertEquals(Arrays.asList("10", "01/01/2024", "31/10/2024"), dao.getConductaDates(10));
        assertEquals(Arrays.asList("Ana", "Lopez"), dao.getNombreCompletoEstudiante(10));

        // An unknown code gives null, not an empty list, from both lookups.
        assertNull(dao.getConductaDates(99));
        assertNull(dao.getNombreCompletoEstudiante(99));
    }

    @Test
    public void permisosGuardadosSeEncuentranPorCodigo() {
        // One true and one false Estado show that the flag is stored as given and not defaulted.
        dao.savePermissions(Arrays.asList(permiso(5, true), permiso(7, false)));

        assertEquals(2, dao.getPermissions().size());
        assertTrue(dao.getPermissionById(5).getEstado());
        assertFalse(dao.getPermissionById(7).getEstado());
        assertNull(dao.getPermissionById(99));
    }
}
