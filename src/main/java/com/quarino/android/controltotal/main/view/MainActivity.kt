/*
 * Hosts the app's navigation drawer and swaps one feature fragment at a time into the main
 * container. onCreate first checks the local Realm store for students. With none, it shows a
 * message and hands off to the presenter's error path. Otherwise it wires the drawer and asks the
 * presenter for header data, permissions, an update check, a history entry and the user's state.
 * The presenter answers through the view callbacks in this class, and setNavigationItemVisible is
 * where menu items are hidden by permission and the first screen is chosen, either from the
 * launching intent's extras or the profile. The notification, behavior and meeting codes taken
 * from those extras are passed once to the matching fragment and then cleared.
 */
package com.quarino.android.controltotal.main.view

import android.animation.ObjectAnimator
import android.animation.StateListAnimator
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.support.design.widget.NavigationView
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.view.GravityCompat
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.util.Base64
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.crashlytics.android.Crashlytics
import com.github.javiersantos.appupdater.objects.Update
import com.quarino.android.controltotal.R
import com.quarino.android.controltotal.agenda.view.AgendaFragment
import com.quarino.android.controltotal.asistencia.view.AsistenciaFragment
import com.quarino.android.controltotal.asistenciaPorCurso.view.AsistenciaPorCursoFragment
import com.quarino.android.controltotal.boleta.view.BoletaFragment
import com.quarino.android.controltotal.calendario.view.CalendarFragment
import com.quarino.android.controltotal.comportamiento.view.ComportamientoFragment
import com.quarino.android.controltotal.contacto.view.ContactoActivity
import com.quarino.android.controltotal.horarios.view.HorariosFragment
import com.quarino.android.controltotal.inscripcion.view.InscripcionFragment
import com.quarino.android.controltotal.main.presenter.MainPresenter
import com.quarino.android.controltotal.main.presenter.MainPresenterImpl
import com.quarino.android.controltotal.models.pojo.ConteoNotificacionAgendaEstudiante
import com.quarino.android.controltotal.models.pojo.EstudiantesPorEncargadoListar
import com.quarino.android.controltotal.models.pojo.Permisos
import com.quarino.android.controltotal.notas.view.NotasFragment
import com.quarino.android.controltotal.notas_tarea.view.NotasTareaFragment
import com.quarino.android.controltotal.profile.view.PerfilFragment
import com.quarino.android.controltotal.realm.RealmManager
import com.quarino.android.controltotal.resumenTareas.view.ResumenTareas
import com.quarino.android.controltotal.settings.SettingsActivity
import com.quarino.android.controltotal.temario.view.TemariosFragment
import com.quarino.android.controltotal.ui.interfaces.ProfileInterface
import com.quarino.android.controltotal.ui.tabs_container.ConsultasFragment
import com.quarino.android.controltotal.utils.Utils
import com.quarino.android.controltotal.utils.WSConstants
import com.quarino.android.controltotal.utils.shared.UserSessionSharedPreferences

import de.hdodenhof.circleimageview.CircleImageView

import io.realm.Realm

import jonathanfinerty.once.Once

import kotlinx.android.synthetic.main.activity_main.*

import me.toptas.fancyshowcase.FancyShowCaseView

/**
 * Activity principal
 *
 */
class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener, MainView, ProfileInterface {


    /**
     * Assigned in onCreate on both branches, directly or through logout, so onResume can always
     * call it.
     */
    private lateinit var presenter: MainPresenter
    /**
     * Position code set by each branch of seleccionarItemDrawer; the values 14 to 17 mean the item
     * opened another screen or only showed a message, so the title is left unchanged.
     */
    private var itemSelected: Int = 0
    private lateinit var session: UserSessionSharedPreferences
    /**
     * True only while the profile screen is shown; onBackPressed uses it to go back to the first
     * menu item instead of leaving the activity.
     */
    private var homeFrag = true
    /**
     * Codes read from the launch extras wait here until the matching drawer branch puts them into
     * the fragment's arguments, and that branch then resets them to "" so a later manual selection
     * carries no code.
     */
    private var codigoNotificacion: String? = ""
    private var codigoComportamiento: String? = ""
    private var codigoPersona: String? = ""
    private var codigoCita: String? = ""
    /**
     * Menu item ids whose icons validarColorItem recolors; filled by obtenerIdIconos only when
     * students exist.
     */
    private var arraListIconos = ArrayList<Int>()

