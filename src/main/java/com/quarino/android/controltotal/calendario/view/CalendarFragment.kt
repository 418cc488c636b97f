/*
 * Shows a month calendar of institution events and, below it, the list of events for one chosen
 * day, acting as the view side of a presenter pair. Calendar dates are turned into "MM/dd/yyyy
 * HH:mm:ss" start and end strings and passed to the presenter. A whole-month range feeds the dot
 * indicators on the calendar, and a single-day range feeds the list. The CalendarView methods
 * overridden here receive results and switch the loading, list, empty and error layouts. The
 * presenter must exist before onViewCreated starts loading, and the progress menu item is only
 * touched once onCreateOptionsMenu has stored it.
 */
package com.quarino.android.controltotal.calendario.view

import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.preference.PreferenceManager
import android.support.design.widget.Snackbar
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.github.sundeepk.compactcalendarview.CompactCalendarView
import com.github.sundeepk.compactcalendarview.CompactCalendarView.CompactCalendarViewListener
import com.github.sundeepk.compactcalendarview.domain.Event
import com.quarino.android.controltotal.R
import com.quarino.android.controltotal.calendario.presenter.CalendarPresenter
import com.quarino.android.controltotal.calendario.presenter.CalendarPresenterImpl
import com.quarino.android.controltotal.models.pojo.CalendarioInstitucion
import com.quarino.android.controltotal.ui.adapters.CalendarAdapter

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import me.toptas.fancyshowcase.FancyShowCaseQueue
import me.toptas.fancyshowcase.FancyShowCaseView
import me.toptas.fancyshowcase.FocusShape

/**
 * Every view lookup goes through getView()!!, so these methods assume the view has been created;
 * most callbacks also check activity first and do nothing while the fragment is detached.
 */
class CalendarFragment : Fragment(), CalendarView {

