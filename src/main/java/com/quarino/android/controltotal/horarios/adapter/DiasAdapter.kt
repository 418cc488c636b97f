package com.quarino.android.controltotal.horarios.adapter

import android.content.Context
import android.graphics.PorterDuff
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.quarino.android.controltotal.R
import com.quarino.android.controltotal.models.pojo.HorarioEstudiante

/**
 * Adapter para la lista que contiene los componentes(View) de los días de la semana.
 * @property context Contexto de la aplicación.
 * @property listColor Recurso de color para poner en el label de cada fila.
 */

class DiasAdapter(val context: Context, val listColor: List<Int>)
    : RecyclerView.Adapter<DiasAdapter.ViewHolder>() {
    var listDatos: ArrayList<Section> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_dias, parent, false)
        return ViewHolder(view, context)
    }

    override fun getItemCount() = listDatos.size

    /**
     * Needs at least as many color resource ids in listColor as there are sections, or indexing by
     * position throws.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val section = listDatos[position]
        viewHolder.item(section.dia, section.cursos, listColor[position])
    }

    /**
     * Método para actualizar la información del adaptador.
     * @param listHorario Información para llenar la lista.
     */
    fun setDatos(listHorario: List<HorarioEstudiante>) {
        listDatos.clear()
        var section: Section? = null
        var diaActual: String = ""
        listHorario.forEach {
            // Sections form only on runs of consecutive entries with the same day name, so input
            // must be grouped by day; a day that appears again later gets a second section.
            if (!getDia(it.numeroDia).contentEquals(diaActual)) {
                // The finished section is stored only when the day changes, before a new one
                // starts.
                if (section != null) listDatos.add(section!!)
                section = Section()
                diaActual = getDia(it.numeroDia)
                section?.dia = diaActual
            }
            if (section != null)
                section?.cursos?.add(it)
        }
        // The last run never sees a day change inside the loop, so it is added here. Empty input
        // leaves listDatos empty.
        if (section != null)
            listDatos.add(section!!)
    }

    /**
     * Método para obtener el texto del día.
     * @param numeroDia Número del día según la entidad.
     * @return Nombre del día según el número.
     */
    fun getDia(numeroDia: Int): String {
        // Any number outside 1 to 6, including 0, 7 or negatives, maps to Sunday, so those entries
        // merge into one Sunday run when adjacent.
        return when (numeroDia) {
            1 -> context.getString(R.string.Horarios_message_Monday)
            2 -> context.getString(R.string.Horarios_message_Tuesday)
            3 -> context.getString(R.string.Horarios_message_wednesday)
            4 -> context.getString(R.string.Horarios_message_Thursday)
            5 -> context.getString(R.string.Horarios_message_Friday)
            6 -> context.getString(R.string.Horarios_message_Saturday)
            else -> context.getString(R.string.Horarios_message_Sunday)
        }

    }

    /**
     * Class para setear la información del componente.
     * @param itemView Componente a llenar.
     * @property context Contexto de la aplicación.
     */
    class ViewHolder(itemView: View, val context: Context) : RecyclerView.ViewHolder(itemView) {
        /**
         * Método para llenar el componente con la información.
         * @param dia Día de la semana para poner en el titulo del componente.
         * @param cursos Cursos de ese día.
         * @param codigoColor Color del componente.
         */
        fun item(dia: String, cursos: List<HorarioEstudiante>, codigoColor: Int) {
            val txtNombreDia = itemView.findViewById<TextView>(R.id.txtNombreDia)
            txtNombreDia.text = dia

            //is the adapter of the list to show the course of this day
            val horariosAdapter = HorariosAdapter(context, cursos)
            itemView.findViewById<RecyclerView>(R.id.rvClasesDia).layoutManager =
                    LinearLayoutManager(context)
            itemView.findViewById<RecyclerView>(R.id.rvClasesDia).adapter = horariosAdapter

            val imageView = itemView.findViewById<ImageView>(R.id.imvLabel)
            // codigoColor is a resource id resolved here. SRC_ATOP tints only the image's drawn
            // pixels and keeps its shape.
            imageView.setColorFilter(
                ContextCompat.getColor(context, codigoColor),
                PorterDuff.Mode.SRC_ATOP
            )
        }
    }

    /**
     * Class para organizar la información en las listas especificas para cada fila.
     */
    class Section {
        var dia = ""
        /**
         * Starts empty and is filled only by setDatos.
         */
        var cursos: ArrayList<HorarioEstudiante> = ArrayList()
    }
}
