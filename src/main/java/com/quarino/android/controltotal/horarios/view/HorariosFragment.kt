/*
 * Shows a student's schedule in a RecyclerView and swaps among the list, an empty panel, an error
 * panel and a no-internet panel, plus a loading layout. It creates its presenter in onCreateView
 * and asks for the period in onViewCreated, so that order must hold. Every view callback first
 * checks context and does nothing without it, then finds its views by id on each call.
 */
package com.quarino.android.controltotal.horarios.view

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.quarino.android.controltotal.R
import com.quarino.android.controltotal.horarios.adapter.DiasAdapter
import com.quarino.android.controltotal.horarios.presenter.HorariosPresenterImpl
import com.quarino.android.controltotal.models.pojo.HorarioEstudiante
import com.quarino.android.controltotal.utils.requireView

class HorariosFragment : Fragment(), HorariosView {

    /**
     * Assigned only when context is non-null in onCreateView; otherwise onViewCreated's use of it
     * throws because it was never initialized.
     */
    lateinit var presenter: HorariosPresenterImpl
    /**
     * Holds color resource ids, not color values, and is handed to every DiasAdapter.
     */
    var listColor: ArrayList<Int> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        context?.let {
            presenter = HorariosPresenterImpl(it, this)
        }
        return inflater.inflate(R.layout.fragment_horarios, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Fills the colors before the request so they are present when a schedule arrives.
        getColors()
        presenter.getPeriodo()
    }

    private fun getColors() {
        listColor.add(R.color.md_green_500)
        listColor.add(R.color.md_orange_700)
        listColor.add(R.color.md_red_500)
        listColor.add(R.color.md_amber_A200)
        listColor.add(R.color.md_light_blue_800)
        listColor.add(R.color.md_blue_100)
        listColor.add(R.color.md_cyan_400)
    }

    /**
     * Each of the three state methods shows only its own panel and hides the list and the other
     * two; none of them touches the loading layout.
     */
    override fun onEmptyData() {
        if (context != null) {
            requireView().findViewById<RecyclerView>(R.id.rvHorarios).visibility = View.GONE
            requireView().findViewById<View>(R.id.noInternet).visibility = View.GONE
            requireView().findViewById<View>(R.id.errorOccurred).visibility = View.GONE
            requireView().findViewById<View>(R.id.lyEmptyDada).visibility = View.VISIBLE
        }
    }

    override fun onError() {
        if(context!= null) {
            requireView().findViewById<RecyclerView>(R.id.rvHorarios).visibility = View.GONE
            requireView().findViewById<View>(R.id.noInternet).visibility = View.GONE
            requireView().findViewById<View>(R.id.errorOccurred).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.lyEmptyDada).visibility = View.GONE
        }
    }

    override fun onInternetError() {
        if (context != null) {
            requireView().findViewById<RecyclerView>(R.id.rvHorarios).visibility = View.GONE
            requireView().findViewById<View>(R.id.noInternet).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.errorOccurred).visibility = View.GONE
            requireView().findViewById<View>(R.id.lyEmptyDada).visibility = View.GONE
        }
    }

    override fun showProgress() {
        if(context!= null) {
            requireView().findViewById<LinearLayout>(R.id.lyCharging).visibility = View.VISIBLE
        }
    }

    override fun hideProgress() {
        if (context != null) {
            requireView().findViewById<LinearLayout>(R.id.lyCharging).visibility = View.GONE
        }
    }

    override fun setHorarioEstudiante(listHorario: List<HorarioEstudiante>) {
        context?.let {
            // A new adapter is built for each result, sharing listColor.
            val heAdapter = DiasAdapter(it, listColor)
            heAdapter.setDatos(listHorario)
            // One span, so the grid is a single column.
            requireView().findViewById<RecyclerView>(R.id.rvHorarios).layoutManager = GridLayoutManager(it, 1)
            requireView().findViewById<RecyclerView>(R.id.rvHorarios).adapter = heAdapter

            // Goes through the presenter, which calls back into hideProgress here.
            presenter.hideProgress()
            // Only the list's visibility is set; the three panels keep whatever state they had.
            requireView().findViewById<RecyclerView>(R.id.rvHorarios).visibility = View.VISIBLE
        }
    }

}
