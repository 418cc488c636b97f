/*
 * Drives MainActivity's task summary screen under Robolectric, using table data edited through
 * StandIn.tabla. It picks a course and a unit, applies the filter, compares the rows shown, and
 * saves the summary as a JPEG in the public Pictures folder. Other tests edit the periods, tasks
 * or permissions tables before the screen opens, to reach the empty, long-description and
 * no-permission cases. The helpers run in order: abrir, then filtrarComunicacionBimestreIV, then
 * descargar, because each acts on views the one before left loaded.
 */
package com.quarino.android.controltotal.resumenTareas;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionMenu;
import com.quarino.android.controltotal.R;
import com.quarino.android.controltotal.Sesion;
import com.quarino.android.controltotal.StandIn;
import com.quarino.android.controltotal.login.view.LoginActivity;
import com.quarino.android.controltotal.main.view.MainActivity;
import com.quarino.android.controltotal.notas_tarea.dialog.DialogNotasTarea;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jonathanfinerty.once.Once;

/** El resumen de tareas de un curso y una unidad, guardado como imagen. */
@RunWith(RobolectricTestRunner.class)
public class ResumenTareasTest {

    /** Ya abrió esta versión antes: el perfil no se refresca ni vuelve a elegirse sobre la pantalla abierta. */
    @Before
    public void versionYaAbierta() {
        // Runs before every test so that Once reports this tag as already done when the app checks
        // it.
        Once.markDone("NewVersionControlTotalApp");
    }

    /**
     * Waits until the main container holds some fragment before tapping the drawer item, then
     * returns the view of whichever fragment the container holds after Sesion.abrir.
     */
    static View abrir(MainActivity main, int item) {
        assertTrue(StandIn.esperarHasta(() -> main.getSupportFragmentManager().findFragmentById(R.id.contenedor_principal) != null));
        Sesion.abrir(main, item);
        return main.getSupportFragmentManager().findFragmentById(R.id.contenedor_principal).getView();
    }

    /**
     * Joins six TextViews with "|", so a row that leaves course and unit empty begins with "||".
     */
    static String fila(View fila) {
        List<String> textos = new ArrayList<>();
        for (int id : new int[]{R.id.txtCursoNombre, R.id.txtUnidad, R.id.txtTituloResumenTareas,
                R.id.txtPunteoResumen, R.id.txtFechaEntregaResumen, R.id.txtFechaLimiteResumen}) {
            textos.add(((TextView) fila.findViewById(id)).getText().toString());
        }
        return String.join("|", textos);
    }

    @Test
    public void resumenDelCursoYLaUnidadSeGuardaComoJpeg() throws Exception {
        MainActivity main = Sesion.principal(-1);
        View v = abrir(main, R.id.nav_homework_resume);
        RecyclerView lista = filtrarComunicacionBimestreIV(v);
        // Only the first row of the group carries the course and unit; the second and third leave
        // them blank.
        assertEquals(Arrays.asList(
                "Comunicación y Lenguaje|Bimestre IV|Hoja de trabajo 4|30.0 pts|05/10/2026|07/10/2026",
                "||Proyecto 4|30.0 pts|12/10/2026|14/10/2026",
                "||Examen parcial 4|40.0 pts|18/12/2026|21/12/2026"),
                Arrays.asList(fila(lista.getChildAt(0)), fila(lista.getChildAt(1)), fila(lista.getChildAt(2))));

        // Con el permiso de almacenamiento concedido, la descarga deja el JPEG en Pictures.
        File fotos = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        fotos.mkdirs();
        descargar(v);
        // The expected file name is "Actividades_bimestre_" followed by the course name and
        // ".jpg".
        byte[] jpeg = Files.readAllBytes(new File(fotos, "Actividades_bimestre_Comunicación y Lenguaje.jpg").toPath());
        // A JPEG file starts with the bytes 0xFF 0xD8, so checking the first two bytes shows a
        // JPEG was written.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, Arrays.copyOf(jpeg, 2));
        assertEquals(main.getString(R.string.temarios_message_save_successfully), ShadowToast.getTextOfLatestToast());
    }

    /** Sin períodos para el estudiante la carga termina en el filtro vacío. */
    @Test
    public void sinPeriodosSeMuestraElFiltroVacio() {
        MainActivity main = Sesion.principal(-1);
        // Ningún período ha empezado todavía.
        StandIn.tabla("periodos").forEach(p -> p.addProperty("FechaInicio", "01/01/2999"));
        View v = abrir(main, R.id.nav_homework_resume);
        // The load counts as finished once the progress bar is GONE and the content container is
        // VISIBLE.
        assertTrue(StandIn.esperarHasta(() -> v.findViewById(R.id.pbCharginResumen).getVisibility() == View.GONE
                && v.findViewById(R.id.container_resumen_tareas).getVisibility() == View.VISIBLE));
        // A null adapter shows the course spinner was never filled.
        assertEquals(null, ((Spinner) v.findViewById(R.id.spinnerResumenCursos)).getAdapter());
    }

