/*
 * Builds a dialog for a task's details: newInstance stores sixteen task values in the fragment's
 * argument Bundle under the key constants, and onCreateView inflates the detail layout in a window
 * without a title. The Bundle keeps the values when the fragment is recreated, so they travel
 * through setArguments rather than through fields.
 */
package com.quarino.android.controltotal.ui.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.quarino.android.controltotal.R;

/**
 * Fragmento de vista de detalle de las tareas
 */
public class DialogTareasPorUnidadCursoDetalle extends DialogFragment  {

    /**
     * Bundle keys, one per newInstance parameter; the ints and doubles are stored as primitives
     * under these names.
     */
    private static final String ESTADO_PROPIEDAD = "estadoPropiedad";
    private static final String CODIGO_TAREA = "codigoTarea";
    private static final String CODIGO_NOTA = "codigoNota";
    private static final String NOMBRE_CURSO = "nombreCurso";
    private static final String NOMBRE_UNIDAD = "unidad";
    private static final String NOMBRE_CONFIGURACION = "nombreConfiguracion";
    private static final String NOMBRE_ACTIVIDAD = "nombreActividad";
    private static final String DESCRIPCION = "descripcion";
    private static final String VALOR = "valor";
    private static final String NOTA_OBTENIDA = "notaObtenida";
    private static final String FECHA_ENTREGA = "fechaEntrega";
    private static final String FECHA_LIMITE = "fechaLimite";
    private static final String FECHA_CARGA = "fechaCarga";
    private static final String LINK_DOC = "linkDocumento";
    private static final String URL_REFERENCIA = "urlReferencia";
    private static final String DESCRIPCION_HTML = "descripcionHtml";


    /**
     * The framework recreates fragments through this no-argument constructor and restores the
     * saved arguments, so values must come from newInstance rather than from constructor
     * parameters.
     */
    public DialogTareasPorUnidadCursoDetalle() {
        // Required empty public constructor
    }

    /**
     * Instancia una vista de DialogTareasPorUnidadCursoDetalle usando el factory method
     *
     * @return Una nueva instancia de DialogTareasPorUnidadCursoDetalle.
     */

    public static DialogTareasPorUnidadCursoDetalle newInstance(Integer estadoPropiedad,
                                                                Integer codigoTarea,
                                                                Integer codigoNota,
                                                                String nombreCurso,
                                                                String unidad,
                                                                String nombreConfiguracion,
                                                                String nombreActividad,
                                                                String descripcion,
                                                                Double valor,
                                                                Double notaObtenida,
                                                                String fechaEntrega,
                                                                String fechaLimite,
                                                                String fechaCarga,
                                                                String linkDocumento,
                                                                String urlReferencia,
                                                                String descripcionHtml) {
        // estadoPropiedad, codigoTarea, codigoNota, valor and notaObtenida must be non-null:
        // putInt and putDouble take primitives, so a null wrapper throws NullPointerException
        // during unboxing.
        DialogTareasPorUnidadCursoDetalle fragment = new DialogTareasPorUnidadCursoDetalle();
        Bundle args = new Bundle();
        args.putInt(ESTADO_PROPIEDAD, estadoPropiedad);
        args.putInt(CODIGO_TAREA, codigoTarea);
        args.putInt(CODIGO_NOTA, codigoNota);
        // String values may be null; the Bundle stores the null, and getString on that key then
        // returns null.
        args.putString(NOMBRE_CURSO, nombreCurso);
        args.putString(NOMBRE_UNIDAD, unidad);
        args.putString(NOMBRE_CONFIGURACION, nombreConfiguracion);
        args.putString(NOMBRE_ACTIVIDAD, nombreActividad);
        args.putString(DESCRIPCION, descripcion);
        args.putDouble(VALOR, valor);
        args.putDouble(NOTA_OBTENIDA, notaObtenida);
        args.putString(FECHA_ENTREGA, fechaEntrega);
        args.putString(FECHA_LIMITE, fechaLimite);
        args.putString(FECHA_CARGA, fechaCarga);
        args.putString(LINK_DOC, linkDocumento);
        args.putString(URL_REFERENCIA, urlReferencia);
        args.putString(DESCRIPCION_HTML, descripcionHtml);
        // Attach the arguments before the fragment is added; they then become part of the
        // fragment's saved state and survive recreation.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout to use as dialog or embedded fragment
        View view = inflater.inflate(R.layout.fragment_tareas_por_unidad_curso_detalle, container, false);
        // Removes the dialog's title bar; it must run before the dialog window's content is shown,
        // which is why it sits in onCreateView.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }
}
