/*
 * Builds the problem-report screen as a list of app screens the user may pick. onCreate sets up
 * the Up arrow and title and creates the presenter. getPantallasDisponibles then checks one
 * permission per screen and appends a label and an icon for each granted one. A WhatsApp entry
 * always goes last, and both lists go to a RecyclerView adapter. contactarWathsapp opens a
 * WhatsApp message intent.
 */
package com.quarino.android.controltotal.problema.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager

import com.quarino.android.controltotal.R
import com.quarino.android.controltotal.problema.adapter.ReportarProblemaAdapter
import com.quarino.android.controltotal.problema.presenter.ReportarProblemaPresenterImpl
import com.quarino.android.controltotal.utils.WSConstants
import kotlinx.android.synthetic.main.activity_reportar_problema.*

class ReportarProblemaActivity : AppCompatActivity(), ReportarProblemaView {
    // Row labels, kept index-aligned with listIconosPantalla, so entry i of both lists describes
    // the same row.
    private val listPantallas: ArrayList<String> = ArrayList()
    // Drawable ids for the rows, appended in the same steps as the labels.
    private val listIconosPantalla: ArrayList<Int> = ArrayList()
    private lateinit var presenter: ReportarProblemaPresenterImpl

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reportar_problema)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(R.string.reportar_probleman_activity_selecciona_pantalla)

        // Must run before getPantallasDisponibles, which reads this lateinit presenter; in the
        // other order that read throws UninitializedPropertyAccessException.
        presenter = ReportarProblemaPresenterImpl(this)
        getPantallasDisponibles()
    }

    // The Up arrow closes this activity rather than launching a parent screen.
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }


    // The order of these checks fixes the row order: if only the notes and calendar permissions
    // are granted, the list becomes notes, calendar, WhatsApp.
    private fun getPantallasDisponibles() {
        // Only a result equal to true adds the row; false, or null from a nullable result, leaves
        // it out.
        if (presenter.getPermission(WSConstants.CODE_VER_PERFIL) == true) {
            listPantallas.add(getString(R.string.navigation_message_profile))
            listIconosPantalla.add(R.drawable.nav_person)
        }
        if (presenter.getPermission(WSConstants.CODE_VER_NOTAS) == true) {
            listPantallas.add(getString(R.string.navigation_message_consults_notas))
            listIconosPantalla.add(R.drawable.ic_school)
        }
        if (presenter.getPermission(WSConstants.CODE_VER_BOLETA) == true) {
            listPantallas.add(getString(R.string.navigation_message_boleta))
            listIconosPantalla.add(R.drawable.ic_description_white)
        }
        if (presenter.getPermission(WSConstants.CODE_VER_NOTAS_TAREA) == true) {
            listPantallas.add(getString(R.string.navigation_message_consults_notas_tareas))
            listIconosPantalla.add(R.drawable.ic_assessment)
        }
        if (presenter.getPermission(WSConstants.CODE_VER_PANTALLA_RESUMEN_DE_TAREAS) == true) {
            listPantallas.add(getString(R.string.activity_main_homework_resume))
            listIconosPantalla.add(R.drawable.homework_resume)
        }
        if (presenter.getPermission(WSConstants.CODE_VER_TEMARIOS) == true) {
            listPantallas.add(getString(R.string.navigation_message_temario))
            listIconosPantalla.add(R.drawable.ic_assignment_returned)
        }
        if (presenter.getPermission(WSConstants.CODE_VER_ASISTENCIA) == true) {
            listPantallas.add(getString(R.string.navigation_message_consults_assistance))
            listIconosPantalla.add(R.drawable.ic_assignment_turned_in)
        }
        if (presenter.getPermission(WSConstants.CODE_VER_CALENDARIO) == true) {
            listPantallas.add(getString(R.string.navigation_message_calendar))
            listIconosPantalla.add(R.drawable.ic_event_available)
        }
        if (presenter.getPermission(WSConstants.CODE_VER_AGENDA) == true) {
            listPantallas.add(getString(R.string.navigation_message_agenda))
            listIconosPantalla.add(R.drawable.ic_event_black_24dp)
        }
        if (presenter.getPermission(WSConstants.CODE_VER_CITAS) == true) {
            listPantallas.add(getString(R.string.navigation_message_meetings))
            listIconosPantalla.add(R.drawable.ic_assignment_ind)
        }

        // Added with no permission check, so the list always has at least this row.
        listPantallas.add(getString(R.string.send_message_for_whatsapp))
        listIconosPantalla.add(R.drawable.icono_whatsapp_final)

        if (listPantallas.size > 0) {
            // The adapter gets both lists and this activity; labels and icons are paired by index.
            val mAdapter = ReportarProblemaAdapter(applicationContext, listPantallas, listIconosPantalla, this)
            rvReportarProblema.layoutManager = LinearLayoutManager(applicationContext)
            rvReportarProblema.adapter = mAdapter
        }
    }

    fun contactarWathsapp() {
        // An smsto URI for one fixed number; ACTION_SENDTO with the package set to com.whatsapp
        // limits the handlers to that app, and the chooser has an empty title.
        val uri = Uri.parse("smsto: +50200000000")
        val sendIntent = Intent(Intent.ACTION_SENDTO, uri)
        sendIntent.setPackage("com.whatsapp")
        startActivity(Intent.createChooser(sendIntent, ""))
    }


}
