/*
 * Binds Tercero name/address pairs to rows inflated from item_list_terceros. Each row shows the
 * library name, and its button fires an ACTION_VIEW intent for the address. The Context passed in
 * is used both to inflate rows and to start that intent.
 */
package com.quarino.android.controltotal.terceros

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.quarino.android.controltotal.R

class TercerosAdapter(val items: List<Tercero>, val context: Context) :
    RecyclerView.Adapter<TercerosAdapter.TercerosViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TercerosViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_list_terceros, parent, false)

        return TercerosViewHolder(view)
    }

    override fun onBindViewHolder(holder: TercerosViewHolder, position: Int) {
        val item = items[position]

        // The safe call means that if a row has no txtNombreLibreria view, the text is skipped
        // instead of throwing.
        holder.txtNombreLibreria?.text = item.libreria

        // A new listener is set on every bind and replaces the one left from the row's previous
        // item when views are recycled. The captured item is therefore always the one now shown at
        // this position.
        holder.btnWebsite.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(item.url)
                    )
                )
            }
        })

    }

    override fun getItemCount(): Int = items.size


    /**
     * One list entry: the display name and the address opened by the row's button. Both fields are
     * var, but this adapter only reads them.
     */
    data class Tercero(var libreria: String, var url: String)

    class TercerosViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val txtNombreLibreria = view.findViewById<TextView>(R.id.txtNombreLibreria)
        val btnWebsite = view.findViewById<Button>(R.id.btnWebsite)
    }


}
