/*
 * Shows a month calendar of course attendance, with the attendance rows for one chosen day listed
 * below it and a filter by attendance type. onCreateView builds the presenter, and onViewCreated
 * asks it for the attendance types, the current month's event markers and today's rows. The
 * presenter answers through setTipoAsistencia, setEvents and setDetails. Day clicks, month
 * scrolls, the today item and the retry button ask again the same way, first calling showProgress.
 * filterList sends a filtered copy back through presenter.setDetails, and the show* methods switch
 * which of the spinner, error, empty, no-internet and list views is visible.
 */
package com.quarino.android.controltotal.asistenciaPorCurso.view

import android.app.AlertDialog
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import com.github.sundeepk.compactcalendarview.CompactCalendarView
import com.github.sundeepk.compactcalendarview.domain.Event
import com.quarino.android.controltotal.R
import com.quarino.android.controltotal.asistenciaPorCurso.adapter.AsistenciaPorcursoAdapter
import com.quarino.android.controltotal.asistenciaPorCurso.presenter.AsistenciaPorCursoPresenterImpl
import com.quarino.android.controltotal.models.TipoAsistencia
import com.quarino.android.controltotal.models.pojo.AsistenciaPorCurso
import kotlinx.android.synthetic.main.fragment_asistencia_por_curso.*

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * A simple [Fragment] subclass.
 */
class AsistenciaPorCursoFragment : Fragment(), AsistenciaPorCursoView {

