/*
 * Opens the schedule screen from the drawer in a Sesion.principal(-1) session and checks three
 * cases. The first is the week rendered as one card per day. The second is the empty notice when
 * every period starts in the future. The third is leaving the screen before an empty schedule
 * reply arrives. Tests that change data edit StandIn rows before opening the screen, so the
 * screen's requests already see the edits.
 */
package com.quarino.android.controltotal.horarios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quarino.android.controltotal.R;
import com.quarino.android.controltotal.Sesion;
import com.quarino.android.controltotal.StandIn;
import com.quarino.android.controltotal.main.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** El horario de la semana, un día por tarjeta con sus clases y horas (las de la tarde en 24 horas). */
@RunWith(RobolectricTestRunner.class)
public class HorariosTest {

    @Test
    public void horarioDeLaSemanaPorDia() {
        MainActivity main = Sesion.principal(-1);
        Sesion.abrir(main, R.id.nav_horario);
        // The fragment's root view exists right after opening, but its adapter is set later, hence
        // the wait on getAdapter below.
        View v = main.getSupportFragmentManager().findFragmentById(R.id.contenedor_principal).getView();
        RecyclerView dias = v.findViewById(R.id.rvHorarios);
        assertTrue(StandIn.esperarHasta(() -> dias.getAdapter() != null));
        // The RecyclerView is measured with unspecified specs and laid out by hand on a 1080x5000
        // area. This makes it create child views for all five day cards and their nested class
        // lists before they are read.
        dias.measure(0, 0);
        dias.layout(0, 0, 1080, 5000);

        List<String> semana = new ArrayList<>();
        // Each day becomes one string: the day name, then "|hour name" for each class, for example
        // "Lunes|07:30-08:15 Comunicación y Lenguaje|…".
        for (int i = 0; i < dias.getChildCount(); i++) {
            StringBuilder sb = new StringBuilder(((TextView) dias.getChildAt(i).findViewById(R.id.txtNombreDia)).getText());
            RecyclerView clases = dias.getChildAt(i).findViewById(R.id.rvClasesDia);
            for (int j = 0; j < clases.getChildCount(); j++) {
                sb.append("|").append(((TextView) clases.getChildAt(j).findViewById(R.id.txtHoraCurso)).getText())
                        .append(" ").append(((TextView) clases.getChildAt(j).findViewById(R.id.txtNombreCurso)).getText());
            }
            semana.add(sb.toString());
        }
        assertEquals(5, semana.size());
        // Only Monday and Friday are compared. Friday's last class reads 13:30, which shows that
        // afternoon hours come out in 24-hour form.
        assertEquals(Arrays.asList(
                "Lunes|07:30-08:15 Comunicación y Lenguaje|08:15-09:00 Ciencias Naturales|09:30-10:15 Inglés|10:15-11:00 Matemáticas",
                "Viernes|07:30-08:15 Comunicación y Lenguaje|08:15-09:00 Ciencias Naturales|09:30-10:15 Inglés|13:30-14:15 Matemáticas"),
                Arrays.asList(semana.get(0), semana.get(4)));
        assertEquals(View.GONE, v.findViewById(R.id.lyCharging).getVisibility());
    }

    /** Sin un periodo ya iniciado no hay horario que pedir: se muestra el aviso de horario vacío. */
    @Test
    public void sinPeriodoIniciado_horarioVacio() {
        MainActivity main = Sesion.principal(-1);
        // Dates use dd/MM/yyyy; moving every start to 2099 leaves no period already started.
        StandIn.tabla("periodos").forEach(p -> p.addProperty("FechaInicio", "10/01/2099"));
        Sesion.abrir(main, R.id.nav_horario);
        View v = main.getSupportFragmentManager().findFragmentById(R.id.contenedor_principal).getView();
        assertTrue(StandIn.esperarHasta(() -> v.findViewById(R.id.lyEmptyDada).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, v.findViewById(R.id.lyCharging).getVisibility());
    }

    /** Salir enseguida a otra pantalla: el horario vacío que llega después no falla. */
    @Test
    public void horarioVacioQueLlegaDespuesDeSalir() {
        MainActivity main = Sesion.principal(-1);
        // Zeroing the course code on every schedule row is how this test gets an empty schedule
        // reply.
        StandIn.tabla("horarios").forEach(h -> h.addProperty("CodigoCurso", 0));
        Sesion.abrirYSalirEnseguida(main, R.id.nav_horario);
        // The container still holds the attendance fragment, so the late empty reply neither
        // crashed nor replaced the screen the user moved to.
        assertEquals("AsistenciaFragment", main.getSupportFragmentManager()
                .findFragmentById(R.id.contenedor_principal).getClass().getSimpleName());
    }
}
