/*
 * Turns two parallel lists, screen names and icon resources, into tappable rows. The adapter hands
 * each row its index and the list size. The view holder uses these to treat the final row
 * differently: its icon is not tinted, and tapping it calls back into the hosting activity instead
 * of opening the problem form. The row count comes only from listPantallas, so listIconos must be
 * at least as long or binding fails on an index error.
 */
package com.quarino.android.controltotal.problema.adapter

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.quarino.android.controltotal.R
import com.quarino.android.controltotal.problema.registroProblema.RegistrarProblema
import com.quarino.android.controltotal.problema.view.ReportarProblemaActivity

import java.util.ArrayList

class ReportarProblemaAdapter(val context: Context, val listPantallas: ArrayList<String>
                              , val listIconos: ArrayList<Int>, val problema: ReportarProblemaActivity): RecyclerView.Adapter<ReportarProblemaAdapter.ViewHolder>(){

    /**
     * Each holder keeps the context and host activity so its click handler can start screens or
     * call back on its own.
     */
    override fun onCreateViewHolder(parent: ViewGroup, p1: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_reportar_problema,parent,false)
        return ViewHolder(view, context, problema)
    }

    override fun getItemCount(): Int {
        return listPantallas.size
    }
    /**
     * With 4 screens, ultimaPosicion is 4, so only position 3 counts as last.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val pantallaName: String = listPantallas[position]
        val icono = listIconos[position]
        viewHolder.itemViewHolder(pantallaName,icono, position, listPantallas.size)
    }

    class ViewHolder(itemView: View, val context: Context, val problema: ReportarProblemaActivity) : RecyclerView.ViewHolder(itemView){
        /**
         * Runs on every bind and sets a fresh click listener, so a recycled row always acts on its
         * current position.
         */
        fun itemViewHolder(
            nombrePantalla:String,
            icono: Int,
            posicion:Int,
            ultimaPosicion:Int){
            itemView.findViewById<TextView>(R.id.tvNombrePantalla).text = nombrePantalla
            // With 3 rows, icons at positions 0 and 1 get the primary color and position 2 is left
            // as drawn.
            if (posicion!=ultimaPosicion-1){
                itemView.findViewById<ImageView>(R.id.imgProblemaPantalla)
                    .setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP)
            }

            // The color filter belongs to the ImageView, so it also applies to the icon set here.
            itemView.findViewById<ImageView>(R.id.imgProblemaPantalla)
                .setImageResource(icono)
            itemView.findViewById<ConstraintLayout>(R.id.lyReportarProblema)
                .setOnClickListener {
                    // The last entry opens the WhatsApp contact instead of the problem form
                    if (posicion!=ultimaPosicion-1){
                        var intent = Intent(context, RegistrarProblema::class.java)
                        // This flag lets startActivity succeed when context is not an Activity,
                        // which Android otherwise rejects.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        intent.putExtra("nombrePantalla",nombrePantalla)
                        context.startActivity(intent)
                    }else{
                        problema.contactarWathsapp()
                    }

                }

        }
    }
}
