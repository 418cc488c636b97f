/*
 * Shows the detail list for one course and period of the logged-in student, with the course name
 * and an average, in a dialog that has no title bar. onCreateView inflates the layout into the
 * view field and calls cargarObjetos. cargarObjetos binds the views, reads the course keys and
 * display values from the arguments, stores the student and company codes from the session and
 * then starts loadNotaDetalleEstudiante. The request runs asynchronously, and the list and the
 * average layout stay hidden until a non-empty body is bound to NotasDetalleAdapter.
 */
package com.quarino.android.controltotal.ui.dialogs;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarino.android.controltotal.R;
import com.quarino.android.controltotal.api.RestClient;
import com.quarino.android.controltotal.models.pojo.NotaDetalleEstudiante;
import com.quarino.android.controltotal.ui.adapters.NotasDetalleAdapter;
import com.quarino.android.controltotal.utils.shared.UserSessionSharedPreferences;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DialogNotaDetalle extends DialogFragment {

    private static String TAG = DialogNotaDetalle.class.getSimpleName();

    private RelativeLayout lyPromedio;

    private RecyclerView recyclerView;
    private NotasDetalleAdapter adapter;
    private ArrayList<NotaDetalleEstudiante> notas;

    /**
     * Holds the inflated layout so that cargarObjetos can find its views, so it must be assigned
     * before cargarObjetos runs.
     */
    private View view;

    /**
     * Filled from the session in cargarObjetos and read by loadNotaDetalleEstudiante, so they must
     * be set before the request is built.
     */
    protected int codigoAlumno;
    protected int codigoEmpresa;

    public DialogNotaDetalle() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dialog_nota_detalle, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        cargarObjetos();

        return view;
    }

    void cargarObjetos() {
        recyclerView = view.findViewById(R.id.recyclerPeriodo);
        lyPromedio = view.findViewById(R.id.lyPromedio);

        TextView txtNombreCurso = view.findViewById(R.id.txtNombreCurso);
        TextView txtPromedio = view.findViewById(R.id.txtNotaPromedio);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // A missing integer argument defaults to 0; a null arguments Bundle gives 0 for each code
        // and an empty course name.
        int periodo = getArguments() != null ? getArguments().getInt("codigoPeriodo", 0) : 0 ;
        int curso = getArguments() != null ? getArguments().getInt("codigoCurso", 0) : 0 ;
        int estructura = getArguments() != null ? getArguments().getInt("codigoEstructura", 0) : 0 ;
        String nombreCurso = getArguments() != null ? getArguments().getString("nombreCurso","") : "";
        // notaPromedio is stored as a string and must hold a whole number: 85 is shown as 85.
        int promedio = getArguments() != null ? Integer.parseInt(getArguments().getString("notaPromedio")) : 0;

        txtNombreCurso.setText(nombreCurso);
        txtPromedio.setText(String.valueOf(promedio));

        UserSessionSharedPreferences user = new UserSessionSharedPreferences(getContext());
        codigoAlumno = user.getCodeUser();
        codigoEmpresa = user.getCompanycode();
        // This catch covers only exceptions thrown while the call is built and queued; the results
        // arrive later in the callback.
        try {
            loadNotaDetalleEstudiante(periodo, curso, estructura);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadNotaDetalleEstudiante(Integer periodo, Integer curso, Integer estructura) {
        // Hides the list and the average layout while the request is in flight.
        showProgress();

        RestClient.getInstance(getContext()).getWebServices().getNotaDetalleEstudiante("API_KEY_PLACEHOLDER", codigoAlumno, periodo, curso, estructura, codigoEmpresa).enqueue(new Callback<List<NotaDetalleEstudiante>>() {
            @Override
            public void onResponse(@NonNull Call<List<NotaDetalleEstudiante>> call, @NonNull Response<List<NotaDetalleEstudiante>> response) {
                if (response.isSuccessful()) {
                    notas = (ArrayList<NotaDetalleEstudiante>) response.body();
                    // A null or empty body goes to showError, and the list is not attached.
                    if (notas != null && !notas.isEmpty()) {
                        // The views are made visible before the adapter is attached; the adapter
                        // receives the same list that is stored in notas.
                        showRecycler();
                        adapter = new NotasDetalleAdapter(getContext(), notas);
                        recyclerView.setAdapter(adapter);
                    } else {
                        showError();
                    }
                }

            }

            @Override
            public void onFailure(@NonNull Call<List<NotaDetalleEstudiante>> call, @NonNull Throwable t) {
                // Every transport or conversion failure goes to showError.
                showError();
            }
        });
    }

    public void showProgress(){
        recyclerView.setVisibility(View.GONE);
        lyPromedio.setVisibility(View.GONE);
    }

    public void showError(){

    }

    public void showRecycler(){
        recyclerView.setVisibility(View.VISIBLE);
        lyPromedio.setVisibility(View.VISIBLE);
    }
}
