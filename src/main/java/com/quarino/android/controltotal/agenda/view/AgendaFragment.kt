/*
 * Shows a student agenda as a sticky-header list, with a presenter doing the loading and calling
 * back through the AgendaView methods. On view creation the fragment asks the presenter for a
 * solvency flag, an overdue balance, the date options and a sort property. The callbacks store
 * these in fields that setAgenda later hands to each new adapter or uses to reverse the list. The
 * spinner, the order arrow and the menu dialogs send choices back to the presenter, which answers
 * through the state methods; each of those shows one of five layouts and hides the rest. The
 * spinner position is saved under "position" in default shared preferences and read back by
 * seleccionSpinner.
 */
package com.quarino.android.controltotal.agenda.view

import android.app.AlertDialog
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.preference.PreferenceManager
import android.provider.Settings
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.text.SpannableString
import android.text.Spanned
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
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import com.quarino.android.controltotal.R
import com.quarino.android.controltotal.agenda.adapter.AgendaAdapter
import com.quarino.android.controltotal.agenda.presenter.AgendaPresenter
import com.quarino.android.controltotal.agenda.presenter.AgendaPresenterImpl
import com.quarino.android.controltotal.models.pojo.AgendaEstudiante
import com.quarino.android.controltotal.utils.ConnectionDetector
import com.quarino.android.controltotal.utils.requireView
import com.quarino.android.controltotal.utils.shared.UserSessionSharedPreferences
import com.tooltip.Tooltip

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

import org.zakariya.stickyheaders.StickyHeaderLayoutManager

class AgendaFragment : Fragment(), AgendaView {

