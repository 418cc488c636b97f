package com.quarino.android.controltotal.agenda;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.quarino.android.controltotal.R;
import com.quarino.android.controltotal.Sesion;
import com.quarino.android.controltotal.StandIn;
import com.quarino.android.controltotal.agenda.dialog.DialogAgenda;
import com.quarino.android.controltotal.agenda.view.AgendaFragment;
import com.quarino.android.controltotal.encargado.view.HijosPorEncargadoActivity;
import com.quarino.android.controltotal.main.view.MainActivity;

import jonathanfinerty.once.Once;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

/**
 * The agenda list (its search and date filter) and an entry's detail (seen marks, the
 * guardian's observation, the HTML description) on the stand-in, from MainActivity's drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class AgendaTest {

    /** Not the first run after an install: the profile does not force its refresh, which reopens the profile. */
    @Before
    public void noEsLaPrimeraVez() {
        Once.markDone("NewVersionControlTotalApp");
    }

    @Test
    public void agenda_seccionesConTipoYVisto_laBusquedaYElFiltroDeFecha() {
        MainActivity main = Sesion.principal(-1);
        // The "yesterday" choice of the date filter asks for the day before the clock's today.
        fila(StandIn.tabla("agenda"), 8).addProperty("FechaRegistro",
                LocalDate.now().minusDays(1).format(DateTimeFormatter.ofPattern("dd/MM/yyyy")));
        Sesion.abrir(main, R.id.nav_agenda);
        AgendaFragment agenda = (AgendaFragment) main.getSupportFragmentManager().findFragmentById(R.id.contenedor_principal);
        RecyclerView lista = agenda.getView().findViewById(R.id.recyclerAgenda);
        assertTrue(StandIn.esperarHasta(() -> visibles(lista) > 5));
        quieta(lista);

        // The student sees this month's entries but the payment reminder, each under its date;
        // the seen state is the student's own flag.
        List<String> filas = Sesion.textos(lista);
        assertEquals(6, visibles(lista));
        assertFalse(String.join("\n", filas).contains("Recordatorio de pago"));
        assertTrue(filas.contains("Ciencias Naturales|Nueva tarea|15/10/2026|Visto|27.0"));
        assertTrue(filas.contains("Matemáticas|Nueva tarea|21/12/2026|No visto|-1.0"));
        assertTrue(filas.contains("Circular|Circular: actividades de fin de año|No visto"));
        assertTrue(filas.stream().anyMatch(f -> f.matches("03 \\S+ 2026")));

        buscar(main, "circular");
        assertTrue(StandIn.esperarHasta(() -> visibles(lista) == 2));

        agenda.onOptionsItemSelected(new RoboMenuItem(R.id.action_filter_agenda));
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
        assertTrue(StandIn.esperarHasta(() -> Sesion.textos(lista).size() == 2
                && Sesion.textos(lista).get(1).equals("Circular|Circular: horario de vacaciones|No visto")));
    }

    @Test
    public void detalle_loMarcaVisto_elEncargadoComenta_verHtml_yLaListaYElContadorLoReflejan() {
        MainActivity main = Sesion.principal(0);
        JsonObject tarea = fila(StandIn.tabla("agenda"), 1);
        tarea.addProperty("DescripcionHtml", "<p>Temas 1 a 4</p>");
        TextView contador = (TextView) ((NavigationView) main.findViewById(R.id.nav_view)).getMenu()
                .findItem(R.id.nav_agenda).getActionView();
        assertTrue(StandIn.esperarHasta(() -> contador.getText().toString().equals("4 sin ver")));
        Sesion.abrir(main, R.id.nav_agenda);
        RecyclerView lista = lista(main);
        assertTrue(StandIn.esperarHasta(() -> Sesion.textos(lista).contains("Matemáticas|Nueva tarea|21/12/2026|No visto|-1.0")));
        quieta(lista);
        // The guardian's list follows Visto: entry 3 was seen by the student only.
        assertTrue(Sesion.textos(lista).contains("Ciencias Naturales|Nueva tarea|15/10/2026|No visto|27.0"));

        DialogAgenda detalle = Sesion.iniciar(DialogAgenda.class, tocar(main, lista, "Matemáticas|"));
        View contenido = detalle.findViewById(R.id.scrollviewAgenda);
        assertTrue(StandIn.esperarHasta(() -> contenido.getVisibility() == View.VISIBLE));
        assertTrue(tarea.get("Visto").getAsBoolean());
        assertFalse(tarea.get("VistoEstudiante").getAsBoolean());
        assertEquals("Examen parcial 4", texto(detalle, R.id.txtNombreActividad));

        ((EditText) detalle.findViewById(R.id.edtMensaje)).setText("Gracias, lo repasaremos");
        detalle.findViewById(R.id.btnSend).performClick();
        RecyclerView chat = detalle.findViewById(R.id.recyclerAgendaChat);
        assertTrue(StandIn.esperarHasta(() -> chat.getAdapter() != null && chat.getAdapter().getItemCount() == 1));
        assertTrue(tarea.get("ObservacionEncargado").getAsString().startsWith("Encargado >> Gracias, lo repasaremos >> "));
        assertEquals(View.GONE, detalle.findViewById(R.id.edtMensaje).getVisibility());

        detalle.findViewById(R.id.btnHtml).performClick();
        shadowOf(getMainLooper()).idle();
        assertNotNull(detalle.getSupportFragmentManager().findFragmentByTag("dialogoAgenda"));

        detalle.onOptionsItemSelected(new RoboMenuItem(R.id.dialog_close));
        assertTrue(detalle.isFinishing());
        assertTrue(StandIn.esperarHasta(() -> Sesion.textos(lista).contains("Matemáticas|Nueva tarea|21/12/2026|Visto|-1.0")));
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        assertTrue(StandIn.esperarHasta(() -> contador.getText().toString().equals("3 sin ver")));
    }

    /** The student's mark is VistoEstudiante, and the student gets no observations block. */
    @Test
    public void visto_elEstudianteMarcaSuPropiaBandera() {
        MainActivity main = Sesion.principal(-1);
        Sesion.abrir(main, R.id.nav_agenda);
        RecyclerView lista = lista(main);
        assertTrue(StandIn.esperarHasta(() -> visibles(lista) == 6));
        quieta(lista);

        DialogAgenda detalle = Sesion.iniciar(DialogAgenda.class, tocar(main, lista, "Matemáticas|"));
        JsonObject tarea = fila(StandIn.tabla("agenda"), 1);
        assertTrue(StandIn.esperarHasta(() -> tarea.get("VistoEstudiante").getAsBoolean()
                && detalle.findViewById(R.id.scrollviewAgenda).getVisibility() == View.VISIBLE));
        assertFalse(tarea.get("Visto").getAsBoolean());
        assertEquals(View.GONE, detalle.findViewById(R.id.rlyObservaciones).getVisibility());
    }

    /** Without permission 808 the guardian still reads the entry (opened by a notification) but does not mark it. */
    @Test
    public void visto_elEncargadoSinPermiso808LeeSinMarcar_desdeLaNotificacion() {
        HijosPorEncargadoActivity hijos = Sesion.iniciar(HijosPorEncargadoActivity.class,
                Sesion.siguiente(Sesion.entrar(Sesion.ENCARGADO, Sesion.CLAVE_ENCARGADO)));
        StandIn.tabla("permisos").stream().filter(p -> p.get("CodigoAccion").getAsInt() == 808)
                .forEach(p -> p.addProperty("Estado", false));
        MainActivity inicio = Sesion.elegirHijo(hijos, 0);
        assertTrue(StandIn.esperarHasta(() -> inicio.getSupportFragmentManager().findFragmentById(R.id.contenedor_principal) != null));

        MainActivity main = Sesion.iniciar(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                        .putExtra("fragmentcode", "9").putExtra("CodigoNotificacionAlumno", "5"));
        assertTrue(StandIn.esperarHasta(() -> shadowOf(main).peekNextStartedActivity() != null));
        Intent abrir = Sesion.siguiente(main);
        assertEquals(5, abrir.getBundleExtra("Bundle").getInt("codigoNotificacionAlumno"));

        DialogAgenda detalle = Sesion.iniciar(DialogAgenda.class, abrir);
        assertTrue(StandIn.esperarHasta(() -> detalle.findViewById(R.id.scrollviewAgenda).getVisibility() == View.VISIBLE));
        assertEquals("Circular: actividades de fin de año", texto(detalle, R.id.txtNombreNotificacion));
        assertFalse(fila(StandIn.tabla("agenda"), 5).get("Visto").getAsBoolean());
    }

    /** agendaFilter: type label or name, any case; no match keeps the whole list. The task-kind filter reloads. */
    @Test
    public void filtro_porTipoONombre_sinCoincidenciaTodo_yPorClaseDeTarea() {
        MainActivity main = Sesion.principal(0);
        Sesion.abrir(main, R.id.nav_agenda);
        RecyclerView lista = lista(main);
        assertTrue(StandIn.esperarHasta(() -> visibles(lista) == 7));
        quieta(lista);

        buscar(main, "REUNIÓN");
        assertTrue(StandIn.esperarHasta(() -> visibles(lista) == 1));
        buscar(main, "recordatorio");
        assertTrue(StandIn.esperarHasta(() -> visibles(lista) == 1
                && String.join("", Sesion.textos(lista)).contains("Recordatorio de pago|")));
        buscar(main, "nada así");
        assertTrue(StandIn.esperarHasta(() -> visibles(lista) == 7));

        AgendaFragment agenda = (AgendaFragment) main.getSupportFragmentManager().findFragmentById(R.id.contenedor_principal);
        agenda.onOptionsItemSelected(new RoboMenuItem(R.id.action_filter__tareas));
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(2);
        // "In class" keeps the tasks with TipoTarea true: only entry 1.
        assertTrue(StandIn.esperarHasta(() -> visibles(lista) == 1
                && String.join("", Sesion.textos(lista)).contains("Matemáticas|")));
    }

    /** Typing in the search box while no list has come (the agenda answered an error) does not fail. */
    @Test
    public void buscar_sinListaTodavia() {
        MainActivity main = Sesion.principal(-1);
        // An unreadable date in one of the student's rows: the stand-in answers the agenda with an error.
        fila(StandIn.tabla("agenda"), 1).addProperty("FechaRegistro", "mañana");
        Sesion.abrir(main, R.id.nav_agenda);
        View error = main.findViewById(R.id.lyErrorOccurred);
        assertTrue(StandIn.esperarHasta(() -> error.getVisibility() == View.VISIBLE));
        buscar(main, "circular");
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, error.getVisibility());
    }

    /** A saved month choice beyond this month's list (saved when the list was longer) opens on the first month. */
    @Test
    public void mesGuardadoFueraDeLaLista_abreEnElPrimero() {
        MainActivity main = Sesion.principal(-1);
        Sesion.abrir(main, R.id.nav_agenda);
        int meses = ((Spinner) main.findViewById(R.id.spinnerFilter)).getCount();
        PreferenceManager.getDefaultSharedPreferences(main).edit().putInt("position", meses).apply();
        Sesion.abrir(main, R.id.nav_horario);
        Sesion.abrir(main, R.id.nav_agenda);
        Spinner filtro = main.findViewById(R.id.spinnerFilter);
        assertEquals(0, filtro.getSelectedItemPosition());
    }

    /** An entry removed on the server after the list came: the guardian's mark is refused, the detail fails, and the error is shown. */
    @Test
    public void detalle_entradaQuitadaEnElServidor_muestraElError() {
        MainActivity main = Sesion.principal(0);
        Sesion.abrir(main, R.id.nav_agenda);
        RecyclerView lista = lista(main);
        assertTrue(StandIn.esperarHasta(() -> Sesion.textos(lista).contains("Matemáticas|Nueva tarea|21/12/2026|No visto|-1.0")));
        quieta(lista);
        Intent abrir = tocar(main, lista, "Matemáticas|");
        fila(StandIn.tabla("agenda"), 1).addProperty("CodigoNotificacionAlumno", 99);

        DialogAgenda detalle = Sesion.iniciar(DialogAgenda.class, abrir);
        assertTrue(StandIn.esperarHasta(() -> detalle.findViewById(android.support.design.R.id.snackbar_text) != null));
        assertEquals(detalle.getString(R.string.agenda_message_error_unable_server),
                texto(detalle, android.support.design.R.id.snackbar_text));
    }

    // --- helpers

    /** Robolectric fires onItemSelected on each setSelection, so the agenda loads twice: waits until the list stops being rebuilt. */
    private static void quieta(RecyclerView lista) {
        Object[] ultima = {null};
        int[] iguales = {0};
        StandIn.esperarHasta(() -> {
            iguales[0] = lista.getAdapter() == ultima[0] ? iguales[0] + 1 : 0;
            ultima[0] = lista.getAdapter();
            return iguales[0] >= 10;
        });
    }

    private static JsonObject fila(List<JsonObject> agenda, int codigo) {
        return agenda.stream().filter(a -> a.get("CodigoNotificacionAlumno").getAsInt() == codigo).findFirst().get();
    }

    private static RecyclerView lista(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.contenedor_principal).getView()
                .findViewById(R.id.recyclerAgenda);
    }

    /** Types in the toolbar's search box, as the user does. */
    private static void buscar(MainActivity main, String texto) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        Toolbar toolbar = main.findViewById(R.id.toolbarMain);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search_tarea).getActionView()).setQuery(texto, false);
    }

    /** Entry rows (a header row has a single text). */
    private static long visibles(RecyclerView lista) {
        return Sesion.textos(lista).stream().filter(f -> f.contains("|")).count();
    }

    /** Taps the first row that starts with the text and returns the Intent it sent. */
    private static Intent tocar(MainActivity main, RecyclerView lista, String inicio) {
        List<String> filas = Sesion.textos(lista);
        for (int i = 0; i < filas.size(); i++) {
            if (filas.get(i).startsWith(inicio)) {
                lista.getChildAt(i).performClick();
                return Sesion.siguiente(main);
            }
        }
        throw new AssertionError("sin fila " + inicio + ": " + filas);
    }

    private static String texto(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