        /**
         * Formats the activity title as the full month name followed by the four-digit year, in
         * the device locale.
         */
        private val dateFormatForMonth = SimpleDateFormat("MMMM yyyy", Locale.getDefault())
        /**
         * False while the calendar is expanded; true means the next tap on the slide button shows
         * it again.
         */
        private var shouldShow = false
        /**
         * Root view set in onCreateView and used as the anchor for every Snackbar.
         */
        lateinit var v: View
        lateinit var presenter: CalendarPresenter
        /**
         * Progress-spinner menu item; stays null until onCreateOptionsMenu runs, which is why
         * showMenuItem and hideMenuItem check it first.
         */
        var item: MenuItem? = null

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                                  savedInstanceState: Bundle?): View? {

            v = inflater.inflate(R.layout.fragment_calendar, container, false)

            // Passes this fragment as the presenter's view. It is created here so that it already
            // exists when onViewCreated requests the first data.
            presenter = CalendarPresenterImpl(this, context)

            // Without this flag the host never calls onCreateOptionsMenu, so item would stay null.
            setHasOptionsMenu(true)

            return v
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)

            // Sets three-letter weekday headers, weeks starting on Monday, and event dots drawn
            // below the selected day.
            getView()!!.findViewById<CompactCalendarView>(R.id.compactcalendar_view).setUseThreeLetterAbbreviation(true)
            getView()!!.findViewById<CompactCalendarView>(R.id.compactcalendar_view).setFirstDayOfWeek(Calendar.MONDAY)
            getView()!!.findViewById<CompactCalendarView>(R.id.compactcalendar_view).shouldDrawIndicatorsBelowSelectedDays(true)

            // The collapse button is shown in portrait and hidden in landscape; any other
            // orientation keeps the layout's own visibility.
            if (this.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                getView()!!.findViewById<ImageButton>(R.id.btnSlideAnimation).visibility = View.VISIBLE
            }

            if (this.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                getView()!!.findViewById<ImageButton>(R.id.btnSlideAnimation).visibility = View.GONE
            }

            if (activity != null) {
                activity?.setTitle(dateFormatForMonth.format(getView()!!
                        .findViewById<CompactCalendarView>(R.id.compactcalendar_view).firstDayOfCurrentMonth))
            }

            // Tapping a day reloads only that day's list. Scrolling to a month retitles the
            // screen, reloads that month's dots and loads the list for its first day.
            getView()!!.findViewById<CompactCalendarView>(R.id.compactcalendar_view).setListener(object : CompactCalendarViewListener  {
                override fun onDayClick(dateClicked: Date) {
                    cargarEventosDetalles(dateClicked)
                }

                override fun onMonthScroll(firstDayOfNewMonth: Date) {
                    activity?.setTitle(dateFormatForMonth.format(firstDayOfNewMonth))
                    cargarEventos(firstDayOfNewMonth)
                    cargarEventosDetalles(firstDayOfNewMonth)
                }
            })

            // Taps during an animation are ignored, so shouldShow cannot drift from the calendar's
            // real state. Example: with shouldShow false the calendar hides, the icon gets the
            // collapsed state (true), and shouldShow becomes true for the next tap.
            getView()!!.findViewById<ImageButton>(R.id.btnSlideAnimation).setOnClickListener (object : View.OnClickListener {
                override fun onClick(view: View?) {
                    if (!getView()!!.findViewById<CompactCalendarView>(R.id.compactcalendar_view).isAnimating) {
                        if (shouldShow) {
                            getView()!!.findViewById<CompactCalendarView>(R.id.compactcalendar_view).showCalendar()
                        } else {
                            getView()!!.findViewById<CompactCalendarView>(R.id.compactcalendar_view).hideCalendar()
                        }
                        updateSectionCollapseToggle(!shouldShow)
                        shouldShow = !shouldShow
                    }

                }
            })

            // Same first load as the today action: the dots for the visible month and the list for
            // the current date.
            val firstDayOfCurrentMonth = getView()!!.findViewById<CompactCalendarView>(R.id.compactcalendar_view).firstDayOfCurrentMonth
            cargarEventos(firstDayOfCurrentMonth)
            cargarEventosDetalles(Date())

            tutorialFirstStart()
        }

        /**
         * Builds the month range. Date.toString() always prints English day and month names in the
         * "EEE MMM dd HH:mm:ss z yyyy" pattern, so it is parsed back with Locale.US. The first day
         * becomes "MM/dd/yyyy 00:00:00". The last day comes from getActualMaximum, so a 30-day
         * month ends on day 30 at 23:59:59.
         */
        private fun cargarEventos(firstDayOfCurrentMonth: Date) {
            val sdfInputMonthViewed = SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.US)

            val sdfOutFirstDay = SimpleDateFormat("MM/dd/yyyy", Locale.getDefault())

            var strFirstDayOfMonth: String? = null
            var strLastDayOfMonth: String? = null
            try {
                val dateFirstDayOfMonth = sdfInputMonthViewed.parse(firstDayOfCurrentMonth.toString())
                val firstDayOfMonth = sdfOutFirstDay.format(dateFirstDayOfMonth)
                strFirstDayOfMonth = "$firstDayOfMonth 00:00:00"

                val cal = Calendar.getInstance()
                cal.time = dateFirstDayOfMonth
                cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH))
                val lastDayOfMonth = sdfOutFirstDay.format(cal.time)
                strLastDayOfMonth = "$lastDayOfMonth 23:59:59"

            } catch (e: ParseException) {
                e.printStackTrace()
            }

            if (strFirstDayOfMonth != null) {
                presenter.getCalendarEvents(strFirstDayOfMonth, strLastDayOfMonth)
            }
        }

        /**
         * Builds a range covering the whole of one day, from 00:00:00 to 23:59:59 in MM/dd/yyyy
         * form; nothing is sent while the fragment is detached.
         */
        private fun cargarEventosDetalles(dateClicked: Date) {
            if (activity != null) {
                val sdfInput = SimpleDateFormat("MM/dd/yyyy", Locale.getDefault())
                val strFechaInicio = sdfInput.format(dateClicked) + " 00:00:00"
                val strFechaFin = sdfInput.format(dateClicked) + " 23:59:59"
                presenter.getCalendarEventsDetail(strFechaInicio, strFechaFin)
            }
        }

        /**
         * Clears the old dots first, so moving between months does not pile up indicators from
         * earlier months.
         */
        override fun setCalendarEvents(events: List<CalendarioInstitucion>) {
            if (activity != null) {
                getView()!!.findViewById<CompactCalendarView>(R.id.compactcalendar_view).removeAllEvents()
                for (i in 0..events.size - 1) {
                    // fechaInicio holds epoch milliseconds.
                    val milisegundos = events[i].fechaInicio
                    // colorBase has to be a string Color.parseColor accepts, such as #RRGGBB.
                    val colorEvento = Color.parseColor(events[i].colorBase)
                    val nombreEvento = events[i].nombreEvento
                    val ev1 = Event(colorEvento, milisegundos, nombreEvento)
                    // The false argument skips the library's own redraw; the explicit invalidate
                    // on the next line redraws instead.
                    getView()!!.findViewById<CompactCalendarView>(R.id.compactcalendar_view).addEvent(ev1, false)
                    getView()!!.findViewById<CompactCalendarView>(R.id.compactcalendar_view).invalidate()
                }
                // Hides the spinner item once the month's dots are drawn.
                hideMenuItem()
            }
        }

        /**
         * Builds a fresh adapter on every call instead of updating the old one. The counter shows
         * how many events were returned, and the date label uses the first entry's
         * fechaInicioTexto, since every entry comes from the same day range.
         */
        override fun setCalendarEventsDetail(eventsDetail: List<CalendarioInstitucion>) {
            if (activity != null) {
                getView()!!.findViewById<RecyclerView>(R.id.recyclerCalendar).layoutManager = LinearLayoutManager(context)
                val adapter = CalendarAdapter()
                adapter.setData(eventsDetail, context)
                getView()!!.findViewById<RecyclerView>(R.id.recyclerCalendar).adapter = adapter
                adapter.notifyDataSetChanged()

                getView()!!.findViewById<TextView>(R.id.tvActividadesDelDia).text = eventsDetail.size.toString()
                getView()!!.findViewById<TextView>(R.id.tvCalendarFechaActividad).text = eventsDetail[0].fechaInicioTexto
            }
        }

        /**
         * onError, onInternetError and onFailure all stop the spinner, hide the list area and show
         * a short Snackbar; they differ only in the message string.
         */
        override fun onError() {
            hideMenuItem()
            hideRecycler()
            if (activity != null) {
                Snackbar.make(v, getString(R.string.asistencia_message_error), Snackbar.LENGTH_SHORT).show()
            }
        }

        override fun onInternetError() {
            hideMenuItem()
            hideRecycler()
            if (activity != null) {
                Snackbar.make(v, getString(R.string.notas_tarea_dialog_error_internet), Snackbar.LENGTH_SHORT).show()
            }
        }

        override fun onFailure() {
            hideMenuItem()
            hideRecycler()
            if (activity != null) {
                Snackbar.make(v, getString(R.string.agenda_message_error_unable_server), Snackbar.LENGTH_SHORT).show()
            }
        }

        /**
         * Only shows a message; it leaves visibility as it is, unlike onEmptyData.
         */
        override fun onEmptyEvents() {
            if (activity != null) {
                Snackbar.make(v, getString(R.string.calendar_message_no_events_per_month), Snackbar.LENGTH_SHORT).show()
            }
        }

        /**
         * Switches to the empty state: shows only the no-events text and hides the list, counter,
         * date label, loading layout, divider and collapse button.
         */
        override fun onEmptyData() {
            if (activity != null) {
                getView()!!.findViewById<ImageButton>(R.id.btnSlideAnimation).visibility = View.GONE
                getView()!!.findViewById<TextView>(R.id.tvCalendarFechaActividad).visibility = View.GONE
                getView()!!.findViewById<FrameLayout>(R.id.lyConteoActividades).visibility = View.GONE
                getView()!!.findViewById<LinearLayout>(R.id.lyLoadingAssistance).visibility = View.GONE
                getView()!!.findViewById<TextView>(R.id.txtNoEventsCalendar).visibility = View.VISIBLE
                getView()!!.findViewById<FrameLayout>(R.id.dividerEvent).visibility = View.GONE
                getView()!!.findViewById<RecyclerView>(R.id.recyclerCalendar).visibility = View.GONE
            }

        }

        /**
         * Shows the loading layout and hides the list, divider and empty text; the date label and
         * collapse button keep their current visibility.
         */
        override fun showProgress() {
            if (activity != null) {
                getView()!!.findViewById<LinearLayout>(R.id.lyLoadingAssistance).visibility = View.VISIBLE
                getView()!!.findViewById<TextView>(R.id.txtNoEventsCalendar).visibility = View.GONE
                getView()!!.findViewById<FrameLayout>(R.id.dividerEvent).visibility = View.GONE
                getView()!!.findViewById<RecyclerView>(R.id.recyclerCalendar).visibility = View.GONE
            }
        }

        /**
         * Reverses the loading and empty states: shows the list, counter, date label and collapse
         * button, and hides the loading layout and the no-events text.
         */
        override fun showRecycler() {
            if (activity != null) {
                getView()!!.findViewById<TextView>(R.id.tvCalendarFechaActividad).visibility = View.VISIBLE
                getView()!!.findViewById<ImageButton>(R.id.btnSlideAnimation).visibility = View.VISIBLE
                getView()!!.findViewById<FrameLayout>(R.id.lyConteoActividades).visibility = View.VISIBLE
                getView()!!.findViewById<LinearLayout>(R.id.lyLoadingAssistance).visibility = View.GONE
                getView()!!.findViewById<TextView>(R.id.txtNoEventsCalendar).visibility = View.GONE
                getView()!!.findViewById<RecyclerView>(R.id.recyclerCalendar).visibility = View.VISIBLE
            }
        }

        /**
         * Hides the no-events text along with everything else, so after an error the area below
         * the calendar stays blank.
         */
        override fun hideRecycler() {
            if (activity != null) {
                getView()!!.findViewById<LinearLayout>(R.id.lyLoadingAssistance).visibility = View.GONE
                getView()!!.findViewById<TextView>(R.id.txtNoEventsCalendar).visibility = View.GONE
                getView()!!.findViewById<TextView>(R.id.tvCalendarFechaActividad).visibility = View.GONE
                getView()!!.findViewById<ImageButton>(R.id.btnSlideAnimation).visibility = View.GONE
                getView()!!.findViewById<RecyclerView>(R.id.recyclerCalendar).visibility = View.GONE
            }
        }

        /**
         * The spinner item is made visible but left disabled, so it only displays progress and
         * never acts as a button.
         */
        override fun showMenuItem() {
            if (item != null) {
                item?.setVisible(true)
                item?.setEnabled(false)
            }
        }

        override fun hideMenuItem() {
            if (item != null) {
                item?.setVisible(false)
                item?.setEnabled(false)
            }
        }

        /**
         * Clears whatever the host put in the menu, inflates main, then adds two items. The today
         * icon has order 11 and the spinner has order 5, so the spinner, with its lower order,
         * sits before the today icon.
         */
        override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
            menu?.clear()
            inflater?.inflate(R.menu.main, menu)
            var menuItem: MenuItem?

            menuItem = menu?.add(Menu.NONE, R.id.action_today, 11, getString(R.string.calendar_message_today))
            menuItem?.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
            menuItem?.setVisible(true)
            menuItem?.setIcon(R.drawable.ic_today)


            // Keeps a reference so the presenter callbacks can later hide or show the spinner.
            item = menu?.add(Menu.NONE, R.id.action_today, 5, "")
            item?.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
            item?.setVisible(true)
            val progressBar = ProgressBar(activity)
            // LayoutParams take raw pixels, so the spinner is 54 by 54 pixels whatever the screen
            // density.
            progressBar.layoutParams = LinearLayout.LayoutParams(54, 54)
            item?.setActionView(progressBar)
        }

        // AGREGAR LA FUNCION DE VOLVER A LA FECHA ACTUAL AL CALENDARIO
        override fun onOptionsItemSelected(item: MenuItem?): Boolean {
            // The today action retitles the screen, moves the calendar to the current date, then
            // does the same two loads as onViewCreated.
            when (item?.getItemId()) {
                R.id.action_today -> {
                    if (activity != null) {
                        activity?.setTitle(dateFormatForMonth.format(Date()))
                    }
                    getView()!!.findViewById<CompactCalendarView>(R.id.compactcalendar_view).setCurrentDate(Date())
                    val firstDayOfCurrentMonth = getView()!!.findViewById<CompactCalendarView>(R.id.compactcalendar_view).firstDayOfCurrentMonth
                    cargarEventos(firstDayOfCurrentMonth)
                    cargarEventosDetalles(Date())
                    return true
                }
                else ->
                    return super.onOptionsItemSelected(item)
            }
        }

        /**
         * A collapsed calendar shows the expand-more icon; an expanded one shows expand-less.
         */
        private fun updateSectionCollapseToggle(sectionIsCollapsed: Boolean) {
            val toggleButtonResource = if (sectionIsCollapsed) R.drawable.ic_expand_more_black else R.drawable.ic_expand_less_black
            getView()!!.findViewById<ImageButton>(R.id.btnSlideAnimation).setImageDrawable(ContextCompat.getDrawable(getView()!!.findViewById<ImageButton>(R.id.btnSlideAnimation).context, toggleButtonResource))
        }

        /**
         * Shows a one-time tutorial highlight on txtCalendarTutorial. The preference defaults to
         * true, so it shows until the flag is written false; activity and context are both checked
         * before they are used with !!.
         */
        private fun tutorialFirstStart() {
            if (activity != null) {
                if (context != null) {
                    if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("CalendarFancyShowCaseViewState", true)) {
                        val fancyShowCaseView1 = FancyShowCaseView.Builder(activity!!)
                                .focusOn(getView()!!.findViewById<TextView>(R.id.txtCalendarTutorial))
                                .focusShape(FocusShape.ROUNDED_RECTANGLE)
                                .roundRectRadius(40)
                                .focusBorderSize(10)
                                .enableTouchOnFocusedView(true)
                                .title(getString(R.string.calendar_message_tutorial))
                                .focusBorderColor(ContextCompat.getColor(context!!, R.color.md_blue_500))
                                .titleStyle(0, Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM)
                                .fitSystemWindows(true)
                                .build()
                        val fancyShowCaseQueue = FancyShowCaseQueue().add(fancyShowCaseView1)
                        fancyShowCaseQueue.show()

                        // The flag is cleared right after the queue is shown, so the tutorial
                        // never appears again even if it is dismissed early; apply() saves it
                        // asynchronously.
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("CalendarFancyShowCaseViewState", false).apply()
                    }
                }
            }
        }

    }
