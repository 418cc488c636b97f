/*
 * Narrows the agenda list to entries matching a search text and hands the result to AgendaAdapter.
 * performFiltering compares the uppercased query with two texts per entry: a label picked by its
 * type and the entry's name. publishResults then passes the chosen list to the adapter and
 * refreshes it. A null or empty query, or one with no matches, returns the full list.
 */
package com.quarino.android.controltotal.agenda.filter

import android.content.Context
import android.widget.Filter

import com.quarino.android.controltotal.R
import com.quarino.android.controltotal.agenda.adapter.AgendaAdapter
import com.quarino.android.controltotal.models.pojo.AgendaEstudiante

import java.util.ArrayList
import java.util.Locale

class agendaFilter(val adapter: AgendaAdapter, val listItems: List<AgendaEstudiante>, val context: Context) : Filter() {

    var filterList: ArrayList<AgendaEstudiante> = ArrayList()

    override fun performFiltering(constraint: CharSequence?): FilterResults {

        val results = FilterResults()
        // Both sides are uppercased with the default locale, so matching ignores case: "ana"
        // becomes "ANA" and matches a name "Ana López", which uppercases to "ANA LÓPEZ".
        val filter = constraint.toString().toUpperCase(Locale.getDefault())

        // A fresh list on each call keeps earlier matches from piling up into the new result.
        filterList = ArrayList()

        if (constraint != null && constraint.isNotEmpty()) {
            for (notificacion in listItems) {
                // Type 1 is searched by its own header. Types 2 and 3 use fixed string resources,
                // and any other type value uses the payment reminder string.
                val fragment= when (notificacion.tipoNotificacion) {
                    1 -> notificacion.encabezado
                    2 -> context.getString(R.string.agenda_message_notificacion)
                    3 -> context.getString(R.string.agenda_message_circular)
                    else -> context.getString(R.string.agenda_message_recordatorio_pago) }

                // An entry is added once, whether its label matches, its name matches or both do.
                if (fragment.toUpperCase(Locale.getDefault()).contains(filter) || notificacion.nombreNotificacion.toUpperCase(Locale.getDefault()).contains(filter)) {
                    filterList.add(notificacion)
                }
            }
        }

        // Without matches the whole list is shown
        if (filterList.isNotEmpty()) {
            results.values = filterList
            results.count = filterList.size
        } else {
            results.values = listItems
            results.count = listItems.size
        }

        return results

    }

    override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
        adapter.setAgendaFiltrada(results?.values as ArrayList<AgendaEstudiante>)
        adapter.notifyDataSetChanged()
    }

}
