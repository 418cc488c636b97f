/*
 * Shows a student's behaviour records as a list with sticky headers, plus green and red progress
 * bars for the share of merits and demerits. The fragment is the view side of a presenter: it asks
 * the presenter for data, and the presenter answers through setComportamiento and through
 * callbacks that each show exactly one state panel. The field from picks the request form: a plain
 * load, or a load with the start and end dates that come back from the period dialog. Every reload
 * passes a filter code: 2 for all records, 1 for merits, 0 for demerits. The options menu stays
 * hidden until the presenter calls showMenuItems.
 */
package com.quarino.android.controltotal.comportamiento.view

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.provider.Settings
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import com.quarino.android.controltotal.R
import com.quarino.android.controltotal.comportamiento.presenter.ComportamientoPresenter
import com.quarino.android.controltotal.comportamiento.presenter.ComportamientoPresenterImpl
import com.quarino.android.controltotal.models.pojo.ComportamientoEstudiante
import com.quarino.android.controltotal.ui.adapters.ComportamientoAdapter
import com.quarino.android.controltotal.ui.dialogs.DialogPeriodo
import com.quarino.android.controltotal.utils.ConnectionDetector

import java.util.Locale

import kotlinx.android.synthetic.main.fragment_comportamiento.view.*

import org.zakariya.stickyheaders.StickyHeaderLayoutManager

