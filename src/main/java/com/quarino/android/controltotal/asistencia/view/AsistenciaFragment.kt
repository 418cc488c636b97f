/*
 * Shows a list of student attendance records and swaps among loading, empty, no-internet,
 * insolvent, error and list panels as the presenter reports each outcome. onCreateView creates the
 * presenter with this fragment as its view. onViewCreated then sets up the no-internet message
 * links, swipe refresh and the retry button, and requests the first load. The `from` field,
 * written by setAsistencia, decides whether every reload calls the unfiltered request or the
 * date-range request. The date-range dialog is opened from the options menu and hands its dates
 * back through onActivityResult, which stores them and requests filtered data.
 */
package com.quarino.android.controltotal.asistencia.view

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.provider.Settings
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.quarino.android.controltotal.R
import com.quarino.android.controltotal.asistencia.presenter.AsistenciaPresenter
import com.quarino.android.controltotal.asistencia.presenter.AsistenciaPresenterImpl
import com.quarino.android.controltotal.models.pojo.AsistenciaEstudiante
import com.quarino.android.controltotal.ui.adapters.AsistenciaAdapter
import com.quarino.android.controltotal.ui.dialogs.DialogCustomAssistance
import com.quarino.android.controltotal.utils.ConnectionDetector
import com.quarino.android.controltotal.utils.requireView
import java.util.Locale

