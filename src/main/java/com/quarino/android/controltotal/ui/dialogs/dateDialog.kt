/*
 * A DialogFragment whose layout holds a date picker with cancel and accept buttons. The chosen
 * date reaches a caller only if listenerDate was called before accept is tapped, because that is
 * the only place the private listener is set.
 */
package com.quarino.android.controltotal.ui.dialogs

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.DatePicker

import com.quarino.android.controltotal.R
import com.quarino.android.controltotal.ui.interfaces.inscriptionListener

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Selector de la fecha de nacimiento. Empieza en "currentDate" (dd/MM/yyyy) o en hoy, y al
 * aceptar entrega la fecha al listener en MM/dd/yyyy (servidor) y dd/MM/yyyy (pantalla).
 */
class dateDialog : DialogFragment() {

    private var listener: inscriptionListener? = null

    fun listenerDate(listener: inscriptionListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_date, container, false)
        val datePicker = view.findViewById<DatePicker>(R.id.dpFechaNacimiento)

        val calendar = Calendar.getInstance()
        val currentDate = arguments?.getString("currentDate")
        if (!currentDate.isNullOrEmpty()) {
            try {
                // SimpleDateFormat is lenient by default, so "31/02/2010" becomes 3 March 2010
                // instead of failing; only a ParseException or a null result leaves the picker at
                // today.
                SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).parse(currentDate)?.let { calendar.time = it }
            } catch (e: ParseException) {
                e.printStackTrace()
            }
        }
        // Calendar.MONTH is zero-based like DatePicker's month, so December passes as 11
        // unchanged.
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))

        view.findViewById<Button>(R.id.btnCancelarFecha).setOnClickListener { dismiss() }
        view.findViewById<Button>(R.id.btnAceptarFecha).setOnClickListener {
            val fecha = Calendar.getInstance()
            // A fresh Calendar with only year, month and day set; its time of day stays the
            // current one, which neither format prints.
            fecha.set(datePicker.year, datePicker.month, datePicker.dayOfMonth)
            // For 5 March 2010 this gives "03/05/2010" here and "05/03/2010" on the next line.
            val dateToServer = SimpleDateFormat("MM/dd/yyyy", Locale.getDefault()).format(fecha.time)
            val dateToShow = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(fecha.time)
            // With no listener the date is dropped, but the dialog still closes.
            listener?.inscriptionDate(dateToServer, dateToShow)
            dismiss()
        }
        return view
    }
}
