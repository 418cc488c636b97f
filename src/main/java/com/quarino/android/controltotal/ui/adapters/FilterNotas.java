package com.quarino.android.controltotal.ui.adapters;

import android.widget.Filter;

import com.quarino.android.controltotal.models.pojo.NotaFinalEstudiante;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Búsqueda de notas por nombre de curso. Filtra la lista fuente del adaptador y deja el resultado
 * en su lista visible.
 */
public class FilterNotas extends Filter {

    private List<NotaFinalEstudiante> filterList;
    private NotasAdapter adapter;

    public FilterNotas(List<NotaFinalEstudiante> filterList, NotasAdapter adapter) {
        this.filterList = filterList;
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        // Siempre una lista nueva: setNotas vacía y rellena la lista visible, que no debe ser la fuente.
        List<NotaFinalEstudiante> filtradas = new ArrayList<>();

        if (constraint == null || constraint.length() == 0) {
            filtradas.addAll(filterList);
        } else {
            String filtro = constraint.toString().toUpperCase(Locale.getDefault());
            for (NotaFinalEstudiante nota : filterList) {
                if (nota.getNombreCurso() != null && nota.getNombreCurso().toUpperCase(Locale.getDefault()).contains(filtro)) {
                    filtradas.add(nota);
                }
            }
        }

        results.values = filtradas;
        results.count = filtradas.size();
        return results;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.data = (List<NotaFinalEstudiante>) results.values;
        adapter.notifyDataSetChanged();
    }
}
