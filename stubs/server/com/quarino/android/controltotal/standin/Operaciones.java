/*
 * Maps each operation name to a lambda over a Peticion, whose entero and fecha turn a missing or
 * blank parameter into null, and answers from the tables of the ServidorControlTotal store.
 * Lookups go through donde, which keeps the rows whose listed keys all match the given values by
 * igual. una and debe take the first of those rows, and debe throws NoEncontrado when there is
 * none. Derived rows are built with con and solo on deep copies, while the update operations write
 * with poner or add into the rows that una or donde returned. New rows take the largest code in
 * their table plus one, so an empty table starts at 1. Date filters go through entre, which reads
 * the first ten characters of a stored date, keeps the rows within the inclusive range and sorts
 * them by day.
 */
package com.quarino.android.controltotal.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Stands in for the operations of the school's web service (api/WebServices.java): each one
 * computes its answer from the store of {@link ServidorControlTotal} and the request's codes and
 * dates. Stored dates are day first (dd/MM/yyyy, as the app parses them); request dates are month
 * first (M/d/yyyy with an optional time, compared by day, inclusive; absent or empty = open).
 * A POST answers {"Answer": "OK"} when it did its work and a Spanish message when it did not.
 */
class Operaciones {

    interface Operacion {
        Object responder(Peticion p);
    }

    /** An unknown code: the server answers 404 with the message. */
    static class NoEncontrado extends RuntimeException {
        NoEncontrado(String mensaje) {
            super(mensaje);
        }
    }

    static class Peticion {
        private final Map<String, String> p;

        Peticion(Map<String, String> p) {
            this.p = p;
        }

        String texto(String n) {
            return p.get(n);
        }

        Integer entero(String n) {
            String v = p.get(n);
            return v == null || v.trim().isEmpty() ? null : Integer.valueOf(v.trim());
        }

        LocalDate fecha(String n) {
            String v = p.get(n);
            return v == null || v.trim().isEmpty() ? null : LocalDate.parse(v.trim().split(" ")[0], PETICION);
        }
    }

    private static final DateTimeFormatter DIA = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final DateTimeFormatter PETICION = DateTimeFormatter.ofPattern("M/d/yyyy");
    private static final Gson GSON = new Gson();

    private final ServidorControlTotal s;

    Operaciones(ServidorControlTotal s) {
        this.s = s;
    }

