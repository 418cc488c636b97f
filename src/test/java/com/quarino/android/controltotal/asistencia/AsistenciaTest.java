/*
 * Drives the attendance screen opened from MainActivity's drawer in a Sesion.principal(-1)
 * session, sets the date-range filter by clicking through the range dialog and its two-date
 * picker, then checks the rows by their date labels. Expected labels are built with
 * SimpleDateFormat in the default locale, so the French-qualifier test reuses the same check. One
 * test rewrites seed dates relative to today to check the default window.
 */
package com.quarino.android.controltotal.asistencia;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quarino.android.controltotal.R;
import com.quarino.android.controltotal.Sesion;
import com.quarino.android.controltotal.StandIn;
import com.quarino.android.controltotal.main.view.MainActivity;
import com.quarino.android.controltotal.ui.dialogs.DialogAssistance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** La asistencia diaria desde el menú lateral, el filtro por rango de fechas y el detalle. */
@RunWith(RobolectricTestRunner.class)
public class AsistenciaTest {

    @Test
    public void asistenciaFiltradaPorRangoConDetalle() {
        MainActivity main = Sesion.principal(-1);
        RecyclerView lista = asistenciaDel12Al13DeNoviembre(main);
        // Index 2 of the rows from Sesion.filas is expected to be the late arrival within the
        // chosen range.
        View fila = Sesion.filas(lista).get(2);
        assertEquals("Tarde", ((TextView) fila.findViewById(R.id.txtTipoAsistencia)).getText().toString());
        fila.findViewById(R.id.cardViewAssistance).performClick();
        // Idling commits the dialog transaction, so the TAG_DIALOG lookup finds it.
        shadowOf(getMainLooper()).idle();
        DialogAssistance detalle = (DialogAssistance) main.getSupportFragmentManager().findFragmentByTag("TAG_DIALOG");
        View v = detalle.getView();
        assertEquals("Tarde", texto(v, R.id.txtNombreTipoAsistencia));
        assertEquals("13/11/2026", texto(v, R.id.txtFecha));
        assertEquals("07:48", texto(v, R.id.txtHoraIngreso));
        assertEquals("13:05", texto(v, R.id.txtHoraEgreso));
        assertEquals("Llegó después del toque de entrada.", texto(v, R.id.etComentario));
        v.findViewById(R.id.imvCloseAsistencia).performClick();
        // Lets the dialog close before the range menu is opened again.
        shadowOf(getMainLooper()).idle();

        // Months are zero-based, so this asks for 1 to 5 January 2020, a range with no rows, which
        // should show lyNotAssistance.
        elegirRango(main, 2020, 0, 1, 2020, 0, 5);
        assertTrue("un rango vacío no mostró el panel vacío", StandIn.esperarHasta(() -> visible(main, R.id.lyNotAssistance)));
    }

    /** Con el teléfono en un idioma que no es inglés ni español, el rango elegido también filtra. */
    @Test
    @Config(qualifiers = "fr")
    public void rangoEnOtroIdioma() {
        // The whole check is the helper's own assertions, run under the fr qualifier.
        asistenciaDel12Al13DeNoviembre(Sesion.principal(-1));
    }