    /**
     * Set only by setSaldoVencido with a non-null value. It is read only when setAgenda builds an
     * adapter, so a value that arrives later reaches the screen only on the next setAgenda.
     */
    var saldoVencido: Double = 0.0
    lateinit var v: View
    lateinit var presenter: AgendaPresenter
    var itemSearch: MenuItem? = null
    private lateinit var session: UserSessionSharedPreferences
    lateinit var adapterAgenda: AgendaAdapter
    /**
     * Taken from the fragment arguments. It is passed to the first adapter setAgenda builds and
     * then cleared to "", so later rebuilds get an empty code.
     */
    private var codigoNotificacion: String? = ""
    /**
     * Holds the caso last given to setSpinner through getOptionsFecha, and stays 0 until then. It
     * picks the default saved position, the spinner position that shows the filter item, and
     * whether onResume reloads.
     */
    var opcion = 0
    var sizeList = 0
    lateinit var sDefSystemLanguage: String
    /**
     * The last non-null list given to setAgenda, kept in the order the presenter sent. The order
     * arrow sends it back to the presenter so the list can be shown again in the new order.
     */
    var listTemp: List<AgendaEstudiante>? = null
    var listReverted = false
    /**
     * 0 means ascending (up arrow); any other value means descending, and setAgenda reverses the
     * list. It is set by setPropiedadDecimal and flipped between 0 and 1 by a tap on the arrow.
     */
    var estadoPropiedad = 0
    var itemInformation: MenuItem? = null
    var itemFilter: MenuItem? = null
    var itemFilterTareas: MenuItem? = null
    /**
     * Solvency flag from setPropiedadMostrarSolvencia. Like saldoVencido, it only takes effect
     * when setAgenda builds a new adapter.
     */
    var propiedadFinanciera = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        v = inflater.inflate(R.layout.fragment_agenda, container, false)
        // The presenter is built here so that it exists before onViewCreated calls it.
        // setHasOptionsMenu is what makes onCreateOptionsMenu run for this fragment.
        presenter = AgendaPresenterImpl(this, context)
        codigoNotificacion = this.arguments?.getString("codigoNotificacion")
        setHasOptionsMenu(true)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (context != null) {
            presenter.getPropiedadSolvencia()

            presenter.getSaldosEstudiantePropiedad()
            // setAgenda and getAgendaFiltrada read the lateinit session, so it must be assigned
            // before any agenda reaches the fragment.
            session = UserSessionSharedPreferences(context)
            setClickTextInternet()
            presenter.getDatesList()
            presenter.getPropiedadOrden()

            context?.apply {
                // Flips estadoPropiedad and the arrow, then sends listTemp back through the
                // presenter. For example, with 0 a tap sets 1 and shows the down arrow, and
                // setAgenda then shows the list reversed. If no list has arrived yet, only the
                // arrow changes.
                requireView().findViewById<ImageView>(R.id.imgOrdenFiltrar).setOnClickListener {


                    if (estadoPropiedad == 0) {
                        estadoPropiedad = 1
                        this@AgendaFragment.requireView().findViewById<ImageView>(R.id.imgOrdenFiltrar).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_arrow_down))

                    } else {
                        estadoPropiedad = 0
                        requireView().findViewById<ImageView>(R.id.imgOrdenFiltrar).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_arrow_up))
                    }

                    listTemp?.let { list ->
                        presenter.setAgenda(list)

                    }

                }

                // Reading seleccionSpinner has side effects: it writes the saved position back and
                // selects it on the spinner. The value it returns is then selected a second time
                // here.
                requireView().findViewById<Spinner>(R.id.spinnerFilter).setSelection(seleccionSpinner)
            }
        }
    }

    /**
     * This getter has side effects. It reads the saved "position" with a default taken from opcion
     * (0 -> 0, 1 -> 1, otherwise 2) and writes it back. It selects it on the spinner only when it
     * is below sizeList, else 0, and returns the position it selected.
     */
    private val seleccionSpinner: Int
        get() {
            var optionSeleccionado = 0
            if (context != null) {
                optionSeleccionado = when (opcion) {
                    0 -> PreferenceManager.getDefaultSharedPreferences(context).getInt("position", 0)
                    1 -> PreferenceManager.getDefaultSharedPreferences(context).getInt("position", 1)
                    2 -> PreferenceManager.getDefaultSharedPreferences(context).getInt("position", 2)
                    3 -> PreferenceManager.getDefaultSharedPreferences(context).getInt("position", 2)
                    else -> PreferenceManager.getDefaultSharedPreferences(context).getInt("position", 2)
                }
                PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("position", optionSeleccionado).apply()
                // Example: with sizeList 2 and a saved position of 2, the check 2 < 2 fails, so
                // the spinner is set to 0 and 0 is returned.
                if (optionSeleccionado < sizeList) {

                    requireView().findViewById<Spinner>(R.id.spinnerFilter).setSelection(optionSeleccionado)

                } else {

                    requireView().findViewById<Spinner>(R.id.spinnerFilter).setSelection(0)
                    optionSeleccionado = 0
                }
            }
            return optionSeleccionado
        }

    /**
     * Builds the no-internet message with two tappable ranges, one opening Wi-Fi settings and one
     * opening mobile network operator settings, and wires up the retry button.
     */
    private fun setClickTextInternet() {
        if (context != null) {
            val txtInternet = SpannableString(getString(R.string.global_message_not_internet))

            val clickableSpanWifi = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = true
                }
            }

            val clickableSpanData = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    startActivity(Intent(Settings.ACTION_NETWORK_OPERATOR_SETTINGS))
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = true
                }
            }

            // Links are added only for "en" and "es". For any other language the message shows as
            // plain text with no tappable range.
            sDefSystemLanguage = Locale.getDefault().language


            // The offsets are fixed character positions in the translated
            // global_message_not_internet string. If either translation changes, these must change
            // with it, and an end past the text length makes setSpan throw.
            if (sDefSystemLanguage == "en") {
                txtInternet.setSpan(clickableSpanWifi, 34, 39, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                txtInternet.setSpan(clickableSpanData, 43, 56, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            if (sDefSystemLanguage == "es") {

                txtInternet.setSpan(clickableSpanWifi, 41, 46, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                txtInternet.setSpan(clickableSpanData, 53, 66, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            val txmMensajeInternet = requireView().findViewById<TextView>(R.id.txtInternet)
            txmMensajeInternet.text = txtInternet
            // A ClickableSpan only gets taps when the TextView uses LinkMovementMethod. The
            // transparent highlight hides the selection colour while a link is pressed.
            txmMensajeInternet.movementMethod = LinkMovementMethod.getInstance()
            txmMensajeInternet.highlightColor = Color.TRANSPARENT
            // Retry reloads with the current spinner position and opcion when a connection is
            // found; otherwise it shows the no-internet layout again.
            requireView().findViewById<Button>(R.id.btnRetryNoInternet).setOnClickListener {
                if (ConnectionDetector(context).isConnected) {
                    val positionValue = requireView().findViewById<Spinner>(R.id.spinnerFilter).selectedItemPosition
                    presenter.getDatesFromSpinner(positionValue, opcion, 1)
                } else {
                    onInternetError()
                }
            }
        }
    }


    override fun onResume() {
        super.onResume()
        val positionValue = requireView().findViewById<Spinner>(R.id.spinnerFilter).selectedItemPosition
        // Reloads on resume only when opcion is 0.
        if (opcion == 0) {
            presenter.getDatesFromSpinner(positionValue, opcion, 0)
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Asks for the sort property again after state is restored, so the arrow and its tooltip
        // match the stored order.
        presenter.getPropiedadOrden()
    }

    /**
     * getOptionsFecha runs before the list check, so opcion and sizeList are updated even for an
     * empty or null list. The spinner adapter and listener are installed only when the list has
     * items.
     */
    override fun setSpinner(list: ArrayList<String>?, caso: Int, sizeLista: Int) {
        if (activity != null) {
            context?.let { nContext ->
                getOptionsFecha(caso, sizeLista)
                if (!list.isNullOrEmpty()) {
                    val dataAdapter: ArrayAdapter<*> = ArrayAdapter<String>(nContext, R.layout.spinner_text, list)
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    context?.let { mContext ->
                        requireView().findViewById<Spinner>(R.id.spinnerFilter).background.setColorFilter(ContextCompat.getColor(mContext, R.color.md_text_white), PorterDuff.Mode.SRC_ATOP)
                    }
                    requireView().findViewById<Spinner>(R.id.spinnerFilter).adapter = dataAdapter
                    // Every selection reloads through the presenter and saves the position;
                    // seleccionSpinner reads that saved value the next time the view is created.
                    requireView().findViewById<Spinner>(R.id.spinnerFilter).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                        override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {

                            // The filter item is visible only on the spinner position that matches
                            // opcion (2 or more -> 2, 1 -> 1, otherwise 0). onCreateOptionsMenu
                            // applies the same rule, so keep both in step.
                            if (opcion >= 2) {
                                itemFilter?.isVisible = position == 2
                            } else if (opcion == 1) {
                                itemFilter?.isVisible = position == 1
                            } else {
                                itemFilter?.isVisible = position == 0
                            }
                            presenter.getDatesFromSpinner(position, opcion, 1)
                            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("position", position).apply()
                        }

                        override fun onNothingSelected(parent: AdapterView<*>) {}
                    }
                }
            }
        }
    }

    /**
     * Each state method shows exactly one of the loading, list, empty, no-internet and error
     * layouts and hides the other four. Each does nothing while the fragment has no activity.
     */
    override fun showProgress() {
        if (activity != null) {
            requireView().findViewById<LinearLayout>(R.id.lyLoadingAgenda).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.recyclerAgenda).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.lyNotAgenda).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.lyNoInternet).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.lyErrorOccurred).visibility = View.GONE
        }
    }

    /**
     * Gives the same layout state as onFailure: only the error layout is visible.
     */
    override fun onError() {
        if (activity != null) {
            requireView().findViewById<LinearLayout>(R.id.lyLoadingAgenda).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.recyclerAgenda).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.lyNotAgenda).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.lyNoInternet).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.lyErrorOccurred).visibility = View.VISIBLE
        }
    }

    override fun onInternetError() {
        if (activity != null) {
            requireView().findViewById<LinearLayout>(R.id.lyLoadingAgenda).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.recyclerAgenda).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.lyNotAgenda).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.lyNoInternet).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.lyErrorOccurred).visibility = View.GONE
        }
    }


    /**
     * A null value keeps the previous flag. The new value only reaches the list when setAgenda
     * next builds an adapter.
     */
    override fun setPropiedadMostrarSolvencia(estadoPropiedad: Int?) {

        if (context != null) {
            if (estadoPropiedad != null) {

                propiedadFinanciera = estadoPropiedad
            }
        }
    }

    override fun setSaldoVencido(saldoVencido: Double?) {
        if (context != null) {
            if (saldoVencido != null) {
                this.saldoVencido = saldoVencido


            }
        }
    }

    override fun onFailure() {
        if (activity != null) {
            requireView().findViewById<LinearLayout>(R.id.lyLoadingAgenda).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.recyclerAgenda).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.lyNotAgenda).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.lyNoInternet).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.lyErrorOccurred).visibility = View.VISIBLE
        }
    }

    /**
     * Stores the sort order and sets the matching arrow and tooltip text. The long-press tooltip
     * keeps the text chosen here; tapping the arrow does not change it, so it shows the last order
     * the presenter sent.
     */
    override fun setPropiedadDecimal(estadoPropiedad: Int?) {
        if (activity != null) {

            context?.let { nContext ->

                if (estadoPropiedad != null) {

                    this.estadoPropiedad = estadoPropiedad

                    var textoTooltip = ""

                    if (estadoPropiedad == 0) {
                        textoTooltip = nContext.getString(R.string.ascending)
                        requireView().findViewById<ImageView>(R.id.imgOrdenFiltrar)
                            .setImageDrawable(ContextCompat.getDrawable(nContext, R.drawable.ic_arrow_up))

                    } else {
                        textoTooltip = nContext.getString(R.string.descending)
                        requireView().findViewById<ImageView>(R.id.imgOrdenFiltrar)
                            .setImageDrawable(ContextCompat.getDrawable(nContext, R.drawable.ic_arrow_down))
                    }

                    requireView().findViewById<ImageView>(R.id.imgOrdenFiltrar).setOnLongClickListener {

                        Tooltip.Builder(requireView().findViewById<ImageView>(R.id.imgOrdenFiltrar))
                            .setText(textoTooltip)
                            .setBackgroundColor(ContextCompat.getColor(nContext, R.color.diseño_Tooltip))
                            .setGravity(Gravity.TOP)
                            .setCancelable(true)
                            .setTextColor(Color.WHITE)
                            .show()

                        // Returning true consumes the long press.
                        true
                    }

                }

            }

        }
    }

    override fun onEmptyData() {
        if (activity != null) {
            requireView().findViewById<LinearLayout>(R.id.lyLoadingAgenda).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.recyclerAgenda).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.lyNotAgenda).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.lyNoInternet).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.lyErrorOccurred).visibility = View.GONE
            // With nothing to search, the search item is hidden; setAgenda shows it again.
            this.itemSearch?.isVisible = false

        }
    }

    override fun onSuccess() {
        if (activity != null) {
            requireView().findViewById<LinearLayout>(R.id.lyLoadingAgenda).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.recyclerAgenda).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.lyNotAgenda).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.lyNoInternet).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.lyErrorOccurred).visibility = View.GONE
        }
    }

    /**
     * Each call builds a fresh adapter and layout manager, so values stored since the last call
     * take effect here. For a descending order the list is reversed in place, filtered, then
     * reversed back. Example: [A,B,C] with estadoPropiedad 1 gives the adapter the filtered
     * [C,B,A], while listTemp holds [A,B,C].
     */
    override fun setAgenda(agenda: MutableList<AgendaEstudiante>?) {
        if (activity != null) {

            itemSearch?.isVisible=true
            adapterAgenda = AgendaAdapter(context, fragmentManager, codigoNotificacion, session.rolUsuario, propiedadFinanciera, saldoVencido)

            codigoNotificacion = ""
            // listTemp refers to the same list object that is reversed below, so for a moment it
            // holds the reversed order until the second reversal restores it.
            if (agenda != null) listTemp = agenda

            requireView().findViewById<RecyclerView>(R.id.recyclerAgenda).layoutManager = StickyHeaderLayoutManager()
            requireView().findViewById<RecyclerView>(R.id.recyclerAgenda).setHasFixedSize(true)
            requireView().findViewById<RecyclerView>(R.id.recyclerAgenda).adapter = adapterAgenda

            if (estadoPropiedad == 0) {
                listReverted = false
            } else {
                agenda?.reverse()
                listReverted = true
            }

            // getAgendaFiltrada returns a new list, so reversing agenda back afterwards does not
            // change what the adapter holds.
            adapterAgenda.setAgenda(getAgendaFiltrada(agenda))

            if (listReverted && agenda != null) {
              agenda.reverse()  //Para que el cambio no desaparezca en el temporal según su propiedad.
                listTemp = agenda
            }

        }
    }

    /**
     * Parses a "dd/MM/yyyy" string with the default locale. Example: "05/03/2020" gives 5 March
     * 2020. On a ParseException it prints the stack trace and returns null.
     */
    private fun getDate(fecha: String): Date? {
        val format = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
        val formatoSalida = SimpleDateFormat("dd MMMM yyyy", Locale.getDefault())
        var date: Date? = null
        try {
            date = format.parse(fecha)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return date
    }


    /*
    * Verificamos para cuáles tareas mostrar , dependiendo de rol creado.
    * */
    private fun getAgendaFiltrada(agenda: MutableList<AgendaEstudiante>?): MutableList<AgendaEstudiante> {
        // Keeps the input order. Every item whose type is null or not 4 is kept; type-4 items are
        // kept only when session.rolUsuario exactly equals the fixed string. A null or empty input
        // gives an empty list.
        val nuevaLista = mutableListOf<AgendaEstudiante>()
        if (!agenda.isNullOrEmpty()) {
            for (i in agenda.indices) {

                val iTipoNotificacion = agenda[i].getTipoNotificacion() //si devuelve 4 es una tarea
                if (iTipoNotificacion == null || iTipoNotificacion != 4) {  //Si es Agendaestudiante o diferente de tarea muestre todas las demás.
                    nuevaLista.add(agenda[i])
                } else {
                    if(session.rolUsuario == "+3cHJY2h60L0veC7gvN+5MSFUjsQThqZ64gq3KdfeXYGZSlIjcN9Sw==") {
                        nuevaLista.add(agenda[i])
                    }
                }

            }
        }
        return nuevaLista
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only the stored language is updated; the tappable ranges of the no-internet message are
        // rebuilt only when setClickTextInternet runs again.
        sDefSystemLanguage = Locale.getDefault().language
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {

        // The menu is cleared first so that items already in it are not kept twice. The search
        // item's action view is cast without a check, so the menu resource must give it a
        // SearchView.
        menu?.clear()
        inflater?.inflate(R.menu.main, menu)
        itemSearch = menu?.findItem(R.id.action_search_tarea)
        itemSearch?.isVisible=true
        (itemSearch?.actionView as SearchView).setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // adapterAgenda is lateinit and is set only in setAgenda; before that there is
                // no list to filter.
                if (::adapterAgenda.isInitialized) {
                    adapterAgenda.filter.filter(newText)
                }
                return false
            }
        })

        // The order values 10, 20 and 30 place the date filter, the task filter and the help item
        // in that sequence.
        itemFilterTareas = menu?.add(Menu.NONE, R.id.action_filter__tareas, 20, getString(R.string.main_menu_action_filter_Activities))
        itemFilterTareas?.setIcon(R.drawable.clasificacion_tareas)
        itemFilterTareas?.isVisible = true
        itemFilterTareas?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)

        itemFilter = menu?.add(Menu.NONE, R.id.action_filter_agenda, 10, getString(R.string.main_menu_action_filter))
        itemFilter?.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        // Same visibility rule as onItemSelected. It calls requireView, so it needs the fragment's
        // view to exist when the menu is created.
        if (opcion >= 2) {
            itemFilter?.isVisible = requireView().findViewById<Spinner>(R.id.spinnerFilter).selectedItemPosition == 2
        } else if (opcion == 1) {
            itemFilter?.isVisible = requireView().findViewById<Spinner>(R.id.spinnerFilter).selectedItemPosition == 1
        } else {
            itemFilter?.isVisible = requireView().findViewById<Spinner>(R.id.spinnerFilter).selectedItemPosition == 0

        }

        itemFilter?.setIcon(R.drawable.ic_filter_list_white)

        itemInformation = menu?.add(Menu.NONE, R.id.action_tareas, 30, R.string.notas_tareas_menu_action_help)
        itemInformation?.setIcon(R.drawable.ic_help_white)
        itemInformation?.isVisible = true
        itemInformation?.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)

    }


    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The three ids added in onCreateOptionsMenu each open a dialog and return true to mark
        // the item as handled; any other item goes to the superclass.
        return when (item?.itemId) {
            R.id.action_filter_agenda -> {
                showDialog()

                true
            }
            R.id.action_filter__tareas -> {

                showDialogFiltroTareas()

                true
            }

            R.id.action_tareas -> {

                informationDialog()

                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun showDialog() {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(getString(R.string.main_menu_action_filter))
        // The -1 means no item starts checked. The tapped index i, in the order of R.array.dias,
        // goes to the presenter and the dialog closes.
        builder.setSingleChoiceItems(resources.getStringArray(R.array.dias), -1) { di, i ->
                presenter.getDatesFromDialog(i)
                di?.dismiss() }
        builder.setNegativeButton(getString(R.string.contacto_message_cancel)) { dialog, _ -> dialog.dismiss() }
        builder.show()
    }

    private fun showDialogFiltroTareas() {

        val builder = AlertDialog.Builder(context)
        builder.setTitle(getString(R.string.main_menu_action_filter_Activities))
        builder.setSingleChoiceItems(resources.getStringArray(R.array.tipoTareas), -1) { di, i ->

                presenter.getDatesFromDialogTarea(opcion,requireView().findViewById<Spinner>(R.id.spinnerFilter).selectedItemPosition, i) //este es el id de tipo seleccionado

                di?.dismiss()
        }

            builder.setNegativeButton(getString(R.string.contacto_message_cancel)) { dialog, _ -> dialog.dismiss() }
            builder.show()

    }

    private fun informationDialog() {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(getString(R.string.notas_tareas_menu_action_help))
        builder.setView(layoutInflater.inflate(R.layout.dialog_information_agenda, null))
        // A null listener still closes the dialog, because AlertDialog buttons dismiss it by
        // default.
        builder.setPositiveButton(getString(R.string.contacto_message_ok), null)
        builder.show()
    }


    /**
     * opcion and sizeList drive the spinner defaults and the bounds check in seleccionSpinner.
     */
    fun getOptionsFecha(caso: Int, sizeLista: Int) {
        // setSpinner calls this on every response, even when the list it got is empty.
        opcion = caso
        sizeList = sizeLista
    }


}
