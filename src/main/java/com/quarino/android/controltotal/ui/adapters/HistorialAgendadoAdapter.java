/*
 * Lists past appointment requests with the teacher's name, the course and the appointment date,
 * and on tap shows a DialogHistorialAgendado through the FragmentManager given to the constructor.
 * setHistorial copies the given items into the adapter's own list and redraws everything. The
 * click listener set in onBindViewHolder looks up the item at the holder's current position when
 * the tap happens. It sends that item's fields to openDialogFragment, which packs them into the
 * dialog's arguments.
 */
package com.quarino.android.controltotal.ui.adapters;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarino.android.controltotal.R;
import com.quarino.android.controltotal.models.pojo.HistorialAgendado;
import com.quarino.android.controltotal.ui.dialogs.DialogHistorialAgendado;
import com.quarino.android.controltotal.ui.interfaces.ItemClickListener;

import java.util.ArrayList;

public class HistorialAgendadoAdapter extends RecyclerView.Adapter<HistorialAgendadoAdapter.HistorialViewHolder> {

    /**
     * Owned by the adapter; setHistorial refills it rather than keeping the caller's list.
     */
    private ArrayList<HistorialAgendado> data = new ArrayList<>();
    /**
     * Used only to show the detail dialog.
     */
    private FragmentManager fm;


   public  HistorialAgendadoAdapter(FragmentManager fm){

        this.fm = fm;
    }


    /**
     * Clears before adding, so repeated calls replace the rows rather than append to them; a null
     * list makes addAll throw NullPointerException.
     */
    public void setHistorial(ArrayList<HistorialAgendado> agendados) {

        data.clear();
        data.addAll(agendados);
        notifyDataSetChanged();
    }

    @Override
    public HistorialViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_historial_agendado, parent, false);
        return new HistorialViewHolder(v);
    }


    @Override
    public void onBindViewHolder(HistorialViewHolder holder, final int position) {

        holder.txtNombreProfesor.setText(data.get(holder.getAdapterPosition()).getNombresApellidosMaestro());
        holder.txtMateria.setText(data.get(holder.getAdapterPosition()).getNombreCurso());
        // Any exception while setting the date is printed and swallowed, leaving the view's
        // earlier text in place.
        try {
            holder.txtFecha.setText(data.get(holder.getAdapterPosition()).getFechaHoraCita());
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Replaced on every bind; the item is looked up again at tap time by adapter position, not
        // by the bound position.
        holder.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // Arguments follow openDialogFragment's parameter order: getNombreMotivo fills
                // materia, and getDescripcion fills motivo, which is stored under the key
                // descripcion.
                openDialogFragment(data.get(holder.getAdapterPosition()).getEstado(), data.get(holder.getAdapterPosition()).getNombresApellidosMaestro(),
                        data.get(holder.getAdapterPosition()).getNombreMotivo(), data.get(holder.getAdapterPosition()).getFechaRegistro(),
                        data.get(holder.getAdapterPosition()).getFechaHoraCita(), data.get(holder.getAdapterPosition()).getDescripcion(), data.get(holder.getAdapterPosition()).getConclusion());
            }
        });

    }


    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    class HistorialViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView txtNombreProfesor;
        TextView txtMateria;
        TextView txtFecha;
        private ItemClickListener itemClickListener;


        HistorialViewHolder(View itemView) {
            super(itemView);

            txtNombreProfesor = itemView.findViewById(R.id.txtEncabezado);
            txtMateria = itemView.findViewById(R.id.txtMateria);
            txtFecha =  itemView.findViewById(R.id.txtFecha);

            // The whole row is clickable and forwards taps to the listener set at bind time.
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


    /**
     * putInt unboxes estado, so a null state throws NullPointerException; every dialog is shown
     * with the tag TAG_DIALOG.
     */
    private void openDialogFragment( Integer estado ,String nombreProfesor , String materia, String fechaSolicitud,
                                     String fechaCita, String motivo, String conclusion) {
        Bundle bundle = new Bundle();
        bundle.putInt("estado", estado);
        bundle.putString("nombre_profesor", nombreProfesor);
        bundle.putString("materia", materia);
        bundle.putString("fecha_solicitud", fechaSolicitud);
        bundle.putString("fecha_cita", fechaCita);
        bundle.putString("descripcion", motivo);
        bundle.putString("conclusion", conclusion);


        DialogHistorialAgendado dialogHistorialAgendado = new DialogHistorialAgendado();
        dialogHistorialAgendado.setArguments(bundle);
        dialogHistorialAgendado.show(fm, "TAG_DIALOG");

    }


}
