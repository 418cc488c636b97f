/*
 * Shows one appointment's details in a dialog, taken either from the server or straight from the
 * fragment arguments. A non-zero "codigoCita" argument starts an asynchronous fetch, and setData
 * renders the answer into the views bound in onCreateView. Otherwise the arguments themselves are
 * shown. Both paths apply the same rules: an estado above zero shows the scheduled date in green,
 * any other estado shows the pending texts in red, and the description is cut at its first ">>"
 * and shown read-only.
 */
package com.quarino.android.controltotal.ui.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarino.android.controltotal.R;
import com.quarino.android.controltotal.api.RestClient;
import com.quarino.android.controltotal.models.pojo.CitasEstudiante;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DialogAgendado extends DialogFragment {

    EditText edtMotivo;

    TextView txtEstado;
    TextView txtProfesor;
    TextView txtMateria;
    TextView txtFechaSistema;
    TextView txtFechaCita;

    RelativeLayout rlyFondo;

    /**
     * Starts as an empty instance so it is never a null reference before a fetch; getCitaUsuario
     * replaces it with the response body, which setData then reads.
     */
    CitasEstudiante cita = new CitasEstudiante();

    /**
     * Widens the dialog to the full screen width while keeping its height to the content; this is
     * done after super.onStart so the dialog window is already shown.
     */
    @Override
    public void onStart() {
        super.onStart();
        // safety check
        if (getDialog() != null)
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_agendado, container, false);

        txtEstado = (TextView) rootView.findViewById(R.id.txtEstado);
        txtProfesor = (TextView) rootView.findViewById(R.id.txtProfesor);
        txtMateria = (TextView) rootView.findViewById(R.id.txtMateria);
        txtFechaSistema = (TextView) rootView.findViewById(R.id.txtFechaSistema);
        txtFechaCita = (TextView) rootView.findViewById(R.id.txtFechaCita);
        edtMotivo = (EditText) rootView.findViewById(R.id.edtMotivo);
        rlyFondo = (RelativeLayout) rootView.findViewById(R.id.rlyFondo);

        // getInt returns 0 when the key is absent, so a caller that passes no code gets the
        // argument-driven path.
        int codigoCita = getArguments().getInt("codigoCita");
        if (codigoCita != 0) {
            getCitaUsuario(codigoCita);
        } else {
            // Only an estado above zero counts as scheduled; zero, a negative value or a missing
            // key (read as 0) shows the pending texts.
            Boolean citaAgendada = (getArguments().getInt("estado") > 0);
            if (citaAgendada) {
                txtEstado.setText(getString(R.string.agendado_dialog_message_cita_agendada));
                try {
                    if (citaAgendada) {
                        txtFechaCita.setText(getArguments().getString("fecha_cita"));
                    } else {
                        txtFechaCita.setText(getString(R.string.profile_message_not_available));
                    }
                } catch (Exception e) {
                    txtFechaCita.setText(getString(R.string.profile_message_not_available));
                    e.printStackTrace();
                }
                txtFechaCita.setTextColor(ContextCompat.getColor(getContext(), R.color.md_green_500));
                rlyFondo.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.md_green_500));
            } else {
                txtEstado.setText(getString(R.string.agendado_message_title_pendiente));
                txtFechaCita.setText(getString(R.string.agendado_message_fecha_pendiente));
                txtFechaCita.setTextColor(ContextCompat.getColor(getContext(), R.color.md_red_500));
                rlyFondo.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.md_red_500));
            }
            txtProfesor.setText(getArguments().getString("nombre_profesor"));
            if (cita.getNombreCurso() == null) {
                txtMateria.setText(getArguments().getString("materia"));
            } else {
                txtMateria.setText(getArguments().getString("materia"));
            }

            txtFechaSistema.setText(getArguments().getString("fecha_solicitud"));
            String descripcion = getArguments().getString("descripcion");
            if (descripcion != null) {
                try {
                    // Keeps only the text before the first ">>": "Notas>>extra" gives "Notas", and
                    // text without ">>" is kept whole. A description of just ">>" splits into an
                    // empty array, so index 0 throws and the catch shows the not-available text
                    // instead.
                    String[] descripcionDos = descripcion.split(">>");
                    edtMotivo.setText(descripcionDos[0]);
                } catch (Exception ex) {
                    edtMotivo.setText(getString(R.string.profile_message_not_available));
                }
            }
            // Removing the key listener stops keyboard editing while the text stays visible and
            // selectable.
            edtMotivo.setKeyListener(null);
        }

        return rootView;
    }

    /**
     * Obtiene el detalle de una {@link CitasEstudiante}
     *
     * @param codCita Código de la cita
     */
    private void getCitaUsuario(final int codCita) {

        // The request runs asynchronously; Retrofit on Android delivers the callbacks on the main
        // thread, so the views can be updated directly there.
        Call<CitasEstudiante> call = RestClient.getInstance(getContext()).getWebServices().getCitaEstudianteDetalle("YOUR_API_TOKEN", codCita);
        call.enqueue(new Callback<CitasEstudiante>() {
            @Override
            public void onResponse(Call<CitasEstudiante> call, Response<CitasEstudiante> response) {
                // The dialog may already be gone when the answer arrives, so nothing is done then.
                if (getDialog() == null)
                    return;
                if (response.isSuccessful()) {
                    // The fetched record replaces the placeholder, and setData must come after
                    // this assignment because it reads only the cita field.
                    cita = response.body();
                    setData();
                } else {
                    // A non-2xx answer closes the dialog instead of showing empty fields, and a
                    // toast tells the user.
                    getDialog().dismiss();
                    Toast.makeText(getContext(), getString(R.string.asistencia_message_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CitasEstudiante> call, Throwable t) {
                // Covers network and conversion failures; the null check skips the UI work when
                // the dialog is already gone.
                if (getDialog() != null) {
                    getDialog().dismiss();
                    Toast.makeText(getContext(), getString(R.string.asistencia_message_error), Toast.LENGTH_SHORT).show();
                    Log.e("AgendadoFrag onFailure", String.valueOf(t.getLocalizedMessage()));
                }
            }
        });
    }

    /**
     * Renders the fetched cita with the same colour and text rules as the argument path in
     * onCreateView.
     */
    private void setData() {
        Boolean citaAgendada = (cita.getEstado() > 0);
        try {
            if (citaAgendada) {
                txtFechaCita.setText(cita.getFechaHoraCita());
            } else {
                txtFechaCita.setText(getString(R.string.profile_message_not_available));
            }
        } catch (Exception e) {
            txtFechaCita.setText(getString(R.string.profile_message_not_available));
            e.printStackTrace();
        }

        // This second estado check sets the final date text and colours, so its texts are the ones
        // left on screen.
        if (citaAgendada) {
            txtEstado.setText(getString(R.string.agendado_dialog_message_cita_agendada));
            txtFechaCita.setText(cita.getFechaHoraCita());
            txtFechaCita.setTextColor(ContextCompat.getColor(getContext(), R.color.md_green_500));
            rlyFondo.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.md_green_500));
        } else {
            txtEstado.setText(getString(R.string.agendado_message_title_pendiente));
            txtFechaCita.setText(getString(R.string.agendado_message_fecha_pendiente));
            txtFechaCita.setTextColor(ContextCompat.getColor(getContext(), R.color.md_red_500));
            rlyFondo.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.md_red_500));
        }
        txtProfesor.setText(cita.getNombresApellidosMaestro());
        // When the record has no course name, the reason name fills the subject line.
        if (cita.getNombreCurso() == null) {
            txtMateria.setText(cita.getNombreMotivo());
        } else {
            txtMateria.setText(cita.getNombreCurso());
        }

        txtFechaSistema.setText(cita.getFechaRegistro());

        String motivo = cita.getDescripcion();
        if (motivo != null) {
            try {
                // Same ">>" cut as in onCreateView, with the same fallback when the split yields
                // no element.
                String[] motivoDos = motivo.split(">>");
                edtMotivo.setText(motivoDos[0]);
            } catch (Exception ex) {
                edtMotivo.setText(getString(R.string.profile_message_not_available));
            }
        }
        edtMotivo.setKeyListener(null);
    }
}
