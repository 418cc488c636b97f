/*
 * Shows a dialog in which the user asks a teacher for an appointment. The teacher arrives as Gson
 * JSON in the arguments, and onCreateView starts two asynchronous Retrofit requests: one for
 * appointment reasons and one for the teacher's courses, whose callbacks fill the two spinners.
 * Spinner selections feed shared state: the reason spinner sets the static codigoMotivo, and the
 * course spinner writes the course code into the hidden txtCodigoCurso view. The request button
 * reads that state together with the session values and calls crearCita; an "OK" answer closes the
 * dialog and reports sectionIndex to the TeacherListener.
 */
package com.quarino.android.controltotal.ui.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputFilter;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.quarino.android.controltotal.R;
import com.quarino.android.controltotal.api.RestClient;
import com.quarino.android.controltotal.models.Profesores;
import com.quarino.android.controltotal.models.pojo.CursosMaestro;
import com.quarino.android.controltotal.models.pojo.MotivoCita;
import com.quarino.android.controltotal.models.pojo.UpdateResponse;
import com.quarino.android.controltotal.realm.RealmManager;
import com.quarino.android.controltotal.ui.interfaces.IntentRefresh;
import com.quarino.android.controltotal.ui.interfaces.TeacherListener;
import com.quarino.android.controltotal.utils.Utils;
import com.quarino.android.controltotal.utils.shared.UserSessionSharedPreferences;
import com.wafflecopter.charcounttextview.CharCountTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link DialogFragment} subclass.
 */
public class DialogSolicitarCita extends DialogFragment implements View.OnClickListener {


    /**
     * Receives onRequest(sectionIndex) after a successful request; when it is null the dialog
     * still closes, but neither the listener call nor the EventBus refresh happens.
     */
    public TeacherListener listener;
    /**
     * Opens the Realm helper at construction because onCreateView queries
     * RealmManager.controlTotalDao() for the student's period code.
     */
    public DialogSolicitarCita() {
        RealmManager.open();
    }

    public void setListener(TeacherListener listener) {
        this.listener = listener;
    }

