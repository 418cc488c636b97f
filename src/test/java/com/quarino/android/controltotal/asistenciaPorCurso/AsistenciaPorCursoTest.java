/*
 * Robolectric tests for the course-attendance screen of MainActivity, opened through the Sesion
 * helpers and checked against the rows in StandIn's "asistenciasCurso" table. The main test moves
 * the calendar to a month and expects one marked event per record of person 101 in that month. It
 * then taps a day to fill the list, replays the month request, filters the list by attendance type
 * through the toolbar dialog and opens one row's detail dialog. Further tests cover a double tap,
 * filtering after the day list failed to load, and leaving the screen before the types arrive.
 */
package com.quarino.android.controltotal.asistenciaPorCurso;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.quarino.android.controltotal.R;
import com.quarino.android.controltotal.Sesion;
import com.quarino.android.controltotal.StandIn;
import com.quarino.android.controltotal.asistenciaPorCurso.view.AsistenciaPorCursoFragment;
import com.quarino.android.controltotal.main.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** La asistencia por curso marcada en el calendario, la de un día, su filtro por tipo y el detalle. */
@RunWith(RobolectricTestRunner.class)
public class AsistenciaPorCursoTest {

    @Test
    public void asistenciaPorCursoEnElCalendario() {
        MainActivity main = Sesion.principal(-1);
        Sesion.abrir(main, R.id.nav_assistance_course);
        CompactCalendarView calendario = main.findViewById(R.id.compactCalendarViewAsistencia);
        Sesion.irAlMes(calendario, 2026, Calendar.NOVEMBER);
        // Counts person 101's records whose Fecha string ends with the month and year the calendar
        // was moved to; the calendar is expected to hold exactly this many events once the month
        // reply is drawn.
        long registros = StandIn.tabla("asistenciasCurso").stream().filter(a -> a.get("CodigoPersona").getAsInt() == 101
                && a.get("Fecha").getAsString().endsWith("/11/2026")).count();
        // esperarHasta's boolean result is asserted, so a month that is never marked fails with
        // this message rather than passing silently.
        assertTrue("no se marcaron los días del mes", StandIn.esperarHasta(() ->
                calendario.getEventsForMonth(calendario.getFirstDayOfCurrentMonth()).size() == registros));

        Sesion.tocarDia(calendario, 17);
        RecyclerView lista = main.findViewById(R.id.rvAsistenciaCurso);
        // The row count is checked together with isShown, because the list is only meaningful once
        // the day reply has made it visible.
        assertTrue("no se listó el día", StandIn.esperarHasta(() -> lista.isShown() && Sesion.filas(lista).size() == 4));
        assertEquals("17/11/2026", texto(Sesion.filas(lista).get(0), R.id.txtFechaAsistenciaCurso));
        // La respuesta del mes llega después de la del día: el día sigue a la vista.
        ((AsistenciaPorCursoFragment) main.getSupportFragmentManager().findFragmentById(R.id.contenedor_principal))
                .getPresenter().getEvents("11/01/2026 00:00:00", "11/30/2026 23:59:59");
        // Replaying the month request adds that month's events a second time, so the wait is for
        // twice the count; for example, 6 records must become 12 events.
        assertTrue(StandIn.esperarHasta(() -> calendario.getEventsForMonth(calendario.getFirstDayOfCurrentMonth()).size() == 2 * registros));
        // The month reply arrives after the day was listed, and the list must stay visible.
        assertTrue("la respuesta del mes ocultó el día", lista.isShown());

        // Option indexes are zero-based, with "show all" first, so index 2 selects the third
        // entry, "Tarde", as the option list asserted next shows.
        filtrar(main, 2);
        assertEquals(Arrays.asList(main.getString(R.string.asistencia_por_curso_message_show_all),
                "Presente", "Tarde", "Ausente", "Ausencia justificada"), opciones((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()));
        // The tapped day has four rows and only one of them is of the chosen type.
        assertTrue("el filtro no dejó solo las tardanzas", StandIn.esperarHasta(() -> Sesion.filas(lista).size() == 1));
        View fila = Sesion.filas(lista).get(0);
        assertEquals("Ciencias Naturales", texto(fila, R.id.txtNombreCursoAsistencia));

        // The click only queues the dialog fragment's transaction; idling the main looper commits
        // it so the lookup by tag "dialog asistencia" finds it.
        fila.findViewById(R.id.cardViewAsistencia).performClick();
        shadowOf(getMainLooper()).idle();
        View detalle = ((android.support.v4.app.DialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag("dialog asistencia")).getView();
        assertEquals("Tarde", texto(detalle, R.id.txtNombreTipoAsistenciaCurso));
        assertEquals("Ciencias Naturales", texto(detalle, R.id.txtCursoAsistencia));
        assertEquals("09:30", texto(detalle, R.id.txtHoraAsistencia));
        assertEquals("Ingresó tarde al periodo.", texto(detalle, R.id.edtComentario));
        // Closing the detail first leaves only the calendar and list to act on when the next day
        // is tapped.
        detalle.findViewById(R.id.imgCloseDialog).performClick();

        // Otro día después de filtrar: el filtro parte de la lista de ese día.
        Sesion.tocarDia(calendario, 18);
        // Waiting for the new day's date in the first row ensures the filter below runs on that
        // day's rows, not on the previous day's.
        assertTrue(StandIn.esperarHasta(() -> Sesion.filas(lista).size() == 4
                && "18/11/2026".equals(texto(Sesion.filas(lista).get(0), R.id.txtFechaAsistenciaCurso))));
        filtrar(main, 2);
        // Getting a different course for the same type proves that the filter read the newly
        // loaded list.
        assertTrue("el filtro usó la lista del día anterior", StandIn.esperarHasta(() -> Sesion.filas(lista).size() == 1
                && "Comunicación y Lenguaje".equals(texto(Sesion.filas(lista).get(0), R.id.txtNombreCursoAsistencia))));
    }

    /** Dos toques rápidos en una fila (la tarjeta y su interior) abren su detalle una sola vez. */
    @Test
    public void dosToquesRapidosEnUnaFila_abrenUnSoloDetalle() {
        MainActivity main = Sesion.principal(-1);
        Sesion.abrir(main, R.id.nav_assistance_course);
        CompactCalendarView calendario = main.findViewById(R.id.compactCalendarViewAsistencia);
        Sesion.irAlMes(calendario, 2026, Calendar.NOVEMBER);
        assertTrue(StandIn.esperarHasta(() -> calendario.getEventsForMonth(calendario.getFirstDayOfCurrentMonth()).size() > 0));
        Sesion.tocarDia(calendario, 17);
        RecyclerView lista = main.findViewById(R.id.rvAsistenciaCurso);
        assertTrue(StandIn.esperarHasta(() -> lista.isShown() && Sesion.filas(lista).size() == 4));

        // Both clicks below run before the looper is idled, so neither dialog transaction has been
        // committed when the second click happens.
        View fila = Sesion.filas(lista).get(0);
        fila.findViewById(R.id.cardViewAsistencia).performClick();
        fila.findViewById(R.id.lyAsistenciaPorCurso).performClick();
        shadowOf(getMainLooper()).idle();
        // Counting the fragments tagged "dialog asistencia" after idling shows whether the second
        // click added a second detail.
        assertEquals(1, main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> "dialog asistencia".equals(f.getTag())).count());
    }

    /** El filtro elegido cuando la lista del día no cargó (el servicio respondió con error) no cambia nada. */
    @Test
    public void filtrarSinLaListaDelDia() {
        MainActivity main = Sesion.principal(-1);
        // Una fecha ilegible en una fila del estudiante: el servicio responde el mes y el día con error.
        StandIn.tabla("asistenciasCurso").stream().filter(a -> a.get("CodigoPersona").getAsInt() == 101)
                .findFirst().get().addProperty("Fecha", "ayer");
        Sesion.abrir(main, R.id.nav_assistance_course);
        AsistenciaPorCursoFragment pantalla = (AsistenciaPorCursoFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.contenedor_principal);
        View error = main.findViewById(R.id.lyError);
        // A size of five, which is "show all" plus four types, shows that the filter options
        // arrived even though the day list failed, so the filter below has options to pick from.
        assertTrue(StandIn.esperarHasta(() -> error.getVisibility() == View.VISIBLE && pantalla.getArrayString().size() == 5));
        // Index 1 is the first attendance type after "show all".
        filtrar(main, 1);
        shadowOf(getMainLooper()).idle();
        // With no day list loaded, the filter must leave the error layout visible.
        assertEquals(View.VISIBLE, error.getVisibility());
    }

    /** Salir enseguida a otra pantalla: los tipos de asistencia que llegan después no fallan. */
    @Test
    public void salirAntesDeQueLleguenLosTipos() {
        MainActivity main = Sesion.principal(-1);
        // The test passes only if the late replies cause no exception and the container ends up
        // holding the fragment whose class is named AsistenciaFragment.
        Sesion.abrirYSalirEnseguida(main, R.id.nav_assistance_course);
        assertEquals("AsistenciaFragment", main.getSupportFragmentManager()
                .findFragmentById(R.id.contenedor_principal).getClass().getSimpleName());
    }

    /**
     * Opens the filter menu item, idles so the AlertDialog is shown, then clicks the zero-based
     * item opcion on the most recent AlertDialog; it needs the attendance screen open, or the menu
     * item is absent.
     */
    private static void filtrar(MainActivity main, int opcion) {
        shadowOf(main).clickMenuItem(R.id.action_filter);
        shadowOf(getMainLooper()).idle();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(opcion);
    }

    /**
     * Reads every adapter item through toString in display order, so the result can be compared
     * with a plain list of labels.
     */
    private static List<String> opciones(AlertDialog dialogo) {
        List<String> r = new ArrayList<>();
        for (int i = 0; i < dialogo.getListView().getAdapter().getCount(); i++) {
            r.add(dialogo.getListView().getAdapter().getItem(i).toString());
        }
        return r;
    }

    /**
     * Casts the found view to TextView; an id that is missing or is not a TextView makes the test
     * fail with an exception instead of returning text.
     */
    private static String texto(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
