package com.quarino.android.controltotal.horarios.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.quarino.android.controltotal.R
import com.quarino.android.controltotal.models.pojo.HorarioEstudiante

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Adaptador para mostrar los horarios por Días.
 * @property context Contexto de la aplicación.
 * @property listCursos Lista de cursos según el día.
 */
class HorariosAdapter(
    val context: Context,
    val listCursos: List<HorarioEstudiante>
) : RecyclerView.Adapter<HorariosAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_horario, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = listCursos.size

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val horario = listCursos[position]
        viewHolder.item(horario)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * horaInicio and horaFinal must match this pattern or parse throws. HH is the 24-hour
         * field.
         */
        private val dateFormat: SimpleDateFormat =
            SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault())
        private val hourFormat = SimpleDateFormat("HH:mm", Locale.getDefault())

        fun item(horario: HorarioEstudiante) {
            // With "05/03/2020 08:30:00" and "05/03/2020 13:00:00" this shows "08:30-13:00".
            val hora = "${hourFormat.format(dateFormat.parse(horario.horaInicio))}-" +
                "${hourFormat.format(dateFormat.parse(horario.horaFinal))}"
            itemView.findViewById<TextView>(R.id.txtHoraCurso).text = hora
            itemView.findViewById<TextView>(R.id.txtNombreCurso).text = horario.nombreCurso
        }
    }
}
