// Stand-in for MaterialDateRangePicker's DatePickerDialog
// (com.borax12.materialdaterangepicker.date), a framework DialogFragment: a dialog with a start
// and an end date picker that calls onDateSet once with both (months from 0) on OK. Cancel calls
// nothing.
package com.borax12.materialdaterangepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class DatePickerDialog extends DialogFragment {

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth,
                       int yearEnd, int monthOfYearEnd, int dayOfMonthEnd);
    }

    private OnDateSetListener listener;
    private int year, monthOfYear, dayOfMonth;
    private boolean autoHighlight;

    public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.listener = listener;
        dialog.year = year;
        dialog.monthOfYear = monthOfYear;
        dialog.dayOfMonth = dayOfMonth;
        return dialog;
    }

    /** Se conserva; los selectores del marco no resaltan el rango. */
    public void setAutoHighlight(boolean autoHighlight) {
        this.autoHighlight = autoHighlight;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Both halves are framework DatePickers seeded with the same date from newInstance, where
        // MaterialDateRangePicker shows its own calendar pages for the start and the end.
        DatePicker inicio = selector();
        DatePicker fin = selector();
        LinearLayout columna = new LinearLayout(getActivity());
        columna.setOrientation(LinearLayout.VERTICAL);
        columna.addView(etiqueta("Desde"));
        columna.addView(inicio);
        columna.addView(etiqueta("Hasta"));
        columna.addView(fin);
        ScrollView scroll = new ScrollView(getActivity());
        scroll.addView(columna);
        return new AlertDialog.Builder(getActivity())
                .setView(scroll)
                .setPositiveButton(android.R.string.ok, (d, which) -> listener.onDateSet(this,
                        inicio.getYear(), inicio.getMonth(), inicio.getDayOfMonth(),
                        fin.getYear(), fin.getMonth(), fin.getDayOfMonth()))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private DatePicker selector() {
        DatePicker picker = new DatePicker(getActivity(), null, 0, android.R.style.Widget_DatePicker); // en ruedas
        picker.updateDate(year, monthOfYear, dayOfMonth);
        return picker;
    }

    private TextView etiqueta(String texto) {
        TextView etiqueta = new TextView(getActivity());
        etiqueta.setText(texto);
        int margen = (int) (16 * getResources().getDisplayMetrics().density);
        etiqueta.setPadding(margen, margen, margen, 0);
        return etiqueta;
    }
}