class ComportamientoFragment : Fragment(), ComportamientoView, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Built in onCreateView with this fragment as its view, so presenter calls made in
     * onViewCreated and later always have a target.
     */
    lateinit var presenter: ComportamientoPresenter
    /**
     * Root view inflated in onCreateView; the other methods reach the layout through the
     * fragment's view property instead.
     */
    lateinit var v: View
    /**
     * Language code of the default locale, refreshed on configuration changes and again each time
     * the no-internet text is built.
     */
    lateinit var sDefSystemLanguage: String
    /**
     * Start and end dates from the period dialog. They are set only in onActivityResult and read
     * only on the paths where from is not 0.
     */
    private lateinit var fechaInicial: String
    private lateinit var fechaFinal: String
    /**
     * Request code tying the period dialog's result back to this fragment in onActivityResult.
     */
    private val REQUEST_CODE_PERIODO_FILTRO = 26
    /**
     * 0 means a plain load and any other value means a filtered load; it is set from the value the
     * presenter passes to setComportamiento.
     */
    private var from = 0
    /**
     * Counters filled by getSizeOfProgress and set back to zero once setComportamiento has shown
     * them.
     */
    private var meritos: Int = 0
    private var demeritos: Int = 0
    /**
     * Read from the fragment arguments and handed to the adapter.
     */
    var codigoComportamiento: String? = ""

    //Items per filter
    private var menuAll: MenuItem? = null
    private var menuMerito: MenuItem? = null
    private var menuDemerito: MenuItem? = null

    /**
     * The title's year is the last four characters of fechaFinal, so a date ending in "2019" gives
     * a title ending in " (2019)". Any shorter or non-numeric ending throws.
     */
    override fun setComportamiento(comportamientos: MutableList<ComportamientoEstudiante>, fechaFinal: String, from: Int) {
        val year = fechaFinal.substring(fechaFinal.length - 4, fechaFinal.length).toInt()
        activity?.title = this.getString(R.string.comportamiento_message_tab) + " (${year})"

        if (activity != null) {

            // The tint and the doubled bar height are applied only while a context is attached;
            // the counts and the list still update without one.
            context?.let {
                view!!.progressMerits.progressDrawable.setColorFilter(
                        ContextCompat.getColor(it, R.color.md_green_500),
                        PorterDuff.Mode.SRC_ATOP
                )

                view!!.progressDemerits.progressDrawable.setColorFilter(
                        ContextCompat.getColor(it, R.color.md_red_500),
                        PorterDuff.Mode.SRC_ATOP
                )

                view!!.progressMerits.scaleY = 2f
                view!!.progressDemerits.scaleY = 2f
            }

            // Fills meritos and demeritos from the list before they are shown.
            getSizeOfProgress(comportamientos)

            view!!.tvNumberDemerits.text = demeritos.toString()
            view!!.tvNumberMerits.text = meritos.toString()
            // Percent of all records, rounded: 3 demerits out of 12 gives 300 / 12 = 25. With an
            // empty list the division gives NaN, which Math.round turns into 0.
            view!!.progressDemerits.progress = Math.round((demeritos.toDouble() * 100.0) / comportamientos.size).toInt()
            view!!.progressMerits.progress = Math.round((meritos.toDouble() * 100.0) / comportamientos.size).toInt()

            // The counters are fields that getSizeOfProgress adds to, so they must be reset here
            // or the next load would count on top of these totals.
            meritos = 0
            demeritos = 0

            // A new adapter and layout manager are built on every load, so any earlier list state
            // is replaced.
            val comportamientoAdapter = ComportamientoAdapter(fragmentManager, codigoComportamiento, context)
            view!!.recyclerBehavior.layoutManager = StickyHeaderLayoutManager()
            view!!.recyclerBehavior.setHasFixedSize(true)
            view!!.recyclerBehavior.adapter = comportamientoAdapter

            comportamientoAdapter.setComportamiento(comportamientos)

            this.from = from
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        v = inflater.inflate(R.layout.fragment_comportamiento, container, false)
        presenter = ComportamientoPresenterImpl(this, context)

        setHasOptionsMenu(true)

        codigoComportamiento = arguments?.getString("codigoComportamiento")

        return v
    }


    /**
     * The first request goes out here rather than in onCreateView because the views the presenter
     * callbacks touch must exist first. setClickTextInternet also needs view, which is only set
     * once onCreateView has returned.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)
        setClickTextInternet()

        if (activity != null) {

            // 0 -> from first time
            // 1 -> from filter
            if (from == 0) {
                presenter.getComportamiento(2)
            } else {
                presenter.getComportamientoFromFilter(fechaInicial, fechaFinal, 2)
            }

            // Retry repeats the current request kind, always with filter code 2.
            this.view!!.btnRetryNoInternet.setOnClickListener {
                if (from == 0) {
                    presenter.getComportamiento(2)
                } else {
                    presenter.getComportamientoFromFilter(fechaInicial, fechaFinal, 2)
                }
            }

            this.view!!.sRefreshBehavior.setOnRefreshListener(this)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)

        sDefSystemLanguage = Locale.getDefault().language
    }


    /**
     * Makes two ranges of the no-internet message tappable: one opens the Wi-Fi settings and the
     * other the network operator settings.
     */
    fun setClickTextInternet() {

        val message = SpannableString(getString(R.string.global_message_not_internet))

        val clickableWifi = object : ClickableSpan() {

            override fun onClick(widget: View) {
                startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
            }

            override fun updateDrawState(ds: TextPaint) {

                super.updateDrawState(ds)

                ds.isUnderlineText = true
            }
        }

        val mobileData = object : ClickableSpan() {

            override fun onClick(widget: View) {
                startActivity(Intent(Settings.ACTION_NETWORK_OPERATOR_SETTINGS))
            }

            override fun updateDrawState(ds: TextPaint) {

                super.updateDrawState(ds)

                ds.isUnderlineText = true
            }
        }

        sDefSystemLanguage = Locale.getDefault().language

        // The span bounds are fixed character offsets into the translated message, so they hold
        // only for the English and Spanish texts. Other languages get plain text with no links.
        // Changing either string resource means moving these offsets.
        if (sDefSystemLanguage.contentEquals("en")) {

            message.setSpan(clickableWifi, 34, 39, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            message.setSpan(mobileData, 43, 56, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        if (sDefSystemLanguage.contentEquals("es")) {

            message.setSpan(clickableWifi, 41, 46, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            message.setSpan(mobileData, 53, 66, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        view!!.txtInternet.text = message
        // LinkMovementMethod is what makes the ClickableSpans respond to taps; a transparent
        // highlight hides the tap colour.
        view!!.txtInternet.movementMethod = LinkMovementMethod.getInstance()
        view!!.txtInternet.highlightColor = Color.TRANSPARENT
    }


    /**
     * This and the callbacks below each show a single state panel and hide the others. Each one
     * checks activity first so a late presenter callback after detach does nothing.
     */
    override fun showProgress() {
        if (activity != null) {
            view!!.lyLoadingBehavior.visibility = View.VISIBLE
            view!!.lyNotBehavior.visibility = View.GONE
            view!!.lyNoInternet.visibility = View.GONE
            view!!.lyInsolvent.visibility = View.GONE
            view!!.sRefreshBehavior.visibility = View.GONE
            view!!.recyclerBehavior.visibility = View.GONE
            view!!.lyErrorOccurred.visibility = View.GONE
        }
    }

    /**
     * Shows the same error panel as onError.
     */
    override fun onFailure() {
        if (activity != null) {
            view!!.lyLoadingBehavior.visibility = View.GONE
            view!!.lyNotBehavior.visibility = View.GONE
            view!!.lyNoInternet.visibility = View.GONE
            view!!.lyInsolvent.visibility = View.GONE
            view!!.sRefreshBehavior.visibility = View.GONE
            view!!.recyclerBehavior.visibility = View.GONE
            view!!.lyErrorOccurred.visibility = View.VISIBLE
        }
    }

    override fun onInternetError() {
        if (activity != null) {
            view!!.lyLoadingBehavior.visibility = View.GONE
            view!!.lyNotBehavior.visibility = View.GONE
            view!!.lyNoInternet.visibility = View.VISIBLE
            view!!.lyInsolvent.visibility = View.GONE
            view!!.sRefreshBehavior.visibility = View.GONE
            view!!.recyclerBehavior.visibility = View.GONE
            view!!.lyErrorOccurred.visibility = View.GONE
        }
    }

    override fun onError() {
        if (activity != null) {
            view!!.lyLoadingBehavior.visibility = View.GONE
            view!!.lyNotBehavior.visibility = View.GONE
            view!!.lyNoInternet.visibility = View.GONE
            view!!.lyInsolvent.visibility = View.GONE
            view!!.sRefreshBehavior.visibility = View.GONE
            view!!.recyclerBehavior.visibility = View.GONE
            view!!.lyErrorOccurred.visibility = View.VISIBLE
        }
    }

    override fun onInsolvent() {
        if (activity != null) {
            view!!.lyLoadingBehavior.visibility = View.GONE
            view!!.lyNotBehavior.visibility = View.GONE
            view!!.lyNoInternet.visibility = View.GONE
            view!!.lyInsolvent.visibility = View.VISIBLE
            view!!.sRefreshBehavior.visibility = View.GONE
            view!!.recyclerBehavior.visibility = View.GONE
            view!!.lyErrorOccurred.visibility = View.GONE
        }
    }

    /**
     * Unlike the other non-success states, this one also hides the merits and demerits card, which
     * only onSuccess shows again.
     */
    override fun onEmptyData() {
        if (activity != null) {
            view!!.lyLoadingBehavior.visibility = View.GONE
            view!!.lyNotBehavior.visibility = View.VISIBLE
            view!!.card_merits_demerits.visibility = View.GONE
            view!!.lyNoInternet.visibility = View.GONE
            view!!.lyInsolvent.visibility = View.GONE
            view!!.sRefreshBehavior.visibility = View.GONE
            view!!.recyclerBehavior.visibility = View.GONE
            view!!.lyErrorOccurred.visibility = View.GONE
        }
    }

    override fun onSuccess() {
        if (activity != null) {
            view!!.card_merits_demerits.visibility = View.VISIBLE
            view!!.lyLoadingBehavior.visibility = View.GONE
            view!!.lyNotBehavior.visibility = View.GONE
            view!!.lyNoInternet.visibility = View.GONE
            view!!.lyInsolvent.visibility = View.GONE
            view!!.sRefreshBehavior.visibility = View.VISIBLE
            view!!.recyclerBehavior.visibility = View.VISIBLE
            view!!.lyErrorOccurred.visibility = View.GONE
        }
    }

    /**
     * The spinner is stopped at once, and the presenter's own loading panel takes over. The reload
     * uses code 2, so a merit-only or demerit-only choice from the menu is dropped.
     */
    override fun onRefresh() {
        view!!.sRefreshBehavior.isRefreshing = false
        if (from == 0) {
            presenter.getComportamiento(2)
        } else {
            presenter.getComportamientoFromFilter(fechaInicial, fechaFinal, 2)
        }
    }

    /**
     * The menu items may still be null if the presenter calls these before the options menu
     * exists, which is why the calls are null-safe.
     */
    override fun showMenuItems() {
        menuAll?.isVisible = true
        menuMerito?.isVisible = true
        menuDemerito?.isVisible = true
    }

    override fun hideMenuItems() {
        menuAll?.isVisible = false
        menuMerito?.isVisible = false
        menuDemerito?.isVisible = false
    }

    /**
     * The menu is cleared before inflating so this fragment's items replace any already there. The
     * filter items start hidden and stay that way until the presenter calls showMenuItems.
     */
    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {

        menu?.clear()
        inflater?.inflate(R.menu.comportamiento_main, menu)

        super.onCreateOptionsMenu(menu, inflater)

        menuAll = menu?.findItem(R.id.action_comportamiento_all)
        menuMerito = menu?.findItem(R.id.action_comportamiento_merito)
        menuDemerito = menu?.findItem(R.id.action_comportamiento_demerito)
        hideMenuItems()
    }

    /**
     * Each filter item reloads with its own code while keeping the current load kind: all is 2,
     * merits is 1, demerits is 0.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        val id = item?.itemId

        if (id == R.id.action_comportamiento_all) {
            if (from == 0) {
                presenter.getComportamiento(2)
            } else {
                presenter.getComportamientoFromFilter(fechaInicial, fechaFinal, 2)
            }
            return true
        }

        if (id == R.id.action_comportamiento_merito) {
            if (from == 0) {
                presenter.getComportamiento(1)
            } else {
                presenter.getComportamientoFromFilter(fechaInicial, fechaFinal, 1)
            }
            return true
        }

        if (id == R.id.action_comportamiento_demerito) {
            if (from == 0) {
                presenter.getComportamiento(0)
            } else {
                presenter.getComportamientoFromFilter(fechaInicial, fechaFinal, 0)
            }
            return true
        }

        // The period dialog opens only when ConnectionDetector reports a connection; otherwise its
        // no-connection dialog is shown.
        if (id == R.id.action_comportamiento_periodos) {

            val connection = ConnectionDetector(context)

            if (connection.isConnected()) {
                val dp = DialogPeriodo()

                // Making this fragment the target is how the chosen dates reach onActivityResult
                // under REQUEST_CODE_PERIODO_FILTRO.
                dp.setTargetFragment(this@ComportamientoFragment, REQUEST_CODE_PERIODO_FILTRO)

                fragmentManager?.let { dp.show(it, "TAG PERSONALIZADO") }
            } else {

                connection.showDialogNoConnection()
            }

            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)

        // Only an OK result with data is used; a cancelled dialog keeps the current dates and
        // list.
        if (requestCode == REQUEST_CODE_PERIODO_FILTRO && resultCode == Activity.RESULT_OK && data != null) {

            fechaInicial = data.getStringExtra("fechaInicio")
            fechaFinal = data.getStringExtra("fechaFin")

            // The new period always loads with code 2. from changes only when the presenter calls
            // setComportamiento back.
            presenter.getComportamientoFromFilter(fechaInicial, fechaFinal, 2)
        }
    }

    /**
     * tipoComportamiento 0 counts as a demerit, and every other value counts as a merit. The
     * totals are added to the current field values, so they must start at zero.
     */
    private fun getSizeOfProgress(comportamiento: List<ComportamientoEstudiante>) {

        for (i in 0 until comportamiento.size) {
            if (comportamiento[i].tipoComportamiento == 0)
                demeritos++
            else
                meritos++
        }
    }

}