    /** Sin filtro se piden los siete días anteriores y hoy, ambos extremos incluidos. */
    @Test
    public void sinFiltroPideDeSieteDiasAtrasHastaHoy() {
        MainActivity main = Sesion.principal(-1);
        SimpleDateFormat dia = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        SimpleDateFormat largo = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
        List<String> nuevas = new ArrayList<>(), esperadas = new ArrayList<>();
        // Days 8, 7 and 0 back; 8 lies outside the window, so only 7 and 0 are expected, oldest
        // first.
        for (int atras : new int[]{8, 7, 0}) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DATE, -atras);
            nuevas.add(dia.format(c.getTime()));
            if (atras <= 7) {
                esperadas.add(largo.format(c.getTime()));
            }
        }
        // Only rows for person 101 are rewritten, the first three in table order; the rest move to
        // 2020, out of the window. E.g. today 20/11/2026 gives 12/11, 13/11 and 20/11, and the
        // list should show 13 and 20 November.
        int i = 0;
        for (JsonObject a : StandIn.tabla("asistencias")) {
            if (a.get("CodigoPersona").getAsInt() == 101) {
                a.addProperty("Fecha", i < nuevas.size() ? nuevas.get(i++) : "01/01/2020");
            }
        }
        Sesion.abrir(main, R.id.nav_assistance);
        RecyclerView lista = main.findViewById(R.id.recyclerAssistance);
        assertTrue(StandIn.esperarHasta(() -> visible(main, R.id.recyclerAssistance)));
        // The list must show exactly these dates, in this order.
        assertEquals(esperadas, fechas(lista));
    }

    /** Abre la asistencia, elige del 12 al 13 de noviembre de 2026 y espera esos dos días en la lista. */
    private static RecyclerView asistenciaDel12Al13DeNoviembre(MainActivity main) {
        Sesion.abrir(main, R.id.nav_assistance);
        RecyclerView lista = main.findViewById(R.id.recyclerAssistance);
        // Waits for either view, since the first load of the default window may have nothing to
        // show.
        assertTrue(StandIn.esperarHasta(() -> visible(main, R.id.recyclerAssistance) || visible(main, R.id.lyNotAssistance)));
        // Month 10 is November, as Calendar months start at 0.
        elegirRango(main, 2026, 10, 12, 2026, 10, 13);
        assertTrue("el rango no recargó la lista", StandIn.esperarHasta(() ->
                fechas(lista).equals(Arrays.asList("12 " + mes(10), "13 " + mes(10)))));
        return lista;
    }

    /** El menú de rango, el selector de dos fechas y "Buscar", como lo hace el usuario. */
    private static void elegirRango(MainActivity main, int a1, int m1, int d1, int a2, int m2, int d2) {
        // Idling commits the support dialog fragment tagged TAG PERSONALIZADO.
        shadowOf(main).clickMenuItem(R.id.action_asistencia_range);
        shadowOf(getMainLooper()).idle();
        android.support.v4.app.DialogFragment rango = (android.support.v4.app.DialogFragment)
                main.getSupportFragmentManager().findFragmentByTag("TAG PERSONALIZADO");
        rango.getView().findViewById(R.id.txtRangoFechas).performClick();
        // The date picker is a platform DialogFragment on getFragmentManager, so that manager's
        // pending transactions must run before the lookup.
        main.getFragmentManager().executePendingTransactions();
        shadowOf(getMainLooper()).idle();
        AlertDialog selector = (AlertDialog) ((DialogFragment) main.getFragmentManager()
                .findFragmentByTag("DatepickerDialog")).getDialog();
        List<DatePicker> pickers = new ArrayList<>();
        // Collects the DatePickers in layout order: the first is taken as the start date, the
        // second as the end.
        buscar(selector.getWindow().getDecorView(), pickers);
        pickers.get(0).updateDate(a1, m1, d1);
        pickers.get(1).updateDate(a2, m2, d2);
        // The positive button hands both dates back to the range dialog; its search button then
        // reloads the list.
        selector.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Sesion.tocar(rango.getView().findViewById(R.id.cmdSearchCustomAssistance));
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Depth-first walk in child order, so the picker order matches the layout.
     */
    private static void buscar(View v, List<DatePicker> pickers) {
        if (v instanceof DatePicker) {
            pickers.add((DatePicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                buscar(((ViewGroup) v).getChildAt(i), pickers);
            }
        }
    }

    private static String mes(int mes) {
        Calendar c = Calendar.getInstance();
        // Sets day 1, so only the month and year matter for the formatted name.
        c.set(2026, mes, 1);
        return new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(c.getTime());
    }

    private static List<String> fechas(RecyclerView lista) {
        List<String> r = new ArrayList<>();
        for (View fila : Sesion.filas(lista)) {
            // Only rows that have a date label count; any other row is skipped.
            if (fila.findViewById(R.id.txtFechaAsistencia) != null) {
                r.add(texto(fila, R.id.txtFechaAsistencia));
            }
        }
        return r;
    }

    private static boolean visible(MainActivity main, int id) {
        // isShown also needs every ancestor visible; the null check covers a view not yet in the
        // layout.
        return main.findViewById(id) != null && main.findViewById(id).isShown();
    }

    private static String texto(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
