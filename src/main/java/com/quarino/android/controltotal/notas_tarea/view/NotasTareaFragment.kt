/*
 * Shows a student's task grades for one chosen course and unit, acting as the view for
 * NotasTareaPresenter: it issues requests to the presenter and gets results back through the
 * NotasTareaView callbacks. Startup is a chain: onViewCreated asks for the solvency property, its
 * callback asks for the overdue balance, and that callback asks for the course and unit lists that
 * fill the filter spinners. The spinners store the selected codes in codigoCurso and codigoUnidad,
 * and every task request (apply filter, swipe refresh, adapter update, resume) sends those two
 * codes. Each state callback (progress, empty, no internet, error, insolvent, success) sets its
 * own panel visible and hides the others. A task list builds a fresh sticky-header adapter that
 * captures the current property and balance values.
 */
package com.quarino.android.controltotal.notas_tarea.view

import android.animation.Animator
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.support.constraint.ConstraintLayout
import android.support.design.widget.FloatingActionButton
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.AppCompatButton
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
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import com.google.gson.Gson
import com.quarino.android.controltotal.R
import com.quarino.android.controltotal.models.pojo.CursosEstudiante
import com.quarino.android.controltotal.models.pojo.TareasPorUnidadCurso
import com.quarino.android.controltotal.models.pojo.UnidadesEstudiante
import com.quarino.android.controltotal.notas_tarea.adapter.TareasPorUnidadCursoAdapter
import com.quarino.android.controltotal.notas_tarea.dialog.DialogNotasTarea
import com.quarino.android.controltotal.notas_tarea.presenter.NotasTareaPresenter
import com.quarino.android.controltotal.notas_tarea.presenter.NotasTareaPresenterImpl
import com.quarino.android.controltotal.ui.interfaces.TareaUpdateListener
import com.quarino.android.controltotal.utils.requireView

import java.util.ArrayList
import java.util.Locale

import org.zakariya.stickyheaders.StickyHeaderLayoutManager

/**
 * A simple [Fragment] subclass.
 */
