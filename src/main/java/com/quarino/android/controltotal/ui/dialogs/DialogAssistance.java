/*
 * Shows one attendance record, read entirely from the fragment arguments, in an untitled dialog
 * closed by tapping an image. onCreateView inflates the layout and then calls cargarObjetos, which
 * binds the views and fills them. A missing exit time or comment is replaced by a fixed resource
 * text, and the comment box is shown disabled.
 */
package com.quarino.android.controltotal.ui.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarino.android.controltotal.R;

public class DialogAssistance extends DialogFragment {

    Context context;
    public String tipoAsistencia;
    public String fecha;
    public String ingreso;
    public String egreso;
    public String comentario;
    public int tipoComportamiento;


    private View view;
    private ImageView imvAssistance;

    private TextView txtNombreTipoAsistencia;
    private TextView txtFecha;
    private TextView txtHoraIngreso;
    private TextView txtHoraEgreso;
    private EditText txtComentario;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dialog_assistance, container, false);
        // A window feature has to be requested before the dialog window receives its content,
        // which happens after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE); //quita toda elabecera del dialog
        // Must run after the view field is assigned, because every lookup in cargarObjetos goes
        // through it.
        cargarObjetos();
        imvAssistance.setOnClickListener(view -> getDialog().dismiss());
        return view;
    }

    private void cargarObjetos() {
        imvAssistance = (ImageView) view.findViewById(R.id.imvCloseAsistencia);

        txtNombreTipoAsistencia = (TextView) view.findViewById(R.id.txtNombreTipoAsistencia);
        txtFecha = (TextView) view.findViewById(R.id.txtFecha);
        txtHoraIngreso = (TextView) view.findViewById(R.id.txtHoraIngreso);
        txtHoraEgreso = (TextView) view.findViewById(R.id.txtHoraEgreso);
        txtComentario = (EditText) view.findViewById(R.id.etComentario);


        // Missing keys come back as null; only the exit time and comment have fallbacks, so the
        // other fields stay blank.
        tipoAsistencia = getArguments().getString("tipoAsistencia");
        fecha = getArguments().getString("fecha");
        ingreso = getArguments().getString("ingreso");
        egreso = getArguments().getString("egreso");
        comentario = getArguments().getString("comentario");

        txtNombreTipoAsistencia.setText(tipoAsistencia);
        txtFecha.setText(fecha);
        txtHoraIngreso.setText(ingreso);
        // Only null triggers the fallback; an empty string is shown as is.
        txtHoraEgreso.setText(egreso == null ? getString(R.string.asistencia_dialog_no_egreso) : egreso);
        txtComentario.setText(comentario == null ? getString(R.string.asistencia_dialog_no_comentario) : comentario);

        // Disabled so the comment can be read but not edited.
        txtComentario.setEnabled(false);

    }
}
