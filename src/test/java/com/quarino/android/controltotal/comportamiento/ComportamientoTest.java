/*
 * Robolectric tests for the behavior screen, which lists merits and demerits for a period. Before
 * each test, the once-per-version flag is marked done with Once. The tests read the merit and
 * demerit counters and the progress bars, bind all rows to read their action texts in order, and
 * open a row's detail from the intent the click starts. The notification tests build a
 * MainActivity intent with fragmentcode and CodigoComportamiento extras and check the detail
 * intent it starts, and that scrolling does not start it again. The remaining tests use the
 * toolbar menu to filter by type and to choose another period in a dialog.
 */
package com.quarino.android.controltotal.comportamiento;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.quarino.android.controltotal.R;
import com.quarino.android.controltotal.Sesion;
import com.quarino.android.controltotal.StandIn;
import com.quarino.android.controltotal.main.view.MainActivity;
import com.quarino.android.controltotal.ui.dialogs.DialogComportamiento;

import jonathanfinerty.once.Once;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Méritos y deméritos del periodo, su detalle y la notificación que abre uno. */
@RunWith(RobolectricTestRunner.class)
public class ComportamientoTest {

    /**
     * This text is the action of a demerit row, and it is used both to find that row and to check
     * the detail.
     */
    private static final String SIN_TAREA = "No entregó la tarea de matemáticas.";

    /** Ya abrió esta versión antes: el perfil no se refresca ni vuelve a elegirse sobre la pantalla abierta. */
    @Before
    public void versionYaAbierta() {
        Once.markDone("NewVersionControlTotalApp");
    }

    @Test
    public void comportamientoDelPeriodoConDetalle() {
        MainActivity main = Sesion.principal(-1);
        Sesion.abrir(main, R.id.nav_behavior);
        // Three merits and two demerits make up the five rows asserted below.
        assertTrue("no se contaron méritos y deméritos", esperarConteo(main, "3", "2"));
        // The title is the tab string followed by the period year in parentheses.
        assertEquals(main.getString(R.string.comportamiento_message_tab) + " (2026)", main.getTitle().toString());
        RecyclerView lista = main.findViewById(R.id.recyclerBehavior);
        assertEquals(Arrays.asList("Uso del teléfono en clase.", "Participación destacada en el acto cívico.", SIN_TAREA,
                "Ayudó a sus compañeros en el laboratorio.", "Cuadro de honor del bimestre."), acciones(lista));

        // The click only starts an intent; the detail activity is then built from that intent so
        // its views can be read.
        fila(lista, SIN_TAREA).findViewById(R.id.cardViewConducta).performClick();
        DialogComportamiento detalle = Sesion.iniciar(DialogComportamiento.class, Sesion.siguiente(main));
        assertEquals("08/09/2026", texto(detalle.findViewById(R.id.tvFecha)));
        assertEquals(SIN_TAREA, texto(detalle.findViewById(R.id.tvAccion)));
        assertEquals("Se comunicó al encargado.", texto(detalle.findViewById(R.id.tvReaccion)));
        // The toolbar shows the demerit label because the tapped row is a demerit.
        assertEquals(detalle.getString(R.string.comportamiento_menu_message_demerito),
                ((CollapsingToolbarLayout) detalle.findViewById(R.id.toolbar_layout)).getTitle().toString());
    }

    /** Una notificación abre MainActivity con fragmentcode 6 y el código: se abre ese comportamiento. */
    @Test
    public void notificacionAbreElComportamiento() {
        MainActivity main = notificacionDelComportamiento6();
        Intent detalle = Sesion.siguiente(main);
        assertEquals(DialogComportamiento.class.getName(), detalle.getComponent().getClassName());
        // The detail data travel in a Bundle stored under the "bundle" extra, not as separate
        // extras.
        Bundle datos = detalle.getBundleExtra("bundle");
        assertEquals("05/11/2026", datos.getString("fecha"));
        assertEquals(1, datos.getInt("tipo_comportamiento"));
        assertEquals("Felicitación escrita.", datos.getString("reaccion"));
    }

    /** Al desplazarse por la lista, la fila de la notificación se vuelve a mostrar sin abrir otra vez el detalle. */
    @Test
    public void notificacionAbreElComportamientoUnaSolaVez() {
        MainActivity main = notificacionDelComportamiento6();
        RecyclerView lista = main.findViewById(R.id.recyclerBehavior);
        // Taking the detail intent the notification started leaves nothing pending, so any intent
        // seen at the end must come from scrolling.
        Sesion.siguiente(main);
        // A short screen: the rows leave and come back while scrolling.
        lista.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        // A 200-pixel-tall list shows only a few rows at a time.
        lista.layout(0, 0, 1080, 200);
        // Forty scrolls of 100 pixels move 4000 pixels, far enough for the rows to be recycled and
        // bound again.
        for (int i = 0; i < 40; i++) {
            lista.scrollBy(0, 100);
        }
        // Null means no activity was started while scrolling, so the detail opened only once.
        assertNull(shadowOf(main).peekNextStartedActivity());
    }

