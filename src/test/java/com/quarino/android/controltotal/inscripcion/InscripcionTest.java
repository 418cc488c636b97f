/*
 * Exercises the re-enrolment form that the guardian opens from the drawer. The first test fills
 * the birth date, course, payment category and billing NIT, then checks the new "matriculas" row
 * and the updated person rows. The second test walks the required-field checks of the save button.
 * The third forces an empty corporation lookup. abrirFormulario is the shared entry point: it
 * waits until the form and its catalogue spinners are filled, because catalogues arrive after the
 * fragment's view exists.
 */
package com.quarino.android.controltotal.inscripcion;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quarino.android.controltotal.R;
import com.quarino.android.controltotal.Sesion;
import com.quarino.android.controltotal.StandIn;
import com.quarino.android.controltotal.inscripcion.view.InscripcionFragment;
import com.quarino.android.controltotal.main.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Re-enrolment of José (guardian's first child, not yet enrolled for 2027) from the drawer,
 * on the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class InscripcionTest {

    @Test
    public void reinscripcion_formularioConCatalogos_seGuarda_yMuestraLosPasos() {
        MainActivity main = Sesion.principal(0);
        View v = abrirFormulario(main);
        assertEquals("José Andrés Gómez Pérez", texto(v, R.id.txtNombreCompleto));
        assertEquals("Guatemala", spinner(v, R.id.spMunicipality).getSelectedItem());
        // The billing name fills in after the other fields, so it is polled rather than asserted
        // immediately.
        assertTrue(StandIn.esperarHasta(() -> texto(v, R.id.edtNombreComercial).equals("Distribuidora Gómez Soto")));

        // The cards start closed; a tap on a header opens its card, another closes it.
        View medicos = v.findViewById(R.id.cvLlenarDatosMedicos);
        assertEquals(View.GONE, medicos.getVisibility());
        v.findViewById(R.id.carDatosMedicos).performClick();
        assertEquals(View.VISIBLE, medicos.getVisibility());
        v.findViewById(R.id.carDatosMedicos).performClick();
        assertEquals(View.GONE, medicos.getVisibility());
        v.findViewById(R.id.carDatosFacturacion).performClick();
        assertEquals(View.VISIBLE, v.findViewById(R.id.cvLlenarDatosFacturacion).getVisibility());

        // The birthday field opens a DialogFragment tagged "dialogDate"; idling the main looper
        // lets the transaction commit so findFragmentByTag can see it.
        v.findViewById(R.id.edtFechaCumple).performClick();
        shadowOf(getMainLooper()).idle();
        View fecha = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialogDate")).getView();
        DatePicker calendario = fecha.findViewById(R.id.dpFechaNacimiento);
        assertEquals(2013, calendario.getYear());
        // DatePicker months are zero-based, so month 2 is March, which the field shows as
        // "15/03/2013".
        calendario.updateDate(2013, 2, 15);
        fecha.findViewById(R.id.btnAceptarFecha).performClick();
        assertEquals("15/03/2013", texto(v, R.id.edtFechaCumple));

        // Choosing a course triggers loading of its payment categories; the wait expects three
        // entries before one is picked.
        spinner(v, R.id.spCursoDisponible).setSelection(1);
        assertTrue(StandIn.esperarHasta(() -> spinner(v, R.id.spCategoriaPago).getCount() == 3));
        spinner(v, R.id.spCategoriaPago).setSelection(1);
        ((EditText) v.findViewById(R.id.edtNitFacturar)).setText("7654321-0");
        // The row count before saving is also the index of the row the save appends, which is read
        // back below with get(matriculas).
        int matriculas = StandIn.tabla("matriculas").size();
        v.findViewById(R.id.btnSetData).performClick();

        RecyclerView pasos = v.findViewById(R.id.rvPasosInscripcion);
        assertTrue(StandIn.esperarHasta(() -> v.findViewById(R.id.lyPasosInscripcion).getVisibility() == View.VISIBLE
                && pasos.getAdapter() != null && pasos.getAdapter().getItemCount() == 3));
        // The saved row ties person 101 to period 27 and structure 273; the category chosen at
        // spinner position 1 is sent as code 2.
        JsonObject matricula = StandIn.tabla("matriculas").get(matriculas);
        assertEquals(101, matricula.get("CodigoPersona").getAsInt());
        assertEquals(27, matricula.get("CodigoPeriodo").getAsInt());
        assertEquals(273, matricula.get("CodigoEstructura").getAsInt());
        assertEquals(2, matricula.get("CodigoCategoria").getAsInt());
        assertEquals("15/03/2013", persona(101).get("FechaNacimiento").getAsString());
        // The NIT typed in the billing card ends up on person 600, not on the student, and it
        // arrives after the enrolment, hence the wait.
        assertTrue(StandIn.esperarHasta(() -> persona(600).get("NIT").getAsString().equals("7654321-0")));
    }

    /** SaveInscripcionClickListener: the student's e-mail and emergency phone are required, the guardian's e-mail is not. */
    @Test
    public void guardar_exigeCorreoDelEstudianteYTelefonoDeEmergencia_noElCorreoDelEncargado() {
        View v = abrirFormulario(Sesion.principal(0));
        spinner(v, R.id.spCursoDisponible).setSelection(0);
        assertTrue(StandIn.esperarHasta(() -> spinner(v, R.id.spCategoriaPago).getCount() == 3));
        EditText correo = v.findViewById(R.id.edtEmailEstudiante);
        EditText emergencia = v.findViewById(R.id.edtTelefonoEmergencia);
        EditText correoEncargado = v.findViewById(R.id.edtEmailEncargado);
        int matriculas = StandIn.tabla("matriculas").size();

        // First pass: an empty student e-mail must mark the field and show the missing-data toast.
        correo.setText("");
        v.findViewById(R.id.btnSetData).performClick();
        assertNotNull(correo.getError());
        assertEquals("Faltan datos por completar.", ShadowToast.getTextOfLatestToast());
        correo.setText("jose@correo.example");
        emergencia.setText("");
        v.findViewById(R.id.btnSetData).performClick();
        assertNotNull(emergencia.getError());
        // After idling, the enrolment count is unchanged and the form is still shown, so neither
        // rejected attempt saved anything.
        shadowOf(getMainLooper()).idle();
        assertEquals(matriculas, StandIn.tabla("matriculas").size());
        assertEquals(View.VISIBLE, v.findViewById(R.id.lyInscriptionSuccess).getVisibility());

        emergencia.setText("5512-3344");
        // An empty guardian e-mail still gets a field error but does not block saving; exactly one
        // enrolment row is added.
        correoEncargado.setText("");
        v.findViewById(R.id.btnSetData).performClick();
        assertNotNull(correoEncargado.getError());
        assertTrue(StandIn.esperarHasta(() -> StandIn.tabla("matriculas").size() == matriculas + 1));
    }

    /** The company with no corporation: there are no professions, and the form goes on to the other catalogues. */
    @Test
    public void sinCorporacion_elFormularioSigueConLosDemasCatalogos() {
        MainActivity main = Sesion.principal(0);
        View v = abrirFormulario(main);
        Object nacionalidades = spinner(v, R.id.spNationality).getAdapter();
        // The corporation list is asked by company code: with the code changed, it comes empty.
        StandIn.tabla("empresas").get(0).addProperty("CodigoEmpresa", 0);
        ((InscripcionFragment) main.getSupportFragmentManager().findFragmentById(R.id.contenedor_principal))
                .getPresenter().getCodigoCorporacion();
        // A different nationality adapter instance shows that the remaining catalogues were
        // reloaded after the empty corporation reply.
        assertTrue(StandIn.esperarHasta(() -> spinner(v, R.id.spNationality).getAdapter() != nacionalidades
                && v.findViewById(R.id.lyInscriptionSuccess).getVisibility() == View.VISIBLE));
    }

    // --- helpers

    /** Waits for the start screen, opens the drawer item and waits for the form with its last catalogues. */
    private static View abrirFormulario(MainActivity main) {
        Sesion.abrir(main, R.id.nav_inscripcion);
        View v = main.getSupportFragmentManager().findFragmentById(R.id.contenedor_principal).getView();
        // The course spinner must hold exactly two entries, because the tests select positions 0
        // and 1 from it.
        assertTrue(StandIn.esperarHasta(() -> v.findViewById(R.id.lyInscriptionSuccess).getVisibility() == View.VISIBLE
                && spinner(v, R.id.spNationality).getCount() > 0 && spinner(v, R.id.spMunicipality).getCount() > 0
                && spinner(v, R.id.spCursoDisponible).getCount() == 2));
        return v;
    }

    private static Spinner spinner(View v, int id) {
        return v.findViewById(id);
    }

    private static String texto(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static JsonObject persona(int codigo) {
        List<JsonObject> personas = StandIn.tabla("personas");
        // findFirst().get() throws NoSuchElementException when no row has the code, which fails
        // the test at that point.
        return personas.stream().filter(p -> p.get("CodigoPersona").getAsInt() == codigo).findFirst().get();
    }
}
