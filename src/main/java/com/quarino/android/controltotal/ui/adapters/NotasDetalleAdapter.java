/*
 * Lists a course's grade for each period from a list given at construction. A negative grade shows
 * a text resource in place of a number, and any other grade shows its whole part.
 */
package com.quarino.android.controltotal.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarino.android.controltotal.R;
import com.quarino.android.controltotal.models.pojo.NotaDetalleEstudiante;

import java.util.ArrayList;

public class NotasDetalleAdapter extends RecyclerView.Adapter<NotasDetalleAdapter.NotasDetalleViewHolder> {

    /**
     * Used only to read the text shown for negative grades.
     */
    private Context context;
    /**
     * The caller's list itself, not a copy; a null list gives zero rows.
     */
    private ArrayList<NotaDetalleEstudiante> data;


    public NotasDetalleAdapter(Context context, ArrayList<NotaDetalleEstudiante> data) {

        this.context =  context;
        this.data = data;
    }

    @Override
    public NotasDetalleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_nota_detalle, parent, false);
        return new NotasDetalleViewHolder(v);
    }

    @Override
    public void onBindViewHolder(NotasDetalleViewHolder holder, final int position) {

        holder.nombrePeriodo.setText(data.get(position).getNombrePeriodo());

        // Any negative value shows the notas_detalle_dialog_message_nni string instead of a
        // number.
        if (data.get(position).getNotaPeriodo() < 0) {
            holder.nota.setText(context.getString(R.string.notas_detalle_dialog_message_nni));
        } else {
            // intValue drops any fraction; a fractional value such as 87.9 shows 87.
            holder.nota.setText(String.valueOf(data.get(position).getNotaPeriodo().intValue()));
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    class NotasDetalleViewHolder extends RecyclerView.ViewHolder {

        TextView nombrePeriodo;
        TextView nota;

        NotasDetalleViewHolder(View itemView) {
            super(itemView);

            nombrePeriodo = itemView.findViewById(R.id.txtNombrePeriodo);
            nota = itemView.findViewById(R.id.txtNotaPeriodo);

        }
    }
}
