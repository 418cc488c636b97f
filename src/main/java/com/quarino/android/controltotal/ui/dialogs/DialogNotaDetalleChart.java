/*
 * Shows a student's per-period grade breakdown for one course as a pie chart inside a dialog, with
 * the average grade as the centre text. Arguments read in cargarObjetos feed setting(), which
 * styles the chart and starts the asynchronous grade request. The Retrofit callback fills four
 * parallel arrays, and addData turns them into slices. Tapping a slice maps its value back to an
 * index in those arrays and shows that period's name, grade and weight in a toast. The chart stays
 * hidden behind the loading layout until a successful response arrives.
 */
package com.quarino.android.controltotal.ui.dialogs;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.quarino.android.controltotal.R;
import com.quarino.android.controltotal.api.RestClient;
import com.quarino.android.controltotal.models.pojo.NotaDetalleEstudiante;
import com.quarino.android.controltotal.utils.shared.UserSessionSharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*MPAndroidChart*/

public class DialogNotaDetalleChart extends DialogFragment {

  /**
   * Set and read only inside loadNotaDetalleEstudiante, in the same call, so the session read
   * there is the one just created from the current context.
   */
  final ThreadLocal<UserSessionSharedPreferences> session = new ThreadLocal<>();
  private View view;
  PieChart pieChart;
  LinearLayout lyLoadingChart;

  /**
   * Parsed from the "notaPromedio" argument and drawn as the large number in the chart's centre
   * text.
   */
  private int notaPromedio;
  private int codigoPeriodo;
  private int codigoCurso;
  private int codigoEstructura;
  private String nombreCurso;

  /**
   * These four arrays always have the same length, the size of the response list, and index i in
   * each describes response element i; the tap handler relies on that alignment.
   */
  private float[] yNotaPorcentaje; //  Nota Periodo % = valores y en en el chart
  private String[] xNombrePeriodo; //  Nombre Periodo = etiquetas x en el chart
  private Integer[] notasPeriodo; // Nota Periodo
  private float[] porcentajePeriodo; // % > Ponderacion de cada periodo

  public DialogNotaDetalleChart() {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // STYLE_NO_TITLE plus the transparent theme removes the dialog frame, so the layout's own
    // background shows.
    setStyle(DialogFragment.STYLE_NO_TITLE, R.style.TransparentDialog);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    view = inflater.inflate(R.layout.dialog_nota_detalle_chart, container, false);
    cargarObjetos();

    return view;
  }

  //funcion para inicializar los objetos del layout.
  void cargarObjetos() {
    lyLoadingChart = view.findViewById(R.id.lyLoadingChart);
    pieChart = view.findViewById(R.id.pieNotasPorcentaje);
    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

    // A missing argument bundle gives code 0 and an empty course name rather than failing.
    codigoPeriodo = getArguments() != null ? getArguments().getInt("codigoPeriodo", 0) : 0;
    codigoCurso = getArguments() != null ? getArguments().getInt("codigoCurso", 0) : 0;
    codigoEstructura = getArguments() != null ? getArguments().getInt("codigoEstructura", 0) : 0;
    nombreCurso = getArguments() != null ? getArguments().getString("nombreCurso", "") : "";
    // The average arrives as a String, so a missing or non-numeric value makes Integer.parseInt
    // throw NumberFormatException whenever arguments exist; only a null bundle yields 0.
    notaPromedio = getArguments() != null ? Integer.parseInt(getArguments().getString("notaPromedio")) : 0;

    // Must run after the fields above are read, because setting() uses nombreCurso, notaPromedio
    // and the three codes.
    setting();
  }

