package com.quarino.android.controltotal.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Stands in for the school's web service (WSControlTotalJSon.asmx), which can't be reached from
 * here. Answers every operation the app calls under /WSControlTotalJSon.asmx/&lt;operation&gt;: GET
 * from query parameters, POST from form fields, plain JSON. Each answer is computed by
 * {@link Operaciones} from an in-memory store: the tables of data.json (each a list of rows keyed
 * like the app's models), loaded at start and again on {@link #reiniciar()}. POSTs change the
 * store. The text "{base}" in a stored value becomes this server's base URL in the answer, so the
 * photos and report cards in archivos/ beside data.json are served from /archivos/.
 *
 * Alone: java -cp &lt;test classes&gt;:&lt;gson jar&gt; com.quarino.android.controltotal.standin.ServidorControlTotal [port [data.json]]
 */
public class ServidorControlTotal {

    static final String RUTA = "/WSControlTotalJSon.asmx/";

    private final HttpServer http;
    private final File datos;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Operaciones.Operacion> operaciones;
    private JsonObject tablas;

    public ServidorControlTotal(int puerto, File datos) throws IOException {
        this.datos = datos;
        reiniciar();
        operaciones = new Operaciones(this).todas();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", puerto), 0);
        http.createContext(RUTA, this::atender);
        http.createContext("/archivos/", this::archivo);
        http.start();
    }

    /** The URL to give RestClient, ending in "/". */
    public String getUrlBase() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Reloads the store from data.json, dropping every change. */
    public synchronized void reiniciar() {
        try (Reader r = new InputStreamReader(new FileInputStream(datos), StandardCharsets.UTF_8)) {
            tablas = new JsonParser().parse(r).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("No se pudo leer " + datos, e);
        }
    }

    /** The live rows of one table (an unknown name gives a new, empty table). */
    public synchronized List<JsonObject> tabla(String nombre) {
        if (!tablas.has(nombre)) {
            tablas.add(nombre, new JsonArray());
        }
        List<JsonObject> filas = new ArrayList<>();
        for (JsonElement e : tablas.getAsJsonArray(nombre)) {
            filas.add(e.getAsJsonObject());
        }
        return filas;
    }

    synchronized void agregar(String nombre, JsonObject fila) {
        tabla(nombre);
        tablas.getAsJsonArray(nombre).add(fila);
    }

    synchronized int quitar(String nombre, Predicate<JsonObject> condicion) {
        tabla(nombre);
        JsonArray filas = tablas.getAsJsonArray(nombre);
        int quitadas = 0;
        for (int i = filas.size() - 1; i >= 0; i--) {
            if (condicion.test(filas.get(i).getAsJsonObject())) {
                filas.remove(i);
                quitadas++;
            }
        }
        return quitadas;
    }

    public void detener() {
        http.stop(0);
    }

    private void atender(HttpExchange ex) throws IOException {
        String operacion = ex.getRequestURI().getPath().substring(RUTA.length());
        Map<String, String> parametros = parametros(ex.getRequestURI().getRawQuery());
        if ("POST".equals(ex.getRequestMethod())) {
            parametros.putAll(parametros(new String(leer(ex.getRequestBody()), StandardCharsets.UTF_8)));
        }
        Operaciones.Operacion o = operaciones.get(operacion);
        int estado = 200;
        Object respuesta;
        if (o == null) {
            estado = 404;
            respuesta = "Operación desconocida: " + operacion;
        } else {
            try {
                synchronized (this) {
                    respuesta = o.responder(new Operaciones.Peticion(parametros));
                }
            } catch (Operaciones.NoEncontrado e) {
                estado = 404;
                respuesta = e.getMessage();
            } catch (RuntimeException e) {
                estado = 500;
                respuesta = String.valueOf(e);
            }
        }
        String json = gson.toJson(respuesta).replace("{base}", getUrlBase());
        responder(ex, estado, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private void archivo(HttpExchange ex) throws IOException {
        File f = new File(new File(datos.getAbsoluteFile().getParentFile(), "archivos"),
                new File(ex.getRequestURI().getPath()).getName());
        if (!f.isFile()) {
            responder(ex, 404, "text/plain", new byte[0]);
            return;
        }
        responder(ex, 200, f.getName().endsWith(".pdf") ? "application/pdf" : "image/png",
                Files.readAllBytes(f.toPath()));
    }

    private static void responder(HttpExchange ex, int estado, String tipo, byte[] cuerpo) throws IOException {
        ex.getResponseHeaders().set("Content-Type", tipo);
        ex.sendResponseHeaders(estado, cuerpo.length == 0 ? -1 : cuerpo.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(cuerpo);
        }
    }

    private static Map<String, String> parametros(String texto) throws UnsupportedEncodingException {
        Map<String, String> p = new HashMap<>();
        if (texto == null || texto.isEmpty()) {
            return p;
        }
        for (String par : texto.split("&")) {
            int i = par.indexOf('=');
            String clave = URLDecoder.decode(i < 0 ? par : par.substring(0, i), "UTF-8");
            p.put(clave, i < 0 ? "" : URLDecoder.decode(par.substring(i + 1), "UTF-8"));
        }
        return p;
    }

    private static byte[] leer(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) {
            out.write(b, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        int puerto = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File datos = new File(args.length > 1 ? args[1] : "stubs/server/data.json");
        ServidorControlTotal s = new ServidorControlTotal(puerto, datos);
        System.out.println("Servidor de prueba en " + s.getUrlBase() + " (datos: " + datos + ")");
        System.out.println("La app lo usa con -Dcontroltotal.api.url=" + s.getUrlBase());
    }
}
