/*
 * Opens the temario screen of MainActivity under Robolectric and picks the second unit. It waits
 * for the list to reload and compares two rows. It then taps the export button, answers the
 * storage permission request by hand, and checks that a JPEG named after the unit lands in
 * Pictures. fila reads each row as five texts joined by "|".
 */
package com.quarino.android.controltotal.temario;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.quarino.android.controltotal.R;
import com.quarino.android.controltotal.Sesion;
import com.quarino.android.controltotal.StandIn;
import com.quarino.android.controltotal.main.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** El temario de una unidad, por curso, exportado como imagen. */
@RunWith(RobolectricTestRunner.class)
public class TemariosTest {

    /**
     * Puts "|" only between texts, so the result has no leading or trailing separator.
     */
    static String fila(View fila) {
        StringBuilder sb = new StringBuilder();
        for (int id : new int[]{R.id.txtCurso, R.id.txtNombreProfesor, R.id.txtFechaRegistro,
                R.id.txtDescripcionTemario, R.id.txtUnidadTemario}) {
            sb.append(sb.length() == 0 ? "" : "|").append(((TextView) fila.findViewById(id)).getText());
        }
        return sb.toString();
    }

    @Test
    public void temarioDeLaUnidadElegidaSeExportaComoJpeg() throws Exception {
        MainActivity main = Sesion.principal(-1);
        Sesion.abrir(main, R.id.nav_temary);
        View v = main.getSupportFragmentManager().findFragmentById(R.id.contenedor_principal).getView();
        RecyclerView lista = v.findViewById(R.id.recyclerTemario);
        assertTrue(StandIn.esperarHasta(() -> lista.getAdapter() != null));
        // The first adapter is kept so the wait below can tell the reload is done: choosing a unit
        // installs a different adapter object.
        RecyclerView.Adapter<?> primera = lista.getAdapter();
        ((Spinner) v.findViewById(R.id.spinnerUnidades)).setSelection(1, false);
        assertTrue(StandIn.esperarHasta(() -> lista.getAdapter() != primera));
        // Layout creates the child views; without it, getChildAt would find no rows.
        lista.measure(0, 0);
        lista.layout(0, 0, 1080, 1920);
        // Eight items are expected, but only children 0 and 2 are compared in detail.
        assertEquals(8, lista.getAdapter().getItemCount());
        assertEquals(Arrays.asList(
                "Ciencias Naturales|Luis Fernando Herrera Díaz|10 May 2026|Tema 1: Conceptos básicos de Ciencias Naturales.|Bimestre II",
                "Comunicación y Lenguaje|Ana María Castillo Morales|10 May 2026|Tema 1: Conceptos básicos de Comunicación y Lenguaje.|Bimestre II"),
                Arrays.asList(fila(lista.getChildAt(0)), fila(lista.getChildAt(2))));

        // Exportar pide el permiso de almacenamiento; concedido, el JPEG queda en Pictures.
        File fotos = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        fotos.mkdirs();
        assertTrue(v.findViewById(R.id.fabPDF).isShown());
        v.findViewById(R.id.fabPDF).performClick();
        // The tap only requests the permission, so the test grants it and then delivers the result
        // with the same request code, as the system would.
        ShadowActivity.PermissionsRequest pedido = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, pedido.requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.onRequestPermissionsResult(pedido.requestCode, pedido.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(getMainLooper()).idle();
        // The file name is "Temario_" followed by the chosen unit's name.
        byte[] jpeg = Files.readAllBytes(new File(fotos, "Temario_Bimestre II.jpg").toPath());
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, Arrays.copyOf(jpeg, 2));
    }
}