    /** Una tarea con una descripción larga, más alta que la caché de dibujo, no impide guardar el resumen. */
    @Test
    public void tareaConDescripcionLargaNoImpideGuardar() throws Exception {
        MainActivity main = Sesion.principal(-1);
        // Eighty copies joined by newlines make the Proyecto 4 description, and so its row, very
        // tall.
        StandIn.tabla("tareas").stream().filter(t -> t.get("NombreActividad").getAsString().equals("Proyecto 4"))
                .forEach(t -> t.addProperty("Descripcion", String.join("\n", Collections.nCopies(80, "Una línea más de la descripción."))));
        View v = abrir(main, R.id.nav_homework_resume);
        filtrarComunicacionBimestreIV(v);

        File fotos = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        fotos.mkdirs();
        File imagen = new File(fotos, "Actividades_bimestre_Comunicación y Lenguaje.jpg");
        // Deleting first ensures the bytes read afterwards come from this test and not from a file
        // an earlier test left behind.
        imagen.delete();
        descargar(v);
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, Arrays.copyOf(Files.readAllBytes(imagen.toPath()), 2));
        assertEquals(main.getString(R.string.temarios_message_save_successfully), ShadowToast.getTextOfLatestToast());
    }

    /** Sin los permisos 1308, 993 y 1000 no hay descarga del resumen, ni exportar temarios, ni subir tareas. */
    @Test
    public void sinPermisosNoSeDescargaNiSeExportaNiSeSube() {
        // The permissions are edited after login but before MainActivity starts, so the screens
        // receive them with Estado set to false.
        LoginActivity login = Sesion.entrar(Sesion.ESTUDIANTE, Sesion.CLAVE_ESTUDIANTE);
        StandIn.tabla("permisos").stream().filter(p -> Arrays.asList(1308, 993, 1000).contains(p.get("CodigoAccion").getAsInt()))
                .forEach(p -> p.addProperty("Estado", false));
        MainActivity main = Sesion.iniciar(MainActivity.class, Sesion.siguiente(login));

        // Without permission 1308 the download button stays GONE even before any filter is
        // applied.
        assertEquals(View.GONE, abrir(main, R.id.nav_homework_resume).findViewById(R.id.fabDownload).getVisibility());

        View temarios = abrir(main, R.id.nav_temary);
        RecyclerView lista = temarios.findViewById(R.id.recyclerTemario);
        assertTrue(StandIn.esperarHasta(() -> lista.getVisibility() == View.VISIBLE));
        assertFalse(temarios.findViewById(R.id.fabPDF).isShown());

        // La tarea se abre, pero sin el cuadro del enlace ni el botón de subir.
        View tareas = abrir(main, R.id.nav_homework);
        assertTrue(StandIn.esperarHasta(() -> ((Spinner) tareas.findViewById(R.id.spinnerUnidades)).getAdapter() != null
                && ((Spinner) tareas.findViewById(R.id.spinnerCursos)).getAdapter() != null));
        // Running the main looper lets the spinner selection callbacks finish before the filter is
        // applied.
        shadowOf(getMainLooper()).idle();
        tareas.findViewById(R.id.btnAplicarFiltro).performClick();
        RecyclerView tareasLista = tareas.findViewById(R.id.recyclerTareas);
        // Measuring and laying out inside the wait is what makes the RecyclerView bind rows; more
        // than one child is needed because child 1 is tapped next.
        assertTrue(StandIn.esperarHasta(() -> {
            tareasLista.measure(0, 0);
            tareasLista.layout(0, 0, 1080, 1920);
            return tareasLista.getChildCount() > 1;
        }));
        tareasLista.getChildAt(1).findViewById(R.id.container_tareas).performClick();
        // The tap starts DialogNotasTarea as an activity, built here from the next intent
        // MainActivity started.
        DialogNotasTarea d = Sesion.iniciar(DialogNotasTarea.class, Sesion.siguiente(main));
        assertEquals(View.GONE, d.findViewById(R.id.edtLink).getVisibility());
        assertFalse(d.findViewById(R.id.fabUpload).isShown());
    }

    /** Elige Comunicación y Lenguaje y el Bimestre IV, aplica el filtro y deja la lista dispuesta. */
    private static RecyclerView filtrarComunicacionBimestreIV(View v) {
        // Both adapters must be set before selecting, or setSelection would have nothing to pick
        // from.
        Spinner cursos = v.findViewById(R.id.spinnerResumenCursos);
        Spinner unidades = v.findViewById(R.id.spinnerResumenUnidades);
        assertTrue(StandIn.esperarHasta(() -> cursos.getAdapter() != null && unidades.getAdapter() != null));
        // Index 1 of courses and index 3 of units give the Comunicación y Lenguaje, Bimestre IV
        // rows expected by the callers; false skips the selection animation.
        cursos.setSelection(1, false);
        unidades.setSelection(3, false);
        // Idling runs the posted selection callbacks, so the filter reads the new choices.
        shadowOf(getMainLooper()).idle();
        v.findViewById(R.id.btnAplicarFiltroResumenTareas).performClick();
        RecyclerView lista = v.findViewById(R.id.recyclearResumenTareas);
        assertTrue(StandIn.esperarHasta(() -> lista.getAdapter() != null));
        // Laying out at 1080 by 1920 creates the child views that fila reads through getChildAt.
        lista.measure(0, 0);
        lista.layout(0, 0, 1080, 1920);
        return lista;
    }

    /** Con el permiso de almacenamiento concedido, abre el menú y toca la descarga. */
    private static void descargar(View v) {
        // Granting the permission before the tap lets the download write at once instead of asking
        // for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ((FloatingActionMenu) v.findViewById(R.id.fab_menu_resumen_tareas)).open(false);
        // Advancing the looper clock one second lets the menu's posted work run, so fabDownload is
        // VISIBLE before it is tapped.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, v.findViewById(R.id.fabDownload).getVisibility());
        v.findViewById(R.id.fabDownload).performClick();
        // Idling runs what the tap posted, so the file and the toast exist when the caller checks
        // them.
        shadowOf(getMainLooper()).idle();
    }
}