    /**
     * Runs at construction, so the default Realm configuration is in place before onCreate opens
     * RealmManager.
     */
    init {
        Realm.setDefaultConfiguration(Utils.getRealmConfiguration())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Realm is opened only to check for stored students and is closed on both branches before
        // any other work.
        RealmManager.open()
        val dao = RealmManager.controlTotalDao()
        val students = dao.getAllStudents()
        if (students != null && students.isNotEmpty()) {
            // The icon id list must be ready before any drawer selection calls validarColorItem.
            obtenerIdIconos()
            RealmManager.close()
            setSupportActionBar(toolbarMain)
            val toggle = ActionBarDrawerToggle(
                    this, drawer_layout, toolbarMain, R.string.navigation_drawer_open, R.string.navigation_drawer_close
            )
            drawer_layout.addDrawerListener(toggle)
            toggle.syncState()
            nav_view.setNavigationItemSelectedListener(this)
            // A null tint list leaves the icons' own colors, so the color filters set in
            // validarColorItem decide how each icon looks.
            nav_view.itemIconTintList = null
            presenter = MainPresenterImpl(this, this)
            nav_logout.setOnClickListener { presenter.logout() }
            btnRetryPermissions.setOnClickListener { presenter.getPermissions() }
            // On the first launch after install, the guide flag is set to true so showCaseView
            // shows its guide, and the once-marker keeps later launches out of this block.
            if (!Once.beenDone(Once.THIS_APP_INSTALL, WSConstants.SHOW_FRESH_INSTALL_DIALOG)) {
                PreferenceManager.getDefaultSharedPreferences(applicationContext).edit()
                        .putBoolean("FancyShowCaseViewState", true).apply()
                showCaseView()
                Once.markDone(WSConstants.SHOW_FRESH_INSTALL_DIALOG)
            }
            showCaseView()
            // A user value that is null, blank or "0" goes to the presenter's error path and
            // nothing else is loaded.
            if (presenter.getUsuario().isNullOrEmpty() || presenter.getUsuario().isNullOrBlank() || presenter.getUsuario() == "0") {
                presenter.errorFormuRolUsuario()
            } else {
                // The session object is created only on this branch; validarSesion reads the
                // stored student code from it.
                session = UserSessionSharedPreferences(this.applicationContext)
                presenter.getStudentHeaderNavigation()
                presenter.getAllPermissions()
                // The crash reports are tagged with the user and company code joined as "user;
                // company".
                Crashlytics.setUserIdentifier(presenter.getUsuario() + "; " + presenter.getCodigoEmpresa())
                presenter.checkVersionFromPlayStore()
                presenter.insertarHistorialApp()
                presenter.getEstadoUsuario()
            }
        } else {
            RealmManager.close()
            this.logout()
        }
    }

    /**
     * Reached when no students are stored, before onCreate has made a presenter, so one is created
     * here before the message and the error path.
     */
    private fun logout() {
        presenter = MainPresenterImpl(this, this)
        Toast.makeText(applicationContext, this.getText(R.string.information_main_activity_change_realm),
                Toast.LENGTH_LONG).show()
        presenter.errorFormuRolUsuario()
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the agenda badge count each time the activity comes to the front.
        presenter.getCountAgendaNotifications()
    }

    override fun setStudentHeaderNavigation(estudiante: EstudiantesPorEncargadoListar) {

        // The shown name is nombre1 and apellido1 joined by a space; a null or empty email is
        // shown as "".
        val nombreCompleto = estudiante.nombre1 + " " + estudiante.apellido1
        val correo = if (estudiante.email.isNullOrEmpty()) "" else estudiante.email
        val options = RequestOptions()
                .centerCrop()
                .error(R.drawable.profile)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH)

