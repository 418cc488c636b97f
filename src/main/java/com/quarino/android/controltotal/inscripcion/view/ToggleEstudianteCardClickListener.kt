/*
 * Expands or collapses the cvLlenarDatosEstudiante card on each tap. The fragment's
 * estudianteVisible flag holds the state: every tap flips it, swaps the imgDatosEstudiante arrow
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

internal class ToggleEstudianteCardClickListener(private val context: Context, private val fragment: InscripcionFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        // Only the flag decides the branch, so it must match the card's starting visibility.
        // Otherwise the first tap just brings the flag back in line, with no visible change.
        if (fragment.estudianteVisible) {
            fragment.estudianteVisible = false
            fragment.requireView().findViewById<ImageView>(R.id.imgDatosEstudiante)
                    .setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_down_inscription))
            val cardEstudiante = fragment.requireView().findViewById<CardView>(R.id.cvLlenarDatosEstudiante)
            // GONE also drops the card from layout, so the views below it move up into its space.
            cardEstudiante.visibility = View.GONE
        } else {
            fragment.estudianteVisible = true
            fragment.requireView().findViewById<ImageView>(R.id.imgDatosEstudiante)
                    .setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_up_inscription))
            val cardEstudiante = fragment.requireView().findViewById<CardView>(R.id.cvLlenarDatosEstudiante)
            cardEstudiante.visibility = View.VISIBLE
        }
    }

}
