/*
 * Lets the user pick a date range for a custom attendance search in a dialog that only its own
 * buttons can close. Tapping the range label opens a range picker, and onDateSet builds the label
 * text and stores both ends as month/day/year strings. Search delivers those strings to the target
 * fragment through onActivityResult with RESULT_OK, but only once the label shows a range. Cancel
 * clears them and closes without any result, and the caller must set a target fragment before
 * Search is used.
 */
package com.quarino.android.controltotal.ui.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.quarino.android.controltotal.R;

import java.util.Calendar;
import java.util.Locale;

public class DialogCustomAssistance extends DialogFragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    private View view;
    private TextView            txtRangoFechas;
    /**
     * Start and end of the range as "M/D/YYYY" without zero padding; null until a range is picked.
     */
    private String              fechaInicial;
    private String              fechaFinal;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dialog_custom_assistance, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside touches do not close the dialog, so it ends only through Cancel
        // or a successful Search.
        setCancelable(false);
        cargarObjetos();
        return view;
    }

    private void cargarObjetos() {

        txtRangoFechas          = (TextView) view.findViewById(R.id.txtRangoFechas);
        Button cmdCancel        = (Button) view.findViewById(R.id.cmdCancelCustomAssistance);
        Button cmdSearch        = (Button) view.findViewById(R.id.cmdSearchCustomAssistance);

        txtRangoFechas.setOnClickListener(this);
        cmdCancel.setOnClickListener(this);
        cmdSearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.txtRangoFechas:
                Calendar now = Calendar.getInstance();
                DatePickerDialog dpd = DatePickerDialog.newInstance(
                        this,
                        now.get(Calendar.YEAR),
                        now.get(Calendar.MONTH),
                        now.get(Calendar.DAY_OF_MONTH)
                );
                dpd.setAutoHighlight(true);
                // Shown through the activity's framework fragment manager, not the support one
                // this dialog belongs to.
                dpd.show(getActivity().getFragmentManager(), "DatepickerDialog");
                break;
            case R.id.cmdCancelCustomAssistance:
                // Cancel delivers nothing to the target fragment, so the caller keeps its previous
                // state.
                fechaInicial = "";
                fechaFinal = "";
                dismiss();
                break;
            case R.id.cmdSearchCustomAssistance:
                // Label text exists only after a range was picked, so this is the "range chosen"
                // check.
                if(!txtRangoFechas.getText().toString().isEmpty() && txtRangoFechas.length() >= 1) {
                    dismiss();
                    // The extras carry the "M/D/YYYY" strings; for example, 5 March 2024 arrives
                    // as "3/5/2024".
                    Intent intent = new Intent();
                    intent.putExtra("fechaInicial", fechaInicial);
                    intent.putExtra("fechaFinal", fechaFinal);
                    Log.e("assis", fechaInicial + " | " + fechaFinal);
                    // getTargetFragment must have been set by the caller, since its result is
                    // dereferenced without a check.
                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                } else {
                    txtRangoFechas.setError("Debes seleccionar un rango de fechas");
                }
                break;
        }
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth, int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {
        // The picker's callback can arrive after this fragment is detached, and the getString
        // calls below need a context.
        if(getContext() != null) {

            String StartDate    = null;
            String EndDate      = null;
            String RangoDateSet = null;

            //Dia, mes y año de inicio
            if(dayOfMonth < 10) {
                // monthOfYear is zero-based, hence +1. The zero pad goes before the day and only
                // when the day is below 10. Example: 5 March 2024 gives "05/3/2024", 15 March
                // gives "15/3/2024".
                StartDate = "0" + dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
            } else {
                StartDate = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
            }

            //Dia, mes y año de fin
            if(dayOfMonthEnd < 10){
                // Same padding rule as the start date, so the end day 7 of April 2024 becomes
                // "07/4/2024".
                EndDate = "0" + dayOfMonthEnd + "/" + (monthOfYearEnd + 1) + "/" + yearEnd;
            }else{
                EndDate = dayOfMonthEnd + "/" + (monthOfYearEnd + 1) + "/" + yearEnd;
            }

            //Verificación del idioma para saber que textos utilizar
            if(Locale.getDefault().getLanguage().contentEquals("en")){
                RangoDateSet =      getString(R.string.asistencia_dialog_message_from);
                RangoDateSet +=     " " + StartDate + "\n";
                RangoDateSet +=     "    ";
                RangoDateSet +=     getString(R.string.asistencia_dialog_message_to);
                RangoDateSet +=     " " + EndDate;
            }else{
                RangoDateSet =      getString(R.string.asistencia_dialog_message_from);
                RangoDateSet +=     " " + StartDate + "\n";
                RangoDateSet +=     "  ";
                RangoDateSet +=     getString(R.string.asistencia_dialog_message_to);
                RangoDateSet +=     " " + EndDate;
            }

            // Display order is day/month/year but the stored values are month/day/year without
            // padding: 5 March 2024 is shown as "05/3/2024" and stored as "3/5/2024".
            fechaInicial = String.valueOf((monthOfYear + 1) + "/" + dayOfMonth + "/" + year);
            fechaFinal = String.valueOf((monthOfYearEnd + 1) + "/" + dayOfMonthEnd + "/" + yearEnd);
            txtRangoFechas.setText(generateCenterSpannableText(RangoDateSet));
        }
    }

    /**
     * Colours and italicises the "from" and "to" words by fixed character offsets, for English and
     * Spanish only; other languages get plain text, and a null input returns null. The offsets
     * depend on the strings built in onDateSet, where a start date takes 9 characters
     * ("05/3/2024") or 10 ("15/12/2024").
     */
    private SpannableString generateCenterSpannableText(String text) {
        SpannableString s = null;
        if(text != null) {
            s = new SpannableString(text);
        }

        String language = Locale.getDefault().getLanguage();
        if(language.contentEquals("en") && s != null) {
            s.setSpan(new StyleSpan(Typeface.ITALIC), 0, 4, 0);//para desde
            s.setSpan(new ForegroundColorSpan(ColorTemplate.getHoloBlue()), 0, 4, 0);
            s.setSpan(new StyleSpan(Typeface.ITALIC), 19, 21, 0);//para hasta
            s.setSpan(new ForegroundColorSpan(ColorTemplate.getHoloBlue()), 19, 21, 0);
        }
        if(language.contentEquals("es") && s != null){
            s.setSpan(new StyleSpan(Typeface.ITALIC), 0, 2, 0);
            s.setSpan(new ForegroundColorSpan(ColorTemplate.getHoloBlue()), 0, 2, 0);
            s.setSpan(new StyleSpan(Typeface.ITALIC), 15, 16, 0);
            s.setSpan(new ForegroundColorSpan(ColorTemplate.getHoloBlue()), 15, 16, 0);
        }

        return s;
    }
}
