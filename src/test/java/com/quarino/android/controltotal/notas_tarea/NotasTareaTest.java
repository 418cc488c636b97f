/*
 * Tests the homework-grades screen and the DialogNotasTarea activity opened from it: how grades
 * are listed per course and unit, and how a document link is uploaded, refused, locked or removed.
 * The static helpers are used in order: tareas opens the screen, picks course and unit and applies
 * the filter; filas lays out the list and flattens each row to text; abrirTarea clicks a row by
 * task name and starts the resulting activity. Tests change StandIn rows through fila and
 * propiedad, then read both the UI and those same rows to check what an upload wrote. Two tests
 * change process-wide state, the default time zone and a static RestClient field, and restore it
 * in finally blocks.
 */
package com.quarino.android.controltotal.notas_tarea;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quarino.android.controltotal.R;
import com.quarino.android.controltotal.Sesion;
import com.quarino.android.controltotal.StandIn;
import com.quarino.android.controltotal.api.RestClient;
import com.quarino.android.controltotal.main.view.MainActivity;
import com.quarino.android.controltotal.notas_tarea.dialog.DialogNotasTarea;
import com.quarino.android.controltotal.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import androidx.test.platform.app.InstrumentationRegistry;

/** Notas de tareas por curso y unidad, y el detalle de una tarea con su enlace. */
@RunWith(RobolectricTestRunner.class)
public class NotasTareaTest {

    /** Abre Notas de tareas desde el menú, elige curso y unidad y aplica el filtro. */
    static RecyclerView tareas(MainActivity main, int curso, int unidad) {
        // Both spinners must have adapters before anything is selected; the false flag on
        // setSelection skips the selection animation.
        Sesion.abrir(main, R.id.nav_homework);
        View v = main.getSupportFragmentManager().findFragmentById(R.id.contenedor_principal).getView();
        Spinner cursos = v.findViewById(R.id.spinnerCursos);
        Spinner unidades = v.findViewById(R.id.spinnerUnidades);
        assertTrue(StandIn.esperarHasta(() -> cursos.getAdapter() != null && unidades.getAdapter() != null));
        cursos.setSelection(curso, false);
        unidades.setSelection(unidad, false);
        // Draining the main looper lets the spinners' selection callbacks run before the filter
        // button is clicked, so the filter uses the chosen course and unit.
        shadowOf(getMainLooper()).idle();
        v.findViewById(R.id.btnAplicarFiltro).performClick();
        RecyclerView lista = v.findViewById(R.id.recyclerTareas);
        // The wait goes through filas so the list is laid out on every poll; a RecyclerView that
        // is never laid out has no children, and the condition could never become true.
        assertTrue(StandIn.esperarHasta(() -> !filas(lista).isEmpty()));
        return lista;
    }

    /** Cada fila de la lista como sus textos unidos por "|". */
    static List<String> filas(RecyclerView lista) {
        // Only children laid out within 1080x1920 are read, so rows below that height are missing
        // from the result.
        lista.measure(0, 0);
        lista.layout(0, 0, 1080, 1920);
        List<String> r = new ArrayList<>();
        for (int i = 0; i < lista.getChildCount(); i++) {
            StringBuilder sb = new StringBuilder();
            for (int id : new int[]{R.id.txtCurso, R.id.txtUnidad, R.id.txtNombreTarea, R.id.txtAspecto,
                    R.id.txtPunteo, R.id.txtFechaRegistro, R.id.txtConteo}) {
                TextView t = lista.getChildAt(i).findViewById(id);
                // Each row type holds only some of these ids and the missing ones are skipped,
                // which is why a course header reads as 'course|unit' and the total row as just
                // the sum.
                if (t != null) {
                    sb.append(sb.length() == 0 ? "" : "|").append(t.getText());
                }
            }
            // A child that holds none of these ids still adds an empty string.
            r.add(sb.toString());
        }
        return r;
    }

    static DialogNotasTarea abrirTarea(MainActivity main, RecyclerView lista, String nombre) {
        // filas is called only for its layout side effect, so getChildAt sees the current rows.
        filas(lista);
        for (int i = 0; i < lista.getChildCount(); i++) {
            TextView t = lista.getChildAt(i).findViewById(R.id.txtNombreTarea);
            if (t != null && t.getText().toString().equals(nombre)) {
                // The click goes to the row's container view, and the dialog activity is then
                // built from what Sesion.siguiente(main) returns.
                lista.getChildAt(i).findViewById(R.id.container_tareas).performClick();
                return Sesion.iniciar(DialogNotasTarea.class, Sesion.siguiente(main));
            }
        }
        // Reaching this line means no laid-out row carries that task name.
        throw new AssertionError("la lista no tiene " + nombre);
    }

