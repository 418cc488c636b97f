/*
 * Drives the guardian's appointments screen (ConsultasFragment with teachers, scheduled and
 * history tabs) opened from MainActivity's drawer under Robolectric. Rows are read through
 * Sesion.textos, and each detail or request dialog is a DialogFragment tagged TAG_DIALOG in the
 * screen's child fragment manager. Requests are checked in StandIn's citas table. Other tests edit
 * tables to reach the error and empty panels, or hold the lock on the ServidorControlTotal
 * returned by StandIn.reiniciar, so that an answer comes only after the user has closed the
 * dialog. Opening the screen, laying it out and finding a tab are shared helpers at the end.
 */
package com.quarino.android.controltotal.ui.fragments.ui_padres;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quarino.android.controltotal.R;
import com.quarino.android.controltotal.Sesion;
import com.quarino.android.controltotal.StandIn;
import com.quarino.android.controltotal.main.view.MainActivity;
import com.quarino.android.controltotal.standin.ServidorControlTotal;
import com.quarino.android.controltotal.ui.dialogs.DialogAgendado;
import com.quarino.android.controltotal.ui.tabs_container.ConsultasFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/**
 * The guardian's appointments screen (teachers, scheduled, history tabs) from the drawer,
 * on the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CitasTest {

    @Test
    public void profesores_solicitarCita_sinRazonSeRechaza_yLaPestanaAgendadasLaMuestra() {
        MainActivity main = Sesion.principal(0);
        ConsultasFragment consultas = abrirCitas(main);
        RecyclerView profesores = hijo(consultas, TeacherFragment.class).getView().findViewById(R.id.recyclerTeachers);
        RecyclerView agendadas = hijo(consultas, AgendadoFragment.class).getView().findViewById(R.id.recyclerAgendado);
        // Both tabs are filled at once, so the test waits for four rows in each before touching
        // either.
        assertTrue(StandIn.esperarHasta(() -> Sesion.textos(profesores).size() == 4 && Sesion.textos(agendadas).size() == 4));
        assertEquals("Carlos Enrique López Ramírez|Pedir cita", Sesion.textos(profesores).get(0));

        profesores.getChildAt(0).findViewById(R.id.btnRequest).performClick();
        shadowOf(getMainLooper()).idle();
        View d = ((DialogFragment) consultas.getChildFragmentManager().findFragmentByTag("TAG_DIALOG")).getView();
        Spinner motivos = d.findViewById(R.id.spinnerTipoCita);
        Spinner cursos = d.findViewById(R.id.spinnerCursos);
        // The request dialog loads four reasons and one course; selecting before they arrive would
        // pick nothing.
        assertTrue(StandIn.esperarHasta(() -> motivos.getCount() == 4 && cursos.getCount() == 1));
        // The row count before sending gives the index where the new appointment should appear.
        int citas = StandIn.tabla("citas").size();

        EditText razon = d.findViewById(R.id.edtMotivo);
        // With the reason empty, the tap only sets an error on the field; the later wait for
        // exactly one new row shows nothing was sent.
        d.findViewById(R.id.btnSolicitar).performClick();
        assertNotNull(razon.getError());

        razon.setText("Quisiera hablar del examen");
        assertEquals("274", ((TextView) d.findViewById(R.id.txtCount)).getText().toString());
        // Index 1 of the reasons is stored as CodigoMotivo 2 with this data, as checked below.
        motivos.setSelection(1);
        ((Switch) d.findViewById(R.id.swClass)).setChecked(true);
        cursos.setSelection(0);
        d.findViewById(R.id.btnSolicitar).performClick();
        assertTrue(StandIn.esperarHasta(() -> StandIn.tabla("citas").size() == citas + 1));
        JsonObject nueva = StandIn.tabla("citas").get(citas);
        // The typed reason is stored with ">>Encargado" appended.
        assertEquals("Quisiera hablar del examen>>Encargado", nueva.get("Descripcion").getAsString());
        assertEquals(1, nueva.get("CodigoMaestro").getAsInt());
        assertEquals(2, nueva.get("CodigoMotivo").getAsInt());
        assertEquals(2611, nueva.get("CodigoCurso").getAsInt());
        assertEquals(0, nueva.get("Estado").getAsInt());

        // The dialog closes and the scheduled tab reloads (IntentRefresh) with the new pending one.
        assertTrue(StandIn.esperarHasta(() -> Sesion.textos(agendadas).size() == 5));
        assertNull(consultas.getChildFragmentManager().findFragmentByTag("TAG_DIALOG"));
        assertEquals("Citas pendientes", Sesion.textos(agendadas).get(0));
        assertEquals("Carlos Enrique López Ramírez|Matemáticas|Fecha pendiente", Sesion.textos(agendadas).get(2));
    }

    @Test
    public void agendadas_pendientesYAgendadas_unToqueAbreElDetalle_yLaNotificacionTambien() {
        MainActivity main = Sesion.principal(0);
        ConsultasFragment consultas = abrirCitas(main);
        ((ViewPager) consultas.getView().findViewById(R.id.pagerConsultas)).setCurrentItem(1);
        RecyclerView agendadas = hijo(consultas, AgendadoFragment.class).getView().findViewById(R.id.recyclerAgendado);
        assertTrue(StandIn.esperarHasta(() -> Sesion.textos(agendadas).size() == 4));
        assertEquals("Citas pendientes|Carlos Enrique López Ramírez|Matemáticas|Fecha pendiente|Citas agendadas"
                + "|Ana María Castillo Morales|Comunicación y Lenguaje|18/12/2026 07:30|Visto por el profesor",
                String.join("|", Sesion.textos(agendadas)));

        // The rows are header, pending, header, scheduled, so child 3 is the scheduled
        // appointment.
        agendadas.getChildAt(3).performClick();
        shadowOf(getMainLooper()).idle();
        View d = ((DialogFragment) consultas.getChildFragmentManager().findFragmentByTag("TAG_DIALOG")).getView();
        assertEquals("Cita agendada", texto(d, R.id.txtEstado));
        assertEquals("18/12/2026 07:30", texto(d, R.id.txtFechaCita));
        assertEquals("Deseo conversar sobre el avance de mi hijo(a).", texto(d, R.id.edtMotivo));

        // A notification opens MainActivity with fragmentcode 11 and the appointment's code.
        MainActivity notificada = Sesion.iniciar(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                        .putExtra("fragmentcode", "11").putExtra("CodigoCitaAlumno", "1"));
        // The screen is chosen when the permissions arrive, perhaps after the start.
        assertTrue(StandIn.esperarHasta(() -> notificada.getSupportFragmentManager()
                .findFragmentById(R.id.contenedor_principal) instanceof ConsultasFragment));
        // Fetched again after the wait, because the screen is set only once the permissions have
        // arrived.
        ConsultasFragment consultas2 = (ConsultasFragment) notificada.getSupportFragmentManager()
                .findFragmentById(R.id.contenedor_principal);
        // Layout lets the ViewPager add its pages; the wait then lasts until the dialog has
        // received its details, not merely until it exists.
        dibujar(notificada);
        assertTrue(StandIn.esperarHasta(() -> {
            Fragment f = consultas2.getChildFragmentManager().findFragmentByTag("TAG_DIALOG");
            return f != null && f.getView() != null && texto(f.getView(), R.id.txtProfesor).length() > 0;
        }));
        View d2 = consultas2.getChildFragmentManager().findFragmentByTag("TAG_DIALOG").getView();
        assertEquals("Carlos Enrique López Ramírez", texto(d2, R.id.txtProfesor));
        // Code 1 opens the pending appointment, not the scheduled one opened above.
        assertEquals("Citas pendientes", texto(d2, R.id.txtEstado));
        assertEquals("Matemáticas", texto(d2, R.id.txtMateria));
    }

    @Test
    public void historial_lasConcluidas_unToqueAbreSuConclusion() {
        MainActivity main = Sesion.principal(0);
        ConsultasFragment consultas = abrirCitas(main);
        ((ViewPager) consultas.getView().findViewById(R.id.pagerConsultas)).setCurrentItem(2);
        // Setting page 2 alone is not enough; the history page exists only after the layout.
        dibujar(main);
        RecyclerView historial = hijo(consultas, HistorialAgendadoFragment.class).getView().findViewById(R.id.recyclerHistorial);
        assertTrue(StandIn.esperarHasta(() -> Sesion.textos(historial).size() == 2));
        // Only concluded appointments appear here: two rows, each shown as teacher, course and
        // date.
        assertEquals("Luis Fernando Herrera Díaz|Ciencias Naturales|09/10/2026 11:00", Sesion.textos(historial).get(0));

        historial.getChildAt(0).performClick();
        shadowOf(getMainLooper()).idle();
        View d = ((DialogFragment) consultas.getChildFragmentManager().findFragmentByTag("TAG_DIALOG")).getView();
        assertEquals("Luis Fernando Herrera Díaz", texto(d, R.id.txtProfesor));
        assertEquals("Se acordó reforzar la lectura en casa.", texto(d, R.id.edtConclusion));
    }

    @Test
    public void agendadasEHistorial_siElServicioFalla_muestranElError() {
        MainActivity main = Sesion.principal(0);
        // A teacher the store lacks: both appointment lists answer 404.
        StandIn.tabla("citas").forEach(c -> c.addProperty("CodigoMaestro", 99));
        ConsultasFragment consultas = abrirCitas(main);
        ((ViewPager) consultas.getView().findViewById(R.id.pagerConsultas)).setCurrentItem(2);
        dibujar(main);
        View agendadas = hijo(consultas, AgendadoFragment.class).getView();
        // Both tabs are checked together, since each shows its own error panel.
        View historial = hijo(consultas, HistorialAgendadoFragment.class).getView();
        assertTrue(StandIn.esperarHasta(() -> visible(agendadas, R.id.lyErrorOcurred) && visible(historial, R.id.lyErrorOcurred)));
    }

    @Test
    public void profesores_siElServicioFallaOSinPeriodos_muestranElErrorOSinDatos() {
        MainActivity main = Sesion.principal(0);
        // Each step breaks an earlier request: a teacher list the app can't read, a teachers request
        // that fails (500), a periods request that fails (500), then no period at all.
        StandIn.tabla("cursos").forEach(c -> c.addProperty("CodigoCurso", "x"));
        assertTrue(profesoresMuestran(main, R.id.lyErrorOcurred));
        StandIn.tabla("cursos").forEach(c -> c.addProperty("CodigoMaestro", "x"));
        assertTrue(profesoresMuestran(main, R.id.lyErrorOcurred));
        StandIn.tabla("periodos").forEach(p -> p.addProperty("FechaInicio", "x"));
        assertTrue(profesoresMuestran(main, R.id.lyErrorOcurred));
        // This last step expects the no-teachers panel instead of the error panel.
        StandIn.tabla("matriculas").forEach(m -> m.addProperty("CodigoEmpresa", 9));
        assertTrue(profesoresMuestran(main, R.id.lyNotTeachers));
    }

    /** Cancelar la solicitud antes de que llegue el rechazo del servidor no cierra la app. */
    @Test
    public void profesores_cancelarAntesDelRechazo() {
        // The returned server object is the one whose lock is held below to delay its answers.
        ServidorControlTotal servidor = StandIn.reiniciar();
        MainActivity main = Sesion.principal(0);
        ConsultasFragment consultas = abrirCitas(main);
        RecyclerView profesores = hijo(consultas, TeacherFragment.class).getView().findViewById(R.id.recyclerTeachers);
        assertTrue(StandIn.esperarHasta(() -> Sesion.textos(profesores).size() == 4));
        profesores.getChildAt(0).findViewById(R.id.btnRequest).performClick();
        shadowOf(getMainLooper()).idle();
        View d = ((DialogFragment) consultas.getChildFragmentManager().findFragmentByTag("TAG_DIALOG")).getView();
        assertTrue(StandIn.esperarHasta(() -> ((Spinner) d.findViewById(R.id.spinnerTipoCita)).getCount() == 4));
        // The teacher is gone from the store: the answer is a message, not "OK".
        StandIn.tabla("maestros").get(0).addProperty("CodigoMaestro", 99);
        ((EditText) d.findViewById(R.id.edtMotivo)).setText("Quisiera hablar del examen");
        // The stand-in answers only after the user has cancelled.
        synchronized (servidor) {
            // While the lock is held, the rejection cannot arrive, so the cancel happens first.
            d.findViewById(R.id.btnSolicitar).performClick();
            d.findViewById(R.id.btnCancelar).performClick();
            shadowOf(getMainLooper()).idle();
        }
        // The dialog is gone before any answer arrives.
        assertNull(consultas.getChildFragmentManager().findFragmentByTag("TAG_DIALOG"));
        // Releasing the answers now delivers the late rejection to the closed dialog, which is the
        // case under test.
        StandIn.dejarLlegarLasRespuestas();
    }

    /** Cerrar la cita que abre un código (la de una notificación) antes de que llegue su detalle, o el 404 de un código que ya no existe, no cierra la app. */
    @Test
    public void cita_cerrarAntesDelDetalle() {
        ServidorControlTotal servidor = StandIn.reiniciar();
        MainActivity main = Sesion.principal(0);
        FragmentManager fm = abrirCitas(main).getChildFragmentManager();
        // Code 1 exists in the data; code 99 does not and gets a 404.
        for (int codigo : new int[]{1, 99}) {
            Bundle argumentos = new Bundle();
            argumentos.putInt("codigoCita", codigo);
            DialogAgendado cita = new DialogAgendado();
            cita.setArguments(argumentos);
            // Shown as AgendadoAdapter shows it; the stand-in answers only after the user closed it (back).
            synchronized (servidor) {
                cita.show(fm, "TAG_DIALOG");
                // Running the pending transaction makes getDialog non-null before it is cancelled.
                fm.executePendingTransactions();
                // cancel acts as a back press.
                cita.getDialog().cancel();
                shadowOf(getMainLooper()).idle();
            }
            assertNull(fm.findFragmentByTag("TAG_DIALOG"));
            // Answers are released for each code before the loop shows the next dialog.
            StandIn.dejarLlegarLasRespuestas();
        }
    }

    // --- helpers

    /** Waits for the start screen MainActivity opens once the permissions arrive, then taps the drawer item. */
    private static ConsultasFragment abrirCitas(MainActivity main) {
        Sesion.abrir(main, R.id.nav_meetings);
        dibujar(main);
        // The cast fails if another screen still holds the container.
        return (ConsultasFragment) main.getSupportFragmentManager().findFragmentById(R.id.contenedor_principal);
    }

    /** Lays the screen out, as a frame does (the ViewPager adds its pages then). */
    private static void dibujar(MainActivity main) {
        // Measuring with EXACTLY specs fixes the window at 1080 by 1920, then the looper runs 100
        // ms so posted page work completes.
        View decor = main.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Returns the first child fragment of the requested class, or fails with the missing tab's
     * name.
     */
    private static <T extends Fragment> T hijo(ConsultasFragment consultas, Class<T> clase) {
        for (Fragment f : consultas.getChildFragmentManager().getFragments()) {
            if (clase.isInstance(f)) {
                return clase.cast(f);
            }
        }
        throw new AssertionError("sin pestaña " + clase.getSimpleName());
    }

    private static String texto(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Opens the appointments again and waits until the teachers tab shows that panel. */
    private static boolean profesoresMuestran(MainActivity main, int panel) {
        // Opening the screen again sends fresh requests, so each table edit the caller made is
        // seen.
        View profesores = hijo(abrirCitas(main), TeacherFragment.class).getView();
        return StandIn.esperarHasta(() -> visible(profesores, panel));
    }

    /**
     * Only VISIBLE counts; INVISIBLE and GONE both give false.
     */
    private static boolean visible(View v, int id) {
        return v.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
