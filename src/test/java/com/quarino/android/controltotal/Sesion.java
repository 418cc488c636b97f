package com.quarino.android.controltotal;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.quarino.android.controltotal.encargado.view.HijosPorEncargadoActivity;
import com.quarino.android.controltotal.login.view.LoginActivity;
import com.quarino.android.controltotal.main.view.MainActivity;

import jonathanfinerty.once.Once;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The way in for the screen tests, through the app's own screens on the stand-in ({@link StandIn}):
 * the login screen, the child picker for a guardian, then MainActivity; {@link #abrir} picks a
 * drawer item as a tap does. Logins are those of stubs/server/data.json.
 */
public final class Sesion {

    public static final String ESTUDIANTE = "jgomez";
    public static final String CLAVE_ESTUDIANTE = "Alumno2026";
    public static final String ENCARGADO = "mperez";
    public static final String CLAVE_ENCARGADO = "Encargado2026";

    private Sesion() {
    }

    /** Types the credentials on a new login screen, taps the button and waits for its answer. */
    public static LoginActivity entrar(String usuario, String clave) {
        StandIn.reiniciar();
        conAcelerometro();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edtCodigoUsuario)).setText(usuario);
        ((EditText) login.findViewById(R.id.edtPassword)).setText(clave);
        login.findViewById(R.id.btnLogin).performClick();
        StandIn.esperarHasta(() -> shadowOf(login).peekNextStartedActivity() != null);
        return login;
    }

    /** The student's login, up to the main screen. */
    public static MainActivity comoEstudiante() {
        return iniciar(MainActivity.class, siguiente(entrar(ESTUDIANTE, CLAVE_ESTUDIANTE)));
    }

    /** The guardian's login, the child picker with the child in that row chosen, then the main screen. */
    public static MainActivity comoEncargado(int hijo) {
        HijosPorEncargadoActivity hijos = iniciar(HijosPorEncargadoActivity.class,
                siguiente(entrar(ENCARGADO, CLAVE_ENCARGADO)));
        return elegirHijo(hijos, hijo);
    }

    public static MainActivity elegirHijo(HijosPorEncargadoActivity hijos, int hijo) {
        RecyclerView lista = hijos.findViewById(R.id.selection_list);
        assertTrue("la lista de hijos no cargó", StandIn.esperarHasta(() -> {
            lista.measure(0, 0);
            lista.layout(0, 0, 1080, 1920);
            return lista.findViewHolderForAdapterPosition(hijo) != null;
        }));
        lista.findViewHolderForAdapterPosition(hijo).itemView
                .findViewById(R.id.lyContainerStudents).performClick();
        hijos.findViewById(R.id.fab).performClick();
        StandIn.esperarHasta(() -> shadowOf(hijos).peekNextStartedActivity() != null);
        return iniciar(MainActivity.class, siguiente(hijos));
    }

    /**
     * Logs in as the student (negative hijo) or as the guardian with the child in that row, and returns
     * MainActivity once its first fragment is shown. The profile refreshes once per app version (Once
     * "NewVersionControlTotalApp") and reopens itself, which would replace a screen the test opened:
     * that is marked done before MainActivity starts, and the first screen awaited.
     */
    public static MainActivity principal(int hijo) {
        LoginActivity login = hijo < 0 ? entrar(ESTUDIANTE, CLAVE_ESTUDIANTE) : entrar(ENCARGADO, CLAVE_ENCARGADO);
        Once.markDone("NewVersionControlTotalApp");
        MainActivity main = hijo < 0 ? iniciar(MainActivity.class, siguiente(login))
                : elegirHijo(iniciar(HijosPorEncargadoActivity.class, siguiente(login)), hijo);
        assertTrue("no se mostró la primera pantalla", StandIn.esperarHasta(() ->
                main.getSupportFragmentManager().findFragmentById(R.id.contenedor_principal) != null));
        return main;
    }

    /** Picks a drawer item as a tap does; the test then waits with StandIn.esperarHasta for its screen. */
    public static void abrir(MainActivity main, int itemId) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(itemId, 0);
        shadowOf(getMainLooper()).idle();
    }

    /** Picks a drawer item and, before its answers arrive, the daily attendance; then lets the late answers arrive. */
    public static void abrirYSalirEnseguida(MainActivity main, int itemId) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
        abrir(main, R.id.nav_assistance);
        StandIn.dejarLlegarLasRespuestas();
    }

    /** Taps a button only if a user could: it is shown, laid out, and its text fits on one line. */
    public static void tocar(TextView boton) {
        shadowOf(getMainLooper()).idle();
        assertTrue("no se puede tocar \"" + boton.getText() + "\"", boton.isShown() && boton.getWidth() > 0
                && boton.getLayout() != null && boton.getLayout().getLineCount() == 1);
        boton.performClick();
    }

    /** Lays the whole list out, as a tall enough screen would, and returns its rows. */
    public static List<View> filas(RecyclerView lista) {
        lista.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        lista.layout(0, 0, 1080, 20000);
        List<View> r = new ArrayList<>();
        for (int i = 0; i < lista.getChildCount(); i++) {
            r.add(lista.getChildAt(i));
        }
        return r;
    }

    /** Each laid-out row as its visible texts joined by "|" (a header row is one text). */
    public static List<String> textos(RecyclerView lista) {
        List<String> r = new ArrayList<>();
        for (View fila : filas(lista)) {
            List<String> t = new ArrayList<>();
            textos(fila, t);
            r.add(String.join("|", t));
        }
        return r;
    }

    private static void textos(View v, List<String> t) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            if (((TextView) v).getText().length() > 0) {
                t.add(((TextView) v).getText().toString());
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                textos(((ViewGroup) v).getChildAt(i), t);
            }
        }
    }

    public static Intent siguiente(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no se abrió otra pantalla", intent);
        return intent;
    }

    public static <T extends Activity> T iniciar(Class<T> clase, Intent intent) {
        T activity = Robolectric.buildActivity(clase, intent).setup().visible().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /** The profile listens to the accelerometer (shake to report a problem); Robolectric has none. */
    private static void conAcelerometro() {
        SensorManager sensores = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        if (sensores.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) {
            shadowOf(sensores).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        }
    }

    /** Desliza el calendario mes a mes, como el usuario, hasta el mes pedido. */
    public static void irAlMes(CompactCalendarView calendario, int anio, int mes) {
        Calendar c = Calendar.getInstance();
        c.setTime(calendario.getFirstDayOfCurrentMonth());
        int meses = (anio - c.get(Calendar.YEAR)) * 12 + mes - c.get(Calendar.MONTH);
        for (int i = 0; i < Math.abs(meses); i++) {
            shadowOf(getMainLooper()).idle();
            if (meses > 0) {
                calendario.scrollRight();
            } else {
                calendario.scrollLeft();
            }
        }
    }

    /**
     * Un toque en el día, en su celda de la cuadrícula de 7 columnas (la fila 0 son los nombres de los días).
     * Antes llegan las respuestas ya pedidas (el día de hoy, el 1 del mes al cambiarlo): una que llegara
     * después del toque reemplazaría la lista del día tocado.
     */
    public static void tocarDia(CompactCalendarView calendario, int dia) {
        StandIn.dejarLlegarLasRespuestas();
        calendario.draw(new Canvas(Bitmap.createBitmap(calendario.getWidth(), calendario.getHeight(), Bitmap.Config.ARGB_8888)));
        Calendar c = Calendar.getInstance();
        c.setTime(calendario.getFirstDayOfCurrentMonth());
        int celda = dia - 1 + (c.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY + 7) % 7;
        int ancho = calendario.getWidth() / 7, alto = calendario.getHeight() / 7;
        float x = (celda % 7) * ancho + ancho / 2, y = (celda / 7 + 1) * alto + alto / 2;
        long t = SystemClock.uptimeMillis();
        calendario.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        calendario.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(getMainLooper()).idle();
    }
}