    /**
     * Replaced by the getTipoCitas callback; its order matches the reason spinner, so a spinner
     * index is also an index into this list.
     */
    private ArrayList<MotivoCita> motivo = new ArrayList<>();
    /**
     * Replaced by the getCursosMaestro callback and index-aligned with spinnerCursos in the same
     * way.
     */
    private ArrayList<CursosMaestro> cursosMaestro = new ArrayList<>();
    /**
     * Holds the session preferences; it is set in onCreateView and set again in onClick before the
     * guardian and user codes are read.
     */
    private final ThreadLocal<UserSessionSharedPreferences> session = new ThreadLocal<>();
    private Profesores profesores;
    private Spinner spinnerTipoCita, spinnerCursos;
    private Button btnSolicitar;
    private EditText edMotivo;
    /**
     * Static, so it is shared by every instance; only the reason spinner's selection sets it, and
     * crearCita sends it as the reason code.
     */
    private static Integer codigoMotivo;
    private Integer codigoEmpresa;
    private Integer codigoAlumnoPeriodo;
    private CircleImageView imgProfesor;
    private TextView txtClase;
    private Switch swClass;
    /**
     * Uses a 24-hour clock, so a time of 14:05:09 is written as 14:05:09.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.getDefault());
    /**
     * Static like codigoMotivo; it is read from the arguments and handed back to the listener
     * after a successful request.
     */
    private static Integer sectionIndex;
    String nombreProfesor;
    private TextView tvClass;
    /**
     * Carries the selected course code as text from the course spinner's listener to onClick.
     */
    private TextView txtCodigoCurso;
    private String codigoUsuario;
    private int codigoEstructura;









    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        // Inflate the layout to use as dialog or embedded fragment
        View view = inflater.inflate(R.layout.dialog_solicitar_cita, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE) ;
        session.set(new UserSessionSharedPreferences(getContext()));
        // Needs the user code from the session and the Realm opened in the constructor; the period
        // code it yields is sent with every appointment request.
        codigoAlumnoPeriodo = RealmManager.controlTotalDao().getEstudianteListar(session.get().getCodeUser()).getCodigoAlumnoPeriodo();
        codigoEmpresa = session.get().getCompanycode();
        setCancelable(false);
        spinnerTipoCita = view.findViewById(R.id.spinnerTipoCita);
        // Runs before the arguments are read but after codigoEmpresa is set, since the reasons
        // request is filtered by that company code.
        getTipoCitas();
        // The arguments must carry the "profesor" JSON, because profesores is dereferenced below
        // without a null check; absent int keys read as 0.
        if (getArguments() != null) {
            String profesorJson = getArguments().getString("profesor");
            profesores = new Gson().fromJson(profesorJson, Profesores.class);
            nombreProfesor = getArguments().getString("nombre_profesor");
            sectionIndex = getArguments().getInt("sectionIndex");
            codigoUsuario = getArguments().getString("codigoUsuario");
            codigoEstructura = getArguments().getInt("codigoEstructura");

        }
        tvClass = view.findViewById(R.id.tvClass);
        swClass = view.findViewById(R.id.swClass);
        imgProfesor = view.findViewById(R.id.imgProfesor);
        txtClase = view.findViewById(R.id.txtClase);
        spinnerCursos = view.findViewById(R.id.spinnerCursos);
        Button btnCancelar = view.findViewById(R.id.btnCancelar);
        btnSolicitar = view.findViewById(R.id.btnSolicitar);
        TextView txtEncabezado = view.findViewById(R.id.txtEncabezado);
        CharCountTextView txtCount = view.findViewById(R.id.txtCount);
        txtCodigoCurso = view.findViewById(R.id.txtCodigoCurso);
        edMotivo = view.findViewById(R.id.edtMotivo);
        // Caps the reason at 300 characters; txtCount counts characters in the same field.
        edMotivo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(300)});
        txtCount.setEditText(edMotivo);
        txtCount.setCharCountChangedListener((countRemaining, hasExceededLimit) -> {

        });

        // Decodes the Base64 photo and passes 100 by 100 as the target size to Utils; without a
        // photo the layout's own image stays.
        if (profesores.getFotografiaUsuario() != null && !profesores.getFotografiaUsuario().equals("")){
            final byte[] decodedBytes =  Base64.decode(profesores.getFotografiaUsuario(), Base64.DEFAULT);
            imgProfesor.setImageBitmap(Utils.decodeSampledBitmapFromResource(decodedBytes, 100 , 100));
        }


        txtEncabezado.setText(nombreProfesor);
        btnSolicitar.setOnClickListener(this);
        btnCancelar.setOnClickListener(this);
        // Loads courses using the argument values codigoUsuario and codigoEstructura, not the
        // teacher JSON.
        getCursosMaestro(codigoUsuario, codigoEstructura);

        // Shows or hides the course label and spinner together; onClick sends a course code only
        // while the switch is on.
        swClass.setOnCheckedChangeListener((compoundButton, isCheck) -> {
           if (isCheck){
               txtClase.setVisibility(View.VISIBLE);
               spinnerCursos.setVisibility(View.VISIBLE);

           }else {
               txtClase.setVisibility(View.GONE);
               spinnerCursos.setVisibility(View.GONE);
           }

        });

        // Starts with the switch off, so by default a request carries course code 0.
        swClass.setChecked(false);


        return view;
    }



    /**
     * Rebuilds the reason spinner from motivo; only the getTipoCitas callback calls it, so the
     * spinner is filled when the response arrives, not at view creation.
     */
    private void getMotivoCitas() {

        List<String> spinnerArray =  new ArrayList<>();

        for (int i = 0; i < motivo.size(); i++){
            String tipo = motivo.get(i).getNombreMotivo();
            spinnerArray.add(tipo);
        }

        ArrayAdapter<String> adapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, spinnerArray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoCita.setAdapter(adapter);

        spinnerTipoCita.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int index, long l) {
            // Works because the adapter lists names in motivo order; for example, picking the
            // third entry reads motivo.get(2).
            codigoMotivo = motivo.get(index).getCodigoMotivo();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btnCancelar:
                dismiss();
                break;
            case R.id.btnSolicitar:
                // An empty reason stops here with an inline error, and no request is sent.
                if (edMotivo.getText().toString().isEmpty()){
                    edMotivo.setError("Debe ingresar una razón para la cita");
                    return;
                }
                session.set(new UserSessionSharedPreferences(getContext()));
                Integer codigoEncargado = session.get().getCodeEncargado();
                Integer codigoAlumno = session.get().getCodeUser();
                Integer codigoProfesor = profesores.getCodigoMaestro();
                // Timestamps the request with the device clock at the moment of the tap.
                String fechaCita = dateFormat.format(Calendar.getInstance().getTime());
                // Shadows the field codigoUsuario, so the teacher's own user code from the JSON is
                // sent, not the argument value.
                String codigoUsuario = profesores.getCodigoUsuario();

                           // The course code comes from txtCodigoCurso only when the switch is on
                           // and a course was selected; otherwise 0 is sent. The reason gets
                           // ">>Encargado" appended, so "Notas" is sent as "Notas>>Encargado".
                           if (swClass.isChecked() && !txtCodigoCurso.getText().toString().isEmpty()) {
                               solicitarCita(codigoProfesor, codigoEncargado, Integer.valueOf(txtCodigoCurso.getText().toString()), codigoAlumno, edMotivo.getText().toString() + ">>Encargado", fechaCita, codigoUsuario);
                           }else {
                               solicitarCita(codigoProfesor, codigoEncargado, 0, codigoAlumno, edMotivo.getText().toString() + ">>Encargado", fechaCita, codigoUsuario);
                           }

                break;


        }
    }

    /**
     * Sends the appointment asynchronously; codigoMotivo and codigoAlumnoPeriodo come from fields
     * rather than parameters, so they reflect the current reason pick and the value loaded in
     * onCreateView.
     */
    private void solicitarCita(final Integer codigoMaestro, final Integer codigoEncargado, Integer codigoCurso, final Integer codigoAlumno,
                               final String razon,  final String fecha, final String codigoUsuario) {

        Call<UpdateResponse> call = RestClient.getInstance(getContext()).
                getWebServices().crearCita("YOUR_API_KEY", codigoMaestro, codigoEncargado, codigoCurso, codigoAlumno, razon, codigoMotivo, fecha, codigoAlumnoPeriodo, codigoUsuario);

        call.enqueue(new Callback<UpdateResponse>() {
            @Override
            public void onResponse(Call<UpdateResponse> call, Response<UpdateResponse> response) {
                if (response.isSuccessful()) {
                    UpdateResponse respuesta = response.body();
                    if (respuesta != null) {
                        // Only the exact answer "OK" closes the dialog. Any other answer is shown
                        // verbatim in a toast, unless the user already closed the dialog.
                        if (respuesta.getAnswer().contentEquals("OK")) {
                            dismiss();
                            // The listener call and the EventBus refresh happen only when
                            // setListener supplied a listener; an exception from post is logged
                            // and not rethrown.
                            if (listener != null) {
                                listener.onRequest(sectionIndex);
                                try {
                                    EventBus.getDefault().post(new IntentRefresh());
                                } catch (Exception e) {
                                    Log.e("DialogSolicitarC", e.getLocalizedMessage());
                                }
                            }
                        } else if (getContext() != null) {
                            Toast.makeText(getContext(), respuesta.getAnswer(), Toast.LENGTH_LONG).show();
                        }

                    }
                } else {
                    // A non-2xx response is only logged; the dialog stays open and shows no
                    // message.
                    Log.e(DialogSolicitarCita.class.getSimpleName(), "Status: " + response.code() + "\nMessage: " + response.message());
                }
            }

            @Override
            public void onFailure(Call<UpdateResponse> call, Throwable t) {
                // A network failure only prints the stack trace; the user sees nothing and can
                // press the button again.
                t.printStackTrace();

            }
        });
    }

    /**
     * Fetches the reasons for codigoEmpresa; a null body or an error status leaves the reason
     * spinner empty.
     */
    private void getTipoCitas() {
        Call<List<MotivoCita>> call = RestClient.getInstance(getContext()).
                getWebServices().getListaMotivoCita("YOUR_API_KEY", codigoEmpresa);
        call.enqueue(new Callback<List<MotivoCita>>() {
            @Override
            public void onResponse(Call<List<MotivoCita>> call, Response<List<MotivoCita>> response) {
                if (response.isSuccessful()) {
                    List<MotivoCita> motivos = response.body();
                    if (motivos != null) {
                        motivo = (ArrayList<MotivoCita>) motivos;
                        getMotivoCitas();
                    }
                } else {
                    Log.e(DialogSolicitarCita.class.getSimpleName(), "Status: " + response.code() + "\nMessage: " + response.message());
                }

            }

            @Override
            public void onFailure(Call<List<MotivoCita>> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }
    /**
     * Fetches the teacher's courses; on success it replaces cursosMaestro and rebuilds the course
     * spinner, and on error it only logs.
     */
    private void getCursosMaestro( String codigoUsuario, Integer codigoEstructura){

        Call<List<CursosMaestro>> call = RestClient.getInstance(getContext()).
                getWebServices().getCursosPorMaestroListar("YOUR_API_KEY", codigoUsuario, codigoEstructura);
        call.enqueue(new Callback<List<CursosMaestro>>() {
            @Override
            public void onResponse(Call<List<CursosMaestro>> call, Response<List<CursosMaestro>> response) {
                if (response.isSuccessful()){
                    List<CursosMaestro> cursos = response.body();
                    if (cursos != null) {
                        cursosMaestro = (ArrayList<CursosMaestro>) cursos;
                        setCursosMaestro();
                    }

                }else {
                    Log.e(DialogSolicitarCita.class.getSimpleName(), "Status: " + response.code() + "\nMessage: " + response.message());
                }
            }

            @Override
            public void onFailure(Call<List<CursosMaestro>> call, Throwable t) {
                Log.e(DialogSolicitarCita.class.getSimpleName(), "Status: " + t.getMessage() + "\nMessage: ");
            }
        });
    }

    /**
     * With no courses the switch, its label and the course controls are all hidden, so requests
     * send course code 0. Otherwise course names go into the spinner in list order.
     */
    private void setCursosMaestro() {
        List<String> spinnerArray =  new ArrayList<>();

        if (cursosMaestro.size() < 1){
            spinnerCursos.setVisibility(View.GONE);
            txtClase.setVisibility(View.GONE);
            swClass.setVisibility(View.GONE);
            tvClass.setVisibility(View.GONE);
        }else {

            for (int i = 0; i < cursosMaestro.size(); i++){
                String curso = cursosMaestro.get(i).getNombreCurso();
                spinnerArray.add(curso);
            }

            // The adapter needs an attached activity; if the dialog is gone when the response
            // arrives, the spinner gets no adapter.
            if (getActivity() != null && !cursosMaestro.isEmpty()) {
                ArrayAdapter<String> adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, spinnerArray);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerCursos.setAdapter(adapter);
            }


            spinnerCursos.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int index, long l) {
                // The index maps into cursosMaestro; the code is stored as text, so 12 becomes
                // "12", which onClick parses back with Integer.valueOf.
                int codigoCurso = cursosMaestro.get(index).getCodigoCurso();
                txtCodigoCurso.setText(String.valueOf(codigoCurso));

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
          }
    }


}