    Map<String, Operacion> todas() {
        Map<String, Operacion> o = new HashMap<>();

        // Session and people
        o.put("validarCredencialesJSon", p -> {
            JsonObject u = una("usuarios", "CodigoUsuario", p.texto("codigoUsuario"));
            JsonObject r = new JsonObject();
            if (u != null && texto(u, "Password").equals(p.texto("password"))) {
                r.add("CodigoPersona", u.get("CodigoPersona"));
            }
            return r;
        });
        o.put("loginEstudianteNuevo", p -> filaEstudiante(p.entero("codigoPersona"), null));
        o.put("getEstudiantesPorEncargado", p -> hijos(p.entero("codigoEncargado"), null));
        o.put("getAlumnosPorEncargadoBase", p -> hijos(p.entero("codigoEncargado"), p.entero("codigoCorporacion")));
        o.put("getCodigoCorporacion", p -> {
            List<JsonObject> h = hijos(Integer.valueOf(p.texto("codigoUsuario").trim()), null);
            if (h.isEmpty()) {
                throw new NoEncontrado("El encargado no tiene estudiantes inscritos.");
            }
            return solo(h.get(0), "CodigoCorporacion");
        });
        o.put("getEstadoUsuario", p -> solo(debe("personas", "CodigoPersona", p.entero("codigoUsuario")), "Estado"));

        // Company
        o.put("getPermisosEmpresaJSon", p -> donde("permisos", "CodigoEmpresa", p.entero("codigoEmpresa")));
        o.put("getPropiedadEmpresaJSon", p -> solo(debe("propiedades", "CodigoEmpresa", p.entero("codigoEmpresa"),
                "CodigoPropiedad", p.entero("codigoPropiedadEmpresa")), "Propiedad"));
        o.put("getEmpresa", p -> debe("empresas", "CodigoEmpresa", p.entero("codigoEmpresa")));
        o.put("getCodigoCorporacionCarrito", p -> donde("empresas", "CodigoEmpresa", p.entero("codigoEmpresa"))
                .stream().map(e -> solo(e, "CodigoCorporacion")).collect(Collectors.toList()));
        o.put("getTipoAsistencia", p -> donde("tiposAsistencia", "CodigoEmpresa", p.entero("codigoEmpresa")));
        o.put("getListaMotivoCita", p -> donde("motivosCita", "CodigoEmpresa", p.entero("codigoEmpresa")));

        // Periods, units, courses, teachers
        o.put("getPeriodoEmpresaEstudianteJSon", p -> {
            List<JsonObject> r = new ArrayList<>();
            for (JsonObject m : donde("matriculas", "CodigoPersona", p.entero("codigoPersona"),
                    "CodigoEmpresa", p.entero("codigoEmpresa"))) {
                JsonObject per = debe("periodos", "CodigoPeriodo", entero(m, "CodigoPeriodo"));
                if (!dia(per, "FechaInicio").isAfter(LocalDate.now())) {
                    r.add(per);
                }
            }
            r.sort(Comparator.comparing((JsonObject per) -> dia(per, "FechaInicio")).reversed());
            return r;
        });
        o.put("getUnidadesEstudianteFiltrarPorEstructura", p -> unidades(p.entero("codigoPeriodo")).stream()
                .map(u -> con(u, "CodigoPeriodo", u.get("CodigoPeriodoDetalle"))).collect(Collectors.toList()));
        o.put("getCursosEstudiante", p -> cursos(p.entero("codigoPersona"), p.entero("codigoPeriodo")));
        o.put("getHorariosEstudiante", p -> {
            List<JsonObject> r = new ArrayList<>();
            for (JsonObject c : cursos(p.entero("codigoPersona"), p.entero("codigoPeriodo"))) {
                for (JsonObject h : donde("horarios", "CodigoCurso", entero(c, "CodigoCurso"))) {
                    r.add(con(h, "NombreCurso", c.get("NombreCurso"), "CodigoEstructura", c.get("CodigoEstructura"),
                            "CodigoPeriodo", c.get("CodigoPeriodo")));
                }
            }
            r.sort(Comparator.comparing((JsonObject h) -> entero(h, "NumeroDia"))
                    .thenComparing(h -> texto(h, "HoraInicio").substring(11)));
            return r;
        });
        o.put("getProfesoresCurso", p -> {
            Map<Integer, JsonObject> r = new LinkedHashMap<>();
            for (JsonObject c : cursos(p.entero("codigoPersona"), p.entero("codigoPeriodo"))) {
                r.computeIfAbsent(entero(c, "CodigoMaestro"), m -> con(debe("maestros", "CodigoMaestro", m),
                        "CodigoCurso", c.get("CodigoCurso"), "NombreCurso", c.get("NombreCurso")));
            }
            return new ArrayList<>(r.values());
        });
        o.put("getCursosPorMaestroListar", p -> {
            JsonObject m = debe("maestros", "CodigoUsuario", p.texto("codigoUsuario"));
            return donde("cursos", "CodigoMaestro", entero(m, "CodigoMaestro"), "CodigoEstructura", p.entero("codigoEstructura"));
        });

        // Grades, tasks, syllabus, report card
        o.put("getNotaDetalleEstudianteJSon", p -> notasPorUnidad(p.entero("codigoPersona"), p.entero("codigoPeriodo"),
                p.entero("codigoCurso")));
        o.put("getNotaFinalEstudianteJSon", p -> {
            List<JsonObject> r = new ArrayList<>();
            for (JsonObject c : cursos(p.entero("codigoPersona"), p.entero("codigoPeriodo"))) {
                double total = 0;
                for (JsonObject u : notasPorUnidad(p.entero("codigoPersona"), p.entero("codigoPeriodo"), entero(c, "CodigoCurso"))) {
                    total += numero(u, "NotaPorcentaje", 0);
                }
                r.add(con(solo(c, "NombreCurso", "CodigoCurso", "CodigoEstructura"), "NotaFinal", redondear(total), "EstadoDB", 1));
            }
            return r;
        });
        o.put("getTareasPorUnidadCursoListarDecimal", p -> {
            Integer persona = p.entero("codigoPersona");
            Integer unidad = p.entero("codigoPeriodoDetalle");
            Integer curso = p.entero("codigoCurso");
            List<JsonObject> r = new ArrayList<>();
            // The tasks screen asks with unit 0 before one is chosen (on every resume): no tasks then.
            JsonObject u = una("unidades", "CodigoPeriodoDetalle", unidad);
            for (JsonObject c : u == null ? new ArrayList<JsonObject>() : cursos(persona, entero(u, "CodigoPeriodo"))) {
                if (curso != null && curso != 0 && !curso.equals(entero(c, "CodigoCurso"))) {
                    continue;
                }
                for (JsonObject t : donde("tareas", "CodigoCurso", entero(c, "CodigoCurso"), "CodigoPeriodoDetalle", unidad)) {
                    JsonObject n = una("notasTarea", "CodigoTarea", t.get("CodigoTarea"), "CodigoPersona", persona);
                    r.add(con(t, "NombreCurso", c.get("NombreCurso"),
                            "CodigoNota", n == null ? 0 : n.get("CodigoNota"),
                            "NotaObtenida", n == null ? -1.0 : numero(n, "NotaObtenida", -1),
                            "LinkDocumento", n == null ? null : n.get("LinkDocumento"),
                            "FechaCarga", n == null ? null : n.get("FechaCarga")));
                }
            }
            r.sort(Comparator.comparing((JsonObject t) -> entero(t, "CodigoCurso"))
                    .thenComparing(t -> dia(t, "FechaEntrega")).thenComparing(t -> entero(t, "CodigoTarea")));
            return r;
        });
        o.put("updateNotaTareaEstado", p -> {
            Integer persona = p.entero("codigoPersona");
            JsonObject t = una("tareas", "CodigoTarea", p.entero("codigoTarea"));
            if (t == null || una("personas", "CodigoPersona", persona) == null) {
                return respuesta("No se encontró la tarea o el estudiante.");
            }
            // One grade row per task and student: codigoNota is 0 until the first upload makes it.
            JsonObject n = una("notasTarea", "CodigoTarea", t.get("CodigoTarea"), "CodigoPersona", persona);
            if (n == null) {
                n = con(new JsonObject(), "CodigoNota", nuevoCodigo("notasTarea", "CodigoNota"),
                        "CodigoTarea", t.get("CodigoTarea"), "CodigoPersona", persona, "NotaObtenida", -1.0);
                s.agregar("notasTarea", n);
            }
            if (numero(n, "NotaObtenida", -1) >= 0) {
                return respuesta("La tarea ya fue calificada.");
            }
            // The app URL-encodes the link before the form encoding, so it is decoded once more here.
            String link = decodificar(p.texto("linkDocumento") == null ? "" : p.texto("linkDocumento")).trim();
            poner(n, "LinkDocumento", link.isEmpty() ? null : link);
            poner(n, "FechaCarga", link.isEmpty() ? null
                    : LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy hh:mm:ss")));
            for (JsonObject a : donde("agenda", "CodigoTarea", t.get("CodigoTarea"), "CodigoPersona", persona)) {
                poner(a, "Estado", !link.isEmpty());
            }
            return respuesta("OK");
        });
        o.put("getActividadesTemarioListar", p -> {
            Integer unidad = p.entero("codigoPeriodoDetalle");
            List<JsonObject> r = new ArrayList<>();
            for (JsonObject c : cursos(p.entero("codigoPersona"), entero(debe("unidades", "CodigoPeriodoDetalle", unidad), "CodigoPeriodo"))) {
                for (JsonObject t : donde("temarios", "CodigoCurso", entero(c, "CodigoCurso"), "CodigoPeriodoDetalle", unidad)) {
                    r.add(con(t, "NombreCurso", c.get("NombreCurso"),
                            "NombreCompleto", nombre(debe("maestros", "CodigoMaestro", entero(c, "CodigoMaestro")))));
                }
            }
            return r;
        });
        o.put("getURLBoletaEstudiante", p -> {
            JsonObject b = una("boletas", "CodigoPersona", p.entero("codigoPersona"), "CodigoPeriodo", p.entero("codigoPeriodo"));
            return con(new JsonObject(), "URLBoleta", b == null ? "" : texto(b, "URLBoleta"));
        });
        o.put("getBoletaEstudiante", p -> donde("boletas", "CodigoPersona", p.entero("codigoPersona")));

        // Attendance, behaviour, calendar
        o.put("getAsistenciaEstudiante", p -> entre(donde("asistencias", "CodigoPersona", p.entero("codigoPersona")),
                "Fecha", p.fecha("fechaInicial"), p.fecha("fechaFinal")).stream()
                .map(a -> con(a, "NombreTipoAsistencia", tipoAsistencia(a))).collect(Collectors.toList()));
        o.put("getAsistenciaPorCurso", p -> {
            List<JsonObject> r = new ArrayList<>();
            for (JsonObject a : entre(donde("asistenciasCurso", "CodigoPersona", p.entero("codigoPersona")),
                    "Fecha", p.fecha("fechaInicio"), p.fecha("fechaFinal"))) {
                JsonObject c = debe("cursos", "CodigoCurso", entero(a, "CodigoCurso"));
                if (igual(c.get("CodigoEstructura"), p.entero("codigoEstructura"))) {
                    r.add(con(a, "FechaAsistencia", mediodia(dia(a, "Fecha")), "FechaAsistenciaTexto", a.get("Fecha"),
                            "CursoAsistencia", c.get("NombreCurso"), "NombreTipoAsistencia", tipoAsistencia(a)));
                }
            }
            return r;
        });
        o.put("getComportamientoEstudiante", p -> {
            Integer tipo = p.entero("tipoComportamiento");
            return entre(donde("comportamientos", "CodigoPersona", p.entero("codigoPersona")), "FechaComportamiento",
                    p.fecha("fechaInicial"), p.fecha("fechaFinal")).stream()
                    .filter(c -> tipo == null || tipo == 2 || (tipo == 0) == (entero(c, "TipoComportamiento") == 0))
                    .collect(Collectors.toList());
        });
        o.put("getCalendarioPorEstructura", p -> {
            Integer e = p.entero("codigoEstructura");
            JsonObject est = debe("estructuras", "CodigoEstructura", e);
            return eventos(p, ev -> igual(ev.get("CodigoEmpresa"), entero(est, "CodigoEmpresa"))
                    && (igual(ev.get("CodigoEstructura"), null) || igual(ev.get("CodigoEstructura"), e)));
        });
        o.put("getCalendario", p -> eventos(p, ev -> igual(ev.get("CodigoEmpresa"), p.entero("codigoEmpresa"))));

        // Agenda
        o.put("getAgendaEstudiante", p -> entre(donde("agenda", "CodigoPersona", p.entero("codigoPersona")),
                "FechaRegistro", p.fecha("fechaInicial"), p.fecha("fechaFinal")));
        o.put("getAgendaConteoNotificacionesEstudiante", p -> con(new JsonObject(), "CantidadNotificaciones",
                entre(donde("agenda", "CodigoPersona", p.entero("codigoPersona")), "FechaRegistro",
                        p.fecha("fechaInicial"), p.fecha("fechaFinal")).stream()
                        .filter(a -> !booleano(a, "Visto") && !booleano(a, "VistoEstudiante")).count()));
        o.put("getAgendaDetalleEstudiante", p -> debe("agenda", "CodigoNotificacionAlumno", p.entero("codigoNotificacionAlumno")));
        o.put("updateVistoNotificacionEstudiante", p -> marcar(p, "VistoEstudiante", Boolean.valueOf(p.texto("visto"))));
        o.put("updateVistoNotificacionPadre", p -> marcar(p, "Visto", Boolean.valueOf(p.texto("visto"))));
        o.put("updateObservacionEncargadoNotificacionEstudianteConNotificacion", p -> {
            String observacion = p.texto("observacionEncargado");
            return observacion == null || observacion.trim().isEmpty() ? respuesta("La observación está vacía.")
                    : marcar(p, "ObservacionEncargado", observacion);
        });

        // Appointments
        o.put("getCitasEstudiante", p -> citas(p, false));
        o.put("getHistorialCitasEstudiante", p -> citas(p, true));
        o.put("getCitaEstudianteDetalle", p -> cita(debe("citas", "CodigoCita", p.entero("codigoCita"))));
        o.put("crearCita", p -> {
            JsonObject m = una("maestros", "CodigoMaestro", p.entero("codigoMaestro"));
            Integer curso = p.entero("codigoCurso");
            Integer motivo = p.entero("codigoMotivo");
            if (m == null) {
                return respuesta("No se encontró al maestro.");
            } else if (una("encargados", "CodigoPersonaEncargado", p.entero("codigoEncargadoPersona"),
                    "CodigoPersona", p.entero("codigoPersona")) == null) {
                return respuesta("El estudiante no está asignado a este encargado.");
            } else if (curso != null && curso != 0 && una("cursos", "CodigoCurso", curso) == null) {
                return respuesta("No se encontró el curso.");
            } else if (motivo != null && una("motivosCita", "CodigoMotivo", motivo) == null) {
                return respuesta("No se encontró el motivo de la cita.");
            }
            s.agregar("citas", con(new JsonObject(), "CodigoCita", nuevoCodigo("citas", "CodigoCita"),
                    "CodigoPersona", p.entero("codigoPersona"), "CodigoEncargado", p.entero("codigoEncargadoPersona"),
                    "CodigoMaestro", m.get("CodigoMaestro"), "CodigoUsuario", m.get("CodigoUsuario"),
                    "CodigoCurso", curso == null || curso == 0 ? null : curso, "CodigoMotivo", motivo,
                    "CodigoAlumnoPeriodo", p.entero("codigoAlumnoPeriodo"), "Descripcion", p.texto("descripcion"),
                    "FechaRegistro", LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm")),
                    "FechaHoraCita", null, "Estado", 0, "Visto", false, "Conclusion", null));
            return respuesta("OK");
        });

        // Balances
        o.put("getSaldosEstudianteJSon", p -> saldos(p.entero("codigoPersona"), p.entero("codigoEmpresa")));
        o.put("getEstadoFinancieroVencidoListar", p -> donde("cargos", "CodigoPersona", p.entero("codigoPersona"),
                "CodigoEmpresa", p.entero("codigoEmpresa")).stream()
                .filter(c -> pendiente(c) > 0 && dia(c, "FechaVencimiento").isBefore(LocalDate.now()))
                .map(c -> con(c, "Saldo", pendiente(c))).collect(Collectors.toList()));

        // Re-enrolment
        o.put("getDatosProximoCiclo", p -> {
            JsonObject e = debe("estructuras", "CodigoEstructura", p.entero("codigoEstructura"));
            Integer siguiente = entero(debe("periodos", "CodigoPeriodo", entero(e, "CodigoPeriodo")), "CodigoPeriodoSiguiente");
            if (siguiente == null) {
                throw new NoEncontrado("No hay un ciclo siguiente.");
            }
            JsonObject m = una("matriculas", "CodigoPersona", p.entero("codigoPersona"), "CodigoPeriodo", siguiente,
                    "CodigoEmpresa", p.entero("codigoEmpresa"));
            return con(new JsonObject(), "CodigoPeriodo", siguiente,
                    "CodigoAlumnoPeriodo", m == null ? 0 : m.get("CodigoAlumnoPeriodo"));
        });
        o.put("getProcesoReinscripcionPersona", p -> {
            Integer matricula = p.entero("codigoAlumnoPeriodo");
            if (una("matriculas", "CodigoAlumnoPeriodo", matricula, "CodigoPersona", p.entero("codigoPersona"),
                    "CodigoPeriodo", p.entero("codigoPeriodo")) == null) {
                return new ArrayList<>();
            }
            List<JsonObject> r = donde("procesos", "CodigoAlumnoPeriodo", matricula);
            r.sort(Comparator.comparing(x -> entero(x, "Orden")));
            return r;
        });
        o.put("getEstructurasReinscripcionPersona", p -> donde("estructuras", "CodigoEstructuraAnterior", p.entero("codigoEstructura")));
        o.put("getCategoriaPago", p -> donde("categoriasPago", "CodigoEstructura", p.entero("codigoEstructura")));
        o.put("getDatosInscripcionPersona", p -> {
            JsonObject a = debe("personas", "CodigoPersona", p.entero("codigoPersona"));
            JsonObject e = debe("empresas", "CodigoEmpresa", p.entero("codigoEmpresa"));
            JsonObject enc = encargadoDe(entero(a, "CodigoPersona"));
            JsonObject r = con(new JsonObject(), "urlFotografia", a.get("Fotografia"), "Logo", e.get("Logo"),
                    "Carnet", a.get("CodigoCarne"), "NombreCompleto", nombre(a));
            if (enc != null) {
                r = con(r, "Nombre1Encargado", enc.get("Nombre1"), "Nombre2Encargado", enc.get("Nombre2"),
                        "Apellido1Encargado", enc.get("Apellido1"), "Apellido2Encargado", enc.get("Apellido2"),
                        "EmailEncargado", enc.get("Email"), "TelefonoFijoEncargado", enc.get("NumeroTelefonoFijo"),
                        "TelefonoMovilEncargado", enc.get("NumeroTelefonoMovil"), "DireccionEncargado", enc.get("Direccion"));
            }
            // What the person row holds (including what a re-enrolment posted) wins over the derived values.
            for (Map.Entry<String, JsonElement> x : a.entrySet()) {
                r.add(x.getKey(), x.getValue().deepCopy());
            }
            return r;
        });
        o.put("createReinscripcionPersonaPago", p -> {
            Integer persona = p.entero("codigoPersona");
            Integer periodo = p.entero("codigoPeriodo");
            Integer estructura = p.entero("codigoEstructura");
            JsonObject a = una("personas", "CodigoPersona", persona);
            JsonObject actual = a == null ? null : matriculaActual(persona);
            JsonObject datos = objeto(p.texto("claseEstructura"));
            if (actual == null) {
                return respuesta("No se encontró al estudiante.");
            } else if (una("estructuras", "CodigoEstructura", estructura, "CodigoPeriodo", periodo,
                    "CodigoEstructuraAnterior", actual.get("CodigoEstructura")) == null) {
                return respuesta("El grado elegido no corresponde al ciclo siguiente.");
            } else if (una("categoriasPago", "CodigoEstructura", estructura, "CodigoCategoria", p.entero("codigoCategoriaPago")) == null) {
                return respuesta("La categoría de pago no es válida.");
            } else if (una("matriculas", "CodigoPersona", persona, "CodigoPeriodo", periodo) != null) {
                return respuesta("El estudiante ya está inscrito en ese ciclo.");
            } else if (datos == null) {
                return respuesta("Los datos de inscripción no son válidos.");
            }
            if (datos.has("FechaNacimiento") && !datos.get("FechaNacimiento").isJsonNull()) {
                // Sent month first; kept day first like every stored date.
                poner(datos, "FechaNacimiento", LocalDate.parse(texto(datos, "FechaNacimiento").split(" ")[0], PETICION).format(DIA));
            }
            for (Map.Entry<String, JsonElement> x : datos.entrySet()) {
                a.add(x.getKey(), x.getValue());
            }
            JsonObject per = debe("periodos", "CodigoPeriodo", periodo);
            int codigo = nuevoCodigo("matriculas", "CodigoAlumnoPeriodo");
            s.agregar("matriculas", con(new JsonObject(), "CodigoAlumnoPeriodo", codigo, "CodigoPersona", persona,
                    "CodigoPeriodo", periodo, "CodigoEstructura", estructura, "CodigoEmpresa", p.entero("codigoEmpresa"),
                    "CodigoCategoria", p.entero("codigoCategoriaPago"), "FechaInicio", per.get("FechaInicio"),
                    "FechaFin", per.get("FechaFin"), "PropiedadSolvencia", actual.get("PropiedadSolvencia")));
            for (JsonObject paso : s.tabla("pasosInscripcion")) {
                s.agregar("procesos", con(paso, "CodigoAlumnoPeriodo", codigo));
            }
            return respuesta("OK");
        });
        o.put("getTipoSangre", p -> s.tabla("tiposSangre"));
        o.put("getDepartamentos", p -> s.tabla("departamentos"));
        o.put("getMunicipio", p -> donde("municipios", "CodigoDepartamento", p.entero("codigoDepartamento")));
        o.put("getNacionalidad", p -> s.tabla("nacionalidades"));
        o.put("getProfesion", p -> donde("profesiones", "CodigoCorporacion", p.entero("codigoCorporacion")));
        o.put("getDatosPersonaFacturar", p -> debe("personas", "CodigoPersona", p.entero("codigoPersona")));
        o.put("updatePersonaFacturar", p -> {
            JsonObject datos = objeto(p.texto("clasePersona"));
            JsonObject a = datos == null ? null : una("personas", "CodigoPersona", datos.get("CodigoPersona"));
            if (a == null) {
                return respuesta("No se encontró a la persona.");
            }
            for (Map.Entry<String, JsonElement> x : datos.entrySet()) {
                a.add(x.getKey(), x.getValue());
            }
            return respuesta("OK");
        });

        // Push tokens, usage history, problem reports
        o.put("insertarTokenFCM", p -> guardarToken(p.entero("codigoPersona"), null, p.entero("tipoPersona"),
                p.texto("token"), null));
        o.put("insertarTokenUsuarios", p -> {
            JsonArray grupo = arreglo(p.texto("grupoPersonas"));
            if (grupo == null || grupo.size() == 0) {
                return respuesta("El grupo de personas está vacío.");
            }
            for (JsonElement g : grupo) {
                JsonObject r = guardarToken(entero(g.getAsJsonObject(), "CodigoPersona"),
                        entero(g.getAsJsonObject(), "CodigoEmpresa"), 0, p.texto("token"), p.entero("origen"));
                if (!"OK".equals(texto(r, "Answer"))) {
                    return r;
                }
            }
            return respuesta("OK");
        });
        o.put("eliminarTokenFCM", p -> quitarTokens(p.texto("token"), t -> igual(t.get("CodigoPersona"), p.entero("codigoPersona"))));
        o.put("eliminarGrupoTokens", p -> {
            JsonArray grupo = arreglo(p.texto("grupoPersona"));
            Set<String> personas = new TreeSet<>();
            if (grupo != null) {
                for (JsonElement g : grupo) {
                    personas.add(texto(g.getAsJsonObject(), "CodigoPersona"));
                }
            }
            return quitarTokens(p.texto("token"), t -> personas.contains(texto(t, "CodigoPersona")));
        });
        o.put("insertarHistorialApp", p -> {
            if (una("personas", "CodigoPersona", p.entero("codigoPersona")) == null) {
                return respuesta("No se encontró a la persona.");
            }
            s.agregar("historialApp", con(new JsonObject(), "CodigoEmpresa", p.entero("codigoEmpresa"),
                    "CodigoPersona", p.entero("codigoPersona"), "Fabricante", p.texto("fabricante"),
                    "Modelo", p.texto("modelo"), "TipoDispositivo", Boolean.valueOf(p.texto("tipoDispositivo")),
                    "Opcion", p.entero("opcion"), "Fecha", LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss"))));
            return respuesta("OK");
        });
        o.put("crearReporteError", p -> {
            JsonObject datos = objeto(p.texto("datosError"));
            if (datos == null || !datos.has("Descripcion")) {
                return respuesta("Los datos del reporte no son válidos.");
            }
            s.agregar("reportesError", con(datos, "CodigoReporte", nuevoCodigo("reportesError", "CodigoReporte")));
            return respuesta("OK");
        });
        return o;
    }

    // ---- Derived rows

    /** The student's enrolment of the latest period that has begun. */
    private JsonObject matriculaActual(Integer persona) {
        JsonObject r = null;
        for (JsonObject m : donde("matriculas", "CodigoPersona", persona)) {
            LocalDate inicio = dia(m, "FechaInicio");
            if (!inicio.isAfter(LocalDate.now()) && (r == null || inicio.isAfter(dia(r, "FechaInicio")))) {
                r = m;
            }
        }
        return r;
    }

    private JsonObject encargadoDe(Integer persona) {
        JsonObject rel = una("encargados", "CodigoPersona", persona);
        return rel == null ? null : una("personas", "CodigoPersona", rel.get("CodigoPersonaEncargado"));
    }

    /** A student row as getAlumnosPorEncargadoBase and loginEstudianteNuevo give it. */
    private JsonObject filaEstudiante(Integer persona, JsonObject encargado) {
        JsonObject a = debe("personas", "CodigoPersona", persona);
        JsonObject m = matriculaActual(persona);
        if (m == null) {
            throw new NoEncontrado("El estudiante no tiene una inscripción vigente.");
        }
        JsonObject e = debe("estructuras", "CodigoEstructura", entero(m, "CodigoEstructura"));
        JsonObject emp = debe("empresas", "CodigoEmpresa", entero(m, "CodigoEmpresa"));
        JsonObject enc = encargado != null ? encargado : encargadoDe(persona);
        JsonObject nac = una("nacionalidades", "CodigoNacionalidad", a.get("CodigoNacionalidad"));
        JsonObject r = solo(a, "CodigoPersona", "CodigoCarne", "Nombre1", "Nombre2", "Apellido1", "Apellido2",
                "Email", "Genero", "FechaNacimiento", "Fotografia");
        r = con(r, "UrlFotografia", a.get("Fotografia"), "NombresApellidosAlumno", nombre(a),
                "NombreNacionalidad", nac == null ? "" : nac.get("NombreNacionalidad"),
                "CodigoPersonaEncargado", enc == null ? null : enc.get("CodigoPersona"),
                "NombresApellidosEncargado", enc == null ? null : nombre(enc));
        copiar(r, e, "NombreEstructura", "NombreCarrera", "NombreSeccion", "CodigoEstructura");
        copiar(r, m, "CodigoAlumnoPeriodo", "FechaInicio", "FechaFin", "PropiedadSolvencia", "CodigoEmpresa");
        copiar(r, emp, "TipoEmpresa", "CodigoCorporacion", "Banner", "Banner2");
        copiar(r, saldos(persona, entero(m, "CodigoEmpresa")), "Saldo", "SaldoVencido");
        return r;
    }

    private List<JsonObject> hijos(Integer encargado, Integer corporacion) {
        JsonObject enc = debe("personas", "CodigoPersona", encargado);
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject rel : donde("encargados", "CodigoPersonaEncargado", encargado)) {
            Integer persona = entero(rel, "CodigoPersona");
            if (matriculaActual(persona) != null) {
                JsonObject f = filaEstudiante(persona, enc);
                if (corporacion == null || igual(f.get("CodigoCorporacion"), corporacion)) {
                    r.add(f);
                }
            }
        }
        return r;
    }

    private JsonObject saldos(Integer persona, Integer empresa) {
        double saldo = 0;
        double vencido = 0;
        for (JsonObject c : donde("cargos", "CodigoPersona", persona, "CodigoEmpresa", empresa)) {
            double pendiente = pendiente(c);
            if (pendiente > 0) {
                saldo += pendiente;
                if (dia(c, "FechaVencimiento").isBefore(LocalDate.now())) {
                    vencido += pendiente;
                }
            }
        }
        return con(new JsonObject(), "Saldo", redondear(saldo), "SaldoVencido", redondear(vencido));
    }

    private static double pendiente(JsonObject cargo) {
        return redondear(numero(cargo, "Monto", 0) - numero(cargo, "Abono", 0));
    }

    /** The courses of the structure the student is enrolled in for that period. */
    private List<JsonObject> cursos(Integer persona, Integer periodo) {
        JsonObject m = una("matriculas", "CodigoPersona", persona, "CodigoPeriodo", periodo);
        return m == null ? new ArrayList<>() : donde("cursos", "CodigoEstructura", entero(m, "CodigoEstructura"));
    }

    private List<JsonObject> unidades(Integer periodo) {
        List<JsonObject> r = donde("unidades", "CodigoPeriodo", periodo);
        r.sort(Comparator.comparing(u -> entero(u, "Orden")));
        return r;
    }

    /** Per unit: the sum of the graded task grades (-1 when none is graded) and its weighted part. */
    private List<JsonObject> notasPorUnidad(Integer persona, Integer periodo, Integer curso) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject u : unidades(periodo)) {
            double nota = -1;
            for (JsonObject t : donde("tareas", "CodigoCurso", curso, "CodigoPeriodoDetalle", u.get("CodigoPeriodoDetalle"))) {
                JsonObject n = una("notasTarea", "CodigoTarea", t.get("CodigoTarea"), "CodigoPersona", persona);
                if (n != null && numero(n, "NotaObtenida", -1) >= 0) {
                    nota = Math.max(nota, 0) + numero(n, "NotaObtenida", 0);
                }
            }
            double porcentaje = numero(u, "Porcentaje", 0);
            r.add(con(new JsonObject(), "NombrePeriodo", u.get("NombrePeriodo"), "NotaPeriodo", redondear(nota),
                    "Porcentaje", porcentaje, "NotaPorcentaje", nota < 0 ? 0.0 : redondear(nota * porcentaje / 100),
                    "EstadoDB", 1));
        }
        return r;
    }

