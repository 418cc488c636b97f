/*
 * Expands or collapses the cvLlenarDatosLaborales card on each tap. The fragment's
 * encargadoVisible flag is the only record of its state: every tap flips it, swaps the
 * imgDatosEncargado arrow between the down and up drawables, and sets the card to GONE or VISIBLE
 * to match.
 */
package com.quarino.android.controltotal.inscripcion.view

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.CardView
import android.view.View
import android.widget.ImageView

import com.quarino.android.controltotal.R
import com.quarino.android.controltotal.utils.requireView

internal class ToggleEncargadoCardClickListener(private val context: Context, private val fragment: InscripcionFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        // The branch follows the flag, not the card's real visibility, so the flag must start in
        // step with the layout. If it is false while the card shows, the first tap changes nothing
        // on screen.
        if (fragment.encargadoVisible) {
            fragment.encargadoVisible = false
            fragment.requireView().findViewById<ImageView>(R.id.imgDatosEncargado)
                    .setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_down_inscription))
            val cardLaborales = fragment.requireView().findViewById<CardView>(R.id.cvLlenarDatosLaborales)
            cardLaborales.visibility = View.GONE
        } else {
            fragment.encargadoVisible = true
            fragment.requireView().findViewById<ImageView>(R.id.imgDatosEncargado)
                    .setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_up_inscription))
            val cardLaborales = fragment.requireView().findViewById<CardView>(R.id.cvLlenarDatosLaborales)
            cardLaborales.visibility = View.VISIBLE
        }
    }

}
