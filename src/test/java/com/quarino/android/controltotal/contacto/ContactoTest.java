/*
 * Robolectric tests for the contact screen, a ContactoActivity started from MainActivity's
 * navigation. The first test turns the network off through the ConnectivityManager shadow and
 * starts the activity to get the no-internet layout. It then turns the network on and retries,
 * expecting the school data to load. After that it taps the phone, confirms the dialog to get an
 * ACTION_CALL intent, and taps the FAB to get a wrapper intent whose EXTRA_INTENT carries the
 * email address. The second test starts the activity inside StandIn.sinCuerpo and expects the
 * error layout. After each test StandIn releases RestClient.
 */
package com.quarino.android.controltotal.contacto;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.quarino.android.controltotal.R;
import com.quarino.android.controltotal.Sesion;
import com.quarino.android.controltotal.StandIn;
import com.quarino.android.controltotal.contacto.view.ContactoActivity;
import com.quarino.android.controltotal.main.view.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Los datos del colegio desde getEmpresa, la llamada y el correo; sin red, reintentar los
 * vuelve a pedir.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactoTest {

    /** RestClient guarda el contexto de su primera llamada: se suelta para que vea la red de esta prueba. */
    @After
    public void soltarRestClient() throws Exception {
        StandIn.soltarRestClient();
    }

    private static void red(boolean conectada) {
        // Passing true installs a connected Wi-Fi NetworkInfo as the active network; passing false
        // sets it to null, so no active network is reported.
        ConnectivityManager red = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(red).setActiveNetworkInfo(conectada ? ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED) : null);
    }

    @Test
    public void muestraElColegioLlamaYEscribe() throws Exception {
        MainActivity main = Sesion.comoEstudiante();
        Sesion.abrir(main, R.id.nav_contacto);
        // RestClient is released before the network goes off, so the activity's first request runs
        // without a network.
        soltarRestClient();
        red(false);
        ContactoActivity contacto = Sesion.iniciar(ContactoActivity.class, Sesion.siguiente(main));
        // With no network, the activity shows the no-internet layout instead of the school data.
        assertTrue(StandIn.esperarHasta(() -> contacto.findViewById(R.id.lyNoInternet).getVisibility() == View.VISIBLE));
        red(true);
        // Retrying after the network returns must request the school data again.
        contacto.findViewById(R.id.btnRetryNoInternet).performClick();
        TextView nombre = contacto.findViewById(R.id.txtNombreComercialEmpresa);
        assertTrue(StandIn.esperarHasta(() -> "Colegio Santa Clara".contentEquals(nombre.getText())
                && nombre.getVisibility() == View.VISIBLE));

        // Telephony support and the CALL_PHONE permission are both set before the tap, which is
        // expected to lead through a confirm dialog to an ACTION_CALL intent.
        shadowOf(contacto.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        contacto.findViewById(R.id.txtTelefonoEmpresa).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the positive button posts, so the call intent has been started
        // before it is read.
        shadowOf(getMainLooper()).idle();
        Intent llamada = Sesion.siguiente(contacto);
        assertEquals(Intent.ACTION_CALL, llamada.getAction());
        assertEquals("tel:2230-4455", llamada.getDataString());

        contacto.findViewById(R.id.fab).performClick();
        // The FAB starts a wrapper intent, and the email intent is read from its EXTRA_INTENT
        // extra.
        Intent correo = Sesion.siguiente(contacto).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("info@colegiosantaclara.example", correo.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    /** Un servicio que responde 204 (éxito sin cuerpo) muestra el error en vez de cerrar la pantalla. */
    @Test
    public void empresaSinCuerpoMuestraError() throws Exception {
        // Las respuestas de la pantalla principal llegan antes de cambiar de servicio.
        MainActivity main = Sesion.principal(-1);
        // Lets the main screen's pending replies finish before the 204 responses begin.
        StandIn.dejarLlegarLasRespuestas();
        Sesion.abrir(main, R.id.nav_contacto);
        // Only code run inside this lambda gets the empty-body responses, so the activity is
        // started there.
        StandIn.sinCuerpo(() -> {
            ContactoActivity contacto = Sesion.iniciar(ContactoActivity.class, Sesion.siguiente(main));
            // Seeing the error layout shows that the empty body led to an error display, not to
            // the screen closing.
            assertTrue(StandIn.esperarHasta(() -> contacto.findViewById(R.id.lyErrorOccurred).getVisibility() == View.VISIBLE));
        });
    }
}
