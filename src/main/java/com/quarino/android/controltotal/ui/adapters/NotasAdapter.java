/*
 * Lists each course's final grade for one grading period, rounded to a whole number. A tap opens
 * DialogNotaDetalle, and a long press on the card opens DialogNotaDetalleChart; both go through
 * openDialogFragment with the same arguments, taken from the row's item and the period code stored
 * by setNotas. setNotas fills two separate lists with the same items. data drives the rows, while
 * filterList is handed to FilterNotas when getFilter first runs.
 */
package com.quarino.android.controltotal.ui.adapters;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.quarino.android.controltotal.R;
import com.quarino.android.controltotal.models.pojo.NotaFinalEstudiante;
import com.quarino.android.controltotal.ui.dialogs.DialogNotaDetalle;
import com.quarino.android.controltotal.ui.dialogs.DialogNotaDetalleChart;
import com.quarino.android.controltotal.ui.interfaces.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class NotasAdapter extends RecyclerView.Adapter<NotasAdapter.NotasViewHolder> implements Filterable{

    /**
     * Rows and the item count come from this list.
     */
    List<NotaFinalEstudiante> data = new ArrayList<>();
    /**
     * Holds the same items as data after setNotas but is a separate list; the FilterNotas instance
     * keeps this very list object.
     */
    private List<NotaFinalEstudiante> filterList = new ArrayList<>();
    private FragmentManager fm;
    /**
     * Set by setNotas and read at click time, so a click uses the period from the latest setNotas
     * call.
     */
    private Integer codigoPeriodo, estadoPropiedad;
    private FilterNotas filter;

    public NotasAdapter(FragmentManager fm){
        this.fm = fm;
    }


    /**
     * Both lists are cleared and refilled rather than replaced, so a filter created earlier keeps
     * seeing the current items.
     */
    public void setNotas(List<NotaFinalEstudiante> notasList, Integer codigoPeriodo, Integer estadoPropiedad) {

        data.clear();
        filterList.clear();

        data.addAll(notasList);

        this.estadoPropiedad = estadoPropiedad;

        filterList.addAll(notasList);
        this.codigoPeriodo = codigoPeriodo;

        notifyDataSetChanged();
    }

    @Override
    public NotasViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_notas, parent, false);
        return new NotasViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final NotasViewHolder holder, int position) {

        holder.nombreCurso.setText(data.get(position).getNombreCurso());
        // Rounded half up to an integer; for example, 84.5 shows 85 and 84.4 shows 84.
        holder.notaFinal.setText(String.valueOf(Math.round(data.get(position).getNotaFinal())));

        // Captured by both listeners, so each one opens the item bound here.
        final NotaFinalEstudiante notaFinalEstudiante = data.get(position);

        holder.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                openDialogFragment(new DialogNotaDetalle(), codigoPeriodo, notaFinalEstudiante.getCodigoCurso(), notaFinalEstudiante.getNombreCurso(), (int) Math.round(notaFinalEstudiante.getNotaFinal())
                        , notaFinalEstudiante.getCodigoEstructura());
            }
        });

        // Returning true consumes the long press, so no tap is delivered after it.
        holder.cardView.setOnLongClickListener(view -> {
            openDialogFragment(new DialogNotaDetalleChart(), codigoPeriodo, notaFinalEstudiante.getCodigoCurso(), notaFinalEstudiante.getNombreCurso(), (int) Math.round(notaFinalEstudiante.getNotaFinal())
                    , notaFinalEstudiante.getCodigoEstructura());
            return true;
        });


    }


    /**
     * putInt unboxes the Integers, so a null period, course or structure code throws
     * NullPointerException; the rounded grade is passed as text under notaPromedio.
     */
    private void openDialogFragment(DialogFragment dialogFragment, Integer codigoPeriodo, Integer codigoCurso, String nombreCurso,
                                    Integer notaPromedio, Integer codigoEstructura) {
        Bundle bundle = new Bundle();
        bundle.putInt("codigoPeriodo", codigoPeriodo);
        bundle.putInt("codigoCurso", codigoCurso);
        bundle.putInt("codigoEstructura", codigoEstructura);
        bundle.putString("nombreCurso", nombreCurso);
        bundle.putString("notaPromedio", notaPromedio.toString());

        dialogFragment.setArguments(bundle);
        dialogFragment.show(fm, "TAG_DIALOG");
    }



    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }


    @Override
    public Filter getFilter() {

        // Created once and reused, so it always works on the same filterList object.
        if(filter==null)
        {
            filter=new FilterNotas(filterList,this);
        }

        return filter;
    }

    class NotasViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView nombreCurso;
        TextView notaFinal;
        CardView cardView;
        private ItemClickListener itemClickListener;

        NotasViewHolder(View itemView) {
            super(itemView);

            nombreCurso = itemView.findViewById(R.id.tvNombreCurso);
            notaFinal =  itemView.findViewById(R.id.tvNotaFinal);
            cardView =  itemView.findViewById(R.id.cardViewNotas);

            // Both the card and the row root forward taps to the same listener.
            cardView.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            this.itemClickListener.onItemClick(view, getAdapterPosition());
        }

        void setItemClickListener(ItemClickListener ic) {
            this.itemClickListener = ic;
        }

    }


}
