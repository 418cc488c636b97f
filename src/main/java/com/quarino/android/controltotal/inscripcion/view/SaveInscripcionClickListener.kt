/*
 * Handles the save tap on the enrollment form. It shows progress, marks each empty field with its
 * own error text, and submits only when both the student email and the emergency phone have text.
 * On submit it first copies the form into the fragment's dataStudent, and also into dataPersona
 * when a billing person is set. It then hands these, with the selected structure, period and
 * category codes, to the presenter's createInscripcion.
 */
package com.quarino.android.controltotal.inscripcion.view

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.Toast

import com.quarino.android.controltotal.R
import com.quarino.android.controltotal.utils.requireView

internal class SaveInscripcionClickListener(private val context: Context, private val fragment: InscripcionFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.presenter.showProgress()
        val emailEstudiante: EditText = fragment.requireView().findViewById(R.id.edtEmailEstudiante)
        // Each empty field calls presenter.onSuccess() before its error is set. With all three
        // fields empty, this happens three times in one tap.
        if (emailEstudiante.text.toString() == "") {
            fragment.presenter.onSuccess()
            emailEstudiante.error = fragment.getString(R.string.inscription_message_empty_email)
        }
        val telefonoEmergencia: EditText = fragment.requireView().findViewById(R.id.edtTelefonoEmergencia)
        if (telefonoEmergencia.text.toString() == "") {
            fragment.presenter.onSuccess()
            telefonoEmergencia.error = fragment.getString(R.string.inscription_message_telefono_emergencia)
        }
        val emailEncargado: EditText = fragment.requireView().findViewById(R.id.edtEmailEncargado)
        if (emailEncargado.text.toString() == "") {
            fragment.presenter.onSuccess()
            emailEncargado.error = fragment.getString(R.string.inscription_message_email_encargado)
        }
        // edtEmailEncargado is left out of this check. When it is empty it only shows its error
        // and does not stop the submit.
        if (emailEstudiante.text.toString() != "" && telefonoEmergencia.text.toString() != "") {
            fragment.getNewDataStudent()
            // When codigoPersonaFacturar is 0, the billing fields are not read, and whatever
            // dataPersona already holds is sent.
            if (fragment.codigoPersonaFacturar != 0) {
                fragment.getNewPersonaFacturarData()
            }
            fragment.presenter.createInscripcion(fragment.codigoEstructura, fragment.dataStudent,
                    fragment.codigoPEriodo, fragment.codigoCategoria, fragment.dataPersona)
        } else {
            Toast.makeText(context, fragment.getText(R.string.inscripcion_message_data_pending), Toast.LENGTH_LONG).show()
        }
    }

}
