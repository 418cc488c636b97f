/*
 * Shows one course attendance record in a full-width dialog with no title bar. The record arrives
 * as JSON in the "asistenciaData" argument. showDialog parses it once the view exists, fills the
 * type, date, comment, course and time fields, and wires the close icon. The close icon is the
 * only way out when the caller makes the dialog non-cancelable.
 */
package com.quarino.android.controltotal.asistenciaPorCurso.dialog

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.google.gson.Gson
import com.quarino.android.controltotal.R
import com.quarino.android.controltotal.models.pojo.AsistenciaPorCurso

class AsistenciaPorcursoDialog : DialogFragment() {

    /**
     * Stays null when no argument is given. The fields then keep their layout defaults.
     */
    var datosAsistencia: AsistenciaPorCurso? = null

    override fun onStart() {
        super.onStart()
        // Set once the window exists: full screen width, with height fitted to the content.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The title bar is removed here, before the inflated view is attached to the dialog, which
        // this window feature request needs.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.asistencia_porcurso_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        showDialog()
    }

    private fun showDialog(){
        val context = context

        if (context!= null){
            // Parsed with the same Gson model the adapter serialized, so the field names line up.
            val data = arguments?.getString("asistenciaData")
            if (data != null){
                val gson = Gson()
                datosAsistencia = gson.fromJson(data, AsistenciaPorCurso::class.java)
            }

            if (datosAsistencia != null){
                view!!.findViewById<TextView>(R.id.txtNombreTipoAsistenciaCurso).text = datosAsistencia?.nombreTipoAsistencia
                view!!.findViewById<TextView>(R.id.txtDialogFechaAsistencia).text = datosAsistencia?.fechaAsistenciaTexto
                view!!.findViewById<EditText>(R.id.edtComentario).setText(datosAsistencia?.comentario)
                view!!.findViewById<TextView>(R.id.txtCursoAsistencia).text = datosAsistencia?.cursoAsistencia

                // An empty time shows the "not registered" string instead of a blank field.
                if (datosAsistencia?.horaAsistencia != ""){
                    view!!.findViewById<TextView>(R.id.txtHoraAsistencia).text = datosAsistencia?.horaAsistencia

                }else{
                    view!!.findViewById<TextView>(R.id.txtHoraAsistencia).text = context.resources.getText(R.string.agenda_message_fecha_limite_no_registrada)
                }

            }

            // Wired even when no record was parsed, so the dialog can always be closed.
            view!!.findViewById<ImageView>(R.id.imgCloseDialog).setOnClickListener {
                dialog!!.dismiss()
            }
        }


    }
}
