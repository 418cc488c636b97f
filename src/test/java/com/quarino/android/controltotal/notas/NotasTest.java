/*
 * Drives the final-grades screen of MainActivity under Robolectric and, in the last test,
 * NotasAdapter's filter on its own. Most tests open a session with Sesion.principal, edit rows of
 * StandIn tables before the screen loads or before a refresh, and then poll with
 * StandIn.esperarHasta until the list, title or panels reach the expected state. The private
 * helpers are used in a fixed order: notas opens the screen, lista waits until the adapter holds
 * the expected number of courses, fila forces a layout so a row's view holder exists, and texto
 * reads a TextView from that row. Dialogs are found by fragment tag through dialogo, which also
 * waits for their view.
 */
package com.quarino.android.controltotal.notas;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quarino.android.controltotal.R;
import com.quarino.android.controltotal.Sesion;
import com.quarino.android.controltotal.StandIn;
import com.quarino.android.controltotal.main.view.MainActivity;
import com.quarino.android.controltotal.models.pojo.NotaFinalEstudiante;
import com.quarino.android.controltotal.ui.adapters.NotasAdapter;
import com.quarino.android.controltotal.ui.dialogs.DialogNotaDetalleChart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Notas finales (búsqueda, filtro de período, solvencia) y el detalle de un curso. */
@RunWith(RobolectricTestRunner.class)
public class NotasTest {

    /**
     * Returns whatever fragment sits in the main container right after Sesion.abrir; callers call
     * getView on it at once, so a fragment not yet attached shows up in the caller as a
     * NullPointerException.
     */
    private static Fragment notas(MainActivity main) {
        Sesion.abrir(main, R.id.nav_grade);
        return main.getSupportFragmentManager().findFragmentById(R.id.contenedor_principal);
    }

    /**
     * Polls until the list is visible and its adapter reports exactly cursos items, and fails with
     * a message naming that count; because the match is exact, callers can also use it to wait for
     * a reload that changes the count, such as 4 courses dropping to 3 after a period change.
     */
    private static RecyclerView lista(Fragment notas, int cursos) {
        RecyclerView lista = notas.getView().findViewById(R.id.recyclerNotas);
        assertTrue("no cargaron " + cursos + " cursos", StandIn.esperarHasta(() -> lista.getVisibility() == View.VISIBLE
                && lista.getAdapter() != null && lista.getAdapter().getItemCount() == cursos));
        return lista;
    }

    /**
     * RecyclerView creates no child views until it is measured and laid out, so this forced
     * 1080x1920 layout is what lets findViewHolderForAdapterPosition return a holder; a position
     * below that height still yields null and fails on itemView.
     */
    private static View fila(RecyclerView lista, int posicion) {
        lista.measure(0, 0);
        lista.layout(0, 0, 1080, 1920);
        return lista.findViewHolderForAdapterPosition(posicion).itemView;
    }

