/*
 * Offers a spinner of the student's periods loaded from the web service and returns the chosen one
 * to the fragment that opened the dialog. The spinner selection writes the period's name, code and
 * dates into text views, and the Search click reads them back from those views. A non-empty code
 * is sent as Intent extras through the target fragment's onActivityResult; Cancel only dismisses.
 * The dialog ignores back presses and outside touches, so one of the two buttons must close it.
 */
package com.quarino.android.controltotal.ui.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.quarino.android.controltotal.R;
import com.quarino.android.controltotal.api.RestClient;
import com.quarino.android.controltotal.models.pojo.PeriodoEstudiante;
import com.quarino.android.controltotal.utils.shared.UserSessionSharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DialogPeriodo extends DialogFragment implements View.OnClickListener {
  /**
   * Filled in cargarObjetos before getPeriodosEstudiante reads it; both run on the same thread, so
   * the order of those two calls matters.
   */
  private final ThreadLocal<UserSessionSharedPreferences> session = new ThreadLocal<>();
  private View view;

  /**
   * Spinner position i maps to periodos.get(i), because llenarSpinner builds the labels in list
   * order.
   */
  ArrayList<PeriodoEstudiante> periodos;
  private TextView txtNombrePeriodo;
  private TextView txtCodigoPeriodo;
  private TextView txtPeriodoFechaInicio;
  private TextView txtPeriodoFechaFin;
  private Spinner spinnerPeriodo;
  private Button cmdSearch;

  public DialogPeriodo() {
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    view = inflater.inflate(R.layout.dialog_periodo, container, false);
    this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    // With the dialog not cancelable, the two buttons are the only way out.
    setCancelable(false);
    cargarObjetos();
    return view;
  }

  //funcion para inicializar los objetos del layout.
  void cargarObjetos() {
    txtNombrePeriodo = view.findViewById(R.id.txtNombrePeriodo);
    txtCodigoPeriodo = view.findViewById(R.id.txtCodigoPeriodo);
    txtPeriodoFechaInicio = view.findViewById(R.id.txtPeriodoFechaInicio);
    txtPeriodoFechaFin = view.findViewById(R.id.txtPeriodoFechaFin);
    Button cmdCancel = view.findViewById(R.id.cmdCancelPeriodo);
    cmdSearch = view.findViewById(R.id.cmdSearchPeriodo);
    spinnerPeriodo = view.findViewById(R.id.spinnerPeriodo);

    // Must come before getPeriodosEstudiante, which reads the user and company codes from this
    // session.
    session.set(new UserSessionSharedPreferences(Objects.requireNonNull(getContext())));

    cmdCancel.setOnClickListener(this);
    cmdSearch.setOnClickListener(this);

    try {
      getPeriodosEstudiante();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  //control de eventos sobre los botones.
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.cmdCancelPeriodo: {
        dismiss();

        break;
      }
      case R.id.cmdSearchPeriodo: {

        String nombrePeriodo = txtNombrePeriodo.getText().toString();
        String codeperiodo = txtCodigoPeriodo.getText().toString();
        String periodoFechaInicio = txtPeriodoFechaInicio.getText().toString();
        String periodoFechaFin = txtPeriodoFechaFin.getText().toString();

        // The code view stays empty until a spinner item is selected, so an empty code means no
        // period was chosen, for example when the list came back empty.
        if (codeperiodo.isEmpty()) {
          Toast.makeText(getActivity(), getString(R.string.global_error_message_seleccione_periodo), Toast.LENGTH_LONG).show();
        } else {
          // The result goes straight to the target fragment with the request code given by
          // setTargetFragment; with no target set, the dialog closes and nothing is returned.
          this.dismiss();
          Intent intent = new Intent();
          intent.putExtra("nombrePeriodo", nombrePeriodo);
          // The code is sent as the String text of the view, not as a number, so the receiver must
          // parse it.
          intent.putExtra("periodo", codeperiodo);
          intent.putExtra("fechaInicio", periodoFechaInicio);
          intent.putExtra("fechaFin", periodoFechaFin);

          if (getTargetFragment() != null) {
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
          }
        }

        break;
      }
    }
  }

  //llamar al servicio para cargar la lista de periodos.
  private void getPeriodosEstudiante() {
    Integer codeUser = session.get().getCodeUser();
    Integer companycode = session.get().getCompanycode();

    RestClient.getInstance(getContext()).getWebServices().getPeriodoEmpresaEstudiante("YOUR_API_KEY", codeUser, companycode).enqueue(new Callback<List<PeriodoEstudiante>>() {
      @Override
      public void onResponse(Call<List<PeriodoEstudiante>> call, Response<List<PeriodoEstudiante>> response) {
        if (response.isSuccessful()) {

          periodos = (ArrayList<PeriodoEstudiante>) response.body();
          if (periodos != null) {
            // A null or empty list leaves the spinner without adapter or listener, so Search keeps
            // showing the "select a period" message.
            if (periodos.size() > 0) {
              llenarSpinner();
            }
          }
        }
      }

      @Override
      public void onFailure(Call<List<PeriodoEstudiante>> call, Throwable t) {
        Log.e(DialogPeriodo.class.getSimpleName(), String.valueOf(t.getMessage()));
      }
    });
  }

  //funcion para ingrasar los periodos en el spinner.
  private void llenarSpinner() {
    // Labels are added in the same order as periodos, which keeps the positions in the selection
    // listener aligned.
    List<String> categories = new ArrayList<String>();
    for (int i = 0; i < periodos.size(); i++) {
      categories.add(periodos.get(i).getNombrePeriodo());
    }

    if (categories.size() > 0) {
      if (getActivity() != null) {
        if (!categories.isEmpty()) {
          ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, categories);
          dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
          spinnerPeriodo.setAdapter(dataAdapter);

          // A Spinner normally reports its initial selection once the adapter is set, so the first
          // period's fields fill in and Search is enabled without a tap.
          spinnerPeriodo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
              txtNombrePeriodo.setText(String.valueOf(periodos.get(position).getNombrePeriodo()));
              txtCodigoPeriodo.setText(String.valueOf(periodos.get(position).getCodigoPeriodo()));
              txtPeriodoFechaInicio.setText(periodos.get(position).getFechaInicio());
              txtPeriodoFechaFin.setText(periodos.get(position).getFechaFin());

              // Search follows the selection state, enabled here and disabled when nothing is
              // selected.
              cmdSearch.setEnabled(true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
              cmdSearch.setEnabled(false);
            }
          });
        }
      }
    }
  }
}
