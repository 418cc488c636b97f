/*
 * Shows Temarios entries in a RecyclerView. Each row inflates item_list_temarios, and its holder
 * copies the entry's course, teacher, description and formatted date into text views. It also
 * shows the one unit label passed to the adapter, repeated on every row.
 */
package com.quarino.android.controltotal.temario.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.quarino.android.controltotal.R
import com.quarino.android.controltotal.models.pojo.Temarios
import com.quarino.android.controltotal.utils.parseTodayDate

class TemarioAdapter(val data: List<Temarios>,
                     val unidad: String,
                     val context: Context): RecyclerView.Adapter<TemarioAdapter.TemarioHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TemarioHolder {
        // Passing parent with attachToRoot false lets the row use the RecyclerView's layout params
        // while the RecyclerView adds the view itself.
        val v = LayoutInflater.from(context).inflate(R.layout.item_list_temarios, parent, false)
        return TemarioHolder(v)
    }

    override fun onBindViewHolder(holder: TemarioHolder, position: Int) {
        holder.bindView(data[holder.adapterPosition], unidad)
    }

    override fun getItemCount(): Int = data.size

    class TemarioHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {
        fun bindView(temario: Temarios, unidad: String) {
            itemView.findViewById<TextView>(R.id.txtCurso).text = temario.nombreCurso
            itemView.findViewById<TextView>(R.id.txtNombreProfesor).text = temario.nombreCompleto
            // fechaEntrega goes through parseTodayDate with two date patterns, and the returned
            // text lands in the registration-date view.
            itemView.findViewById<TextView>(R.id.txtFechaRegistro).text = parseTodayDate(temario.fechaEntrega, "dd/MM/yyyy", "dd MMMM yyyy")
            itemView.findViewById<TextView>(R.id.txtDescripcion).text = temario.descripcion
            itemView.findViewById<TextView>(R.id.txtUnidad).text = unidad
        }
    }
}
