/*
 * Starts SplashActivity under Robolectric, advances the main looper past its timer and reports the
 * last activity it started. The cases are no session, a student session from Sesion, and a student
 * session with a ControlTotal.db file present in the app's databases folder. arrancar first
 * empties the queue of activities started earlier, so only the splash's starts are counted.
 */
package com.quarino.android.controltotal.splash;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.quarino.android.controltotal.Sesion;
import com.quarino.android.controltotal.StandIn;
import com.quarino.android.controltotal.login.view.LoginActivity;
import com.quarino.android.controltotal.main.view.MainActivity;
import com.quarino.android.controltotal.utils.shared.UserSessionSharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

/**
 * Al terminar su temporizador el splash lleva al login sin sesión y a MainActivity con ella;
 * una base de datos antigua cierra la sesión.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /** Deja correr el temporizador del splash y da la última pantalla que abrió. */
    private static String arrancar() {
        Application app = RuntimeEnvironment.getApplication();
        // The empty loop drains intents queued before the splash, which would otherwise be read as
        // its result.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // pantallas abiertas antes del splash
        }
        Robolectric.buildActivity(SplashActivity.class).setup().visible();
        // The clock moves 2600 ms, which the tests expect to be past the splash timer.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2600));
        Intent ultima = null;
        // Only the last intent is kept, because that is the screen the user ends up on.
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            ultima = i;
        }
        // Returns null when the splash started nothing.
        return ultima == null ? null : ultima.getComponent().getClassName();
    }

    @Test
    public void sinSesionLlevaAlLogin() {
        StandIn.reiniciar();
        assertEquals(LoginActivity.class.getName(), arrancar());
    }

    @Test
    public void conSesionLlevaAMain() {
        Sesion.comoEstudiante();
        assertEquals(MainActivity.class.getName(), arrancar());
    }

    @Test
    public void unaBaseAntiguaCierraLaSesion() throws Exception {
        Sesion.comoEstudiante();
        File antigua = RuntimeEnvironment.getApplication().getDatabasePath("ControlTotal.db");
        antigua.getParentFile().mkdirs();
        // An empty file is enough; the test expects the splash to delete it and to reset the
        // stored user code to 0.
        antigua.createNewFile();
        assertEquals(LoginActivity.class.getName(), arrancar());
        assertFalse(antigua.exists());
        assertEquals(0, (int) new UserSessionSharedPreferences(RuntimeEnvironment.getApplication()).getCodeUser());
    }
}