class NotasTareaFragment : Fragment(), NotasTareaView, SwipeRefreshLayout.OnRefreshListener,
    TareaUpdateListener {

    /**
     * Assigned in onCreateView, so onViewCreated, onResume and every view callback can use it;
     * touching it before onCreateView throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: NotasTareaPresenter
    /**
     * Set from Locale.getDefault() inside setClickTextInternet and read only there, to pick the
     * span offsets.
     */
    lateinit var sDefSystemLanguage: String

    /**
     * Tracks whether the filter card counts as open, and decides which branch revealFilter takes.
     * It starts as true, so the first FAB tap runs the closing branch.
     */
    private var isOpen = true

    /**
     * Filled by setPropiedadDecimal. It is passed both to each new task adapter and to the detail
     * screen in beginIntent.
     */
    private var estadoPropiedad = 0
    /**
     * Stays 0 until setPropiedadMostrarSolvencia gets a non-null value. Together with saldoVencido
     * it decides whether the overdue-balance toast appears.
     */
    private var propiedadMostrarSolvencia = 0
    /**
     * 0 means no course is chosen yet, and the apply button refuses to load while it is 0.
     * Otherwise it holds the codigoCurso of the selected spinner row.
     */
    private var codigoCurso = 0
    /**
     * Same rule as codigoCurso but for the unit spinner, holding the codigoPeriodo of the selected
     * row.
     */
    private var codigoUnidad = 0
    /**
     * Overdue balance set by setSaldoVencido. A value above 0 combined with a positive
     * propiedadMostrarSolvencia triggers the saldo toast when tasks load.
     */
    private var saldoVencido: Double = 0.0

    /**
     * Only inflates the layout, creates the presenter and turns on the options menu. All view
     * lookups wait for onViewCreated, because requireView() only returns a view once this method
     * has returned one.
     */
    @SuppressLint("ResourceType")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment

          val view = inflater.inflate(R.layout.fragment_notas_tareas, container, false)

        // The presenter gets this fragment as its view and the current context. It is created anew
        // each time the view is recreated.
        presenter = NotasTareaPresenterImpl(this, context)
        // Without this call onCreateOptionsMenu is never invoked, so the help item would not
        // appear.
        setHasOptionsMenu(true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Starts the startup chain: property, then balance (setSaldoVencido), then course and unit
        // lists.
        presenter.getPropiedadMostrarSolvencia()
        // Needs the inflated view, because it writes into txtInternet.
        setClickTextInternet()
        // Hides the filter FAB while the list scrolls down and shows it again when it scrolls up.
        requireView().findViewById<RecyclerView>(R.id.recyclerTareas).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // dy > 0 means scrolling toward later items. The visibility check skips hide()
                // calls when the FAB is already hidden, and the else branch does the same for
                // show().
                if (dy > 0 && requireView().findViewById<FloatingActionButton>(R.id.fabFilterTareas).visibility == View.VISIBLE) {
                   requireView().findViewById<FloatingActionButton>(R.id.fabFilterTareas).hide()
                } else if (dy < 0 && requireView().findViewById<FloatingActionButton>(R.id.fabFilterTareas).visibility != View.VISIBLE) {
                   requireView(). findViewById<FloatingActionButton>(R.id.fabFilterTareas).show()
                }
            }
        })

        // The FAB toggles the filter card; revealFilter reads isOpen to choose between opening and
        // closing.
        requireView(). findViewById<FloatingActionButton>(R.id.fabFilterTareas).setOnClickListener {
            revealFilter()
        }

        // Cancel closes the card without an animation and goes back to showing the list.
        requireView(). findViewById<Button>(R.id.btnCancelar).setOnClickListener {
            onCancel()
        }

        // Checks the course first and then the unit, so with both unset only the course message is
        // shown.
        requireView().findViewById<AppCompatButton>(R.id.btnAplicarFiltro).setOnClickListener {
            // A toast needs a context, so no message is shown once the fragment has left its
            // activity.
            if (codigoCurso == 0) {
                if (activity != null) {
                     Toast.makeText(
                        activity,
                        getString(R.string.notas_tarea_error_message_seleccione_curso),
                        Toast.LENGTH_LONG
                    ).show()
                }
            } else {
                if (codigoUnidad == 0) {
                    if (activity != null) {
                         Toast.makeText(
                            activity,
                            getString(R.string.notas_tarea_error_message_seleccione_unidad),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                } else {
                    // The card is toggled before the request goes out. Because isOpen is true
                    // while the card is shown, this call closes it.
                    revealFilter()
                    presenter.getTareasPorUnidadCurso(codigoCurso, codigoUnidad)
                }
            }
        }

        // Retry restarts from the course and unit lists rather than the task list, so the spinners
        // are refilled.
        requireView().findViewById<Button>(R.id.btnRetryNoInternet).setOnClickListener {
            presenter.getCursosUnidadesList()
        }
        // This fragment's onRefresh reloads the tasks for the current codes.
        requireView().findViewById<SwipeRefreshLayout>(R.id.sRefreshTareas).setOnRefreshListener(this)
    }

    /**
     * Toggles the filter card (layoutCardview) with a circular reveal on API 21 and above, or by
     * plain visibility changes below that.
     */
    private fun revealFilter() {
        if (!isOpen) {
            // The reveal is centred on the bottom-right corner of contenedor_tareas.
            val cx: Int = requireView().findViewById<ConstraintLayout>(R.id.contenedor_tareas).right
            val cy: Int = requireView().findViewById<ConstraintLayout>(R.id.contenedor_tareas).bottom
            // The radius is the container's diagonal, so the circle covers the whole area from the
            // corner. For example, a 1080 x 1920 container gives hypot ≈ 2202.
            val finalRadius: Int = Math.hypot(
                requireView().findViewById<ConstraintLayout>(R.id.contenedor_tareas).width.toDouble(),
                requireView().findViewById<ConstraintLayout>(R.id.contenedor_tareas).height.toDouble()
            ).toInt()

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val anim =
                    ViewAnimationUtils.createCircularReveal(requireView().findViewById<RelativeLayout>(R.id.layoutCardview), cx, cy, 0f, finalRadius.toFloat())
               // The card is made visible before the animation starts, because a reveal on a GONE
               // view would not be seen.
               showFilter()
                anim.start()

            } else showFilter()

            // Both API branches end with the card open.
            isOpen = true
        } else {

            // When closing, the centre is the card's own bottom-right corner rather than the
            // container's.
            val x: Int = requireView().findViewById<RelativeLayout>(R.id.layoutCardview).right
            val y: Int = requireView().findViewById<RelativeLayout>(R.id.layoutCardview).bottom

            // The start radius is the larger container side, for example max(1080, 1920) = 1920,
            // and it shrinks to 0.
            val startRadius =
                Math.max(requireView().findViewById<ConstraintLayout>(R.id.contenedor_tareas).width, requireView().findViewById<ConstraintLayout>(R.id.contenedor_tareas).height)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val anim =
                    ViewAnimationUtils.createCircularReveal(requireView().findViewById<RelativeLayout>(R.id.layoutCardview), x, y, startRadius.toFloat(), 0f)

                // hideFilter runs only in onAnimationEnd, so the card stays visible while the
                // circle shrinks. The other three callbacks are required by the interface and do
                // nothing.
                anim.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationEnd(animator: Animator) {
                        hideFilter()
                    }

                    override fun onAnimationCancel(animator: Animator) {

                    }

                    override fun onAnimationRepeat(animator: Animator) {

                    }

                    override fun onAnimationStart(animator: Animator) {

                    }
                })
                anim.start()
            } else {
                // Below API 21 the card is hidden at once.
                hideFilter()
            }

            // Set as soon as the animation starts, not when it ends, so a quick second tap already
            // takes the opening branch.
            isOpen = false
        }
    }

    /**
     * Shows only the filter card and the cancel button. Every content panel is set to GONE, so
     * nothing from an earlier state shows behind the card.
     */
    private fun showFilter() {
        if (activity != null) {
           requireView().findViewById<FloatingActionButton>(R.id.fabFilterTareas).hide()
           requireView().findViewById<RelativeLayout>(R.id.layoutCardview).visibility = View.VISIBLE

            requireView().findViewById<Button>(R.id.btnCancelar).visibility = View.VISIBLE
            requireView().findViewById<ProgressBar>(R.id.pbTareas).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.lyNotTareas).visibility = View.GONE
            requireView().findViewById<View>(R.id.viewNoInternet).visibility = View.GONE
            requireView().findViewById<View>(R.id.view_error).visibility = View.GONE
            requireView().findViewById<SwipeRefreshLayout>(R.id.sRefreshTareas).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.recyclerTareas).visibility = View.GONE
            requireView().findViewById<View>(R.id.viewInsolvente).visibility = View.GONE
        }
    }

    /**
     * Restores the FAB and hides the card and the insolvent panel. It leaves the other panels as
     * they are, so whatever state was shown before remains.
     */
    private fun hideFilter() {
        if (activity != null) {
          requireView().findViewById<FloatingActionButton>(R.id.fabFilterTareas).show()
           requireView().findViewById<RelativeLayout>(R.id.layoutCardview).visibility = View.GONE
           requireView().findViewById<View>(R.id.viewInsolvente).visibility = View.GONE
        }
    }

    /**
     * Closes the card directly, with no animation, and forces the list panels to be visible
     * whatever state came before.
     */
    private fun onCancel() {
        if (activity != null) {
           requireView(). findViewById<FloatingActionButton>(R.id.fabFilterTareas).show()
          requireView(). findViewById<RelativeLayout>(R.id.layoutCardview).visibility = View.GONE
          requireView(). findViewById<ProgressBar>(R.id.pbTareas).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.lyNotTareas).visibility = View.GONE
            requireView().findViewById<View>(R.id.viewNoInternet).visibility = View.GONE
            requireView().findViewById<View>(R.id.view_error).visibility = View.GONE
            requireView().findViewById<SwipeRefreshLayout>(R.id.sRefreshTareas).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.recyclerTareas).visibility = View.VISIBLE
          requireView(). findViewById<View>(R.id.viewInsolvente).visibility = View.GONE
            // The card is now closed, so the next FAB tap opens it.
            isOpen = false
        }
    }

    /**
     * Turns two parts of the no-internet message into links: one opens Wi-Fi settings and one
     * opens mobile network operator settings.
     */
    fun setClickTextInternet() {
        val spannableString =
            SpannableString(getString(R.string.global_message_not_internet))

        // Both spans keep the underline in updateDrawState so the linked text looks clickable.
        val clickableSpamWifi = object : ClickableSpan() {

            override fun onClick(tv: View) {
                startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = true
            }
        }

        val clickableSpamOperator = object : ClickableSpan() {

            override fun onClick(tv: View) {
                startActivity(Intent(Settings.ACTION_NETWORK_OPERATOR_SETTINGS))
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = true
            }
        }

        // Only the language code is compared, so any "en" or "es" regional variant uses the same
        // offsets.
        sDefSystemLanguage = Locale.getDefault().language
        // The offsets are start-inclusive and end-exclusive character positions in the localized
        // global_message_not_internet string. They must be updated whenever that text changes. For
        // example, 34..39 covers 5 characters.
        if (sDefSystemLanguage.contentEquals("en")) {
            spannableString.setSpan(clickableSpamWifi, 34, 39, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(clickableSpamOperator, 43, 56, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // For languages other than "en" and "es" no span is set, so the message shows as plain
        // text with no links.
        if (sDefSystemLanguage.contentEquals("es")) {
            spannableString.setSpan(clickableSpamWifi, 41, 46, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(clickableSpamOperator, 53, 66, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
       // LinkMovementMethod makes the ClickableSpans respond to taps. A transparent highlight
       // removes the coloured box that would otherwise appear while a link is pressed.
       requireView().findViewById<TextView>(R.id.txtInternet).text = spannableString
       requireView().findViewById<TextView>(R.id.txtInternet).movementMethod = LinkMovementMethod.getInstance()
       requireView().findViewById<TextView>(R.id.txtInternet).setHighlightColor(Color.TRANSPARENT)
    }

    /**
     * Loading state: only the progress bar is visible, and the list and refresh layout are hidden
     * until a result callback runs.
     */
    override fun showProgress() {
        if (activity != null) {
            requireView().findViewById<ProgressBar>(R.id.pbTareas).visibility = View.VISIBLE
            requireView(). findViewById<LinearLayout>(R.id.lyNotTareas).visibility = View.GONE
            requireView().findViewById<View>(R.id.viewNoInternet).visibility = View.GONE
            requireView().findViewById<View>(R.id.viewInsolvente).visibility = View.GONE
            requireView(). findViewById<View>(R.id.view_error).visibility = View.GONE
            requireView().findViewById<SwipeRefreshLayout>(R.id.sRefreshTareas).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.recyclerTareas).visibility = View.GONE
        }
    }

    /**
     * Shows the no-internet panel, whose retry button reloads the course and unit lists.
     */
    override fun onInternetError() {
        if (activity != null) {
            requireView().findViewById<ProgressBar>(R.id.pbTareas).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.lyNotTareas).visibility = View.GONE
            requireView().findViewById<View>(R.id.viewNoInternet).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.viewInsolvente).visibility = View.GONE
            requireView().findViewById<View>(R.id.view_error).visibility = View.GONE
            requireView().findViewById<SwipeRefreshLayout>(R.id.sRefreshTareas).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.recyclerTareas).visibility = View.GONE
        }
    }

    /**
     * Shows the generic error panel. It has the same visibility result as onFailure.
     */
    override fun onError() {
        if (activity != null) {
            requireView().findViewById<ProgressBar>(R.id.pbTareas).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.lyNotTareas).visibility = View.GONE
            requireView().findViewById<View>(R.id.viewNoInternet).visibility = View.GONE
            requireView().findViewById<View>(R.id.viewInsolvente).visibility = View.GONE
            requireView().findViewById<View>(R.id.view_error).visibility = View.VISIBLE
            requireView().findViewById<SwipeRefreshLayout>(R.id.sRefreshTareas).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.recyclerTareas).visibility = View.GONE
        }
    }

    /**
     * The value is stored in propiedadMostrarSolvencia, not in the field estadoPropiedad. A null
     * keeps the previous value (0 at first), but the balance is still requested.
     */
    override fun setPropiedadMostrarSolvencia(propiedad: Int?) {
        // A non-null value overwrites propiedadMostrarSolvencia.
        if (propiedad != null) {
            this.propiedadMostrarSolvencia = propiedad
        }

        // Moves the chain on to the balance request; its answer arrives through setSaldoVencido.
        presenter.getSaldosEstudiantePropiedad()
    }

    /**
     * Shows the insolvent panel and hides the list and every other state panel.
     */
    override fun onInsolvent() {
        if (activity != null) {
            requireView().findViewById<ProgressBar>(R.id.pbTareas).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.lyNotTareas).visibility = View.GONE
            requireView().findViewById<View>(R.id.viewNoInternet).visibility = View.GONE
            requireView().findViewById<View>(R.id.viewInsolvente).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.view_error).visibility = View.GONE
            requireView().findViewById<SwipeRefreshLayout>(R.id.sRefreshTareas).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.recyclerTareas).visibility = View.GONE
        }
    }

    /**
     * Shows the refresh layout and list. It leaves the filter card and FAB as they are.
     */
    override fun onSuccess() {
        if (activity != null) {
            requireView().findViewById<ProgressBar>(R.id.pbTareas).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.lyNotTareas).visibility = View.GONE
            requireView().findViewById<View>(R.id.viewNoInternet).visibility = View.GONE
            requireView().findViewById<View>(R.id.view_error).visibility = View.GONE
            requireView().findViewById<SwipeRefreshLayout>(R.id.sRefreshTareas).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.recyclerTareas).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.viewInsolvente).visibility = View.GONE
        }
    }

    /**
     * A new adapter is built on every call. It captures estadoPropiedad, propiedadMostrarSolvencia
     * and saldoVencido at construction, so those must be set before the list arrives.
     */
    override fun setTareasPorUnidadCurso(tareasPorUnidadCursoList: List<TareasPorUnidadCurso>?) {
        // The list is ignored once the fragment has left its activity.
        if (activity != null) {
            if (!tareasPorUnidadCursoList.isNullOrEmpty()) {
                // The adapter gets the selected unit's display text. With no selection, or no
                // spinner, Kotlin's toString on null gives the string "null".
                val spinnerUnidades: Spinner? = requireView().findViewById<Spinner>(R.id.spinnerUnidades)
                val adapter = TareasPorUnidadCursoAdapter(
                    context,this, spinnerUnidades?.selectedItem.toString(), estadoPropiedad, propiedadMostrarSolvencia, saldoVencido
                )
                // The fragment listens for adapter updates; updateFromAdapter reloads the tasks
                // for the current codes.
                adapter.setUploadListener(this)
                // A new StickyHeaderLayoutManager is set on every load together with the new
                // adapter.
                requireView().findViewById<RecyclerView>(R.id.recyclerTareas).layoutManager = StickyHeaderLayoutManager()
                requireView().findViewById<RecyclerView>(R.id.recyclerTareas).setHasFixedSize(true)
                requireView().findViewById<RecyclerView>(R.id.recyclerTareas).adapter = adapter
                // The data is handed over after the adapter is attached to the RecyclerView.
                adapter.setTareasPorUnidadCursoList(tareasPorUnidadCursoList)

                // Both values must be above 0. For example, propiedadMostrarSolvencia 1 with
                // saldoVencido 0.0 shows no toast.
                if (propiedadMostrarSolvencia > 0 && saldoVencido > 0) {
                     Toast.makeText(context, R.string.notas_tarea_message_saldo, Toast.LENGTH_LONG).show()
                }
            } else {
                // A null or empty list is sent back to the presenter instead of being shown, and
                // the presenter decides what empty-state callback follows.
                presenter.onEmptyData()
            }
        }
    }

    /**
     * Shows only the "no tasks" layout (lyNotTareas).
     */
    override fun onEmptyData() {
        if (activity != null) {
            requireView().findViewById<ProgressBar>(R.id.pbTareas).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.lyNotTareas).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.viewNoInternet).visibility = View.GONE
            requireView().findViewById<View>(R.id.view_error).visibility = View.GONE
            requireView().findViewById<SwipeRefreshLayout>(R.id.sRefreshTareas).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.recyclerTareas).visibility = View.GONE
            requireView().findViewById<View>(R.id.viewInsolvente).visibility = View.GONE
        }
    }

    /**
     * Same visibility result as onError: the error panel replaces everything else.
     */
    override fun onFailure() {
        if (activity != null) {
            requireView().findViewById<ProgressBar>(R.id.pbTareas).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.lyNotTareas).visibility = View.GONE
            requireView().findViewById<View>(R.id.viewNoInternet).visibility = View.GONE
            requireView().findViewById<View>(R.id.viewInsolvente).visibility = View.GONE
            requireView().findViewById<View>(R.id.view_error).visibility = View.VISIBLE
            requireView().findViewById<SwipeRefreshLayout>(R.id.sRefreshTareas).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.recyclerTareas).visibility = View.GONE
        }
    }

    /**
     * A null value keeps the previous value, which is 0 at first.
     */
    override fun setPropiedadDecimal(estadoPropiedad: Int?) {
        if (estadoPropiedad != null) {
            this.estadoPropiedad = estadoPropiedad
        }
    }

    /**
     * Fills the course spinner with course names. Spinner position i maps to
     * cursosEstudianteList[i] because the names are added in list order.
     */
    override fun setSpinnerCursosList(cursosEstudianteList: List<CursosEstudiante>) {
        val cursosList = ArrayList<String>()
        for (curso in cursosEstudianteList) {
            cursosList.add(curso.nombreCurso)
        }

        // The filter card is forced visible whenever course data arrives, even if it was closed.
        val contenedor = requireView().findViewById<RelativeLayout>(R.id.layoutCardview)
        val oculto = contenedor?.visibility == View.GONE
        if (oculto) {
            contenedor?.visibility = View.VISIBLE
        }

        // With an empty list the spinner keeps its previous adapter and listener, so codigoCurso
        // keeps its old value.
        if (cursosList.size > 0) {
            activity?.apply {
                // activity?.apply skips the update when the fragment is detached, and it also
                // supplies the Activity as the ArrayAdapter context.
                val dataAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, cursosList)
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                requireView().findViewById<Spinner>(R.id.spinnerCursos).adapter = dataAdapter
                requireView().findViewById<Spinner>(R.id.spinnerCursos).onItemSelectedListener =
                    object : AdapterView.OnItemSelectedListener {
                        override fun onItemSelected(
                            parent: AdapterView<*>?,
                            view: View?,
                            position: Int,
                            id: Long
                        ) {
                            // Only selection events update the code. Until one fires, codigoCurso
                            // stays 0 and the apply button rejects the filter.
                            codigoCurso = cursosEstudianteList[position].codigoCurso
                        }

                        override fun onNothingSelected(parent: AdapterView<*>?) {

                        }

                    }
            }
        }
    }

    /**
     * Same pattern as setSpinnerCursosList for units, using nombrePeriodo as the label and
     * codigoPeriodo as the code.
     */
    override fun setSpinnerUnidadesList(unidadesEstudianteList: List<UnidadesEstudiante>) {
        val unidadesList = ArrayList<String>()
        for (unidad in unidadesEstudianteList) {
            unidadesList.add(unidad.nombrePeriodo)
        }

        val contenedor = requireView().findViewById<RelativeLayout>(R.id.layoutCardview)
        val oculto = contenedor?.visibility == View.GONE
        if (oculto) {
            contenedor?.visibility = View.VISIBLE
        }

        // An empty unit list leaves the earlier unit adapter and codigoUnidad unchanged.
        if (unidadesList.size > 0) {
            activity?.apply {
                val dataAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, unidadesList)
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                requireView().findViewById<Spinner>(R.id.spinnerUnidades).adapter = dataAdapter
                requireView().findViewById<Spinner>(R.id.spinnerUnidades).onItemSelectedListener =
                    object : AdapterView.OnItemSelectedListener {
                        override fun onItemSelected(
                            parent: AdapterView<*>,
                            view: View?,
                            position: Int,
                            id: Long
                        ) {
                            // Position i maps to unidadesEstudianteList[i] because both lists
                            // share the same order.
                            codigoUnidad = unidadesEstudianteList[position].codigoPeriodo
                        }

                        override fun onNothingSelected(parent: AdapterView<*>) {

                        }

                    }
            }
        }
    }

    /**
     * The balance is stored before the course and unit request, so it is in place before any later
     * task adapter is built from it.
     */
    override fun setSaldoVencido(saldoVencido: Double) {
        this.saldoVencido = saldoVencido
        // The last step of the startup chain: it fills the filter spinners.
        presenter.getCursosUnidadesList()
    }

    /**
     * The refresh indicator is cleared at once rather than when data arrives. The reload uses the
     * current codes, which are 0 until a spinner selection sets them.
     */
    override fun onRefresh() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.sRefreshTareas).isRefreshing = false
        presenter.getTareasPorUnidadCurso(codigoCurso, codigoUnidad)
    }

    /**
     * The menu is cleared first, so items from the host are dropped before R.menu.main is
     * inflated. The help item is then added with order 11.
     */
    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        menu?.clear()
        inflater?.inflate(R.menu.main, menu)
        val item = menu?.add(Menu.NONE, R.id.action_tareas, 11, getString(R.string.notas_tareas_menu_action_help))
        item?.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        item?.isVisible = true
        item?.setIcon(R.drawable.ic_help_white)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Only the help item is handled here. Any other item goes to the default handling and
        // returns its result.
        return if (item?.itemId == R.id.action_tareas) {
            val builder = AlertDialog.Builder(context)
            builder.setTitle(getString(R.string.notas_tareas_menu_action_help))
            // The dialog uses a fixed help layout and a single OK button that only closes it.
            builder.setView(layoutInflater.inflate(R.layout.dialog_ayuda_tareas, null))
            builder.setPositiveButton(getString(R.string.contacto_message_ok), null)
            builder.show()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * Called by the adapter through TareaUpdateListener. It reloads the current course and unit
     * exactly like a swipe refresh.
     */
    override fun updateFromAdapter() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.sRefreshTareas).isRefreshing = false
        presenter.getTareasPorUnidadCurso(codigoCurso, codigoUnidad)
    }

    /**
     * Runs after onViewCreated, so requireView() has a view. The request goes out on every return
     * to the screen, using whatever codes are set, including 0 and 0 before any selection.
     */
    override fun onResume() {
        super.onResume()
        requireView().findViewById<SwipeRefreshLayout>(R.id.sRefreshTareas).isRefreshing = false
        presenter.getTareasPorUnidadCurso(codigoCurso, codigoUnidad)
    }

    /**
     * Opens the DialogNotasTarea activity for one task. The task adapter receives this fragment as
     * a constructor argument.
     */
    fun beginIntent(tarea: TareasPorUnidadCurso, aspecto: String, unidad: String) {
        val i = Intent(context, DialogNotasTarea::class.java)
        val bundle = Bundle()
        // The task is sent as Gson JSON under "tareaDetalle", so the receiving screen must parse
        // the same TareasPorUnidadCurso shape.
        val tareaDetalle = Gson().toJson(tarea)
        bundle.putString("tareaDetalle", tareaDetalle)
        bundle.putString("unidad", unidad)
        bundle.putString("configuracion", aspecto)
        bundle.putInt("estadoPropiedad", estadoPropiedad)
        // All values travel inside one nested Bundle under the "extra" key, not as separate intent
        // extras.
        i.putExtra("extra", bundle)
        startActivity(i)
    }
}