    private String tipoAsistencia(JsonObject asistencia) {
        JsonObject t = una("tiposAsistencia", "CodigoTipoAsistencia", asistencia.get("CodigoTipoAsistencia"));
        return t == null ? "" : texto(t, "NombreTipoAsistencia");
    }

    private List<JsonObject> eventos(Peticion p, Predicate<JsonObject> cual) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject ev : entre(s.tabla("eventos"), "FechaInicioTexto", p.fecha("fechaInicio"), p.fecha("fechaFinal"))) {
            if (cual.test(ev)) {
                r.add(con(ev, "FechaInicio", mediodia(dia(ev, "FechaInicioTexto"))));
            }
        }
        r.sort(Comparator.comparing((JsonObject ev) -> dia(ev, "FechaInicioTexto"))
                .thenComparing(ev -> texto(ev, "FechaInicioTexto").substring(10)));
        return r;
    }

    private Object marcar(Peticion p, String campo, Object valor) {
        JsonObject a = una("agenda", "CodigoNotificacionAlumno", p.entero("codigoNotificacionAlumno"));
        if (a == null) {
            return respuesta("No se encontró la notificación.");
        }
        poner(a, campo, valor);
        return respuesta("OK");
    }

    private JsonObject cita(JsonObject c) {
        JsonObject curso = una("cursos", "CodigoCurso", c.get("CodigoCurso"));
        JsonObject motivo = una("motivosCita", "CodigoMotivo", c.get("CodigoMotivo"));
        return con(c, "NombresApellidosMaestro", nombre(debe("maestros", "CodigoMaestro", entero(c, "CodigoMaestro"))),
                "NombreCurso", curso == null ? null : curso.get("NombreCurso"),
                "NombreMotivo", motivo == null ? null : motivo.get("NombreMotivo"));
    }

    /** Open appointments (pending, then scheduled) or, for the history, the concluded ones newest first. */
    private List<JsonObject> citas(Peticion p, boolean concluidas) {
        List<JsonObject> r = donde("citas", "CodigoEncargado", p.entero("codigoEncargado"), "CodigoPersona", p.entero("codigoPersona"))
                .stream().filter(c -> (entero(c, "Estado") >= 2) == concluidas).map(this::cita).collect(Collectors.toList());
        if (concluidas) {
            r.sort(Comparator.comparing((JsonObject c) -> dia(c, texto(c, "FechaHoraCita") == null ? "FechaRegistro" : "FechaHoraCita")).reversed());
        } else {
            r.sort(Comparator.comparing((JsonObject c) -> entero(c, "Estado")).thenComparing(c -> entero(c, "CodigoCita")));
        }
        return r;
    }

    private JsonObject guardarToken(Integer persona, Integer empresa, Integer tipo, String token, Integer origen) {
        if (token == null || token.isEmpty() || una("personas", "CodigoPersona", persona) == null) {
            return respuesta("Falta el token o la persona no existe.");
        }
        s.quitar("tokens", t -> igual(t.get("CodigoPersona"), persona) && igual(t.get("Token"), token));
        s.agregar("tokens", con(new JsonObject(), "CodigoPersona", persona, "CodigoEmpresa", empresa,
                "TipoPersona", tipo, "Token", token, "Origen", origen));
        return respuesta("OK");
    }

    private JsonObject quitarTokens(String token, Predicate<JsonObject> dePersona) {
        int quitados = s.quitar("tokens", t -> igual(t.get("Token"), token) && dePersona.test(t));
        return respuesta(quitados > 0 ? "OK" : "No se encontró el token.");
    }

    // ---- Store helpers

    /** Rows of a table whose keys equal the given values (key, value, key, value...). */
    private List<JsonObject> donde(String tabla, Object... claveValor) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject f : s.tabla(tabla)) {
            boolean ok = true;
            for (int i = 0; i < claveValor.length && ok; i += 2) {
                ok = igual(f.get((String) claveValor[i]), claveValor[i + 1]);
            }
            if (ok) {
                r.add(f);
            }
        }
        return r;
    }

    private JsonObject una(String tabla, Object... claveValor) {
        List<JsonObject> r = donde(tabla, claveValor);
        return r.isEmpty() ? null : r.get(0);
    }

    private JsonObject debe(String tabla, Object... claveValor) {
        JsonObject r = una(tabla, claveValor);
        if (r == null) {
            throw new NoEncontrado("No existe en " + tabla + ": " + Arrays.toString(claveValor));
        }
        return r;
    }

    private int nuevoCodigo(String tabla, String clave) {
        int max = 0;
        for (JsonObject f : s.tabla(tabla)) {
            max = Math.max(max, entero(f, clave) == null ? 0 : entero(f, clave));
        }
        return max + 1;
    }

    /** A null value matches a missing or null key; anything else is compared as text. */
    private static boolean igual(JsonElement e, Object v) {
        if (v instanceof JsonElement) {
            v = ((JsonElement) v).isJsonNull() ? null : ((JsonElement) v).getAsString();
        }
        if (e == null || e.isJsonNull()) {
            return v == null;
        }
        return v != null && e.getAsString().equals(String.valueOf(v));
    }

    /** Rows whose date key lies in the range, sorted by that date (the sort is stable). */
    private static List<JsonObject> entre(List<JsonObject> filas, String clave, LocalDate desde, LocalDate hasta) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject f : filas) {
            LocalDate x = dia(f, clave);
            if ((desde == null || !x.isBefore(desde)) && (hasta == null || !x.isAfter(hasta))) {
                r.add(f);
            }
        }
        r.sort(Comparator.comparing(f -> dia(f, clave)));
        return r;
    }

    /** A copy of the row with the given keys set. */
    private static JsonObject con(JsonObject fila, Object... claveValor) {
        JsonObject r = fila.deepCopy();
        for (int i = 0; i < claveValor.length; i += 2) {
            poner(r, (String) claveValor[i], claveValor[i + 1]);
        }
        return r;
    }

    private static void poner(JsonObject o, String clave, Object valor) {
        o.add(clave, valor == null ? JsonNull.INSTANCE
                : valor instanceof JsonElement ? ((JsonElement) valor).deepCopy() : GSON.toJsonTree(valor));
    }

    private static JsonObject solo(JsonObject fila, String... claves) {
        JsonObject r = new JsonObject();
        copiar(r, fila, claves);
        return r;
    }

    private static void copiar(JsonObject destino, JsonObject origen, String... claves) {
        for (String c : claves) {
            poner(destino, c, origen.get(c));
        }
    }

    private static JsonObject respuesta(String texto) {
        return con(new JsonObject(), "Answer", texto);
    }

    private static String texto(JsonObject o, String clave) {
        JsonElement e = o.get(clave);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static Integer entero(JsonObject o, String clave) {
        JsonElement e = o.get(clave);
        return e == null || e.isJsonNull() ? null : e.getAsInt();
    }

    private static double numero(JsonObject o, String clave, double siFalta) {
        JsonElement e = o.get(clave);
        return e == null || e.isJsonNull() ? siFalta : e.getAsDouble();
    }

    private static boolean booleano(JsonObject o, String clave) {
        JsonElement e = o.get(clave);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    private static LocalDate dia(JsonObject o, String clave) {
        return LocalDate.parse(texto(o, clave).substring(0, 10), DIA);
    }

    /** Epoch milliseconds of 12:00 UTC that day, so the day stays the same in any nearby time zone. */
    private static long mediodia(LocalDate d) {
        return d.atTime(12, 0).toInstant(ZoneOffset.UTC).toEpochMilli();
    }

    private static double redondear(double x) {
        return Math.round(x * 100) / 100.0;
    }

    private static String nombre(JsonObject persona) {
        StringBuilder b = new StringBuilder();
        for (String c : new String[]{"Nombre1", "Nombre2", "Apellido1", "Apellido2"}) {
            String t = texto(persona, c);
            if (t != null && !t.isEmpty()) {
                b.append(b.length() > 0 ? " " : "").append(t);
            }
        }
        return b.toString();
    }

    private static JsonObject objeto(String json) {
        try {
            JsonElement e = new JsonParser().parse(json == null ? "" : json);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static JsonArray arreglo(String json) {
        try {
            JsonElement e = new JsonParser().parse(json == null ? "" : json);
            return e.isJsonArray() ? e.getAsJsonArray() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String decodificar(String texto) {
        try {
            return URLDecoder.decode(texto, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return texto;
        }
    }
}
