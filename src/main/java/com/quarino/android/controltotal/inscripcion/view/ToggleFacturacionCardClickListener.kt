/*
 * Expands or collapses the cvLlenarDatosFacturacion card on each tap. The fragment's
 * facturacionData flag holds the state: every tap flips it, swaps the imgDatosFacturacion arrow
 * between the down and up drawables, and sets the card to GONE or VISIBLE.
 */
package com.quarino.android.controltotal.inscripcion.view

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.CardView
import android.view.View
import android.widget.ImageView

import com.quarino.android.controltotal.R
import com.quarino.android.controltotal.utils.requireView

internal class ToggleFacturacionCardClickListener(private val context: Context, private val fragment: InscripcionFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        // Only the flag decides the branch, so it must match the card's starting visibility.
        // Otherwise the first tap just brings the flag back in line, with no visible change.
        if (fragment.facturacionData) {
            fragment.facturacionData = false
            fragment.requireView().findViewById<ImageView>(R.id.imgDatosFacturacion)
                    .setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_down_inscription))
            val cardFacturacion = fragment.requireView().findViewById<CardView>(R.id.cvLlenarDatosFacturacion)
            // GONE also drops the card from layout, so the views below it move up into its space.
            cardFacturacion.visibility = View.GONE
        } else {
            fragment.facturacionData = true
            fragment.requireView().findViewById<ImageView>(R.id.imgDatosFacturacion)
                    .setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_up_inscription))
            val cardFacturacion = fragment.requireView().findViewById<CardView>(R.id.cvLlenarDatosFacturacion)
            cardFacturacion.visibility = View.VISIBLE
        }
    }

}