class AsistenciaFragment : Fragment(), AsistenciaView, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Zero selects presenter.getAsistencia for retry, refresh and first load. Any other value
     * selects getAsistenciaFromFilter with fechaInicio and fechaFinal. Only setAsistencia changes
     * it, using the value the presenter passes.
     */
    private var from: Int = 0

    /**
     * Built in onCreateView, so it exists before onViewCreated issues the first request.
     */
    lateinit var presenter: AsistenciaPresenter
    /**
     * Given to the dialog through setTargetFragment and checked again in onActivityResult, so only
     * that dialog's result triggers a filtered load.
     */
    private val REQUEST_CODE_RANGO_FECHAS = 25
    private lateinit var v: View
    /**
     * Assigned only in onActivityResult from the "fechaInicial" extra, and read by every filtered
     * reload.
     */
    lateinit var fechaInicio: String
    lateinit var fechaFinal: String
    /**
     * Two-letter language code that setClickTextInternet uses to choose the link offsets.
     */
    lateinit var sDefSystemLanguage: String

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        v = inflater.inflate(R.layout.fragment_asistencia, container, false)
        // The presenter receives this fragment as its view, so each new view gets a new presenter.
        presenter = AsistenciaPresenterImpl(this, context)
        setHasOptionsMenu(true)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs here rather than in onCreateView because it writes into txtInternet inside the
        // inflated layout.
        setClickTextInternet()
        requireView().findViewById<SwipeRefreshLayout>(R.id.sRefreshAssistance).setOnRefreshListener(this)

        // Retry repeats whichever kind of request `from` currently selects, so a filtered list
        // stays filtered after a connection error.
        requireView().findViewById<Button>(R.id.btnRetryNoInternet).setOnClickListener {
            if (from == 0) {
                presenter.getAsistencia()
            } else {
                presenter.getAsistenciaFromFilter(fechaInicio, fechaFinal)
            }
        }

        if (from == 0) {
            presenter.getAsistencia()
        } else {
            presenter.getAsistenciaFromFilter(fechaInicio, fechaFinal)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Only the field is refreshed here. Spans already placed on txtInternet keep their old
        // offsets until setClickTextInternet runs again.
        sDefSystemLanguage = Locale.getDefault().language
    }

    /**
     * Turns the no-internet message into text with two tappable ranges. One opens the Wi-Fi
     * settings screen and the other opens the network operator settings screen.
     */
    fun setClickTextInternet() {
        val string = SpannableString(getString(R.string.global_message_not_internet))

        val nWifi: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
            }

            // super applies the link color. The underline is added so the range still looks like a
            // link.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = true
            }
        }

        val nDatos: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity(Intent(Settings.ACTION_NETWORK_OPERATOR_SETTINGS))
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = true
            }
        }

        sDefSystemLanguage = Locale.getDefault().language

        // Link positions depend on the wording of the localized message
        if (sDefSystemLanguage == "en") {
            // End offsets are exclusive, so 34 to 39 marks five characters. If the English wording
            // changes, both ranges must move with it. An offset past the string length makes
            // setSpan throw IndexOutOfBoundsException.
            string.setSpan(nWifi, 34, 39, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            string.setSpan(nDatos, 43, 56, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // Any language other than "en" or "es" gets the plain message with no tappable ranges.
        if (sDefSystemLanguage == "es") {
            string.setSpan(nWifi, 41, 46, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            string.setSpan(nDatos, 53, 66, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        requireView().findViewById<TextView>(R.id.txtInternet).text = string
        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod. The
        // transparent highlight stops a colored block from showing while a link is pressed.
        requireView().findViewById<TextView>(R.id.txtInternet).movementMethod = LinkMovementMethod.getInstance()
        requireView().findViewById<TextView>(R.id.txtInternet).highlightColor = Color.TRANSPARENT
    }

    /**
     * Every state method sets all seven containers explicitly, so the screen never depends on
     * which state came before. The activity check skips the update once the fragment has been
     * detached.
     */
    override fun showProgress() {
        if (activity != null) {
            requireView().findViewById<LinearLayout>(R.id.lyLoadingAssistance).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.lyNotAssistance).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.lyNoInternet).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.lyInsolvent).visibility = View.GONE
            requireView().findViewById<SwipeRefreshLayout>(R.id.sRefreshAssistance).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.recyclerAssistance).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.lyErrorOccurred).visibility = View.GONE
        }
    }

    /**
     * onError and onFailure produce the same screen, showing only lyErrorOccurred.
     */
    override fun onError() {
        if (activity != null) {
            requireView().findViewById<LinearLayout>(R.id.lyLoadingAssistance).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.lyNotAssistance).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.lyNoInternet).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.lyInsolvent).visibility = View.GONE
            requireView().findViewById<SwipeRefreshLayout>(R.id.sRefreshAssistance).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.recyclerAssistance).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.lyErrorOccurred).visibility = View.VISIBLE
        }
    }

    override fun onFailure() {
        if (activity != null) {
            requireView().findViewById<LinearLayout>(R.id.lyLoadingAssistance).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.lyNotAssistance).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.lyNoInternet).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.lyInsolvent).visibility = View.GONE
            requireView().findViewById<SwipeRefreshLayout>(R.id.sRefreshAssistance).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.recyclerAssistance).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.lyErrorOccurred).visibility = View.VISIBLE
        }
    }

    override fun onInternetError() {
        if (activity != null) {
            requireView().findViewById<LinearLayout>(R.id.lyLoadingAssistance).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.lyNotAssistance).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.lyNoInternet).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.lyInsolvent).visibility = View.GONE
            requireView().findViewById<SwipeRefreshLayout>(R.id.sRefreshAssistance).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.recyclerAssistance).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.lyErrorOccurred).visibility = View.GONE
        }
    }

    override fun onInsolvent() {
        if (activity != null) {
            requireView().findViewById<LinearLayout>(R.id.lyLoadingAssistance).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.lyNotAssistance).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.lyNoInternet).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.lyInsolvent).visibility = View.VISIBLE
            requireView().findViewById<SwipeRefreshLayout>(R.id.sRefreshAssistance).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.recyclerAssistance).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.lyErrorOccurred).visibility = View.GONE
        }
    }

    override fun onEmptyData() {
        if (activity != null) {
            requireView().findViewById<LinearLayout>(R.id.lyLoadingAssistance).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.lyNotAssistance).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.lyNoInternet).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.lyInsolvent).visibility = View.GONE
            requireView().findViewById<SwipeRefreshLayout>(R.id.sRefreshAssistance).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.recyclerAssistance).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.lyErrorOccurred).visibility = View.GONE
        }
    }

    /**
     * Success is the only state that shows two containers: the swipe wrapper together with the
     * list inside it.
     */
    override fun onSuccess() {
        if (activity != null) {
            requireView().findViewById<LinearLayout>(R.id.lyLoadingAssistance).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.lyNotAssistance).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.lyNoInternet).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.lyInsolvent).visibility = View.GONE
            requireView().findViewById<SwipeRefreshLayout>(R.id.sRefreshAssistance).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.recyclerAssistance).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.lyErrorOccurred).visibility = View.GONE
        }
    }

    /**
     * Each call records `from` first, so a later refresh or retry repeats the same kind of
     * request. It then builds a new layout manager, animator and adapter instead of updating the
     * existing adapter.
     */
    override fun setAsistencia(asistencias: List<AsistenciaEstudiante>, from: Int) {
        if (activity != null) {
            this.from = from
            requireView().findViewById<RecyclerView>(R.id.recyclerAssistance).layoutManager = LinearLayoutManager(context)
            requireView().findViewById<RecyclerView>(R.id.recyclerAssistance).itemAnimator = DefaultItemAnimator()
            val adapter = AsistenciaAdapter(fragmentManager)
            adapter.setAsistencia(asistencias)
            requireView().findViewById<RecyclerView>(R.id.recyclerAssistance).adapter = adapter
            // The adapter is already attached with its data, so this just forces a full rebind.
            adapter.notifyDataSetChanged()
        }
    }

    override fun onRefresh() {
        // The swipe spinner is switched off immediately, not when the data arrives.
        requireView().findViewById<SwipeRefreshLayout>(R.id.sRefreshAssistance).isRefreshing = false
        if (from == 0) {
            presenter.getAsistencia()
        } else {
            presenter.getAsistenciaFromFilter(fechaInicio, fechaFinal)
        }
    }

    /**
     * The menu is cleared before inflating main, so the date-range item is added only once. The
     * item uses order 11 and shows as an action if there is room.
     */
    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        menu?.clear()
        inflater?.inflate(R.menu.main, menu)
        val item = menu?.add(Menu.NONE, R.id.action_asistencia_range, 11, getString(R.string.asistencia_menu_action_date_range))
        item?.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        item?.isVisible = true
        item?.setIcon(R.drawable.ic_date_range)
    }

    /**
     * Connectivity is checked before the date dialog opens. Without a connection, the
     * no-connection dialog appears instead. Either way the selection is consumed and true is
     * returned.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return if (item?.itemId == R.id.action_asistencia_range) {
            val connection = ConnectionDetector(context)
            if (connection.isConnected()) {
                val assistance = DialogCustomAssistance()
                // Setting the target fragment lets the dialog report its chosen dates back to
                // onActivityResult under request code 25.
                assistance.setTargetFragment(this, REQUEST_CODE_RANGO_FECHAS)
                fragmentManager?.let { assistance.show(it, "TAG PERSONALIZADO") }
            } else {
                connection.showDialogNoConnection()
            }
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled dialog, a different request code or missing data leaves the stored dates and
        // the current list untouched.
        if (requestCode == REQUEST_CODE_RANGO_FECHAS && resultCode == Activity.RESULT_OK && data != null) {
            // The extra keys "fechaInicial" and "fechaFinal" must match the ones the dialog puts
            // into its result Intent.
            fechaInicio = data.getStringExtra("fechaInicial")
            fechaFinal = data.getStringExtra("fechaFinal")
            // The filtered request starts at once. `from` changes only when the presenter later
            // calls setAsistencia.
            presenter.getAsistenciaFromFilter(fechaInicio, fechaFinal)
        }
    }
}
