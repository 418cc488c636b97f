/*
 * Covers the profile fragment opened from the side menu and the overdue-charges dialog opened from
 * its balance card. Tests edit StandIn tables, press the profile refresh menu item and poll the UI
 * with StandIn.esperarHasta, because loading and refreshing finish asynchronously. Refresh can
 * replace the profile fragment, so grado and refrescarYEsperarGrado look up the current fragment
 * each time instead of keeping a view. cargosVencidos likewise waits for any earlier dialog tagged
 * Card Financiero to be gone before it opens a new one.
 */
package com.quarino.android.controltotal.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quarino.android.controltotal.R;
import com.quarino.android.controltotal.Sesion;
import com.quarino.android.controltotal.StandIn;
import com.quarino.android.controltotal.main.view.MainActivity;
import com.quarino.android.controltotal.realm.RealmManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** El perfil (datos, refresco, tarjeta de saldo) y los cargos vencidos, desde el menú lateral. */
@RunWith(RobolectricTestRunner.class)
public class PerfilTest {

    private static View perfil(MainActivity main) {
        Sesion.abrir(main, R.id.nav_perfil);
        return main.getSupportFragmentManager().findFragmentById(R.id.contenedor_principal).getView();
    }

    private static String texto(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void perfilDelHijoConSolvenciaYRefrescoDelEncargado() {
        MainActivity main = Sesion.principal(0);
        View v = perfil(main);
        // Waiting on the balance text makes sure the profile data has loaded before the other
        // fields are read without waiting.
        assertTrue(StandIn.esperarHasta(() -> texto(v, R.id.txtSaldoPendiente).equals("Solvente")));
        assertEquals("José Andrés Gómez Pérez", texto(v, R.id.txtName));
        assertEquals("2019-0101", texto(v, R.id.txtCarnet));
        assertEquals("jose.gomez@alumnos.colegiosantaclara.example", texto(v, R.id.txtEmail));
        assertEquals("Guatemalteca", texto(v, R.id.txtNacionalidad));
        // In this session the financial card is visible, unlike the session opened with -1 in the
        // next test.
        assertEquals(View.VISIBLE, v.findViewById(R.id.card_viewFinanciero).getVisibility());

        // El refresco (getAlumnosPorEncargadoBase) trae el correo nuevo al perfil y a la cabecera.
        StandIn.tabla("personas").get(0).addProperty("Email", "jose.nuevo@alumnos.example");
        // The email in the first persons row was changed just before, so the new value can only
        // reach the screen through this refresh.
        shadowOf(main).clickMenuItem(R.id.action_profile_refresh);
        assertTrue(StandIn.esperarHasta(() -> texto(v, R.id.txtEmail).equals("jose.nuevo@alumnos.example")));
        // The navigation header shows the same email in its own view, so it is polled separately.
        View cabecera = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        assertTrue(StandIn.esperarHasta(() -> texto(cabecera, R.id.txtNavHeaderEmail).equals("jose.nuevo@alumnos.example")));
    }

    /** El refresco del estudiante (loginEstudiante) guarda el código de empresa, no el tipo de empresa. */
    @Test
    public void refrescoDelEstudianteGuardaElCodigoDeEmpresa() {
        MainActivity main = Sesion.principal(-1);
        View v = perfil(main);
        assertTrue(StandIn.esperarHasta(() -> texto(v, R.id.txtName).startsWith("José")));
        assertEquals(View.GONE, v.findViewById(R.id.card_viewFinanciero).getVisibility());
        // TipoEmpresa is set to 7, which differs from the company code 1, so the stored value
        // equals 1 only if the code was saved and not the type.
        StandIn.tabla("empresas").get(0).addProperty("TipoEmpresa", 7);
        // The changed second name gives a visible sign that the refresh has finished before Realm
        // is read.
        StandIn.tabla("personas").get(0).addProperty("Nombre2", "Manuel");
        shadowOf(main).clickMenuItem(R.id.action_profile_refresh);
        assertTrue(StandIn.esperarHasta(() -> texto(v, R.id.txtName).equals("José Manuel Gómez Pérez")));
        // Realm is opened only around the DAO read and closed afterwards, so the test leaves no
        // instance open.
        RealmManager.open();
        assertEquals(Integer.valueOf(1), RealmManager.controlTotalDao().getEstudianteListar(101).getCodigoEmpresa());
        RealmManager.close();
    }

    /** Una carrera de una sola palabra, o con dos espacios seguidos, se muestra sin cerrar el perfil. */
    @Test
    public void carreraDeUnaPalabraOConEspaciosDobles() {
        MainActivity main = Sesion.principal(-1);
        perfil(main);
        assertTrue(StandIn.esperarHasta(() -> grado(main).equals("PRIMERO Basico")));
        StandIn.tabla("estructuras").forEach(e -> e.addProperty("NombreCarrera", "PREPARATORIA"));
        refrescarYEsperarGrado(main, "PREPARATORIA");
        // Two spaces in a row are shown as 'SEGUNDO Basico': the first word stays as given, the
        // next is shown in capitalised form and the empty word between the spaces is dropped,
        // while the one-word name above is shown unchanged.
        StandIn.tabla("estructuras").forEach(e -> e.addProperty("NombreCarrera", "SEGUNDO  BASICO"));
        refrescarYEsperarGrado(main, "SEGUNDO Basico");
    }

    /** El grado del perfil que se muestra ahora (el refresco vuelve a abrir el perfil). */
    private static String grado(MainActivity main) {
        View v = main.getSupportFragmentManager().findFragmentById(R.id.contenedor_principal).getView();
        // While the refresh swaps fragments the container may hold no view, so an empty string
        // keeps the polling condition false instead of throwing.
        return v == null ? "" : texto(v, R.id.txtGrado);
    }

    /** Actualiza el perfil y espera a que el perfil vuelto a abrir muestre ese grado. */
    private static void refrescarYEsperarGrado(MainActivity main, String esperado) {
        // The current fragment is kept so the wait passes only on a new profile fragment, not on
        // the old one still showing the previous grade.
        Object antes = main.getSupportFragmentManager().findFragmentById(R.id.contenedor_principal);
        shadowOf(main).clickMenuItem(R.id.action_profile_refresh);
        assertTrue(StandIn.esperarHasta(() -> main.getSupportFragmentManager().findFragmentById(R.id.contenedor_principal) != antes
                && grado(main).equals(esperado)));
    }

    @Test
    public void cargosVencidosDesdeLaTarjetaDeSaldo() {
        MainActivity main = Sesion.principal(1);
        View v = perfil(main);
        // The overdue balance of Q. 650.00 and the pending Q. 1600.00 come from the charges of the
        // session opened with 1.
        assertTrue(StandIn.esperarHasta(() -> texto(v, R.id.txtSaldoVencido).equals("Q. 650.00")));
        assertEquals("Q. 1600.00", texto(v, R.id.txtSaldoPendiente));
        v.findViewById(R.id.card_viewFinanciero).performClick();
        // The card click opens a DialogFragment tagged Card Financiero, whose list holds two
        // overdue charges and a Q. 650.00 total.
        assertTrue(StandIn.esperarHasta(() -> main.getSupportFragmentManager().findFragmentByTag("Card Financiero") != null));
        View dialogo = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("Card Financiero")).getView();
        RecyclerView lista = dialogo.findViewById(R.id.recyclerEstadoFinanciero);
        assertTrue(StandIn.esperarHasta(() -> lista.getVisibility() == View.VISIBLE));
        assertEquals("Total: Q. 650.00", texto(dialogo, R.id.txtTotal));
        assertEquals(2, lista.getAdapter().getItemCount());
        // Layout is forced so the first row's view holder exists.
        lista.measure(0, 0);
        lista.layout(0, 0, 1080, 1920);
        View fila = lista.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Colegiatura noviembre", texto(fila, R.id.txtNombreServicio));
        assertEquals("Q. 350.00", texto(fila, R.id.txtSaldo));
    }

