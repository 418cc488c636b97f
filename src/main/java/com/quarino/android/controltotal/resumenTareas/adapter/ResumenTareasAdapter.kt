/*
 * Binds one unit's task summaries into RecyclerView rows. onBindViewHolder passes each task, its
 * position and the shared unit label to ItemHolder.item, which fills the row's text views. The
 * first row also shows a header with the course name and unit.
 */
package com.quarino.android.controltotal.resumenTareas.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.quarino.android.controltotal.R
import com.quarino.android.controltotal.models.pojo.TareasPorUnidadCurso
import kotlinx.android.synthetic.main.item_list_resumen_tareas.view.*

import java.text.SimpleDateFormat
import java.util.Locale

class ResumenTareasAdapter(
        val context: Context,
        val tareas: List<TareasPorUnidadCurso>,
        val unidad: String
) : RecyclerView.Adapter<ResumenTareasAdapter.ItemHolder>() {


    class ItemHolder(
            itemView: View
    ) : RecyclerView.ViewHolder(itemView) {

        /**
         * Each holder has its own formatter, used both to parse and to print dates as dd/MM/yyyy
         * in the device locale.
         */
        val format = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
        fun item(
                tarea: TareasPorUnidadCurso,
                position: Int,
                unidad: String
        ) {

            // The header takes the first task's course name. The else branch hides the header, so
            // a recycled view that once showed row 0 does not keep it.
            if (position == 0) {
                itemView.txtCursoNombre.text = tarea.nombreCurso
                itemView.txtUnidad.text = unidad
                itemView.lyTitleResumenTareas.visibility = View.VISIBLE
            } else itemView.lyTitleResumenTareas.visibility = View.GONE

            itemView.txtTituloResumenTareas.text = tarea.nombreActividad
            itemView.txtDescripcionResumen.text = tarea.descripcion
            // For a valor of 10 the text is 10 pts.
            val punteoResumen = "${tarea.valor} pts"
            itemView.txtPunteoResumen.text = punteoResumen
            // Parsing and reprinting with the same pattern pads day and month to two digits. A
            // value that does not start with a date in this pattern makes parse throw
            // ParseException.
            itemView.txtFechaEntregaResumen.text = format.format(format.parse(tarea.fechaEntrega))
            itemView.txtFechaLimiteResumen.text = format.format(format.parse(tarea.fechaLimite))
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        val item = LayoutInflater.from(context)
                .inflate(R.layout.item_list_resumen_tareas, parent, false)
        return ItemHolder(item)
    }

    override fun getItemCount(): Int {
        return tareas.size
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        holder.item(tareas[position], position, unidad)
    }

}
