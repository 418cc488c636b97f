/*
 * Lists attendance records per course in a RecyclerView, one row each with date, course, time and
 * attendance type. Tapping a row's card or its inner layout opens AsistenciaPorcursoDialog. The
 * tapped record goes to the dialog as Gson JSON under the "asistenciaData" argument key, which the
 * dialog reads back. The adapter passes its FragmentManager to every ViewHolder so rows can show
 * the dialog.
 */
package com.quarino.android.controltotal.asistenciaPorCurso.adapter

import android.content.Context
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.google.gson.Gson
import com.quarino.android.controltotal.R
import com.quarino.android.controltotal.asistenciaPorCurso.dialog.AsistenciaPorcursoDialog
import com.quarino.android.controltotal.models.pojo.AsistenciaPorCurso

class AsistenciaPorcursoAdapter(val context: Context, val listAsistencia: List<AsistenciaPorCurso>, val fragmentManager: FragmentManager): RecyclerView.Adapter<AsistenciaPorcursoAdapter.ViewHolder>(){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AsistenciaPorcursoAdapter.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_list_asistencia_por_curso, parent, false)
        // Each holder keeps the FragmentManager, because its click listeners need it to show the
        // dialog.
        return ViewHolder(view, fragmentManager)
    }

    override fun getItemCount(): Int {
        return listAsistencia.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.item(listAsistencia[position])
    }

    class ViewHolder(itemView: View, private val fragmentManager: FragmentManager): RecyclerView.ViewHolder(itemView) {

        /**
         * Called on every bind. It sets the row's four texts and replaces both click listeners, so
         * a recycled row opens the record now bound to it.
         */
        fun item(asistencia: AsistenciaPorCurso){

            // The row's two listeners share one dialog and one bundle per bind, so the isAdded
            // check stops a second copy whichever view is tapped.
            val dialogAsistencia = AsistenciaPorcursoDialog()
            // The record is serialized at bind time, so the dialog shows the record's values as
            // they were when the row was bound.
            val dataAsistencia = Gson().toJson(asistencia)
            val bundle = Bundle()

            itemView.findViewById<CardView>(R.id.cardViewAsistencia).setOnClickListener{
                // This key must match the one AsistenciaPorcursoDialog reads in showDialog, or the
                // dialog opens without data.
                bundle.putString("asistenciaData", dataAsistencia)
                dialogAsistencia.arguments = bundle
                // Not cancelable, so back press and outside taps do nothing. Only the dialog's
                // close icon dismisses it. showNow adds it at once, so a second quick tap finds it
                // added and does not show it again.
                dialogAsistencia.isCancelable = false
                if (!dialogAsistencia.isAdded) dialogAsistencia.showNow(fragmentManager, "dialog asistencia")
            }
            // Repeats the card's steps, so a tap on either view gives the same dialog.
            itemView.findViewById<LinearLayout>(R.id.lyAsistenciaPorCurso).setOnClickListener {
                bundle.putString("asistenciaData", dataAsistencia)
                dialogAsistencia.arguments = bundle
                dialogAsistencia.isCancelable = false
                if (!dialogAsistencia.isAdded) dialogAsistencia.showNow(fragmentManager, "dialog asistencia")
            }
            itemView.findViewById<TextView>(R.id.txtFechaAsistenciaCurso).text = asistencia.fechaAsistenciaTexto
            itemView.findViewById<TextView>(R.id.txtNombreCursoAsistencia).text = asistencia.cursoAsistencia
            itemView.findViewById<TextView>(R.id.txtHoraIngresoAsistencia).text = asistencia.horaAsistencia
            itemView.findViewById<TextView>(R.id.txtTipoAsistenciaCurso).text = asistencia.nombreTipoAsistencia
        }
    }
}
