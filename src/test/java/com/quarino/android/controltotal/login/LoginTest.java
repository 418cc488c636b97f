/*
 * Covers the login outcomes through Sesion and LoginActivity. A student reaches MainActivity on
 * the profile screen, and a guardian is sent to HijosPorEncargadoActivity with no students stored.
 * A wrong password or a missing network leaves LoginActivity showing a message. The failing cases
 * share fallar, which resets StandIn, submits the form and checks that nothing was started or
 * saved. muestra then searches the whole view tree for the expected text.
 */
package com.quarino.android.controltotal.login;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quarino.android.controltotal.R;
import com.quarino.android.controltotal.Sesion;
import com.quarino.android.controltotal.StandIn;
import com.quarino.android.controltotal.api.RestClient;
import com.quarino.android.controltotal.encargado.view.HijosPorEncargadoActivity;
import com.quarino.android.controltotal.login.view.LoginActivity;
import com.quarino.android.controltotal.main.view.MainActivity;
import com.quarino.android.controltotal.profile.view.PerfilFragment;
import com.quarino.android.controltotal.realm.RealmManager;
import com.quarino.android.controltotal.utils.WSConstants;
import com.quarino.android.controltotal.utils.shared.UserSessionSharedPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * El estudiante entra a su perfil, el encargado a elegir hijo; una clave errada o la falta
 * de red dejan el login con su aviso.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /** RestClient guarda el contexto de su primera llamada: la prueba sin red lo suelta. */
    @After
    public void soltarRestClient() throws Exception {
        // Reflection reaches the private static "restClient" field; nulling it keeps the next test
        // from reusing the instance built here.
        Field restClient = RestClient.class.getDeclaredField("restClient");
        restClient.setAccessible(true);
        restClient.set(null, null);
    }

    @Test
    public void estudianteEntraASuPerfil() {
        MainActivity main = Sesion.comoEstudiante();
        assertTrue(StandIn.esperarHasta(() -> main.getSupportFragmentManager()
                .findFragmentById(R.id.contenedor_principal) instanceof PerfilFragment));
        UserSessionSharedPreferences sesion = new UserSessionSharedPreferences(main);
        // Code 101 must appear both in the session preferences and as the first student stored in
        // Realm.
        assertEquals(101, (int) sesion.getCodeUser());
        assertEquals(WSConstants.ROL_ESTUDIANTE, sesion.getRolUsuario());
        assertEquals(101, (int) RealmManager.controlTotalDao().getAllStudents().get(0).getCodigoPersona());
        // El token del estudiante llega al sustituto como persona tipo 1.
        assertTrue(StandIn.esperarHasta(() -> StandIn.tabla("tokens").stream().anyMatch(
                t -> t.get("CodigoPersona").getAsInt() == 101 && t.get("TipoPersona").getAsInt() == 1)));
    }

    @Test
    public void encargadoPasaAElegirHijo() {
        // Guardian credentials are entered, and the next started intent is taken from the login
        // screen.
        Intent intent = Sesion.siguiente(Sesion.entrar(Sesion.ENCARGADO, Sesion.CLAVE_ENCARGADO));
        assertEquals(HijosPorEncargadoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(500, intent.getIntExtra("codigoEncargado", 0));
        // A guardian login stores no students; they come only after a child is picked.
        assertTrue(RealmManager.controlTotalDao().getAllStudents().isEmpty());
    }

    @Test
    public void claveErradaMuestraElFalloYSeQueda() {
        // The student user name with the guardian password gives the wrong-password case.
        LoginActivity login = fallar(Sesion.CLAVE_ENCARGADO);
        assertTrue(muestra(login.getWindow().getDecorView(), login.getString(R.string.login_message_failed)));
    }

    @Test
    public void sinRedMuestraElAviso() throws Exception {
        // Cleared at the start too, so this test never begins with an instance a previous test
        // left behind.
        soltarRestClient();
        ConnectivityManager red = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info makes the device report no connection.
        shadowOf(red).setActiveNetworkInfo(null);
        LoginActivity login = fallar(Sesion.CLAVE_ESTUDIANTE);
        assertTrue(muestra(login.getWindow().getDecorView(), login.getString(R.string.global_message_not_internet)));
    }

    /** Un intento que no debe pasar: el formulario vuelve a habilitarse y no se abre otra pantalla. */
    private static LoginActivity fallar(String clave) {
        StandIn.reiniciar();
        // setup() runs create, start and resume, and visible() attaches the window, so the decor
        // view holds the views muestra searches.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().visible().get();
        ((EditText) login.findViewById(R.id.edtCodigoUsuario)).setText(Sesion.ESTUDIANTE);
        ((EditText) login.findViewById(R.id.edtPassword)).setText(clave);
        login.findViewById(R.id.btnLogin).performClick();
        // The login button is enabled again once the attempt ends, which marks that the failure
        // has been handled.
        assertTrue(StandIn.esperarHasta(() -> login.findViewById(R.id.btnLogin).isEnabled()));
        // Idling drains posted main-thread work, so a late activity start would still be caught by
        // the next check.
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(login).getNextStartedActivity());
        // An empty role in the preferences means no session was saved.
        assertTrue(new UserSessionSharedPreferences(login).getRolUsuario().isEmpty());
        return login;
    }

    /**
     * Depth-first search over the view tree; contentEquals compares text of any CharSequence type,
     * for example a Spanned.
     */
    private static boolean muestra(View vista, String texto) {
        if (vista instanceof TextView && texto.contentEquals(((TextView) vista).getText())) {
            return true;
        }
        if (vista instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
                if (muestra(((ViewGroup) vista).getChildAt(i), texto)) {
                    return true;
                }
            }
        }
        return false;
    }
}
