/*
 * Drives a guardian session through Sesion and checks that switching children updates the drawer
 * header. The first MainActivity opens for child index 0. Its header banner leads to
 * HijosPorEncargadoActivity with guardian code 500, and picking index 1 opens a second
 * MainActivity. Helpers read the header name from the NavigationView, build the expected name from
 * the Realm DAO row, and scan the decor view for a FancyShowCaseView overlay. The tutorial and
 * token checks run before the switch, so the second activity can be checked for the absence of the
 * overlay.
 */
package com.quarino.android.controltotal.encargado;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.Context;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarino.android.controltotal.R;
import com.quarino.android.controltotal.Sesion;
import com.quarino.android.controltotal.StandIn;
import com.quarino.android.controltotal.encargado.view.HijosPorEncargadoActivity;
import com.quarino.android.controltotal.main.view.MainActivity;
import com.quarino.android.controltotal.models.pojo.EstudiantesPorEncargadoListar;
import com.quarino.android.controltotal.realm.RealmManager;
import com.quarino.android.controltotal.ui.dialogs.DialogLogin;
import com.quarino.android.controltotal.utils.shared.UserSessionSharedPreferences;

import me.toptas.fancyshowcase.FancyShowCaseView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * El encargado elige un hijo y entra a MainActivity con él; desde la cabecera vuelve a la
 * lista y elige al otro. El tutorial de la cabecera sale una sola vez.
 */
@RunWith(RobolectricTestRunner.class)
public class HijosPorEncargadoTest {

    /**
     * Reads the student-name TextView inside the first header view of the drawer, so the
     * NavigationView needs at least one inflated header.
     */
    private static String cabecera(MainActivity main) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        return ((TextView) nav.getHeaderView(0).findViewById(R.id.txtNavHeaderNameStudent)).getText().toString();
    }

    /**
     * Builds the expected header text as first name, one space, then first surname; for example
     * "José" and "Gómez" give "José Gómez". The DAO lookup is expected to find a row for the given
     * code.
     */
    private static String nombre(int codigoPersona) {
        EstudiantesPorEncargadoListar e = RealmManager.controlTotalDao().getEstudianteListar(codigoPersona);
        return e.getNombre1() + " " + e.getApellido1();
    }

    /** El tutorial de la cabecera (solo del encargado) se pone sobre la ventana. */
    private static boolean conTutorial(MainActivity main) {
        ViewGroup ventana = (ViewGroup) main.getWindow().getDecorView();
        // Only direct children of the decor view are inspected, so an overlay nested deeper in the
        // window would not be counted.
        for (int i = 0; i < ventana.getChildCount(); i++) {
            if (ventana.getChildAt(i) instanceof FancyShowCaseView) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void eligeUnHijoYDesdeLaCabeceraCambiaAlOtro() {
        MainActivity main = Sesion.comoEncargado(0);
        // The child that Sesion.comoEncargado(0) picked is read back from the session preferences,
        // so the test never hard-codes its person code.
        int primero = new UserSessionSharedPreferences(main).getCodeUser();
        assertEquals(500, (int) new UserSessionSharedPreferences(main).getCodeEncargado());
        assertEquals(nombre(primero), cabecera(main));
        assertTrue(conTutorial(main));
        // El token del encargado queda para sus dos hijos.
        assertTrue(StandIn.esperarHasta(() -> StandIn.tabla("tokens").stream()
                .filter(t -> t.get("TipoPersona").getAsInt() == 0).count() == 2));

        // The guardian-only items become visible only after the role is known, so the check polls
        // instead of asserting at once.
        NavigationView nav = main.findViewById(R.id.nav_view);
        assertTrue(StandIn.esperarHasta(() -> nav.getMenu().findItem(R.id.nav_meetings).isVisible()
                && nav.getMenu().findItem(R.id.nav_inscripcion).isVisible()));
        // El banner recibe su listener cuando llegan el rol y el permiso 805.
        assertTrue(StandIn.esperarHasta(() -> nav.getHeaderView(0).findViewById(R.id.lyNavHeaderBanner).performClick()
                && shadowOf(main).peekNextStartedActivity() != null));
        // The banner click started an activity; its intent must carry guardian code 500 so the
        // child list can load that guardian's children.
        Intent intent = Sesion.siguiente(main);
        assertEquals(500, intent.getIntExtra("codigoEncargado", 0));
        HijosPorEncargadoActivity hijos = Sesion.iniciar(HijosPorEncargadoActivity.class, intent);

        // Collects the title argument of every DialogLogin attached while switching; a dialog
        // without arguments adds null, so it still changes the list and fails the comparison.
        List<String> avisos = new ArrayList<>();
        // The false flag registers the callbacks on this fragment manager only, not on nested
        // child fragment managers.
        hijos.getSupportFragmentManager().registerFragmentLifecycleCallbacks(
                new FragmentManager.FragmentLifecycleCallbacks() {
                    @Override
                    public void onFragmentAttached(FragmentManager fm, Fragment f, Context context) {
                        if (f instanceof DialogLogin) {
                            avisos.add(f.getArguments() == null ? null : f.getArguments().getString("dialogTitle"));
                        }
                    }
                }, false);
        MainActivity otro = Sesion.elegirHijo(hijos, 1);
        // Exactly one dialog, with the profile-loading message, must appear during the switch; an
        // extra dialog or a different title breaks the equality.
        assertEquals(Collections.singletonList(hijos.getString(R.string.login_message_progress_cargando_perfil)), avisos);
        int segundo = new UserSessionSharedPreferences(otro).getCodeUser();
        assertNotEquals(primero, segundo);
        assertEquals(nombre(segundo), cabecera(otro));
        // The header tutorial was already shown on the first MainActivity, so the second one must
        // not add the overlay again.
        assertFalse(conTutorial(otro));
    }
}
