/*
 * Checks MainActivity's shell against data held in StandIn tables. The areas covered are drawer
 * items per permission, the header, the agenda badge, a notification extra, items that launch
 * other activities or show toasts, logout, and deactivated accounts. Most tests log in with
 * entrarEstudiante, edit rows through fila, and only then start MainActivity with the returned
 * intent, so the activity reads the edited data. actual returns the fragment in the main
 * container; tests poll it because screens load after replies arrive.
 */
package com.quarino.android.controltotal.main;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quarino.android.controltotal.R;
import com.quarino.android.controltotal.Sesion;
import com.quarino.android.controltotal.StandIn;
import com.quarino.android.controltotal.comportamiento.view.ComportamientoFragment;
import com.quarino.android.controltotal.contacto.view.ContactoActivity;
import com.quarino.android.controltotal.login.view.LoginActivity;
import com.quarino.android.controltotal.main.view.MainActivity;
import com.quarino.android.controltotal.profile.view.PerfilFragment;
import com.quarino.android.controltotal.realm.RealmManager;
import com.quarino.android.controltotal.settings.SettingsActivity;
import com.quarino.android.controltotal.utils.shared.UserSessionSharedPreferences;

import jonathanfinerty.once.Once;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/**
 * El armazón de MainActivity sobre el sustituto: cajón según permisos, cabecera, conteo de
 * la agenda, enlaces de notificación, los items que abren otra pantalla,
 * cierre de sesión y cuenta desactivada.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

    private static Fragment actual(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.contenedor_principal);
    }

    /**
     * Returns the first row whose integer column equals the value; get() throws when no row
     * matches.
     */
    private static JsonObject fila(String tabla, String clave, int valor) {
        return StandIn.tabla(tabla).stream().filter(f -> f.get(clave).getAsInt() == valor).findFirst().get();
    }

    /** El estudiante entra; los cambios al sustituto se hacen antes de que MainActivity pregunte. */
    private static Intent entrarEstudiante() {
        return Sesion.siguiente(Sesion.entrar(Sesion.ESTUDIANTE, Sesion.CLAVE_ESTUDIANTE));
    }

    @Test
    public void cajonMuestraLoQueLosPermisosDejanYLaCabeceraAlEstudiante() {
        Intent intent = entrarEstudiante();
        // Permissions 799 and 1512 are switched off so the loop below sees both hidden and visible
        // items.
        fila("permisos", "CodigoAccion", 799).addProperty("Estado", false);
        fila("permisos", "CodigoAccion", 1512).addProperty("Estado", false);
        // Las notificaciones sin ver, en el mes en curso sea cual sea la fecha de hoy.
        String hoy = LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        StandIn.tabla("agenda").forEach(a -> a.addProperty("FechaRegistro", hoy));
        MainActivity main = Sesion.iniciar(MainActivity.class, intent);
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        assertTrue(StandIn.esperarHasta(() -> actual(main) instanceof PerfilFragment));
        // Each pair links a drawer item to its permission action code. The loop expects the item's
        // visibility to match that permission's Estado and labels a failure with the item's
        // resource name.
        int[][] puertas = {{R.id.nav_perfil, 798}, {R.id.nav_grade, 799}, {R.id.nav_homework, 991},
                {R.id.nav_boleta, 1034}, {R.id.nav_temary, 992}, {R.id.nav_assistance, 800},
                {R.id.nav_assistance_course, 1512}, {R.id.nav_behavior, 801}, {R.id.nav_calendar, 802},
                {R.id.nav_agenda, 803}, {R.id.nav_homework_resume, 1307}, {R.id.nav_horario, 1482}};
        for (int[] p : puertas) {
            assertEquals(main.getResources().getResourceEntryName(p[0]),
                    fila("permisos", "CodigoAccion", p[1]).get("Estado").getAsBoolean(),
                    menu.findItem(p[0]).isVisible());
        }
        // Al abrir el perfil los demás iconos, WhatsApp incluido, quedan en gris.
        assertNotNull(menu.findItem(R.id.nav_contact_whatsapp).getIcon().getColorFilter());
        // Citas e inscripción son solo del encargado.
        assertFalse(menu.findItem(R.id.nav_meetings).isVisible());
        assertFalse(menu.findItem(R.id.nav_inscripcion).isVisible());
        // Los permisos quedan en Realm.
        assertEquals(StandIn.tabla("permisos").size(), RealmManager.controlTotalDao().getPermissions().size());

        NavigationView nav = main.findViewById(R.id.nav_view);
        assertEquals("José Gómez", ((TextView) nav.getHeaderView(0).findViewById(R.id.txtNavHeaderNameStudent)).getText().toString());
        assertEquals("jose.gomez@alumnos.colegiosantaclara.example",
                ((TextView) nav.getHeaderView(0).findViewById(R.id.txtNavHeaderEmail)).getText().toString());
        assertNotNull(((ImageView) nav.getHeaderView(0).findViewById(R.id.navHeaderPicture)).getDrawable());
        // The expected count covers only person 101's entries that neither flag marks as seen; the
        // badge text must start with that number and a space.
        long sinVer = StandIn.tabla("agenda").stream().filter(a -> a.get("CodigoPersona").getAsInt() == 101
                && !a.get("Visto").getAsBoolean() && !a.get("VistoEstudiante").getAsBoolean()).count();
        TextView conteo = (TextView) menu.findItem(R.id.nav_agenda).getActionView();
        assertTrue(StandIn.esperarHasta(() -> conteo.getText().toString().startsWith(sinVer + " ")));
        // La visita queda en el historial.
        assertTrue(StandIn.esperarHasta(() -> StandIn.tabla("historialApp").stream()
                .anyMatch(h -> h.get("CodigoPersona").getAsInt() == 101)));
    }

    /** Un servicio de permisos que responde 204 (éxito sin cuerpo) muestra el error de permisos. */
    @Test
    public void permisosSinCuerpoMuestranElError() throws Exception {
        Intent intent = entrarEstudiante();
        // MainActivity is started inside sinCuerpo, so its permission request gets the bodiless
        // reply.
        StandIn.sinCuerpo(() -> {
            MainActivity main = Sesion.iniciar(MainActivity.class, intent);
            assertTrue(StandIn.esperarHasta(() -> main.findViewById(R.id.lyErrorPermissions).getVisibility() == View.VISIBLE));
        });
    }

    @Test
    public void notificacionDeComportamientoAbreEseComportamiento() {
        // Extras are strings: fragmentcode "6" selects the behaviour screen, and
        // CodigoComportamiento is passed on as the fragment argument "codigoComportamiento".
        Intent intent = entrarEstudiante().putExtra("fragmentcode", "6").putExtra("CodigoComportamiento", "1");
        MainActivity main = Sesion.iniciar(MainActivity.class, intent);
        assertTrue(StandIn.esperarHasta(() -> actual(main) instanceof ComportamientoFragment));
        assertEquals("1", actual(main).getArguments().getString("codigoComportamiento"));
    }

    @Test
    public void itemsQueAbrenOtraCosaOAvisan() {
        MainActivity main = Sesion.principal(-1);
        Sesion.abrir(main, R.id.nav_contacto);
        assertEquals(ContactoActivity.class.getName(), Sesion.siguiente(main).getComponent().getClassName());
        Sesion.abrir(main, R.id.nav_information);
        assertEquals(SettingsActivity.class.getName(), Sesion.siguiente(main).getComponent().getClassName());
        // Sin WhatsApp un aviso; con él, el chat en WhatsApp.
        Sesion.abrir(main, R.id.nav_contact_whatsapp);
        // The package manager starts without com.whatsapp, so the first tap can only show the
        // toast.
        assertTrue(ShadowToast.showedToast(main.getString(R.string.not_have_whatsapp_instaled)));
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(main.getPackageManager()).installPackage(whatsapp);
        Sesion.abrir(main, R.id.nav_contact_whatsapp);
        // The started intent wraps the real chat intent in EXTRA_INTENT, as a chooser intent does.
        Intent chat = Sesion.siguiente(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, chat.getAction());
        assertEquals("com.whatsapp", chat.getPackage());
        // Los tutoriales vuelven a mostrarse.
        SharedPreferences preferencias = PreferenceManager.getDefaultSharedPreferences(main);
        // The flag is set to false first, so the reset shows up when it reads true afterwards.
        preferencias.edit().putBoolean("NotasFancyShowCaseViewState", false).apply();
        Sesion.abrir(main, R.id.nav_reboot_show_case_view);
        assertTrue(preferencias.getBoolean("NotasFancyShowCaseViewState", false));
        assertTrue(ShadowToast.showedToast(main.getString(R.string.global_message_restore_tutorials_successful)));
    }

    @Test
    public void cerrarSesionQuitaElTokenYVuelveAlLogin() {
        MainActivity main = Sesion.principal(-1);
        assertTrue(StandIn.esperarHasta(() -> !StandIn.tabla("tokens").isEmpty()));
        StandIn.dejarLlegarLasRespuestas();
        // Logout asks for confirmation; the positive button performs the sign-out, and idling runs
        // the posted work before the checks.
        shadowOf(main).clickMenuItem(R.id.action_logout);
        AlertDialog confirmar = (AlertDialog) ShadowDialog.getLatestDialog();
        confirmar.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), Sesion.siguiente(main).getComponent().getClassName());
        assertTrue(StandIn.esperarHasta(() -> StandIn.tabla("tokens").isEmpty()));
        // After logout the user code is 0, and both the students and permissions in Realm are
        // empty.
        assertEquals(0, (int) new UserSessionSharedPreferences(main).getCodeUser());
        assertTrue(RealmManager.controlTotalDao().getAllStudents().isEmpty());
        assertTrue(RealmManager.controlTotalDao().getPermissions().isEmpty());
    }

    @Test
    public void cuentaDesactivadaCierraLaSesion() {
        Intent intent = entrarEstudiante();
        // Sin el refresco del perfil de la primera vez, que llegaría después y guardaría otra vez al estudiante.
        Once.markDone("NewVersionControlTotalApp");
        fila("personas", "CodigoPersona", 101).addProperty("Estado", 0);
        MainActivity main = Sesion.iniciar(MainActivity.class, intent);
        // The sign-out happens only after the profile reply, so the test waits for any started
        // activity before reading it.
        assertTrue(StandIn.esperarHasta(() -> shadowOf(main).peekNextStartedActivity() != null));
        assertEquals(LoginActivity.class.getName(), Sesion.siguiente(main).getComponent().getClassName());
        assertTrue(ShadowToast.showedToast(main.getString(R.string.main_message_not_have_permission)));
        assertEquals(0, (int) new UserSessionSharedPreferences(main).getCodeUser());
        assertTrue(RealmManager.controlTotalDao().getAllStudents().isEmpty());
    }

    /** El encargado desactivado: al volver a abrir la app, sus tokens se quitan del servicio. */
    @Test
    public void encargadoDesactivadoQuitaSusTokens() {
        // The guardian session registers two tokens, one per child, before the account is
        // deactivated.
        MainActivity antes = Sesion.principal(0);
        assertTrue(StandIn.esperarHasta(() -> StandIn.tabla("tokens").size() == 2));
        fila("personas", "CodigoPersona", 500).addProperty("Estado", 0);
        // A new MainActivity reads the deactivated guardian row when it starts, which triggers
        // removal of the tokens.
        Sesion.iniciar(MainActivity.class, new Intent(antes, MainActivity.class));
        assertTrue("quedaron tokens del encargado", StandIn.esperarHasta(() -> StandIn.tabla("tokens").isEmpty()));
    }
}