    static String texto(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns the live row whose integer column clave equals codigo, or null if none does;
     * propiedad uses the result directly, so an unknown property code throws NullPointerException.
     */
    static JsonObject fila(String tabla, String clave, int codigo) {
        return StandIn.tabla(tabla).stream().filter(f -> f.get(clave).getAsInt() == codigo).findFirst().orElse(null);
    }

    static void propiedad(int codigo, int valor) {
        fila("propiedades", "CodigoPropiedad", codigo).addProperty("Propiedad", valor);
    }

    /** Pega el enlace del portapapeles y toca subir; espera el aviso. */
    static String subir(DialogNotasTarea d, String enlace) {
        ((ClipboardManager) d.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("enlace", enlace));
        // Paste copies the clipboard text set just above into the link field.
        d.findViewById(R.id.btnPaste).performClick();
        // The toast record is cleared after pasting and before uploading, so the wait below ends
        // only on the toast raised by the upload.
        ShadowToast.reset();
        d.findViewById(R.id.fabUpload).performClick();
        assertTrue(StandIn.esperarHasta(() -> ShadowToast.getTextOfLatestToast() != null));
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void tareasDelCursoYLaUnidadElegidosConSuSuma() {
        MainActivity main = Sesion.principal(-1);
        // 1 and 3 are spinner positions, not course or unit codes.
        RecyclerView lista = tareas(main, 1, 3);

        // The first row is the course header and the last is the total: 25.5 + 23.4 = 48.9, and
        // the N/I entry adds nothing.
        assertEquals(Arrays.asList(
                "Comunicación y Lenguaje|Bimestre IV",
                "Hoja de trabajo 4|Actividades|25.5|Oct 05",
                "Proyecto 4|Actividades|23.4|Oct 12",
                "Examen parcial 4|Evaluaciones|N/I|Dec 18",
                "48.9"), filas(lista));
    }

    @Test
    public void tareaAbiertaSubeYBorraSuEnlace() {
        MainActivity main = Sesion.principal(-1);
        // Moving this task's deadline far ahead keeps the upload inside its time limit.
        fila("tareas", "CodigoTarea", 261143).addProperty("FechaLimite", "31/12/2099 11:59:00");
        RecyclerView lista = tareas(main, 0, 3);

        // Con la propiedad 21 en 1 el detalle muestra decimales; la descripción en HTML se abre en su visor.
        DialogNotasTarea proyecto = abrirTarea(main, lista, "Proyecto 4");
        // Both the task's value and the obtained grade are shown with one decimal.
        assertEquals("30.0|25.5", texto(proyecto, R.id.txtValor) + "|" + texto(proyecto, R.id.txtNotaObtenida));
        // Draining the looper lets the HTML viewer fragment commit before it is looked up by its
        // tag.
        proyecto.findViewById(R.id.btnHtmlTarea).performClick();
        shadowOf(getMainLooper()).idle();
        assertNotNull(proyecto.getSupportFragmentManager().findFragmentByTag("dialogoAgenda"));

        DialogNotasTarea d = abrirTarea(main, lista, "Examen parcial 4");
        assertEquals(Arrays.asList("Matemáticas", "Bimestre IV", "Evaluaciones", "Examen parcial 4",
                "Examen parcial de Matemáticas, Bimestre IV.", "40.0", "N/I", "18 Dec 2026", "31 Dec 2099 11:59 AM"),
                Arrays.asList(texto(d, R.id.txtNombreCurso), texto(d, R.id.txtUnidad), texto(d, R.id.txtConfiguracion),
                        texto(d, R.id.txtActividad), texto(d, R.id.txtDescripcion), texto(d, R.id.txtValor),
                        texto(d, R.id.txtNotaObtenida), texto(d, R.id.txtFechaEntrega), texto(d, R.id.txtFechaLimite)));

        // The upload creates a notasTarea row for the task, and its stored link is then checked
        // directly.
        assertEquals(d.getString(R.string.notas_tarea_dialog_message_subida_exitosa),
                subir(d, "https://docs.example/examen 4.pdf"));
        JsonObject nota = fila("notasTarea", "CodigoTarea", 261143);
        assertEquals("https://docs.example/examen 4.pdf", nota.get("LinkDocumento").getAsString());

        // De vuelta en la lista, esta se recarga y la tarea trae su enlace y la fecha en que se subió.
        d.findViewById(R.id.btnClose).performClick();
        // The current adapter is kept so that the reload after pause and resume can be detected as
        // a new adapter instance.
        RecyclerView.Adapter<?> antes = lista.getAdapter();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        assertTrue(StandIn.esperarHasta(() -> lista.getAdapter() != antes));
        DialogNotasTarea otra = abrirTarea(main, lista, "Examen parcial 4");
        assertEquals("https://docs.example/examen 4.pdf", texto(otra, R.id.edtLink));
        // The upload date is expected in the dialog's display pattern, converted from the stored
        // FechaCarga.
        assertEquals(Utils.parseTodayDate(nota.get("FechaCarga").getAsString(), "dd/MM/yyyy hh:mm:ss",
                "dd MMM yyyy hh:mm aa"), texto(otra, R.id.txtFechaCarga));

        // El mismo botón ahora borra el enlace.
        otra.findViewById(R.id.fabUpload).performClick();
        // Deletion is checked on the stored row, where the link becomes JSON null instead of the
        // property being removed.
        assertTrue(StandIn.esperarHasta(() -> fila("notasTarea", "CodigoTarea", 261143).get("LinkDocumento").isJsonNull()));
    }

    @Test
    public void subidaSeNiegaPasadaLaFechaLimiteYSeBloqueaConNota() {
        MainActivity main = Sesion.principal(-1);
        // The exam's deadline is moved into the past, and the worksheet's grade row is given a
        // link and an upload date.
        fila("tareas", "CodigoTarea", 261143).addProperty("FechaLimite", "01/12/2000 11:59:00");
        JsonObject hoja = fila("notasTarea", "CodigoNota", 82);
        hoja.addProperty("LinkDocumento", "https://docs.example/hoja4.pdf");
        hoja.addProperty("FechaCarga", "09/10/2026 10:00:00");
        RecyclerView lista = tareas(main, 0, 3);

        // Propiedad 17 = 0: pasada la fecha límite no se sube nada.
        DialogNotasTarea tarde = abrirTarea(main, lista, "Examen parcial 4");
        assertEquals(tarde.getString(R.string.notas_tarea_dialog_error_fuera_fecha_limite),
                subir(tarde, "https://docs.example/tarde.pdf"));
        // After the refusal no grade row exists for that task, so nothing was written.
        assertTrue(StandIn.tabla("notasTarea").stream().noneMatch(n -> n.get("CodigoTarea").getAsInt() == 261143));

        // Propiedad 17 = 1: la fecha límite no cuenta.
        propiedad(17, 1);
        // A fresh dialog is opened from the list, and the same link now uploads.
        assertEquals(tarde.getString(R.string.notas_tarea_dialog_message_subida_exitosa),
                subir(abrirTarea(main, lista, "Examen parcial 4"), "https://docs.example/tarde.pdf"));

        // Una tarea ya calificada con su enlace queda bloqueada.
        DialogNotasTarea calificada = abrirTarea(main, lista, "Hoja de trabajo 4");
        // The worksheet opens with its stored link already in the field.
        assertEquals("https://docs.example/hoja4.pdf", texto(calificada, R.id.edtLink));
        // The link field may be disabled only after the dialog shows, so it is polled; the paste
        // button is checked once that has happened.
        assertTrue(StandIn.esperarHasta(() -> !calificada.findViewById(R.id.edtLink).isEnabled()));
        assertFalse(calificada.findViewById(R.id.btnPaste).isEnabled());
    }

    @Test
    public void estudianteInsolventeNoVeSusNotas() {
        // María tiene saldo vencido: con la propiedad 22 en 0 la pantalla se cierra con el aviso.
        MainActivity main = Sesion.principal(1);
        // The fragment's view is taken right after opening the screen and then polled for the
        // insolvency view.
        Sesion.abrir(main, R.id.nav_homework);
        View v = main.getSupportFragmentManager().findFragmentById(R.id.contenedor_principal).getView();
        assertTrue(StandIn.esperarHasta(() -> v.findViewById(R.id.viewInsolvente).getVisibility() == View.VISIBLE));

        // Con la 22 en 1 las tareas se listan, pero la propiedad 33 oculta las notas.
        propiedad(22, 1);
        // tareas opens the screen again from the menu and applies course 0 and unit 3.
        List<String> filas = filas(tareas(main, 0, 3));
        String oculta = main.getString(R.string.notas_detalle_dialog_message_tc);
        // subList(1, 4) skips the course header and the total; both graded rows show the
        // hidden-grade text in place of their numbers, while N/I stays as it is.
        assertEquals(Arrays.asList("Hoja de trabajo 4|Actividades|" + oculta + "|Oct 06",
                "Proyecto 4|Actividades|" + oculta + "|Oct 13", "Examen parcial 4|Evaluaciones|N/I|Dec 18"),
                filas.subList(1, 4));
        // The balance warning toast is still raised while listing with property 22 at 1.
        assertEquals(main.getString(R.string.notas_tarea_message_saldo), ShadowToast.getTextOfLatestToast());
    }

    /** Fecha límite de hoy a las 12:30 (en 24 horas) cuando aún es de mañana: el enlace no se bloquea y se borra. */
    @Test
    public void fechaLimiteAlMediodiaNoSeAdelantaDoceHoras() {
        // The default zone is saved first so the finally block can restore it for later tests in
        // the same process.
        TimeZone zona = TimeZone.getDefault();
        try {
            // Una zona en la que ahora son entre las 6 y las 7 de la mañana.
            int horas = 6 - ZonedDateTime.now(ZoneOffset.UTC).getHour();
            // Worked example: at 20:xx UTC, horas is 6 - 20 = -14, which is below -12, so 24 is
            // added to give +10, and 20:xx at +10 is 06:xx; at 03:xx UTC it is +3, again 06:xx.
            // The offset always falls between -12 and +11.
            ZoneOffset desfase = ZoneOffset.ofHours(horas < -12 ? horas + 24 : horas);
            // The zone is set before the session starts, so every later date parse and format in
            // the process uses this offset.
            TimeZone.setDefault(TimeZone.getTimeZone(desfase));
            MainActivity main = Sesion.principal(-1);
            // Today's date in that zone puts the 12:30 deadline later on the same day, about six
            // hours ahead.
            String hoy = ZonedDateTime.now(desfase).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
            fila("tareas", "CodigoTarea", 261141).addProperty("FechaLimite", hoy + " 12:30:00");
            JsonObject nota = fila("notasTarea", "CodigoNota", 82);
            // The worksheet row gets NotaObtenida -1.0, a link, and an upload time earlier that
            // morning.
            nota.addProperty("NotaObtenida", -1.0);
            nota.addProperty("LinkDocumento", "https://docs.example/hoja4.pdf");
            nota.addProperty("FechaCarga", hoy + " 05:00:00");

            DialogNotasTarea d = abrirTarea(main, tareas(main, 0, 3), "Hoja de trabajo 4");
            // Read as 00:30 instead, the deadline would already have passed at six in the morning
            // and the link would lock; the PM suffix, the deletion and the enabled field show it
            // is taken as 12:30 in the afternoon.
            assertTrue(texto(d, R.id.txtFechaLimite).endsWith("12:30 PM"));
            d.findViewById(R.id.fabUpload).performClick();
            assertTrue(StandIn.esperarHasta(() -> nota.get("LinkDocumento").isJsonNull()));
            assertTrue(d.findViewById(R.id.edtLink).isEnabled());
        } finally {
            TimeZone.setDefault(zona);
        }
    }

    /** Sin red al tocar subir se avisa, y con red el mismo botón sube el enlace que sigue en el cuadro. */
    @Test
    public void sinRedAlSubirSeAvisaYElBotonNoCambia() throws Exception {
        MainActivity main = Sesion.principal(-1);
        // With the deadline far ahead, the missing network is the only thing that can stop the
        // upload.
        fila("tareas", "CodigoTarea", 261143).addProperty("FechaLimite", "31/12/2099 11:59:00");
        DialogNotasTarea d = abrirTarea(main, tareas(main, 0, 3), "Examen parcial 4");
        ConnectivityManager red = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connected network is kept so it can be restored for the second upload.
        NetworkInfo conectada = red.getActiveNetworkInfo();
        // RestClient guarda el contexto de su primera llamada: se suelta para que vea esta red.
        Field restClient = RestClient.class.getDeclaredField("restClient");
        restClient.setAccessible(true);
        restClient.set(null, null);
        try {
            // With no active network the upload ends in the internet error toast.
            shadowOf(red).setActiveNetworkInfo(null);
            assertEquals(d.getString(R.string.notas_tarea_dialog_error_internet), subir(d, "https://docs.example/examen 4.pdf"));

            shadowOf(red).setActiveNetworkInfo(conectada);
            ShadowToast.reset();
            // The upload button is pressed again without pasting, so the success depends on the
            // link still being in the field from the failed attempt.
            d.findViewById(R.id.fabUpload).performClick();
            assertTrue(StandIn.esperarHasta(() -> ShadowToast.getTextOfLatestToast() != null));
            assertEquals(d.getString(R.string.notas_tarea_dialog_message_subida_exitosa), ShadowToast.getTextOfLatestToast());
            assertEquals("https://docs.example/examen 4.pdf",
                    fila("notasTarea", "CodigoTarea", 261143).get("LinkDocumento").getAsString());
        } finally {
            // Clearing the field again means no later test inherits a client created during this
            // one.
            restClient.set(null, null);
        }
    }
}