    /** Todo tipo distinto de 0 (mérito 1, cuadro de honor 3) cuenta como mérito; el menú filtra por tipo. */
    @Test
    public void meritosYDemeritosSeCuentanPorTipo() {
        MainActivity main = Sesion.principal(-1);
        Sesion.abrir(main, R.id.nav_behavior);
        assertTrue(esperarConteo(main, "3", "2"));
        // With 3 merits out of 5 rows, the merit bar is at 60, since 3 / 5 is 60%; 2 / 5 gives the
        // 40 for demerits.
        assertEquals(60, ((ProgressBar) main.findViewById(R.id.progressMerits)).getProgress());
        assertEquals(40, ((ProgressBar) main.findViewById(R.id.progressDemerits)).getProgress());

        shadowOf(main).clickMenuItem(R.id.action_comportamiento_merito);
        // The merit filter zeroes the demerit counter and leaves the merit count at 3.
        assertTrue("el filtro de méritos no dejó 3 y 0", esperarConteo(main, "3", "0"));
        assertEquals(3, acciones(main.findViewById(R.id.recyclerBehavior)).size());
        shadowOf(main).clickMenuItem(R.id.action_comportamiento_demerito);
        assertTrue("el filtro de deméritos no dejó 0 y 2", esperarConteo(main, "0", "2"));
    }

    /** Sin filtro se piden las fechas del periodo guardado del estudiante; con el filtro, las del periodo elegido. */
    @Test
    public void rangoDelPeriodoElegido() {
        MainActivity main = Sesion.principal(-1);
        Sesion.abrir(main, R.id.nav_behavior);
        assertTrue(esperarConteo(main, "3", "2"));

        shadowOf(main).clickMenuItem(R.id.action_comportamiento_periodos);
        shadowOf(getMainLooper()).idle();
        // Idling commits the dialog, which is then found by its tag "TAG PERSONALIZADO".
        DialogFragment periodos = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("TAG PERSONALIZADO");
        Spinner spinner = periodos.getView().findViewById(R.id.spinnerPeriodo);
        // The spinner's adapter is set only after the periods arrive, so the test waits for it
        // before reading items.
        assertTrue(StandIn.esperarHasta(() -> spinner.getAdapter() != null));
        // Every item is scanned without breaking, so if "2025" appeared twice the last match would
        // be selected.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if ("2025".equals(spinner.getAdapter().getItem(i))) {
                spinner.setSelection(i);
            }
        }
        assertTrue(StandIn.esperarHasta(() -> "2025".equals(texto(periodos.getView().findViewById(R.id.txtNombrePeriodo)))));
        // The search is run only after the name field confirms the selection was applied.
        periodos.getView().findViewById(R.id.cmdSearchPeriodo).performClick();
        // The 2025 period has two merits and no demerits, and the title switches to that year.
        assertTrue("el periodo 2025 no dio 2 méritos", esperarConteo(main, "2", "0"));
        assertEquals(main.getString(R.string.comportamiento_message_tab) + " (2025)", main.getTitle().toString());
    }

    /** Abre MainActivity como la notificación del comportamiento 6 y espera a que pida su detalle. */
    private static MainActivity notificacionDelComportamiento6() {
        Intent intent = Sesion.siguiente(Sesion.entrar(Sesion.ESTUDIANTE, Sesion.CLAVE_ESTUDIANTE));
        // Both extras are strings, and "6" for fragmentcode selects the behavior screen.
        intent.putExtra("fragmentcode", "6").putExtra("CodigoComportamiento", "6");
        MainActivity main = Sesion.iniciar(MainActivity.class, intent);
        // peekNextStartedActivity does not consume the intent, so callers can still take it with
        // Sesion.siguiente.
        assertTrue("no se abrió el detalle", StandIn.esperarHasta(() -> {
            // La pantalla se elige cuando llegan los permisos, quizá después de iniciar.
            RecyclerView lista = main.findViewById(R.id.recyclerBehavior);
            if (lista != null) {
                // Binding the rows on each poll gives the list the same drawing it gets on screen
                // while the test waits for the detail to start.
                acciones(lista);
            }
            return shadowOf(main).peekNextStartedActivity() != null;
        }));
        return main;
    }

    private static boolean esperarConteo(MainActivity main, String meritos, String demeritos) {
        // The wait ends only when the list is visible and both counters show the expected strings;
        // it returns false on timeout so callers can assert it.
        return StandIn.esperarHasta(() -> main.findViewById(R.id.recyclerBehavior).isShown()
                && meritos.equals(texto(main.findViewById(R.id.tvNumberMerits)))
                && demeritos.equals(texto(main.findViewById(R.id.tvNumberDemerits))));
    }

    private static View fila(RecyclerView lista, String accion) {
        // Binds every row first, then searches only the children attached at that moment.
        acciones(lista);
        for (int i = 0; i < lista.getChildCount(); i++) {
            View txt = lista.getChildAt(i).findViewById(R.id.txtAccion);
            if (txt != null && accion.equals(texto(txt))) {
                return lista.getChildAt(i);
            }
        }
        // An action missing from the attached rows fails the test instead of returning null.
        throw new AssertionError("no está la fila " + accion);
    }

    /** Dibuja la lista entera como lo haría la pantalla y devuelve las acciones en orden. */
    private static List<String> acciones(RecyclerView lista) {
        List<String> r = new ArrayList<>();
        for (View fila : Sesion.filas(lista)) {
            View txt = fila.findViewById(R.id.txtAccion);
            // Rows without a txtAccion view are skipped rather than added as empty entries.
            if (txt != null) {
                r.add(texto(txt));
            }
        }
        return r;
    }

    private static String texto(View v) {
        // Casts directly, so a view that is not a TextView fails the test.
        return ((TextView) v).getText().toString();
    }
}
