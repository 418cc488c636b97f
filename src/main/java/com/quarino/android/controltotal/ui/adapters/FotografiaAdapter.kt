/*
 * Shows a list of itemsPicture entries as image thumbnails and sends taps back to the
 * DialogFotografia that created the adapter. onBindViewHolder looks up the item by position and
 * delegates to ViewHolder.itemViewHolder. That method sets the item's bitmap and wires two views
 * to dialog.displayItem: the image and the card cvPhotoSelected. The listItems list is used
 * directly, so rows only change after the list is modified and the adapter is notified.
 */
package com.quarino.android.controltotal.ui.adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.quarino.android.controltotal.R
import com.quarino.android.controltotal.ui.dialogs.DialogFotografia
import com.quarino.android.controltotal.ui.dialogs.itemsPicture

import kotlinx.android.synthetic.main.item_photo.view.*

import java.util.ArrayList

class FotografiaAdapter(val listItems: ArrayList<itemsPicture>, val context: Context, val dialog: DialogFotografia) :
    RecyclerView.Adapter<FotografiaAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FotografiaAdapter.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_photo, parent, false)
        return ViewHolder(view, dialog)
    }

    override fun getItemCount(): Int = listItems.size

    override fun onBindViewHolder(holder: FotografiaAdapter.ViewHolder, position: Int) {
        val item = listItems[position]

        holder.itemViewHolder(item)
    }

    /**
     * item is the row's root view, and the synthetic imgfotoAgregada and cvPhotoSelected
     * properties are resolved from it. dialog is the same instance that was passed to the adapter.
     */
    class ViewHolder(val item: View, val dialog: DialogFotografia) : RecyclerView.ViewHolder(item) {

        /**
         * Runs on every bind. Both listeners are replaced each time, so a recycled row always
         * reports its current value, never an earlier one.
         */
        fun itemViewHolder(value: itemsPicture) {

            item.imgfotoAgregada.setImageBitmap(value.bitmap)

            item.imgfotoAgregada.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dialog.displayItem(value)
                }
            })

            // Performs the same action as the image tap, so a tap on the card view also opens the
            // item in the dialog.
            item.cvPhotoSelected.setOnClickListener(object: View.OnClickListener{
                override fun onClick(v: View?) {
                    dialog.displayItem(value)
                }
            })
        }
    }

}
