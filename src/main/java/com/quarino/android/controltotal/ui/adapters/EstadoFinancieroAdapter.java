/*
 * Lists financial entries, one card per entry, showing the service name, month, observations, and
 * the amount, paid amount and balance, each formatted by Utils.formatDecimal and prefixed with Q.
 * setEstadoFinancieroList replaces the whole list and refreshes every row.
 */
package com.quarino.android.controltotal.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarino.android.controltotal.R;
import com.quarino.android.controltotal.models.pojo.EstadoFinancieroVencido;
import com.quarino.android.controltotal.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class EstadoFinancieroAdapter extends RecyclerView.Adapter<EstadoFinancieroAdapter.EstadoFinancieroViewHolder> {

    /**
     * Starts empty, so getItemCount works before any data is set.
     */
    private List<EstadoFinancieroVencido> data = new ArrayList<>();


    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list are read by later
     * binds. A null list throws NullPointerException at data.size().
     */
    public void setEstadoFinancieroList(List<EstadoFinancieroVencido> estadoFinancieroEstudiante) {

        this.data = estadoFinancieroEstudiante;
        notifyItemRangeInserted(0, data.size() - 1);
        // Rebinds all rows, since the replaced list may differ from the old one at any position.
        notifyDataSetChanged();
    }

    @Override
    public EstadoFinancieroViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_estado_financiero, parent, false);
        return new EstadoFinancieroViewHolder(v);
    }


    @Override
    public void onBindViewHolder(EstadoFinancieroViewHolder holder, int position) {

        // Each field reads the entry at the holder's adapter position.
        holder.txtNombreServicio.setText(data.get(holder.getAdapterPosition()).getNombreServicio());

        // Utils.parseTodayDate receives the stored date with the input pattern dd/MM/yyyy and the
        // output pattern MMMM yyyy.
        holder.txtMes.setText(Utils.parseTodayDate(data.get(holder.getAdapterPosition()).getFechaAsignacion(),
                "dd/MM/yyyy", "MMMM yyyy"));

        String observacion = data.get(holder.getAdapterPosition()).getObservaciones();
        holder.txtObservaciones.setText(observacion);

        // Each amount object is turned to text with toString before formatting, so a null amount
        // throws NullPointerException.
        holder.txtMonto.setText(String.valueOf("Q. " + Utils.formatDecimal(data.get(holder.getAdapterPosition()).getMonto().toString())));

        holder.txtAbono.setText( String.valueOf("Q. " + Utils.formatDecimal(data.get(holder.getAdapterPosition()).getAbono().toString())));

        holder.txtSaldo.setText( String.valueOf("Q. " + Utils.formatDecimal(data.get(holder.getAdapterPosition()).getSaldo().toString())));
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    class EstadoFinancieroViewHolder extends RecyclerView.ViewHolder {

        TextView txtNombreServicio;
        TextView txtMes;
        TextView txtObservaciones;
        TextView txtMonto;
        TextView txtAbono;
        TextView txtSaldo;

        EstadoFinancieroViewHolder(View itemView) {
            super(itemView);

            txtNombreServicio = itemView.findViewById(R.id.txtNombreServicio);
            txtMes = itemView.findViewById(R.id.txtMes);
            txtObservaciones = itemView.findViewById(R.id.txtObservaciones);
            txtMonto = itemView.findViewById(R.id.txtMonto);
            txtAbono = itemView.findViewById(R.id.txtAbono);
            txtSaldo = itemView.findViewById(R.id.txtSaldo);

        }
    }

}