    /**
     * Last position picked in the filter dialog; 0 means the "show all" entry.
     */
    var caso = 0
    lateinit var presenter: AsistenciaPorCursoPresenterImpl
    var item: MenuItem? = null
    var itemFilter: MenuItem? = null
    /**
     * Raised only around the presenter.setDetails call in filterList; setDetails reads it to
     * decide whether the incoming list replaces listOriginal.
     */
    var selectedDialog = false
    private val dateFormatForMonth = SimpleDateFormat("MMMM yyyy", Locale.getDefault())
    /**
     * Last unfiltered day list kept by setDetails; filterList always filters from this, not from
     * the list on screen.
     */
    var listOriginal: List<AsistenciaPorCurso> = ArrayList()
    /**
     * Set by setTipoAsistencia; filterList reads it only for positions above 0, which the dialog
     * offers only after this has been filled.
     */
    lateinit var listTipoAsistencia: List<TipoAsistencia>
    var listFiltrada = ArrayList<AsistenciaPorCurso>()
    /**
     * Dialog labels: index 0 is "show all", then one name per listTipoAsistencia entry in the same
     * order, which is what makes position p match listTipoAsistencia[p - 1]. setTipoAsistencia
     * appends without clearing.
     */
    var arrayString = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_asistencia_por_curso, container, false)
        // The presenter is built only when a context exists; every later presenter call relies on
        // this having run.
        context?.let {
            presenter = AsistenciaPorCursoPresenterImpl(this, it)

        }
        // Without this the fragment's onCreateOptionsMenu is never called.
        setHasOptionsMenu(true)
        return view
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        super.onCreateOptionsMenu(menu, inflater)

        // Clearing first means inflating main and adding the two items never leaves duplicates
        // from an earlier pass.
        menu?.clear()

        inflater?.inflate(R.menu.main, menu)
        // Orders 6 and 11 place the filter and today items among the items inflated from main.
        itemFilter = menu?.add(Menu.NONE, R.id.action_filter, 6, getString(R.string.main_menu_action_filter))
        itemFilter?.isVisible = true
        itemFilter?.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        itemFilter?.setIcon(R.drawable.ic_filter_list_white)
        item = menu?.add(Menu.NONE, R.id.action_today, 11, "")
        item?.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        item?.setIcon(R.drawable.ic_today)
        item?.isVisible = true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {

            // Moves the calendar back to the current month, drops the old markers and reloads that
            // month's markers plus today's rows.
            R.id.action_today -> {
                activity?.title = dateFormatForMonth.format(Date())
                compactCalendarViewAsistencia.removeAllEvents()
                compactCalendarViewAsistencia.setCurrentDate(Date())
                presenter.showProgress()
                getEvents(compactCalendarViewAsistencia.firstDayOfCurrentMonth)
                getActivityDetails(Date())
                true
            }
            R.id.action_filter -> {
                showDialog()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun showDialog() {
        // A checked index of -1 opens the dialog with nothing preselected.
        val items = arrayString.toTypedArray<CharSequence>()
        val builder = AlertDialog.Builder(context)
        builder.setTitle(R.string.select_assistance_type)
        builder.setSingleChoiceItems(items, -1) { dialog, item ->
            filterList(item)
            dialog.dismiss()
        }
        builder.setNegativeButton(getString(R.string.contacto_message_cancel)) { dialog, which ->
            dialog.dismiss()
        }
        builder.show()
    }

    /**
     * Position 0 keeps every row. Any other position maps to listTipoAsistencia[position - 1]
     * because of the leading "show all" entry, so position 2 matches codigoTipoAsistencia of
     * listTipoAsistencia[1]. listOriginal is set by setDetails; until then it is empty, and with an
     * empty listOriginal nothing is shown or changed.
     */
    private fun filterList(position: Int) {
        listFiltrada.clear()
        if (listOriginal.isNotEmpty()) {
            caso = position
            for (i in 0 until listOriginal.size) {
                if (caso != 0) {
                    val codigoTipoAsistencia = listTipoAsistencia[position - 1].codigoTipoAsistencia
                    val tipoAsistencia = listOriginal[i].tipoAsistencia
                    if (tipoAsistencia != null && codigoTipoAsistencia == tipoAsistencia) {
                        listFiltrada.add(listOriginal[i])
                    }
                } else {
                    listFiltrada.add(listOriginal[i])
                }

            }
            // setDetails sees selectedDialog as true during this call, so it shows listFiltrada
            // without overwriting listOriginal.
            selectedDialog = true
            presenter.setDetails(listFiltrada)
            selectedDialog = false

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Types are requested first so the filter dialog has labels; markers and today's rows are
        // requested at the end of this method.
        presenter.showProgress()
        presenter.getTipoAsistencia()
        compactCalendarViewAsistencia.setFirstDayOfWeek(Calendar.MONDAY)
        compactCalendarViewAsistencia.setUseThreeLetterAbbreviation(true)
        // Draw event indicators below selected days too.
        compactCalendarViewAsistencia.shouldDrawIndicatorsBelowSelectedDays(true)
        activity?.title = dateFormatForMonth.format(compactCalendarViewAsistencia.firstDayOfCurrentMonth)
        compactCalendarViewAsistencia.removeAllEvents()

        compactCalendarViewAsistencia.setListener(object : CompactCalendarView.CompactCalendarViewListener {
            override fun onDayClick(dateClicked: Date) {
                presenter.showProgress()
                getActivityDetails(dateClicked)
                // Clearing the flag makes the next setDetails treat its list as a fresh original.
                selectedDialog = false
            }

            // Besides reloading markers, the rows shown switch to the first day of the new month.
            override fun onMonthScroll(firstDayOfNewMonth: Date) {

                compactCalendarViewAsistencia.removeAllEvents()
                activity?.title = dateFormatForMonth.format(compactCalendarViewAsistencia.firstDayOfCurrentMonth)
                presenter.showProgress()
                getEvents(firstDayOfNewMonth)
                getActivityDetails(firstDayOfNewMonth)
                selectedDialog = false

            }
        })
        // Retry always reloads today's rows, whichever day was selected before.
        btnRetryNoInternet.setOnClickListener {
            presenter.showProgress()
            getEvents(compactCalendarViewAsistencia.firstDayOfCurrentMonth)
            getActivityDetails(Date())
        }
        getEvents(compactCalendarViewAsistencia.firstDayOfCurrentMonth)
        getActivityDetails(Date())

    }


    /**
     * Sends a whole-day range: the date formatted as MM/dd/yyyy with " 00:00:00" and " 23:59:59"
     * appended. Nothing is sent once the fragment has no activity.
     */
    private fun getActivityDetails(dateClicked: Date) {

        if (activity != null) {
            val sdf = SimpleDateFormat("MM/dd/yyyy", Locale.getDefault())
            var dateParam = sdf.format(dateClicked)
            val dateIni = dateParam + " 00:00:00"
            val dateFin = dateParam + " 23:59:59"

            presenter.getDetails(dateIni, dateFin)
        }
    }

    /**
     * Builds the month range from the given first day to its last day. Date.toString() is parsed
     * back with a US pattern that matches its output. getActualMaximum(DATE) gives the last day,
     * for example 30 for a 30-day month or 28 or 29 for February. If parsing fails, both bounds
     * stay null and presenter.getEvents is still called with them.
     */
    private fun getEvents(firstDayOfCurrentMonth: Date) {
        var dateIni: String? = null
        var dateEnd: String? = null
        var sdf = SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.US)
        var sdf1 = SimpleDateFormat("MM/dd/yyyy", Locale.getDefault())
        try {
            val date = sdf.parse(firstDayOfCurrentMonth.toString())
            dateIni = sdf1.format(date) + " 00:00:00"
            try {
                var dateFin = Calendar.getInstance()
                dateFin.setTime(date);
                dateFin.set(Calendar.DATE, dateFin.getActualMaximum(Calendar.DATE));
                dateEnd = sdf1.format(dateFin.time) + " 23:59:59"
            } catch (ex: ParseException) {
                ex.printStackTrace();
            }

        } catch (pex: ParseException) {
            pex.printStackTrace();
        }
        presenter.getEvents(dateIni, dateEnd)
    }

    /**
     * Does nothing once detached. A non-empty list gets a new adapter; an empty one goes to
     * onEmptyData, so a filter that matches nothing also hides the filter item until a non-empty
     * list arrives.
     */
    override fun setDetails(listAssistance: List<AsistenciaPorCurso>) {
        context?.let { c ->
            presenter.hideProgress()
            if (listAssistance.isNotEmpty()) {
                itemFilter?.isVisible = true
                // The adapter is null when fragmentManager is null, which leaves the list without
                // an adapter.
                val adapter: AsistenciaPorcursoAdapter? =
                    if (!selectedDialog) {
                        // Only unfiltered lists become the new filter source.
                        listOriginal = listAssistance
                        fragmentManager?.let {
                            AsistenciaPorcursoAdapter(
                                c,
                                listOriginal,
                                it
                            )
                        }
                    } else {
                        fragmentManager?.let { AsistenciaPorcursoAdapter(c, listAssistance, it) }
                    }
                // showProgress hid the list, so it is shown again here.
                rvAsistenciaCurso.visibility = View.VISIBLE
                rvAsistenciaCurso.layoutManager = LinearLayoutManager(c)
                rvAsistenciaCurso.adapter = adapter
            } else {
                presenter.onEmptyData()
            }
        }
    }

    /**
     * Adds one calendar marker per row, reading fechaAsistencia as epoch milliseconds. The !!
     * throws if any row lacks it. Markers add to those already present; callers clear them with
     * removeAllEvents beforehand.
     */
    override fun setEvents(listAssistance: List<AsistenciaPorCurso>) {
        context?.let { c ->
            for (i in 0 until listAssistance.size) {
                val ev1 = Event(
                    Color.parseColor("#ffb300"),
                    listAssistance[i].fechaAsistencia!!.toLong(),
                    "prueba"
                )
                compactCalendarViewAsistencia.addEvent(ev1)
            }
        }
    }

    /**
     * Leaves only the spinner visible; the list stays hidden until setDetails shows it again.
     */
    override fun showProgress() {
        context?.let { c ->
            lyError.visibility = View.GONE
            pbAsistenciaCurso.visibility = View.VISIBLE
            rvAsistenciaCurso.visibility = View.GONE
            lyEmptyAssistance.visibility = View.GONE
            lyNoInternetCursos.visibility = View.GONE
        }
    }

    /**
     * Hides only the spinner and leaves the other views as they are.
     */
    override fun hideProgress() {
        context?.let { c ->
            pbAsistenciaCurso.visibility = View.GONE
        }
    }

    /**
     * Shows only the general error view.
     */
    override fun showError() {
        context?.let { c ->
            lyError.visibility = View.VISIBLE
            pbAsistenciaCurso.visibility = View.GONE
            rvAsistenciaCurso.visibility = View.GONE
            lyEmptyAssistance.visibility = View.GONE
            lyNoInternetCursos.visibility = View.GONE
        }
    }

    /**
     * Shows only the no-internet view, which holds the retry button.
     */
    override fun showInternetError() {
        context?.let { c ->
            lyError.visibility = View.GONE
            pbAsistenciaCurso.visibility = View.GONE
            rvAsistenciaCurso.visibility = View.GONE
            lyEmptyAssistance.visibility = View.GONE
            lyNoInternetCursos.visibility = View.VISIBLE
        }
    }

    /**
     * Also hides the filter item, since there is nothing to filter.
     */
    override fun onEmptyData() {
        context?.let { c ->
            itemFilter?.isVisible = false
            lyError.visibility = View.GONE
            pbAsistenciaCurso.visibility = View.GONE
            rvAsistenciaCurso.visibility = View.GONE
            lyEmptyAssistance.visibility = View.VISIBLE
            lyNoInternetCursos.visibility = View.GONE
        }
    }

    /**
     * Returns before storing anything when detached, so listTipoAsistencia stays uninitialized and
     * the dialog stays empty.
     */
    override fun setTipoAsistencia(tipoAsistencia: List<TipoAsistencia>) {
        if (context == null) return
        listTipoAsistencia = tipoAsistencia
        arrayString.add(getString(R.string.asistencia_por_curso_message_show_all))
        for (i in 0 until listTipoAsistencia.size) {
            arrayString.add(listTipoAsistencia[i].nombreTipoAsistencia)
        }
    }


}
