/*
 * Shows a list of ProcesoInscripcion steps in a RecyclerView, with one row per entry. Each row is
 * inflated from item_pasos_inscripcion, and the ViewHolder fills it with the step's name, its
 * description and a completed or pending icon.
 */
package com.quarino.android.controltotal.inscripcion.adapter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.quarino.android.controltotal.R
import com.quarino.android.controltotal.models.pojo.ProcesoInscripcion
import kotlinx.android.synthetic.main.item_pasos_inscripcion.view.*

class InscripcionAdapter(val context: Context, val listItem: List<ProcesoInscripcion>)
    : RecyclerView.Adapter<InscripcionAdapter.ViewHolder>()
{
    // The view type is ignored because every row uses the same layout.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val viewProcesoMatricula = LayoutInflater.from(context).inflate(R.layout.item_pasos_inscripcion, parent, false)
        return ViewHolder(viewProcesoMatricula, context)
    }

    override fun getItemCount(): Int {
        return listItem.size
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // RecyclerView only asks for positions below getItemCount, so indexing listItem directly
        // stays within the size reported above.
        viewHolder.itemView(listItem[position])
    }


    // Holds the context only to resolve the status drawables when a row is bound.
    class ViewHolder(itemView: View, val context: Context) : RecyclerView.ViewHolder(itemView) {


        fun itemView(proceso: ProcesoInscripcion) {
            itemView.txtNombreProceso.text = proceso.nombreProceso
            itemView.txtDescripcionItem.text = proceso.descripcion
            // Both branches set the icon, so a recycled row never keeps the previous step's
            // drawable.
            if(proceso.estado){
                itemView.cvSelected.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_check_circle_black_24dp))
            }else{
                itemView.cvSelected.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.circle))
            }
        }

    }



}
