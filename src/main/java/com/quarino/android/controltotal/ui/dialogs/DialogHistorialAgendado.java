/*
 * Shows a read-only summary of one scheduled record, using only the string values stored under the
 * keys of the fragment's argument Bundle; nothing is loaded from the network.
 */
package com.quarino.android.controltotal.ui.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.quarino.android.controltotal.R;

public class DialogHistorialAgendado extends DialogFragment {

    public DialogHistorialAgendado() {
        // Required empty public constructor
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window exists only once the dialog has been created, so the size is applied here:
        // full screen width, with the height fitted to the content.
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            assert window != null;
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_historial_agendado, container, false);

        TextView txtProfesor = view.findViewById(R.id.txtProfesor);
        TextView txtMateria = view.findViewById(R.id.txtMateria);
        TextView txtFechaSistema = view.findViewById(R.id.txtFechaSistema);
        TextView txtFechaCita = view.findViewById(R.id.txtFechaCita);
        EditText edtMotivo = view.findViewById(R.id.edtMotivo);
        EditText edtConclusion = view.findViewById(R.id.edtConclusion);

        txtProfesor.setText(getArguments() != null ? getArguments().getString("nombre_profesor") : "");
        txtMateria.setText(getArguments() != null ? getArguments().getString("materia") : "");

        // If the arguments Bundle is null, the call throws, the stack trace is printed and the
        // field keeps its layout text.
        try {
            txtFechaSistema.setText(getArguments().getString("fecha_solicitud"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            txtFechaCita.setText(getArguments().getString("fecha_cita"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        String descripcion = getArguments().getString("descripcion");
        if (descripcion != null) {
            try {
                // Shows only the text before the first >> marker, so A>>B shows A and text without
                // the marker shows in full. A descripcion of exactly >> splits into an empty
                // array, so index 0 throws and the not-available message is shown instead.
                edtMotivo.setText(descripcion.split(">>")[0]);
            } catch (Exception ignored) {
                edtMotivo.setText(getString(R.string.profile_message_not_available));
            }
        }

        edtConclusion.setText(getArguments().getString("conclusion"));

        // With the key listener removed, the keyboard cannot type into these fields, so they only
        // display their text.
        edtMotivo.setKeyListener(null);
        edtConclusion.setKeyListener(null);


        return view;
    }
}