  void setting() {
    // Slices show each value's share of the sum of all values, which the PercentFormatter in
    // addData then suffixes with a percent sign.
    pieChart.setUsePercentValues(true);
    Description description = new Description();
    if (getContext() != null) {
      description.setTextColor(ContextCompat.getColor(getContext(), R.color.md_text_white));
    }
    description.setText(nombreCurso);
    description.setTextSize(18f);
    pieChart.setDescription(description);
    pieChart.setExtraOffsets(5, 10, 5, 5);

    // A coefficient this close to 1 makes a flung rotation slow down gradually instead of stopping
    // almost at once.
    pieChart.setDragDecelerationFrictionCoef(0.95f);

    pieChart.setCenterTextTypeface(Typeface.DEFAULT_BOLD);
    pieChart.setCenterText(generateCenterSpannableText());

    pieChart.setDrawHoleEnabled(true);
    pieChart.setHoleColor(Color.WHITE);

    pieChart.setTransparentCircleColor(Color.WHITE);
    pieChart.setTransparentCircleAlpha(110);

    pieChart.setHoleRadius(58f);
    // The translucent circle is 3 points of radius wider than the 58 hole, leaving a thin
    // translucent white ring around the centre text.
    pieChart.setTransparentCircleRadius(61f);

    pieChart.setDrawCenterText(true);

    pieChart.setRotationAngle(180);
    pieChart.setRotationEnabled(true);
    pieChart.setHighlightPerTapEnabled(true);
    pieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
      @Override
      public void onValueSelected(Entry entry, Highlight highlight) {
        // The y value is taken as the text after the first "y: " in the entry's string form and is
        // parsed as a float below.
        int pos1 = entry.toString().indexOf("y: ");
        String valorY = entry.toString().substring(pos1 + 3);
        // sin coincidencia se conserva la posicion de "y: "
        int posicion = pos1;
        // Linear search with exact float equality; if two periods share a value, the first index
        // wins. For example, with yNotaPorcentaje {30, 50, 20}, tapping the 50 slice gives
        // posicion 1.
        for (int i = 0; i < yNotaPorcentaje.length; i++) {
          if (yNotaPorcentaje[i] == Float.parseFloat(valorY)) {
            posicion = i;
            break;
          }
        }
        // The chosen index reads all three parallel arrays, so the name, grade and weight shown
        // belong to the same response element.
        String nombrePeriodo = xNombrePeriodo[posicion];
        int notaPeriodo = notasPeriodo[posicion];
        float porcentajePer = porcentajePeriodo[posicion];

        if (getContext() != null) {
          Toast.makeText(getContext(),
                  getString(R.string.notas_message_average) + ": " + nombrePeriodo + "\n" +
                          getString(R.string.notas_detalle_dialog_nota) + ": " + notaPeriodo + "\n" +
                          "Porcentaje Periodo: " + porcentajePer, Toast.LENGTH_LONG).show();
        }

      }

      @Override
      public void onNothingSelected() {

      }
    });

    // Only exceptions raised while building or enqueuing the request land here, such as
    // requireNonNull on a detached fragment; server errors arrive in the callback instead.
    try {
      loadNotaDetalleEstudiante(codigoPeriodo, codigoCurso, codigoEstructura);
    } catch (Exception e) {
      e.printStackTrace();
    }

    pieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

    // The legend is drawn inside the chart area at the top left, stacked vertically, in white to
    // match the value labels.
    Legend l = pieChart.getLegend();
    l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
    l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
    l.setOrientation(Legend.LegendOrientation.VERTICAL);
    l.setDrawInside(true);
    l.setXEntrySpace(7f);
    l.setYEntrySpace(0f);
    l.setYOffset(0f);
    l.setTextSize(18f);

    l.setTextColor(Color.WHITE);
    l.setForm(Legend.LegendForm.CIRCLE);
    // entry label styling
    pieChart.setEntryLabelTypeface(Typeface.DEFAULT_BOLD);

  }

  /**
   * Each PieEntry carries its index i as data, matching the parallel period arrays. Nothing is
   * drawn when the fragment is detached or the response had no body.
   */
  private void addData() {

    if (getContext() != null && yNotaPorcentaje != null) {

      ArrayList<PieEntry> entries = new ArrayList<>();

      for (int i = 0; i < yNotaPorcentaje.length; i++)
        entries.add(new PieEntry(yNotaPorcentaje[i], i));

      PieDataSet set = new PieDataSet(entries, getString(R.string.notas_detalle_dialog_unidades));
      set.setSliceSpace(4f);
      set.setValueTextSize(24f);

      // Slice colours come from a resource array; the chart cycles through them when there are
      // more slices than colours.
      set.setColors(getResources().getIntArray(R.array.backgroundColorsGrades));

      PieData data = new PieData(set);
      data.setValueFormatter(new PercentFormatter());
      data.setValueTextSize(16f);
      data.setValueTextColor(Color.WHITE);
      pieChart.setData(data);

      // Forces a redraw, so slices appear as soon as the data is set from the response callback.
      pieChart.invalidate();
    }
  }

  //llamada al servicio web para la busqueda de notas por estructura.
  private void loadNotaDetalleEstudiante(Integer codigoPeriodo, Integer codigoCurso, Integer codigoEstructura) {
    // Throws NullPointerException if the fragment has no context, which the try block in setting()
    // catches.
    session.set(new UserSessionSharedPreferences(Objects.requireNonNull(getContext())));
    // The loading layout and the chart swap back only on a successful response; on an error status
    // or a network failure the loading layout stays visible.
    lyLoadingChart.setVisibility(View.VISIBLE);
    pieChart.setVisibility(View.GONE);
    RestClient.getInstance(getContext()).getWebServices().getNotaDetalleEstudiante("YOUR_API_KEY", session.get().getCodeUser(),
            codigoPeriodo, codigoCurso, codigoEstructura, session.get().getCompanycode()).enqueue(new Callback<List<NotaDetalleEstudiante>>() {
      @Override
      public void onResponse(@NonNull Call<List<NotaDetalleEstudiante>> call, @NonNull Response<List<NotaDetalleEstudiante>> response) {
        if (response.isSuccessful()) {
          List<NotaDetalleEstudiante> notaDetalleEstudiante = response.body();
          if (notaDetalleEstudiante != null) {
            //inicializar los array

            xNombrePeriodo = new String[notaDetalleEstudiante.size()];
            notasPeriodo = new Integer[notaDetalleEstudiante.size()];
            porcentajePeriodo = new float[notaDetalleEstudiante.size()];
            yNotaPorcentaje = new float[notaDetalleEstudiante.size()];

            // Copies four values from each element; intValue() drops any fraction of the period
            // grade, so 17.8 is shown as 17.
            for (int i = 0; i < notaDetalleEstudiante.size(); i++) {
              xNombrePeriodo[i] = notaDetalleEstudiante.get(i).getNombrePeriodo();
              notasPeriodo[i] = notaDetalleEstudiante.get(i).getNotaPeriodo().intValue();
              porcentajePeriodo[i] = notaDetalleEstudiante.get(i).getPorcentaje().floatValue();
              yNotaPorcentaje[i] = notaDetalleEstudiante.get(i).getNotaPorcentaje().floatValue();
            }
          }
          // addData itself still skips drawing when the body was null, because the arrays then
          // stay null.
          if (pieChart != null) {
            lyLoadingChart.setVisibility(View.GONE);
            pieChart.setVisibility(View.VISIBLE);
            addData();
          }
        } else {
          // A non-2xx status is only logged, and the chart stays hidden.
          Log.e(DialogNotaDetalleChart.class.getSimpleName(), response.message());
        }
      }

      @Override
      public void onFailure(@NonNull Call<List<NotaDetalleEstudiante>> call, @NonNull Throwable t) {
        //existio un problema con la petición
      }
    });
  }

  private SpannableString generateCenterSpannableText() {
    // For notaPromedio 85 the text is "85", two line breaks, then the localized average label.
    SpannableString s = new SpannableString(String.valueOf(notaPromedio) + "\n\n" + getString(R.string.notas_message_average));
    final String defaultLanguage = Locale.getDefault().getLanguage();
    // The digit count sets the end of the triple-size span: for 85 it covers indices 0 and 1.
    final int length = String.valueOf(notaPromedio).length();
    // Only English and Spanish device languages get the size, italic and colour spans; any other
    // language shows the text unstyled.
    if (defaultLanguage.contentEquals("en")) {
      s.setSpan(new RelativeSizeSpan(3f), 0, length, 0);
      // From index 3 to the end the text is drawn at 1.5x, italic and holo blue; for a two-digit
      // average that range starts at the second line break.
      s.setSpan(new RelativeSizeSpan(1.5f), 3, s.length(), 0);
      s.setSpan(new StyleSpan(Typeface.ITALIC), 3, s.length(), 0);
      s.setSpan(new ForegroundColorSpan(ColorTemplate.getHoloBlue()), 3, s.length(), 0);
    } else if (defaultLanguage.contentEquals("es")) {
      s.setSpan(new RelativeSizeSpan(3f), 0, length, 0);
      s.setSpan(new RelativeSizeSpan(1.5f), 3, s.length(), 0);
      s.setSpan(new StyleSpan(Typeface.ITALIC), 3, s.length(), 0);
      s.setSpan(new ForegroundColorSpan(ColorTemplate.getHoloBlue()), 3, s.length(), 0);
    }
    return s;
  }
}
