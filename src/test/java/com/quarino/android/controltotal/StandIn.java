package com.quarino.android.controltotal;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.google.gson.JsonObject;
import com.quarino.android.controltotal.api.RestClient;
import com.quarino.android.controltotal.standin.ServidorControlTotal;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The web service stand-in (stubs/server) for Robolectric tests.
 * <ul>
 * <li>{@link #reiniciar()} in {@code @Before}: starts the server once (127.0.0.1, a free port),
 * points RestClient at it (system property {@code controltotal.api.url}) and reloads the store
 * from stubs/server/data.json, so every test starts from the seed. RestClient keeps its first
 * client, so the server lives as long as the test JVM.</li>
 * <li>{@link #esperarHasta(BooleanSupplier)}: Retrofit delivers callbacks on the main looper; this
 * idles the main looper until the condition holds or 10 s pass, and returns the condition.</li>
 * <li>{@link #tabla(String)}: the live rows of a store table (names as in data.json), to check
 * what a POST stored or to change the seed before the app asks.</li>
 * </ul>
 */
public final class StandIn {

    private static ServidorControlTotal servidor;

    private StandIn() {
    }

    public static synchronized ServidorControlTotal reiniciar() {
        if (servidor == null) {
            try {
                servidor = new ServidorControlTotal(0, new File("stubs/server/data.json"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("controltotal.api.url", servidor.getUrlBase());
        } else {
            servidor.reiniciar();
        }
        return servidor;
    }

    /** Counts rounds rather than reading the clock, which Robolectric may hold still. */
    public static boolean esperarHasta(BooleanSupplier condicion) {
        for (int i = 0; i < 500; i++) {
            shadowOf(getMainLooper()).idle();
            if (condicion.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        return false;
    }

    /** Idles the main looper for 50 rounds, so the answers still on their way arrive. */
    public static void dejarLlegarLasRespuestas() {
        int[] vueltas = {0};
        esperarHasta(() -> ++vueltas[0] == 50);
    }

    /** RestClient keeps the URL and context of its first call: this lets the next call build it anew. */
    public static void soltarRestClient() throws ReflectiveOperationException {
        Field restClient = RestClient.class.getDeclaredField("restClient");
        restClient.setAccessible(true);
        restClient.set(null, null);
    }

    /**
     * Runs the steps with RestClient pointed at a small server that answers every request 204
     * (success, no body), which the stand-in never does; then points it back at the stand-in.
     */
    public static void sinCuerpo(Runnable pasos) throws Exception {
        HttpServer sinCuerpo = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        sinCuerpo.createContext("/", ex -> {
            ex.sendResponseHeaders(204, -1);
            ex.close();
        });
        sinCuerpo.start();
        String url = System.getProperty("controltotal.api.url");
        try {
            soltarRestClient();
            System.setProperty("controltotal.api.url", "http://127.0.0.1:" + sinCuerpo.getAddress().getPort() + "/");
            pasos.run();
        } finally {
            System.setProperty("controltotal.api.url", url);
            soltarRestClient();
            sinCuerpo.stop(0);
        }
    }

    public static synchronized List<JsonObject> tabla(String nombre) {
        if (servidor == null) {
            reiniciar();
        }
        return servidor.tabla(nombre);
    }
}
