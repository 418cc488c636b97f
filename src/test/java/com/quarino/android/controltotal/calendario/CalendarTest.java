/*
 * Robolectric tests for the calendar screen of MainActivity. The test opens the screen and counts
 * the tutorial overlays with the expected title by walking the whole window view tree. It moves to
 * a month, waits for its four events and checks the first event of one day for color and data. It
 * then taps a day to fill the list, which must be measured and laid out by hand before its rows
 * exist. Reopening the screen must not add a second tutorial.
 */
package com.quarino.android.controltotal.calendario;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;
import com.quarino.android.controltotal.R;
import com.quarino.android.controltotal.Sesion;
import com.quarino.android.controltotal.StandIn;
import com.quarino.android.controltotal.main.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;

import me.toptas.fancyshowcase.FancyShowCaseView;

/** Los eventos del mes en sus colores, los de un día y el tutorial que se muestra una vez. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

    @Test
    public void calendarioDelMesConEventosDelDia() {
        MainActivity main = Sesion.principal(-1);
        Sesion.abrir(main, R.id.nav_calendar);
        assertEquals("el tutorial no se mostró", 1, tutoriales(main.getWindow().getDecorView(), main.getString(R.string.calendar_message_tutorial)));
        CompactCalendarView calendario = main.findViewById(R.id.compactcalendar_view);
        Sesion.irAlMes(calendario, 2026, Calendar.DECEMBER);
        assertTrue("no se marcaron los eventos del mes", StandIn.esperarHasta(() ->
                calendario.getEventsForMonth(calendario.getFirstDayOfCurrentMonth()).size() == 4));
        Calendar dia = Calendar.getInstance();
        dia.setTime(calendario.getFirstDayOfCurrentMonth());
        // Builds a date on day 3 of the month the calendar shows, so getEvents returns that day's
        // events.
        dia.set(Calendar.DAY_OF_MONTH, 3);
        List<Event> excursion = calendario.getEvents(dia.getTime());
        assertEquals(Color.parseColor("#EF6C00"), excursion.get(0).getColor());
        assertEquals("Excursión de Ciencias", excursion.get(0).getData());

        Sesion.tocarDia(calendario, 16);
        RecyclerView lista = main.findViewById(R.id.recyclerCalendar);
        assertTrue("no se listaron los eventos del día", StandIn.esperarHasta(() -> lista.isShown()
                && "16/12/2026 12:30".equals(texto(main.findViewById(R.id.tvCalendarFechaActividad)))));
        // A RecyclerView creates no child rows until it has been measured and laid out; a
        // 4000-pixel height leaves room for every row of the day.
        lista.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        lista.layout(0, 0, 1080, 4000);
        assertEquals(1, lista.getChildCount());
        assertEquals("Reunión de padres", texto(lista.getChildAt(0).findViewById(R.id.txtActividad)));
        // Only the start of the text is compared, because something follows the hour after a
        // space.
        assertTrue("la hora no es la de mediodía", texto(lista.getChildAt(0).findViewById(R.id.txtHoraInicio)).startsWith("12:30 "));
        // The day's activity counter must agree with the single row.
        assertEquals("1", texto(main.findViewById(R.id.tvActividadesDelDia)));

        Sesion.abrir(main, R.id.nav_calendar);
        // A count of 1 after reopening means no second overlay was added to the window.
        assertEquals("el tutorial se mostró otra vez", 1, tutoriales(main.getWindow().getDecorView(), main.getString(R.string.calendar_message_tutorial)));
    }

    /**
     * Recursively counts FancyShowCaseView instances whose first child is a TextView showing
     * titulo; since the overlay is itself a ViewGroup, its children are searched too.
     */
    private static int tutoriales(View v, String titulo) {
        int n = 0;
        if (v instanceof FancyShowCaseView && titulo.equals(texto(((ViewGroup) v).getChildAt(0)))) {
            n++;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                n += tutoriales(((ViewGroup) v).getChildAt(i), titulo);
            }
        }
        return n;
    }

    private static String texto(View v) {
        // Returns an empty string for anything that is not a TextView, so tutoriales can test any
        // first child without a cast failing.
        return v instanceof TextView ? ((TextView) v).getText().toString() : "";
    }
}
