/*
 * Shows a student's final grades ("notas") in a grid and switches among the loading, empty,
 * no-internet, insolvent, error and list layouts. Data flows one way: onViewCreated, the retry
 * button, swipe-to-refresh and the period dialog each ask NotasPresenter to load. The presenter
 * calls back through NotasView: the state methods swap layouts, and setNotas builds the adapter
 * through mostrarNotas. The field from records whether the last list came from the default load
 * (0) or a period filter, and every reload repeats that mode using codigoPeriodo and
 * nombrePeriodo. The adapter is created only when a list arrives, and the search menu item stays
 * hidden until the presenter calls showMenuItem.
 */
package com.quarino.android.controltotal.notas.view

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.preference.PreferenceManager
import android.provider.Settings
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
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
import com.quarino.android.controltotal.models.pojo.NotaFinalEstudiante
import com.quarino.android.controltotal.notas.presenter.NotasPresenter
import com.quarino.android.controltotal.notas.presenter.NotasPresenterImpl
import com.quarino.android.controltotal.ui.adapters.NotasAdapter
import com.quarino.android.controltotal.ui.dialogs.DialogPeriodo
import com.quarino.android.controltotal.utils.ConnectionDetector
import com.quarino.android.controltotal.utils.WSConstants

import java.util.Locale

import jonathanfinerty.once.Once

import me.toptas.fancyshowcase.FancyShowCaseQueue
import me.toptas.fancyshowcase.FancyShowCaseView
import me.toptas.fancyshowcase.FocusShape

/**
 * Fragment that implements the grade screen side of NotasView and acts as its own swipe-to-refresh
 * listener. The presenter is created in onCreateView, so it must not be used before the view is
 * inflated.
 */
