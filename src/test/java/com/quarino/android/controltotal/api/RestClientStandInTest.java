/*
 * Each test calls a WebServices endpoint on the server StandIn runs, enqueues it the way the app
 * does, waits on the main looper for the callback and then asserts, field by field, what Gson
 * filled into the app's model classes. setUp reloads the seed before every test and takes
 * WebServices from the RestClient singleton, whose base URL comes from the system property StandIn
 * sets. The helper llamar turns a failure or a non-2xx answer into a test failure, so the tests
 * read only successful bodies.
 */
package com.quarino.android.controltotal.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.quarino.android.controltotal.StandIn;
import com.quarino.android.controltotal.models.pojo.Credenciales;
import com.quarino.android.controltotal.models.pojo.EstudiantesPorEncargadoListar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The app's models come back filled from the stand-in's answers, through the app's own RestClient
 * and WebServices, so the stand-in's keys match their @SerializedName names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RestClientStandInTest {

    /**
     * Taken fresh in setUp for every test from the shared RestClient.
     */
    private WebServices ws;

    @Before
    public void setUp() {
        // Must run before getInstance: the first time it starts the server and sets
        // controltotal.api.url, which RestClient uses when it builds its client; later it only
        // reloads the seed, so rows changed by other tests do not carry over.
        StandIn.reiniciar();
        ws = RestClient.getInstance(RuntimeEnvironment.getApplication()).getWebServices();
    }

    @Test
    public void validarCredenciales_claveBuenaDaLaPersona_claveMalaNo() {
        // A right password yields a Credenciales whose person code is 101.
        Response<Credenciales> buena = llamar(ws.validarCredenciales("YOUR_API_KEY", "jgomez", "Alumno2026"));
        assertEquals(Integer.valueOf(101), buena.body().getCodigoPersona());

        // A wrong password is still a 2xx answer; it is told apart only by the null person code in
        // the body.
        Response<Credenciales> mala = llamar(ws.validarCredenciales("YOUR_API_KEY", "jgomez", "otra"));
        assertTrue(mala.isSuccessful());
        assertNull(mala.body().getCodigoPersona());
    }

    @Test
    public void getAlumnosPorEncargadoBase_daLosDosHijosDelEncargado() {
        // The list keeps the server's order, so index 0 and index 1 are checked by their person
        // codes below.
        List<EstudiantesPorEncargadoListar> hijos =
                llamar(ws.getEstudiantesPorEncargadoListar("YOUR_API_KEY", 500, 1)).body();

        assertEquals(2, hijos.size());
        EstudiantesPorEncargadoListar jose = hijos.get(0);
        EstudiantesPorEncargadoListar maria = hijos.get(1);
        assertEquals(Integer.valueOf(101), jose.getCodigoPersona());
        assertEquals(Integer.valueOf(102), maria.getCodigoPersona());
        // These fields come from the guardian's data and are the same for both children.
        for (EstudiantesPorEncargadoListar h : hijos) {
            assertEquals(Integer.valueOf(500), h.getCodigoPersonaEncargado());
            assertEquals("Marta Lucía Pérez López", h.getNombresApellidosEncargado());
            assertEquals(Integer.valueOf(1), h.getCodigoEmpresa());
            assertEquals(Integer.valueOf(1), h.getTipoEmpresa());
            assertEquals(Integer.valueOf(1), h.getCodigoCorporacion());
            assertEquals("Guatemalteca", h.getNombreNacionalidad());
            assertEquals("12/01/2026", h.getFechaInicio());
            assertEquals("31/12/2026", h.getFechaFin());
            assertNotNull(h.getBanner());
            assertNotNull(h.getBanner2());
            assertEquals(System.getProperty("controltotal.api.url") + "archivos/alumno-" + h.getCodigoPersona() + ".png",
                    h.getFotografia());
            // Both photo getters must give the same string.
            assertEquals(h.getFotografia(), h.getUrlFotografia());
        }
        assertEquals("José Andrés Gómez Pérez", jose.getNombresApellidosAlumno());
        assertEquals("José", jose.getNombre1());
        assertEquals("Andrés", jose.getNombre2());
        assertEquals("Gómez", jose.getApellido1());
        assertEquals("Pérez", jose.getApellido2());
        assertEquals("2019-0101", jose.getCodigoCarne());
        assertEquals("jose.gomez@alumnos.colegiosantaclara.example", jose.getEmail());
        assertEquals("M", jose.getGenero());
        assertEquals("14/03/2013", jose.getFechaNacimiento());
        assertEquals("PRIMERO BASICO, A", jose.getNombreEstructura());
        assertEquals("PRIMERO BASICO", jose.getNombreCarrera());
        assertEquals("A", jose.getNombreSeccion());
        assertEquals(Integer.valueOf(261), jose.getCodigoEstructura());
        assertEquals(Integer.valueOf(1101), jose.getCodigoAlumnoPeriodo());
        assertEquals(Integer.valueOf(0), jose.getPropiedadSolvencia());
        // Compared as boxed Double, so the value must come back as a Double, not null.
        assertEquals(Double.valueOf(950.0), jose.getSaldo());
        assertEquals(Double.valueOf(0.0), jose.getSaldoVencido());

        assertEquals("F", maria.getGenero());
        assertEquals("CUARTO PRIMARIA, B", maria.getNombreEstructura());
        assertEquals(Integer.valueOf(1), maria.getPropiedadSolvencia());
        assertEquals(Double.valueOf(1600.0), maria.getSaldo());
        assertEquals(Double.valueOf(650.0), maria.getSaldoVencido());
    }

    /** Enqueues the call as the app does and waits for its callback on the main looper. */
    private static <T> Response<T> llamar(Call<T> call) {
        // Holders the anonymous callback can fill, since it may only capture effectively final
        // locals; the test reads them after waiting.
        AtomicReference<Response<T>> respuesta = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                respuesta.set(response);
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                error.set(t);
            }
        });
        // esperarHasta idles the main looper for up to 500 rounds; false means neither callback
        // ran.
        assertTrue("sin respuesta", StandIn.esperarHasta(() -> respuesta.get() != null || error.get() != null));
        // A transport failure is rethrown as an AssertionError carrying its cause.
        if (error.get() != null) {
            throw new AssertionError(error.get());
        }
        // Rejects non-2xx answers so callers can read body() directly.
        assertTrue(respuesta.get().isSuccessful());
        return respuesta.get();
    }
}
