/*
 * Robolectric tests for the report-card screen opened from MainActivity's navigation. The first
 * test reads the URL the WebView loaded, strips the viewer prefix and URL-decodes the rest to get
 * the file address on the local test server. It then calls the WebView client's onPageFinished to
 * reveal the document and the download button, and checks the one DownloadManager request the
 * click makes. The second test edits StandIn's "propiedades" and "periodos" tables before opening
 * the screen, and checks that the error and no-report layouts replace the progress bar.
 */
package com.quarino.android.controltotal.boleta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.quarino.android.controltotal.R;
import com.quarino.android.controltotal.Sesion;
import com.quarino.android.controltotal.StandIn;
import com.quarino.android.controltotal.main.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;

import java.net.URLDecoder;

/** La boleta del período en curso en el visor web y su descarga con DownloadManager. */
@RunWith(RobolectricTestRunner.class)
public class BoletaTest {

    @Test
    public void boletaEnElVisorYDescarga() throws Exception {
        MainActivity main = Sesion.principal(-1);
        Sesion.abrir(main, R.id.nav_boleta);
        View v = main.getSupportFragmentManager().findFragmentById(R.id.contenedor_principal).getView();
        WebView visor = v.findViewById(R.id.webviewPDF);
        assertTrue(StandIn.esperarHasta(() -> shadowOf(visor).getLastLoadedUrl() != null));
        String prefijo = "https://docs.google.com/gview?embedded=true&url=";
        // The viewer URL is the prefix followed by the percent-encoded file address; cutting
        // prefix.length() characters and decoding turns, for example, "%3A" back into ":".
        String url = URLDecoder.decode(shadowOf(visor).getLastLoadedUrl().substring(prefijo.length()), "UTF-8");
        assertTrue(shadowOf(visor).getLastLoadedUrl().startsWith(prefijo));
        // The decoded address must point at the loopback host and end with the report path for
        // student 101 and the period suffix.
        assertTrue(url, url.startsWith("http://127.0.0.1:") && url.endsWith("/archivos/boleta-101-26.pdf"));

        // El visor termina de cargar la página: se muestra el documento y el botón de descarga (permiso 1035).
        shadowOf(visor).getWebViewClient().onPageFinished(visor, shadowOf(visor).getLastLoadedUrl());
        View descargar = v.findViewById(R.id.fabBoleta);
        assertTrue(StandIn.esperarHasta(() -> visor.getVisibility() == View.VISIBLE && descargar.getVisibility() == View.VISIBLE));
        // The button is clicked only after it became visible, which happens after onPageFinished.
        descargar.performClick();

        ShadowDownloadManager descargas = shadowOf((DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE));
        // Exactly one request, so one click must not enqueue duplicates.
        assertEquals(1, descargas.getRequestCount());
        ShadowDownloadManager.ShadowRequest pedido = shadowOf(descargas.getRequest(0));
        assertEquals(url, pedido.getUri().toString());
        assertEquals("application/pdf", pedido.getMimeType());
        // The saved file name is built from the student's name, and only its last path segment is
        // checked.
        assertEquals("Boleta_José_Gómez.pdf", pedido.getDestination().getLastPathSegment());
    }

    /** Una propiedad 6 que no es 0 ni 1 muestra el error; sin períodos se muestra que no hay boleta. */
    @Test
    public void propiedadDesconocidaYSinPeriodosNoQuedanCargando() {
        MainActivity main = Sesion.principal(-1);
        // Every row with CodigoPropiedad 6 gets the value 2, which is neither 0 nor 1.
        StandIn.tabla("propiedades").stream().filter(p -> p.get("CodigoPropiedad").getAsInt() == 6)
                .forEach(p -> p.addProperty("Propiedad", 2));
        Sesion.abrir(main, R.id.nav_boleta);
        View v = main.getSupportFragmentManager().findFragmentById(R.id.contenedor_principal).getView();
        assertTrue(StandIn.esperarHasta(() -> v.findViewById(R.id.view_error).getVisibility() == View.VISIBLE));
        // The progress bar must be gone, so the screen does not stay in its loading state after
        // the error.
        assertEquals(View.GONE, v.findViewById(R.id.pbBoleta).getVisibility());

        // Resetting property 6 to 1 lets the second half get past the property check and reach the
        // period lookup.
        StandIn.tabla("propiedades").stream().filter(p -> p.get("CodigoPropiedad").getAsInt() == 6)
                .forEach(p -> p.addProperty("Propiedad", 1));
        // Ningún período ha empezado todavía.
        StandIn.tabla("periodos").forEach(p -> p.addProperty("FechaInicio", "01/01/2999"));
        // Opening the screen again creates a new fragment that reads the edited tables, so its
        // view is looked up again as otra.
        Sesion.abrir(main, R.id.nav_boleta);
        View otra = main.getSupportFragmentManager().findFragmentById(R.id.contenedor_principal).getView();
        assertTrue(StandIn.esperarHasta(() -> otra.findViewById(R.id.lyNoBoleta).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, otra.findViewById(R.id.pbBoleta).getVisibility());
    }
}