        // Loads the photo with Glide, using the profile drawable if loading fails and caching
        // every form on disk.
        Glide.with(this).load(estudiante.fotografia).apply(options)
                .into(nav_view.getHeaderView(0).findViewById<CircleImageView>(R.id.navHeaderPicture))
        // banner2 holds a Base64 image that is decoded to a bitmap for the header background;
        // without it the fondo_nav drawable is used.
        if (!estudiante.banner2.isNullOrEmpty()) {
            val imageBytes = Base64.decode(estudiante.banner2, Base64.DEFAULT)
            val bitMapDrawable = BitmapDrawable(
                    this.resources, BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size))
            val layGeneral = nav_view.getHeaderView(0).findViewById<RelativeLayout>(R.id.lyNavHeaderBanner)
            layGeneral.background = bitMapDrawable
        } else {
            nav_view.getHeaderView(0).findViewById<RelativeLayout>(R.id.lyNavHeaderBanner)
                    .setBackgroundResource(R.drawable.fondo_nav)
        }
        nav_view.getHeaderView(0).findViewById<TextView>(R.id.txtNavHeaderNameStudent).text = nombreCompleto
        nav_view.getHeaderView(0).findViewById<TextView>(R.id.txtNavHeaderEmail).text = correo

    }

    /**
     * Each menu item is shown only when its permission's estado is true; a permission with a null
     * estado makes the !! throw.
     */
    override fun setNavigationItemVisible(permisos: List<Permisos>) {
        if (null != nav_view) {
            lyErrorPermissions.visibility = LinearLayout.GONE
            toggleVisibility(R.id.nav_perfil, presenter.getPermissionById(WSConstants.CODE_VER_PERFIL).estado!!)
            toggleVisibility(R.id.nav_grade, presenter.getPermissionById(WSConstants.CODE_VER_NOTAS).estado!!)
            toggleVisibility(R.id.nav_boleta, presenter.getPermissionById(WSConstants.CODE_VER_BOLETA).estado!!)
            toggleVisibility(R.id.nav_homework, presenter.getPermissionById(WSConstants.CODE_VER_NOTAS_TAREA).estado!!)
            toggleVisibility(R.id.nav_temary, presenter.getPermissionById(WSConstants.CODE_VER_TEMARIOS).estado!!)
            toggleVisibility(R.id.nav_assistance, presenter.getPermissionById(WSConstants.CODE_VER_ASISTENCIA).estado!!)
            toggleVisibility(R.id.nav_behavior, presenter.getPermissionById(WSConstants.CODE_VER_COMPORTAMIENTO).estado!!)
            toggleVisibility(R.id.nav_calendar, presenter.getPermissionById(WSConstants.CODE_VER_CALENDARIO).estado!!)
            toggleVisibility(R.id.nav_agenda, presenter.getPermissionById(WSConstants.CODE_VER_AGENDA).estado!!)
            toggleVisibility(R.id.nav_horario, presenter.getPermissionById(WSConstants.CODE_VER_HORARIO_ESTUDIANTE).estado!!)
            toggleVisibility(
                    R.id.nav_homework_resume, presenter.getPermissionById(WSConstants.CODE_VER_PANTALLA_RESUMEN_DE_TAREAS)
                    .estado!!)
            toggleVisibility(
                    R.id.nav_assistance_course, presenter.getPermissionById(WSConstants.CODE_VER_ASISTENCIA_POR_CURSO)
                    .estado!!)
            // An empty role goes to the error path. Only the fixed role value below shows meetings
            // and enrollment, each by its own permission, and any other role hides both.
            val rolUsuario = presenter.getRolUsuario()
            if (rolUsuario != "") {
                if (rolUsuario == "+3cHJY2h60L0veC7gvN+5MSFUjsQThqZ64gq3KdfeXYGZSlIjcN9Sw==") {
                    toggleVisibility(R.id.nav_meetings, presenter.getPermissionById(WSConstants.CODE_VER_CITAS)
                            .estado!!)
                    toggleVisibility(R.id.nav_inscripcion, presenter.getPermissionById(WSConstants.CODE_VER_INSCRIPCION)
                            .estado!!)
                } else {
                    toggleVisibility(R.id.nav_meetings, false)
                    toggleVisibility(R.id.nav_inscripcion, false)
                }
                // Lets the presenter decide, from the child-profiles permission, whether the
                // header banner reacts to clicks.
                presenter.getAccountVisibility(presenter.getPermissionById(WSConstants.CODE_VER_PERFILES_HIJOS).estado)
                val intent = intent
                // Extras come from a notification. CodigoPersona can switch the active student
                // first, then fragmentcode names a menu position. For example "9" stores the
                // agenda notification code and selects position 10, "11" stores the meeting code
                // and selects position 12, and "6" stores the behavior code and keeps position 6.
                if (null != intent) {
                    val bundle = intent.extras
                    if (null != bundle) {
                        codigoPersona = bundle.getString("CodigoPersona")
                        validarSesion(codigoPersona, PerfilFragment())
                        var codigoAlumnoFragment = bundle.getString("fragmentcode")
                        if (codigoAlumnoFragment == "9") {
                            codigoNotificacion = bundle.getString("CodigoNotificacionAlumno")
                            codigoAlumnoFragment = "10"
                        }
                        if (codigoAlumnoFragment == "6") {
                            codigoComportamiento = bundle.getString("CodigoComportamiento")
                            codigoAlumnoFragment = "6"
                        }
                        if (codigoAlumnoFragment == "11") {
                            codigoCita = bundle.getString("CodigoCitaAlumno")
                            codigoAlumnoFragment = "12"
                        }
                        if (null != codigoAlumnoFragment) {
                            // The code is a position in the menu, not an item id; a value that is
                            // not numeric makes toInt throw.
                            val item = nav_view.menu.getItem(codigoAlumnoFragment.toInt()).setChecked(true)
                            seleccionarItemDrawer(item)
                        }
                    } else {
                        // Without extras, the profile opens only when its permission is granted;
                        // otherwise no fragment is placed.
                        if (presenter.getPermissionById(WSConstants.CODE_VER_PERFIL).estado!!) {
                            val item = nav_view.menu.getItem(0).setChecked(true)
                            seleccionarItemDrawer(item)
                        }
                    }
                }
            } else {
                presenter.errorFormuRolUsuario()
            }
        } else {
            onErrorPermissions()
        }

    }

    /**
     * Switches the active student when the code from the notification differs from the one stored
     * in the session, or when none is stored. For example, code "25" with 25 already in session
     * does nothing. The switch goes through a new PerfilFragment that is not added to the screen.
     * An empty or null code skips the check.
     */
    private fun validarSesion(codigoPersona: String?, fragment: PerfilFragment) {
        if (!codigoPersona.isNullOrEmpty()) {
            val newCodigoAlumno = codigoPersona.toInt()
            val codigoAlumnoSesion = session.getCodeUser()
            //diferencia del usuario en session desde realm y codigoAlumno viene de notificacion
            if (codigoAlumnoSesion == null || newCodigoAlumno != codigoAlumnoSesion) {
                fragment.changeUser(newCodigoAlumno, applicationContext, this)
            }

        }
    }

    /**
     * The banner opens the profile chooser only for a guardian who also has the child-profiles
     * permission; in every other case its click listener is removed.
     */
    override fun setAccountVisibility(isEncargado: Boolean, verPerfilesHijos: Boolean) {
        if (isEncargado) {
            if (verPerfilesHijos) {
                nav_view.getHeaderView(0).findViewById<RelativeLayout>(R.id.lyNavHeaderBanner).setOnClickListener {
                    presenter.animateIntent()

                }
            } else {
                nav_view.getHeaderView(0).findViewById<RelativeLayout>(R.id.lyNavHeaderBanner)
                        .setOnClickListener(null)
            }
        } else {
            nav_view.getHeaderView(0).findViewById<RelativeLayout>(R.id.lyNavHeaderBanner)
                    .setOnClickListener(null)
        }
    }

    override
    fun setCountAgendaNotifications(
            conteoAgendaEstudiante: ConteoNotificacionAgendaEstudiante
    ) {
        // The badge is updated only for a positive count. For example, 150 shows "99+" and 5 shows
        // "5", each followed by the agenda label. A count of zero or null leaves the previous
        // text.
        if (applicationContext != null) {
            val notificaciones = nav_view.menu.findItem(R.id.nav_agenda)
            val badgeTextView = notificaciones.actionView as TextView
            val conteo = conteoAgendaEstudiante.cantidadNotificaciones
            if (null != conteo && conteo > 0) {
                badgeTextView.gravity = Gravity.CENTER_VERTICAL
                badgeTextView.setTextColor(ContextCompat.getColor(this, R.color.colorAccent))
                if (conteo > 99) {
                    badgeTextView.text = "99+ " + getString(R.string.navigation_message_agenda_count)
                } else {
                    badgeTextView.text = conteo.toString() + " " + getString(R.string.navigation_message_agenda_count)
                }
            }
        }
    }

    /**
     * Back first closes an open drawer, then returns from any other screen to the first menu item,
     * and only on the profile screen leaves the activity.
     */
    override fun onBackPressed() {
        if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
            drawer_layout.closeDrawer(GravityCompat.START)
        } else if (!homeFrag) {
            val item = nav_view.menu.getItem(0).setChecked(true)
            seleccionarItemDrawer(item)
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_info -> {
                startActivity(Intent(this, SettingsActivity::class.java))
                true
            }
            R.id.action_logout -> {
                presenter.logout()
                true
            }
            else
            -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Returning true keeps the tapped item marked as selected in the drawer.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        seleccionarItemDrawer(item)
        drawer_layout.closeDrawer(GravityCompat.START)
        return true
    }

    /**
     * Chooses the fragment or action by menu item id, updates homeFrag and itemSelected, and
     * recolors the icons. It then places the fragment, sets the app bar elevation and sets the
     * title. Items that start an activity or only show a message leave fragment null, so the
     * current screen stays.
     */
    private fun seleccionarItemDrawer(itemDrawer: MenuItem) {
        var fragment: Fragment? = null
        val fragmentManager = supportFragmentManager
        when {
            itemDrawer.itemId == R.id.nav_perfil -> {
                validarColorItem(R.id.nav_perfil)
                fragment = PerfilFragment()
                homeFrag = true
                itemSelected = 0
            }
            itemDrawer.itemId == R.id.nav_grade -> {
                validarColorItem(R.id.nav_grade)
                fragment = NotasFragment()
                itemSelected = 1
                homeFrag = false
            }
            itemDrawer.itemId == R.id.nav_homework -> {
                validarColorItem(R.id.nav_homework)
                fragment = NotasTareaFragment()
                itemSelected = 2
                homeFrag = false
            }
            itemDrawer.itemId == R.id.nav_boleta -> {
                validarColorItem(R.id.nav_boleta)
                fragment = BoletaFragment()
                itemSelected = 3
                homeFrag = false
            }
            itemDrawer.itemId == R.id.nav_temary -> {
                validarColorItem(R.id.nav_temary)
                fragment = TemariosFragment()
                itemSelected = 4
                homeFrag = false
            }
            itemDrawer.itemId == R.id.nav_assistance -> {
                validarColorItem(R.id.nav_assistance)
                fragment = AsistenciaFragment()
                homeFrag = false
                itemSelected = 5
            }
            itemDrawer.itemId == R.id.nav_assistance_course -> {
                validarColorItem(R.id.nav_assistance_course)
                fragment = AsistenciaPorCursoFragment()
                homeFrag = false
                itemSelected = 7
            }
            itemDrawer.itemId == R.id.nav_behavior -> {
                validarColorItem(R.id.nav_behavior)
                // The behavior code from the notification reaches the fragment as the
                // "codigoComportamiento" argument.
                val bundle = Bundle()
                bundle.putString("codigoComportamiento", codigoComportamiento)
                fragment = ComportamientoFragment()
                fragment.arguments = bundle
                homeFrag = false
                itemSelected = 6
                codigoComportamiento = ""
            }
            itemDrawer.itemId == R.id.nav_calendar -> {
                validarColorItem(R.id.nav_calendar)
                fragment = CalendarFragment()
                homeFrag = false
                itemSelected = 9
            }
            itemDrawer.itemId == R.id.nav_agenda -> {
                validarColorItem(R.id.nav_agenda)
                fragment = AgendaFragment()
                homeFrag = false
                itemSelected = 10
                val bundle = Bundle()
                bundle.putString("codigoNotificacion", codigoNotificacion)
                fragment.arguments = bundle
                codigoNotificacion = ""
            }
            itemDrawer.itemId == R.id.nav_homework_resume -> {
                validarColorItem(R.id.nav_homework_resume)
                fragment = ResumenTareas()
                homeFrag = false
                itemSelected = 8
            }
            itemDrawer.itemId == R.id.nav_horario -> {
                validarColorItem(R.id.nav_horario)
                fragment = HorariosFragment()
                homeFrag = false
                itemSelected = 11
            }
            itemDrawer.itemId == R.id.nav_meetings -> {
                validarColorItem(R.id.nav_meetings)
                fragment = ConsultasFragment()
                homeFrag = false
                itemSelected = 12
                val bundle = Bundle()
                bundle.putString("codigoCita", codigoCita)
                fragment.arguments = bundle
                codigoCita = ""
            }
            itemDrawer.itemId == R.id.nav_inscripcion -> {
                validarColorItem(R.id.nav_inscripcion)
                fragment = InscripcionFragment()
                homeFrag = false
                itemSelected = 13
            }
            // Checks that the messaging package named here is installed, then opens a smsto
            // address to the fixed number in that package through a chooser. If the package is
            // missing, only a message is shown.
            itemDrawer.itemId == R.id.nav_contact_whatsapp -> {
                itemSelected = 14
                val numberWithCountryCode = "+50255550100"
                if (whatsappInstalledOrNot("com.whatsapp")) {
                    val uri = Uri.parse("smsto: $numberWithCountryCode")
                    val i = Intent(Intent.ACTION_SENDTO, uri)
                    i.setPackage("com.whatsapp")
                    startActivity(Intent.createChooser(i, ""))
                } else {
                    Toast.makeText(applicationContext, applicationContext.getString(R.string.not_have_whatsapp_instaled), Toast.LENGTH_LONG).show()
                }
            }
            itemDrawer.itemId == R.id.nav_contacto -> {
                itemSelected = 15
                startActivity(Intent(this, ContactoActivity::class.java))
            }
            itemDrawer.itemId == R.id.nav_information -> {
                itemSelected = 16
                startActivity(Intent(this, SettingsActivity::class.java))
            }
            // Sets the three guide flags back to true so each guide shows again the next time its
            // check runs.
            itemDrawer.itemId == R.id.nav_reboot_show_case_view -> {
                itemSelected = 17
                PreferenceManager.getDefaultSharedPreferences(applicationContext).edit()
                        .putBoolean("FancyShowCaseViewState", true).apply()
                PreferenceManager.getDefaultSharedPreferences(applicationContext).edit()
                        .putBoolean("NotasFancyShowCaseViewState", true).apply()
                PreferenceManager.getDefaultSharedPreferences(applicationContext).edit()
                        .putBoolean("CalendarFancyShowCaseViewState", true).apply()
                Toast.makeText(applicationContext, getString(R.string.global_message_restore_tutorials_successful), Toast.LENGTH_LONG).show()
            }
        }
        // The replace happens inside a try, so any error from the commit is only printed and the
        // previous fragment stays.
        if (null != fragment) {
            try {
                fragmentManager.beginTransaction().replace(R.id.contenedor_principal, fragment).commit()
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
            }
        }

        // The calendar and course-attendance screens get an almost flat app bar (0.1) in portrait;
        // every other screen, and those two in landscape, get an elevation of 8.1. The state list
        // animator has a single empty-state entry, so the value holds in every state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (itemDrawer.itemId != R.id.nav_calendar && itemDrawer.itemId != R.id.nav_assistance_course) {
                val stateListAnimator = StateListAnimator()
                stateListAnimator.addState(
                        intArrayOf(),
                        ObjectAnimator.ofFloat(appbar_layout, "elevation", 8.1f)
                )
                appbar_layout.stateListAnimator = stateListAnimator
            } else {
                if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    val stateListAnimator = StateListAnimator()
                    stateListAnimator.addState(
                            intArrayOf(),
                            ObjectAnimator.ofFloat(appbar_layout, "elevation", 0.1f)
                    )
                    appbar_layout.stateListAnimator = stateListAnimator
                } else {
                    val stateListAnimator = StateListAnimator()
                    stateListAnimator.addState(
                            intArrayOf(),
                            ObjectAnimator.ofFloat(appbar_layout, "elevation", 8.1f)
                    )
                    appbar_layout.stateListAnimator = stateListAnimator
                }
            }
        }
        // Items that open another screen or only show a message keep the current title
        when (itemSelected) {
            14, 15, 16, 17 -> {

            }
            else -> {
                title = itemDrawer.title
            }
        }
    }

    /**
     * Collects the ids of the menu items whose icons take part in recoloring; the contact,
     * information and guide-reset items are not included.
     */
    private fun obtenerIdIconos() {
        val homeIcon = R.id.nav_perfil
        val gradesIcon = R.id.nav_grade
        val homeworkIcon = R.id.nav_homework
        val boletaIcon = R.id.nav_boleta
        val temariosIcon = R.id.nav_temary
        val assistanceIcon = R.id.nav_assistance
        val assistanceCourseIcon = R.id.nav_assistance_course
        val behaviorIcon = R.id.nav_behavior
        val agendaIcon = R.id.nav_agenda
        val calendarIcon = R.id.nav_calendar
        val resumenIcon = R.id.nav_homework_resume
        val horarioIcon = R.id.nav_horario
        val meetingsIcon = R.id.nav_meetings
        val whatsappIcon = R.id.nav_contact_whatsapp
        val inscripcion = R.id.nav_inscripcion
        arraListIconos.add(homeIcon)
        arraListIconos.add(gradesIcon)
        arraListIconos.add(homeworkIcon)
        arraListIconos.add(boletaIcon)
        arraListIconos.add(temariosIcon)
        arraListIconos.add(assistanceIcon)
        arraListIconos.add(assistanceCourseIcon)
        arraListIconos.add(behaviorIcon)
        arraListIconos.add(resumenIcon)
        arraListIconos.add(calendarIcon)
        arraListIconos.add(agendaIcon)
        arraListIconos.add(horarioIcon)
        arraListIconos.add(meetingsIcon)
        arraListIconos.add(whatsappIcon)
        arraListIconos.add(inscripcion)
    }

    override fun updateProfile() {
        // Skipped while the activity is finishing; otherwise it reloads the permissions and the
        // drawer header.
        if (!this.isFinishing) {
            presenter.getPermissions()
            presenter.getStudentHeaderNavigation()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes the result on to the fragment currently in the main container, if there is one.
        val fragment = supportFragmentManager.findFragmentById(R.id.contenedor_principal)
        fragment?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Ids that are not found in the menu are ignored.
     */
    private fun toggleVisibility(id: Int, visible: Boolean) {
        val menu = nav_view.menu
        if (null != menu) {
            val item = menu.findItem(id)
            if (null != item) {
                item.isVisible = (visible)
            }
        }
    }

    /**
     * Shows the update dialog only while the activity is not finishing. It cannot be dismissed by
     * back or by tapping outside, and its button opens the download URL in a viewer.
     */
    override fun setAlertDialogUpdateApp(update: Update) {
        if (applicationContext != null) {
            if (!isFinishing) {
                val builder = AlertDialog.Builder(this)
                builder.setTitle(getString(R.string.appupdater_update_available))

                builder.setMessage(getUpdateMessage(update.latestVersion, update.releaseNotes)).setCancelable(false)
                        .setPositiveButton(getString(R.string.appupdater_btn_update)) { dialog, _ ->
                            dialog.cancel()
                            val url = update.urlToDownload.toString()
                            startActivity(
                                    Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                        }
                builder.show()
            }
        }
    }

    /**
     * The version and the app label fill the format string; release notes, when present and not
     * empty, follow after a heading with blank lines.
     */
    private fun getUpdateMessage(latestVersion: String, releaseNotes: String?): String {
        val msg: String
        if (releaseNotes != null && !TextUtils.isEmpty(releaseNotes)) {
            // Release notes are appended after formatting so they are not read as a format pattern
            msg = String.format(
                    getString(R.string.appupdater_update_available_description_dialog),
                    latestVersion,
                    getString(applicationInfo.labelRes)
            ) + "\n\n" + getString(R.string.global_message_novedades) + "\n\n " + releaseNotes
        } else {
            msg = String.format(
                    getString(R.string.appupdater_update_available_description_dialog),
                    latestVersion,
                    getString(applicationInfo.labelRes)
            )
        }
        return msg
    }

    /**
     * A missing flag counts as true. The guide opens the drawer and highlights the header picture
     * only for the fixed role value, then stores false so it is not shown again until the flag is
     * reset.
     */
    private fun showCaseView() {
        val isRunForFirstTime = PreferenceManager.getDefaultSharedPreferences(applicationContext)
                .getBoolean("FancyShowCaseViewState", true)

        if (presenter.getRolUsuario() == "+3cHJY2h60L0veC7gvN+5MSFUjsQThqZ64gq3KdfeXYGZSlIjcN9Sw==" && isRunForFirstTime) {
            drawer_layout.openDrawer(GravityCompat.START)
            FancyShowCaseView.Builder(this)
                    .focusOn(nav_view.getHeaderView(0).findViewById<CircleImageView>(R.id.navHeaderPicture))
                    .focusCircleRadiusFactor(0.9)
                    .enableTouchOnFocusedView(true)
                    .fitSystemWindows(true)
                    .enableAutoTextPosition()
                    .title(getString(R.string.main_message_showcaseview_perfiles))
                    .focusBorderColor(Color.GREEN).titleStyle(0, Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL)
                    .build().show()
            PreferenceManager.getDefaultSharedPreferences(applicationContext).edit()
                    .putBoolean("FancyShowCaseViewState", false).apply()
        }

    }

    override fun onErrorPermissions() {
        // Shows the retry block, whose button asks the presenter for the permissions again.
        lyErrorPermissions.visibility = LinearLayout.VISIBLE
    }

    override fun setStudentState() {
        Toast.makeText(applicationContext, applicationContext.getString(R.string.main_message_not_have_permission), Toast.LENGTH_LONG).show()
    }

    override fun notFoundStudent() {
        Toast.makeText(applicationContext, applicationContext.getString(R.string.profile_message_error_load_profile), Toast.LENGTH_LONG).show()
    }

    /**
     * Reloads the student navigation data after a profile change, unless the activity is
     * finishing.
     */
    fun updateProfileOnChangeProfile() {
        if (!this.isFinishing) {
            presenter.getStudentNavigation()
        }
    }

    /**
     * Paints every listed icon gray and the icon of idItem in the primary color, for example
     * selecting nav_grade turns the grades icon primary and the other fourteen gray. This relies
     * on each listed id being in the menu, since a missing one makes findItem return null.
     */
    private fun validarColorItem(idItem: Int) {
        for (i in arraListIconos.indices) {
            if (arraListIconos[i] != idItem) {
                nav_view.menu.findItem(arraListIconos[i]).icon
                        .setColorFilter(
                                Color.parseColor("#9C9B9B"),
                                PorterDuff.Mode.SRC_ATOP
                        )
            } else {
                nav_view.menu.findItem(idItem).icon.setColorFilter(
                        ContextCompat.getColor(applicationContext, R.color.colorPrimary),
                        PorterDuff.Mode.SRC_ATOP
                )
            }
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is not installed, and that case
     * returns false.
     */
    private fun whatsappInstalledOrNot(uri: String): Boolean {
        val pm = getPackageManager()
        var app_installed: Boolean
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES)
            app_installed = true
        } catch (e: PackageManager.NameNotFoundException) {
            app_installed = false
        }
        return app_installed
    }

}