    /** Si la lista de cargos vencidos falla (500) o llega vacía, el diálogo deja de cargar y lo muestra. */
    @Test
    public void cargosVencidosConErrorOSinCargos() {
        MainActivity main = Sesion.principal(1);
        View v = perfil(main);
        assertTrue(StandIn.esperarHasta(() -> texto(v, R.id.txtSaldoVencido).equals("Q. 650.00")));
        // Picks the first charge of person 102 that is not fully paid (Abono below Monto) and
        // replaces its due date with unparseable text, which produces the failed response the
        // docstring describes.
        JsonObject cargo = StandIn.tabla("cargos").stream().filter(c -> c.get("CodigoPersona").getAsInt() == 102
                && c.get("Abono").getAsDouble() < c.get("Monto").getAsDouble()).findFirst().get();
        String vencimiento = cargo.get("FechaVencimiento").getAsString();
        cargo.addProperty("FechaVencimiento", "sin fecha");
        View dialogo = cargosVencidos(main, v);
        // On failure the error view shows and the progress bar is hidden.
        assertTrue(StandIn.esperarHasta(() -> dialogo.findViewById(R.id.view_error).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, dialogo.findViewById(R.id.pbEstadoFinanciero).getVisibility());

        dialogo.findViewById(R.id.btnClose).performClick();
        cargo.addProperty("FechaVencimiento", vencimiento);
        // The due date is restored, then every charge is made fully paid by copying Monto into
        // Abono, which leaves no overdue charges.
        StandIn.tabla("cargos").forEach(c -> c.add("Abono", c.get("Monto")));
        View vacio = cargosVencidos(main, v);
        // With no overdue charges the total line shows the no-balance message instead of an
        // amount.
        assertTrue(StandIn.esperarHasta(() -> texto(vacio, R.id.txtTotal).equals(main.getString(R.string.financiero_message_sin_saldo_vencido))));
        assertEquals(View.GONE, vacio.findViewById(R.id.pbEstadoFinanciero).getVisibility());
    }

    /** Toca la tarjeta de saldo y devuelve la vista del diálogo de cargos vencidos. */
    private static View cargosVencidos(MainActivity main, View perfil) {
        // The previous dialog closes asynchronously, so this wait stops the lookup below from
        // returning the one still closing.
        assertTrue(StandIn.esperarHasta(() -> main.getSupportFragmentManager().findFragmentByTag("Card Financiero") == null));
        perfil.findViewById(R.id.card_viewFinanciero).performClick();
        assertTrue(StandIn.esperarHasta(() -> main.getSupportFragmentManager().findFragmentByTag("Card Financiero") != null));
        return ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("Card Financiero")).getView();
    }
}