    private static String texto(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Waits for both the tagged fragment and its view, because a DialogFragment can be found by
     * tag before its view exists and callers search inside that view immediately.
     */
    private static DialogFragment dialogo(FragmentManager fm, String tag) {
        assertTrue(StandIn.esperarHasta(() -> fm.findFragmentByTag(tag) != null && fm.findFragmentByTag(tag).getView() != null));
        return (DialogFragment) fm.findFragmentByTag(tag);
    }

    /**
     * Returns the live row of the periods table, so tests change it with addProperty; an unknown
     * code makes get throw NoSuchElementException.
     */
    private static JsonObject periodo(int codigo) {
        return StandIn.tabla("periodos").stream().filter(p -> p.get("CodigoPeriodo").getAsInt() == codigo).findFirst().get();
    }

    @Test
    public void notasFinalesBusquedaYFiltroDePeriodo() {
        MainActivity main = Sesion.principal(-1);
        Fragment notas = notas(main);
        RecyclerView lista = lista(notas, 4);
        // The title carries the name of the period loaded by default.
        assertEquals("Notas (2026)", main.getTitle().toString());
        assertEquals("Matemáticas", texto(fila(lista, 0), R.id.tvNombreCurso));

        // Typing into the toolbar SearchView filters the loaded list; the lowercase query still
        // matches the capitalised course name and leaves one row.
        Toolbar barra = main.findViewById(R.id.toolbarMain);
        ((SearchView) barra.getMenu().findItem(R.id.action_notas_search).getActionView()).setQuery("inglés", false);
        assertTrue(StandIn.esperarHasta(() -> lista.getAdapter().getItemCount() == 1));
        assertEquals("Inglés", texto(fila(lista, 0), R.id.tvNombreCurso));

        // The period menu item opens the filter dialog tagged PERIODO_NOTAS; its spinner fills
        // asynchronously, so the test waits for two entries before selecting index 1.
        shadowOf(main).clickMenuItem(R.id.action_notas_periodos);
        View filtro = dialogo(main.getSupportFragmentManager(), "PERIODO_NOTAS").getView();
        Spinner periodos = filtro.findViewById(R.id.spinnerPeriodo);
        assertTrue(StandIn.esperarHasta(() -> periodos.getCount() == 2));
        periodos.setSelection(1);
        // This wait makes sure the selection has reached the code field before the search button
        // is pressed.
        assertTrue(StandIn.esperarHasta(() -> texto(filtro, R.id.txtCodigoPeriodo).equals("25")));
        Sesion.tocar(filtro.findViewById(R.id.cmdSearchPeriodo));
        // The title then switches to the other period, and lista is called again so row 2 is read
        // only after the list has reloaded with three courses.
        assertTrue(StandIn.esperarHasta(() -> main.getTitle().toString().equals("Notas (2025)")));
        assertEquals("Ciencias Naturales", texto(fila(lista(notas, 3), 2), R.id.tvNombreCurso));
    }

    @Test
    public void detalleDeUnCursoEnListaYEnGrafica() {
        MainActivity main = Sesion.principal(-1);
        RecyclerView lista = lista(notas(main), 4);
        // The card inside the first row handles both the click and the long click below, so the
        // same view is reused for both.
        View curso = fila(lista, 0).findViewById(R.id.cardViewNotas);
        // The row's final grade is kept so it can be compared with the average shown in the detail
        // dialog.
        String promedio = texto(curso, R.id.tvNotaFinal);

        curso.performClick();
        // The detail dialog uses the tag TAG_DIALOG and lists the four units of the course.
        DialogFragment detalle = dialogo(main.getSupportFragmentManager(), "TAG_DIALOG");
        RecyclerView unidades = detalle.getView().findViewById(R.id.recyclerPeriodo);
        assertTrue(StandIn.esperarHasta(() -> unidades.getAdapter() != null && unidades.getAdapter().getItemCount() == 4));
        assertEquals("Matemáticas", texto(detalle.getView(), R.id.txtNombreCurso));
        assertEquals(promedio, texto(detalle.getView(), R.id.txtNotaPromedio));
        View unidad = fila(unidades, 0);
        assertEquals("Bimestre I", texto(unidad, R.id.txtNombrePeriodo));
        String notaUnidad = texto(unidad, R.id.txtNotaPeriodo);
        // Dismissing and then draining the main looper removes the detail fragment before the long
        // click; the chart dialog reuses TAG_DIALOG, and without this step dialogo could find the
        // old dialog.
        detalle.dismiss();
        shadowOf(getMainLooper()).idle();

        curso.performLongClick();
        DialogFragment grafica = dialogo(main.getSupportFragmentManager(), "TAG_DIALOG");
        // The instanceof check shows the lookup found the chart dialog and not the detail dialog
        // under the shared tag.
        assertTrue(grafica instanceof DialogNotaDetalleChart);
        PieChart pie = grafica.getView().findViewById(R.id.pieNotasPorcentaje);
        assertTrue(StandIn.esperarHasta(() -> pie.getVisibility() == View.VISIBLE));
        // Measuring at exactly 800x800, laying out and drawing once into a bitmap gives the chart
        // a size and drawn slices, so the touch coordinates below land on the ring.
        pie.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        pie.layout(0, 0, 800, 800);
        pie.draw(new Canvas(Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888)));
        // Un toque sobre el anillo justo después de los 180° donde empieza la primera porción.
        long t = SystemClock.uptimeMillis();
        pie.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100f, 380f, 0));
        pie.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100f, 380f, 0));
        // The toast names the first unit with the same grade text the detail list showed, plus its
        // period percentage of 25.0.
        assertEquals("Promedio: Bimestre I\nNota: " + notaUnidad + "\nPorcentaje Periodo: 25.0", ShadowToast.getTextOfLatestToast());
    }

    /** Se elige el período cuyo nombre es el año en curso; si ninguno lo es, el primero que da el servicio. */
    @Test
    public void periodoElegidoPorElAnio() {
        MainActivity main = Sesion.principal(-1);
        // Naming period 25 after the current year makes it the chosen one, so the list shows its
        // three courses and the title shows the year.
        periodo(25).addProperty("NombrePeriodo", String.valueOf(Calendar.getInstance().get(Calendar.YEAR)));
        periodo(26).addProperty("NombrePeriodo", "Ciclo vigente");
        Fragment notas = notas(main);
        lista(notas, 3);
        assertEquals("Notas (" + Calendar.getInstance().get(Calendar.YEAR) + ")", main.getTitle().toString());

        // Once no period name equals the year, the refresh falls back to the first period the
        // service returns, here period 26 with four courses and the name set above.
        periodo(25).addProperty("NombrePeriodo", "Ciclo anterior");
        ((SwipeRefreshLayout.OnRefreshListener) notas).onRefresh();
        lista(notas, 4);
        assertEquals("Notas (Ciclo vigente)", main.getTitle().toString());
    }

    /** Propiedad 6 en 0: con saldo vencido se muestra el panel de insolvencia; en 1 las notas cargan igual. */
    @Test
    public void propiedadSeisExigeSolvencia() {
        // The session opened with 1 is the one whose data the asserts treat as having an overdue
        // balance; nothing in this test creates that balance.
        MainActivity main = Sesion.principal(1);
        Fragment notas = notas(main);
        assertTrue(StandIn.esperarHasta(() -> notas.getView().findViewById(R.id.lyInsolvent).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, notas.getView().findViewById(R.id.recyclerNotas).getVisibility());

        // Every property row with code 6 is switched, not only the first, and the refresh listener
        // is called directly instead of through a swipe gesture.
        StandIn.tabla("propiedades").stream().filter(p -> p.get("CodigoPropiedad").getAsInt() == 6)
                .forEach(p -> p.addProperty("Propiedad", 1));
        ((SwipeRefreshLayout.OnRefreshListener) notas).onRefresh();
        // Waiting for four courses shows the refresh reloaded the grades before the panel is
        // checked as gone.
        lista(notas, 4);
        assertEquals(View.GONE, notas.getView().findViewById(R.id.lyInsolvent).getVisibility());
    }

    /** Sin períodos para el estudiante se muestra que no hay notas, no la carga sin fin. */
    @Test
    public void sinPeriodosSeMuestraQueNoHayNotas() {
        MainActivity main = Sesion.principal(-1);
        // Ningún período ha empezado todavía.
        StandIn.tabla("periodos").forEach(p -> p.addProperty("FechaInicio", "01/01/2999"));
        // Opening the screen only after the period rows have been edited means the first load
        // already sees the changed start dates.
        Fragment notas = notas(main);
        // Both checks are needed: the empty panel must show and the loading panel must be gone, so
        // a load that never ends fails the second assert.
        assertTrue(StandIn.esperarHasta(() -> notas.getView().findViewById(R.id.lyNotGrades).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, notas.getView().findViewById(R.id.lyLoadingGrades).getVisibility());
    }

    /** FilterNotas: busca el texto en el nombre del curso sin distinguir mayúsculas; vacío devuelve todo. */
    @Test
    public void filtroDeNotasPorNombreDeCurso() {
        // Gson fills only NombreCurso on each course, which is all the filter reads.
        List<NotaFinalEstudiante> cursos = new ArrayList<>();
        for (String nombre : new String[]{"Matemáticas", "Comunicación y Lenguaje", "Ciencias Naturales"}) {
            cursos.add(new Gson().fromJson("{\"NombreCurso\": \"" + nombre + "\"}", NotaFinalEstudiante.class));
        }
        NotasAdapter adapter = new NotasAdapter(null);
        adapter.setNotas(cursos, 26, 0);
        // Filtering runs asynchronously, so each count is polled; 'CI' matches 'Comunicación y
        // Lenguaje' (in 'ción') and 'Ciencias Naturales' but not 'Matemáticas', giving 2, and
        // 'naTUR' then matches only 'Ciencias Naturales'.
        adapter.getFilter().filter("CI");
        assertTrue(StandIn.esperarHasta(() -> adapter.getItemCount() == 2));
        adapter.getFilter().filter("naTUR");
        assertTrue(StandIn.esperarHasta(() -> adapter.getItemCount() == 1));
        // An empty query restores all three courses.
        adapter.getFilter().filter("");
        assertTrue(StandIn.esperarHasta(() -> adapter.getItemCount() == 3));
    }
}
