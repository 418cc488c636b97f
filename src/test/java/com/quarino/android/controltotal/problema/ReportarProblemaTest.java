/*
 * Checks the problem-report flow that starts on the profile screen. Simulated accelerometer
 * readings open a dialog, its button opens the list of screens, the first entry opens the report
 * form, and saving that form adds one row to the reportesError table. Each screen is built from
 * the intent started by the step before it, so the order of clicks matters.
 */
package com.quarino.android.controltotal.problema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.quarino.android.controltotal.R;
import com.quarino.android.controltotal.Sesion;
import com.quarino.android.controltotal.StandIn;
import com.quarino.android.controltotal.main.view.MainActivity;
import com.quarino.android.controltotal.problema.registroProblema.RegistrarProblema;
import com.quarino.android.controltotal.problema.view.ReportarProblemaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;

/** Sacudir el teléfono en el perfil, elegir la pantalla y enviar el reporte al servicio. */
@RunWith(RobolectricTestRunner.class)
public class ReportarProblemaTest {

    @Test
    public void sacudirElegirPantallaYEnviar() {
        MainActivity main = Sesion.principal(-1);
        Sesion.abrir(main, R.id.nav_perfil);
        SensorManager sensores = (SensorManager) main.getSystemService(Context.SENSOR_SERVICE);
        Sensor acelerometro = sensores.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Una lectura inicial y cuatro sacudidas en X.
        for (int i = 0; i < 5; i++) {
            // The X values alternate 0, 10, 0, 10, 0 while Z stays at 9.8, so each reading after
            // the first changes X by 10.
            shadowOf(sensores).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(acelerometro).setValues(new float[]{i % 2 * 10f, 0f, 9.8f}).build());
        }
        // The sheet is taken as the most recently shown dialog, so no other dialog may open
        // between the shaking and this lookup.
        Dialog hoja = ShadowDialog.getLatestDialog();
        assertTrue(hoja.isShowing());
        hoja.findViewById(R.id.btnReportProblem).performClick();
        ReportarProblemaActivity pantallas = Sesion.iniciar(ReportarProblemaActivity.class, Sesion.siguiente(main));

        RecyclerView lista = pantallas.findViewById(R.id.rvReportarProblema);
        // Measure and layout create the view holder for position 0 so its clickable layout can be
        // found.
        lista.measure(0, 0);
        lista.layout(0, 0, 1080, 1920);
        lista.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lyReportarProblema).performClick();
        // The form's intent is taken from the application's queue of started activities and must
        // exist before the form is built from it.
        Intent formulario = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(formulario);
        RegistrarProblema registro = Sesion.iniciar(RegistrarProblema.class, formulario);

        // Sin descripción no se envía nada.
        registro.findViewById(R.id.btnSaveProblem).performClick();
        EditText descripcion = registro.findViewById(R.id.edtDescripcionError);
        // The refused save shows up as an error on the description field; the table is checked
        // only after the valid save.
        assertNotNull(descripcion.getError());

        descripcion.setText("La foto no carga");
        registro.findViewById(R.id.btnSaveProblem).performClick();
        // The form finishes after a successful save, and waiting on isFinishing lets the service
        // call complete before the table is read.
        assertTrue(StandIn.esperarHasta(registro::isFinishing));
        assertEquals(1, StandIn.tabla("reportesError").size());
        JsonObject reporte = StandIn.tabla("reportesError").get(0);
        assertEquals("La foto no carga", reporte.get("Descripcion").getAsString());
        // The origin field holds the profile screen's label because the report started there; the
        // user code 101 and company 1 come from the session opened with -1.
        assertEquals(main.getString(R.string.navigation_message_profile), reporte.get("FormularioOrigen").getAsString());
        assertEquals("101", reporte.get("codigoUsuario").getAsString());
        assertEquals(1, reporte.get("CodigoEmpresa").getAsInt());
    }
}