@Suppress("KDocUnresolvedReference")
class NotasFragment : Fragment(), NotasView, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Built in onCreateView with this fragment as its view, so all load results come back through
     * the NotasView overrides below.
     */
    lateinit var presenter: NotasPresenter
    /**
     * Language code of the default Locale, such as "en" or "es", used to choose span offsets in
     * setClickTextInternet.
     */
    lateinit var sDefSystemLanguage: String
    /**
     * Replaced with a new instance on every mostrarNotas call, so any search filter is dropped
     * when a list reloads; the search listener reads it, so it must be set before text is typed.
     */
    lateinit var adapter: NotasAdapter
    private lateinit var v: View
    /**
     * Name of the filtered period, set from the dialog result and shown in the activity title; it
     * is lateinit, so it is only readable after a filter result or list has set it.
     */
    lateinit var nombrePeriodo: String
    var codigoPeriodo = 0
    private var searchItem: MenuItem? = null
    /**
     * 0 means reload with getNotas; any other value means reload with getNotasFromFilter; it is
     * updated only when the presenter delivers a list.
     */
    private var from = 0
    /**
     * Decimal setting from the presenter, handed to each new adapter; it keeps its last value when
     * the presenter sends null.
     */
    private var estadoPropiedad = 0
    /**
     * True when the resource qualifier marks a large screen; it picks a 3-column grid instead of
     * 2.
     */
    internal var mIsLargeLayout = false
    /**
     * Request code tying DialogPeriodo's result to onActivityResult; the dialog is given this
     * fragment as its target with this code.
     */
    private val REQUEST_CODE_PERIODO_FILTRO = 14

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The root is also kept in v, but later lookups go through Fragment.view, which refers to
        // the same root once onCreateView returns.
        v = inflater.inflate(R.layout.fragment_notas, container, false)
        presenter = NotasPresenterImpl(this, context)
        // Without this, onCreateOptionsMenu is never called and the search and period items never
        // appear.
        setHasOptionsMenu(true)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read here because onViewCreated runs before any list arrives, and mostrarNotas needs the
        // flag to choose the column count.
        mIsLargeLayout = resources.getBoolean(R.bool.large_layout)
        setClickTextInternet()

        // The showcase is shown once after a fresh install
        if (!Once.beenDone(Once.THIS_APP_INSTALL, WSConstants.SHOW_FRESH_INSTALL_DIALOG)) {
            // Setting the flag to true lets showCaseView display the tutorial on the first list
            // load after install; Once then stops this block from running again for this install.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("NotasFancyShowCaseViewState", true).apply()
            Once.markDone(WSConstants.SHOW_FRESH_INSTALL_DIALOG)
        }

        // Retry repeats the last load mode, so a failed filtered request is retried with the same
        // period.
        view.findViewById<Button>(R.id.btnRetryNoInternet).setOnClickListener {
            if (from == 0) {
                presenter.getNotas()
            } else {
                presenter.getNotasFromFilter(codigoPeriodo, nombrePeriodo)
            }
        }
        view.findViewById<SwipeRefreshLayout>(R.id.sRefreshNotas).setOnRefreshListener(this)
        // The first load uses from as it is now; it is 0 for a new fragment, so the default grades
        // are fetched.
        if (from == 0) {
            presenter.getNotas()
        } else {
            presenter.getNotasFromFilter(codigoPeriodo, nombrePeriodo)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // This only records the new language; the spans set in setClickTextInternet are not
        // rebuilt here.
        val locale = Locale.getDefault()
        sDefSystemLanguage = locale.language
    }

    /**
     * Queues two hints on the same button, first for a short press and then for a long press, and
     * stores false right after queuing. As a result the tutorial appears at most once until the
     * flag is set to true again; a missing preference counts as true.
     */
    private fun showCaseView() {
        if (activity != null && context != null) {
            // This call runs from mostrarNotas on every list load, and the stored flag is the only
            // thing that keeps the tutorial from showing again.
            if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("NotasFancyShowCaseViewState", true)) {
                val fancyShowCaseView1 = FancyShowCaseView.Builder(activity!!)
                        .focusOn(view!!.findViewById<Button>(R.id.showcase_button))
                        .focusShape(FocusShape.ROUNDED_RECTANGLE)
                        .roundRectRadius(50)
                        .focusBorderSize(10)
                        .enableTouchOnFocusedView(true)
                        .title(getString(R.string.notas_message_showcaseview_presion_corta))
                        .focusBorderColor(ContextCompat.getColor(context!!, R.color.md_blue_500))
                        .titleStyle(0, Gravity.CENTER)
                        .enableAutoTextPosition()
                        .build()

                val fancyShowCaseView2 = FancyShowCaseView.Builder(activity!!)
                        .focusOn(view!!.findViewById<Button>(R.id.showcase_button))
                        .focusShape(FocusShape.ROUNDED_RECTANGLE)
                        .roundRectRadius(50)
                        .focusBorderSize(10)
                        .enableTouchOnFocusedView(true)
                        .title(getString(R.string.notas_message_showcaseview_presion_larga))
                        .focusBorderColor(ContextCompat.getColor(context!!, R.color.md_blue_500))
                        .enableAutoTextPosition()
                        .titleStyle(0, Gravity.CENTER)
                        .build()

                val fancyShowCaseQueue = FancyShowCaseQueue().add(fancyShowCaseView1).add(fancyShowCaseView2)
                fancyShowCaseQueue.show()

                PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("NotasFancyShowCaseViewState", false).apply()
            }
        }
    }

    /**
     * Makes parts of the no-internet message clickable: one span opens Wi-Fi settings and the
     * other opens mobile network settings. It is called from onViewCreated, where view is already
     * set.
     */
    fun setClickTextInternet() {

        val spanText = SpannableString(getString(R.string.global_message_not_internet))
        val myClickableSpanWiFi = object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
            }

            override fun updateDrawState(ds: TextPaint) {
                // The default ClickableSpan drawing uses the link colour; underlining is then
                // forced on for both spans.
                super.updateDrawState(ds)
                ds.isUnderlineText = true
            }
        }
        val myClickableSpanMobile = object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity(Intent(Settings.ACTION_NETWORK_OPERATOR_SETTINGS))
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = true
            }
        }
        // This is read again here, not taken from the field, so the offsets match the current
        // locale whenever the text is built.
        sDefSystemLanguage = Locale.getDefault().language

        // Span offsets match the position of the link words in each translation
        if (sDefSystemLanguage.contentEquals("en")) {
            // Both offsets are character indexes into the English string resource and must be
            // updated if that text changes; any language other than en or es gets plain,
            // unclickable text.
            spanText.setSpan(myClickableSpanWiFi, 34, 39, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spanText.setSpan(myClickableSpanMobile, 43, 56, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        if (sDefSystemLanguage.contentEquals("es")) {
            spanText.setSpan(myClickableSpanWiFi, 41, 46, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spanText.setSpan(myClickableSpanMobile, 53, 66, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        view!!.findViewById<TextView>(R.id.txtInternet).text = spanText
        // LinkMovementMethod is required for ClickableSpan clicks to reach onClick; a transparent
        // highlight hides the tap background.
        view!!.findViewById<TextView>(R.id.txtInternet).movementMethod = LinkMovementMethod.getInstance()
        view!!.findViewById<TextView>(R.id.txtInternet).highlightColor = Color.TRANSPARENT

    }

    /**
     * All seven state methods below follow the same pattern: each shows one layout and hides the
     * rest, except onSuccess, which shows both the refresh layout and the recycler. The activity
     * check skips updates once the fragment is detached from its activity.
     */
    override fun showProgress() {
        if (activity != null) {
            view!!.findViewById<LinearLayout>(R.id.lyLoadingGrades).visibility = View.VISIBLE
            view!!.findViewById<LinearLayout>(R.id.lyNotGrades).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.lyNoInternet).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.lyInsolvent).visibility = View.GONE
            view!!.findViewById<SwipeRefreshLayout>(R.id.sRefreshNotas).visibility = View.GONE
            view!!.findViewById<RecyclerView>(R.id.recyclerNotas).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.lyErrorOccurred).visibility = View.GONE
        }
    }

    override fun onFailure() {
        if (activity != null) {
            view!!.findViewById<LinearLayout>(R.id.lyLoadingGrades).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.lyNotGrades).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.lyNoInternet).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.lyInsolvent).visibility = View.GONE
            view!!.findViewById<SwipeRefreshLayout>(R.id.sRefreshNotas).visibility = View.GONE
            view!!.findViewById<RecyclerView>(R.id.recyclerNotas).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.lyErrorOccurred).visibility = View.VISIBLE
        }
    }

    override fun onInternetError() {
        if (activity != null) {
            view!!.findViewById<LinearLayout>(R.id.lyLoadingGrades).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.lyNotGrades).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.lyNoInternet).visibility = View.VISIBLE
            view!!.findViewById<LinearLayout>(R.id.lyInsolvent).visibility = View.GONE
            view!!.findViewById<SwipeRefreshLayout>(R.id.sRefreshNotas).visibility = View.GONE
            view!!.findViewById<RecyclerView>(R.id.recyclerNotas).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.lyErrorOccurred).visibility = View.GONE
        }
    }

    override fun onInsolvent() {
        if (activity != null) {
            view!!.findViewById<LinearLayout>(R.id.lyLoadingGrades).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.lyNotGrades).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.lyNoInternet).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.lyInsolvent).visibility = View.VISIBLE
            view!!.findViewById<SwipeRefreshLayout>(R.id.sRefreshNotas).visibility = View.GONE
            view!!.findViewById<RecyclerView>(R.id.recyclerNotas).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.lyErrorOccurred).visibility = View.GONE
        }
    }

    override fun onError() {
        if (activity != null) {
            view!!.findViewById<LinearLayout>(R.id.lyLoadingGrades).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.lyNotGrades).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.lyNoInternet).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.lyInsolvent).visibility = View.GONE
            view!!.findViewById<SwipeRefreshLayout>(R.id.sRefreshNotas).visibility = View.GONE
            view!!.findViewById<RecyclerView>(R.id.recyclerNotas).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.lyErrorOccurred).visibility = View.VISIBLE
        }
    }

    override fun onEmptyData() {
        if (activity != null) {
            view!!.findViewById<LinearLayout>(R.id.lyLoadingGrades).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.lyNotGrades).visibility = View.VISIBLE
            view!!.findViewById<LinearLayout>(R.id.lyNoInternet).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.lyInsolvent).visibility = View.GONE
            view!!.findViewById<SwipeRefreshLayout>(R.id.sRefreshNotas).visibility = View.GONE
            view!!.findViewById<RecyclerView>(R.id.recyclerNotas).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.lyErrorOccurred).visibility = View.GONE
        }
    }

    override fun onSuccess() {
        if (activity != null) {
            view!!.findViewById<LinearLayout>(R.id.lyLoadingGrades).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.lyNotGrades).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.lyNoInternet).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.lyInsolvent).visibility = View.GONE
            view!!.findViewById<SwipeRefreshLayout>(R.id.sRefreshNotas).visibility = View.VISIBLE
            view!!.findViewById<RecyclerView>(R.id.recyclerNotas).visibility = View.VISIBLE
            view!!.findViewById<LinearLayout>(R.id.lyErrorOccurred).visibility = View.GONE
        }
    }

    /**
     * A null value leaves the previous setting in place. The setting only reaches the grid when
     * mostrarNotas builds the next adapter, so it must arrive before setNotas to affect that list.
     */
    override fun setPropiedadDecimal(propiedadDecimal: Int?) {
        propiedadDecimal?.let {
            estadoPropiedad = propiedadDecimal
        }
    }

    override fun setNotas(list: MutableList<NotaFinalEstudiante>, codigoPeriodo: Int?, nombrePeriodo: String, from: Int?) {
        // codigoPeriodo and from are forced non-null, so the presenter must never pass null for them.
        mostrarNotas(list, codigoPeriodo!!, nombrePeriodo, from!!)
    }

    /**
     * Rebuilds the grid from scratch, with a fresh layout manager, animator and adapter on each
     * call. It also stores from so that later retries and refreshes repeat the same load mode.
     */
    fun mostrarNotas(notas: MutableList<NotaFinalEstudiante>, periodo: Int, nombrePeriodo: String, from: Int) {
        val activity = activity
        if (activity != null) {
            this.from = from

            // Worked example: a phone without the large_layout flag gets
            // GridLayoutManager(context, 2), so six grades fill three rows; on a large layout the
            // same six fill two rows of three.
            if (!mIsLargeLayout) {
                view!!.findViewById<RecyclerView>(R.id.recyclerNotas).layoutManager = GridLayoutManager(context, 2)
            }
            if (mIsLargeLayout) {
                view!!.findViewById<RecyclerView>(R.id.recyclerNotas).layoutManager = GridLayoutManager(context, 3)
            }

            // For example, with nombrePeriodo "II" the title is the tab text followed by " (II)".
            activity.title = getString(R.string.notas_message_tab) + " (" + nombrePeriodo + ")"
            view!!.findViewById<RecyclerView>(R.id.recyclerNotas).itemAnimator = DefaultItemAnimator()
            adapter = NotasAdapter(fragmentManager)
            adapter.setNotas(notas, periodo, estadoPropiedad)
            view!!.findViewById<RecyclerView>(R.id.recyclerNotas).adapter = adapter
            adapter.notifyDataSetChanged()

            // This runs after the adapter is attached, so the showcase can focus on a view that is
            // already in the laid-out screen.
            showCaseView()
        }
    }

    override fun onRefresh() {
        // The spinner is cleared at once, before the reload starts, so the swipe indicator never
        // waits on the presenter.
        view!!.findViewById<SwipeRefreshLayout>(R.id.sRefreshNotas).isRefreshing = false
        if (from == 0) {
            presenter.getNotas()
        } else {
            presenter.getNotasFromFilter(codigoPeriodo, nombrePeriodo)
        }
    }

    /**
     * Both calls are null-safe, so calls made before the menu is created have no effect;
     * onCreateOptionsMenu then hides the item again anyway.
     */
    override fun showMenuItem() {
        searchItem?.isEnabled = true
        searchItem?.isVisible = true
    }

    override fun hideMenuItem() {
        searchItem?.isEnabled = false
        searchItem?.isVisible = false
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        // Clearing first removes items already in the menu, such as ones added by the host
        // activity, before this screen's own menu is inflated.
        menu?.clear()
        inflater?.inflate(R.menu.notas_main, menu)

        searchItem = menu?.findItem(R.id.action_notas_search)
        // The item starts hidden and stays hidden until the presenter calls showMenuItem.
        hideMenuItem()

        // This cast requires R.id.action_notas_search to exist with a SearchView as its action
        // view; a missing item or a different view type throws here.
        val searchView: SearchView = searchItem?.actionView as SearchView

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                // Each keystroke runs the adapter's Filter on the text typed so far; returning
                // false leaves the default SearchView behaviour in place.
                adapter.filter.filter(newText)
                return false
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            R.id.action_notas_periodos -> {
                // The dialog opens only when ConnectionDetector reports a connection; otherwise
                // its own no-connection dialog is shown. Both paths return true, so the selection
                // is consumed either way.
                val connectionDetector = ConnectionDetector(context)
                if (connectionDetector.isConnected) {
                    val dialogPeriodo = DialogPeriodo()
                    dialogPeriodo.setTargetFragment(this, REQUEST_CODE_PERIODO_FILTRO)
                    // If fragmentManager is null, no dialog is shown and the item is still
                    // reported as handled.
                    fragmentManager?.let { dialogPeriodo.show(it, "PERIODO_NOTAS") }
                } else {
                    connectionDetector.showDialogNoConnection()
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Only results sent with REQUEST_CODE_PERIODO_FILTRO are handled here; all others go to the
     * superclass. Cancelled results and results without data leave the current list untouched.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE_PERIODO_FILTRO) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    nombrePeriodo = data.getStringExtra("nombrePeriodo")
                    // The period code arrives as a string extra and is parsed with toInt, which
                    // throws NumberFormatException on text that is not a number.
                    codigoPeriodo = data.getStringExtra("periodo").toInt()
                    // Only the period fields are stored here; from changes to the filtered mode
                    // when the presenter delivers the list through setNotas.
                    presenter.getNotasFromFilter(codigoPeriodo, nombrePeriodo)
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }
}
