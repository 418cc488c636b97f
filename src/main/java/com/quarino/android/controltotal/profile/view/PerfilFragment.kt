/*
 * Shows the profile of the active student and lets the user refresh it, switch to another student,
 * see a financial summary, and report a problem by shaking the phone. PerfilPresenter loads the
 * data and calls back through setProfile, showByPermission, setVisibility,
 * setVisibilitySaldoPendiente, onError, onRefresFailed and onRefreshSuccess to fill the views.
 * setProfile stores propiedadSolvencia, and the financial callbacks use it to pick their layout.
 * The accelerometer listener counts sideways jolts in acu, and enough of them open a bottom sheet
 * that links to ReportarProblemaActivity. The lifecycle methods register and unregister that
 * listener and reset the count.
 */
package com.quarino.android.controltotal.profile.view

import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.BottomSheetDialog
import android.support.design.widget.Snackbar
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.CardView
import android.util.Base64
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.quarino.android.controltotal.R
import com.quarino.android.controltotal.main.view.MainActivity
import com.quarino.android.controltotal.models.pojo.Estudiante
import com.quarino.android.controltotal.models.pojo.EstudiantesPorEncargadoListar
import com.quarino.android.controltotal.models.pojo.SaldosEstudiante
import com.quarino.android.controltotal.problema.view.ReportarProblemaActivity
import com.quarino.android.controltotal.profile.presenter.PerfilPresenter
import com.quarino.android.controltotal.profile.presenter.PerfilPresenterImpl
import com.quarino.android.controltotal.realm.RealmManager
import com.quarino.android.controltotal.ui.dialogs.DialogEstadoFinanciero
import com.quarino.android.controltotal.ui.interfaces.ChangeUserLogged
import com.quarino.android.controltotal.ui.interfaces.ProfileInterface
import com.quarino.android.controltotal.utils.ConnectionDetector
import com.quarino.android.controltotal.utils.Utils
import com.quarino.android.controltotal.utils.WSConstants
import com.quarino.android.controltotal.utils.shared.UserSessionSharedPreferences

import de.hdodenhof.circleimageview.CircleImageView

import jonathanfinerty.once.Once

/**
 * Acts as the presenter's view, as the ChangeUserLogged target that switches the active student,
 * and as the accelerometer listener for the shake-to-report sheet.
 */
class PerfilFragment : Fragment(), PerfilView, ChangeUserLogged, SensorEventListener {

    lateinit var presenter: PerfilPresenter

    private var PermisoSaldoPendiente = false

    //Sensor
    private lateinit var mSensorManager: SensorManager
    /**
     * Assigned in onCreateView. onResume, onPause and onDestroy use it without a null check, so it
     * must be set before any of them runs.
     */
    private lateinit var mAccelerometer: Sensor

    /**
     * When false, the next sensor event only records a baseline and is not compared with anything.
     */
    private var mInitialized: Boolean = false
    private var mLastX: Float = 0f
    private var mLastY: Float = 0f
    private var mLastZ: Float = 0f
    /**
     * Minimum change on one axis, in the accelerometer's own units, that counts as movement. A
     * smaller change is treated as zero.
     */
    private var NOISE = 8f
    /**
     * Number of sensor events in which the X and Y changes differed. Nothing lowers it between
     * events. It is set back to zero only by onResume, onPause, onSlide, the report button, or a
     * shake while the sheet is already open.
     */
    private var acu: Int = 0


    /**
     * Sheet opened by showBottomSheetDialog. It is kept apart from bottomShetProblema so the two
     * sheets never share content.
     */
    lateinit var bottomSheetDialog: BottomSheetDialog
    lateinit var v: View
    private lateinit var bottomShetProblema: BottomSheetDialog
    /**
     * Set in onViewCreated. showByPermission reads this field and imgFinancial, so it must not run
     * before they are assigned.
     */
    private lateinit var carViewFinanciero: CardView
    private lateinit var imgFinancial: ImageView

    private lateinit var saldoVencido:String
    private lateinit var saldoPendiente:String
    /**
     * Overdue balance from the last showByPermission call. Zero, positive, negative or null each
     * lead to a different branch there.
     */
    private var vencido: Double? = 0.0
    /**
     * Copied from the student in setProfile. In showByPermission, 0 selects the solvent/insolvent
     * label, 1 selects the amounts and a clickable card, and any other value hides the card.
     */
    private var propiedadSolvencia:Int = 0


    //      --------------------------------------- Overridden Methos ----------------------------------------------------------
    //  -----------------------------------------------------------------------------------------------------------------------------------------


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?): View? {
        // Kept in v so the Snackbars in onError and onRefresFailed have an anchor view.
        v = inflater.inflate(R.layout.fragment_perfil, container, false)
        // Created before onViewCreated, which calls the presenter right away.
        presenter = PerfilPresenterImpl(this, context)
        context?.let { it ->
            bottomSheetDialog = BottomSheetDialog(it)
            bottomShetProblema = BottomSheetDialog(it)

            // The listener is registered here and again in onResume, so shake detection runs as
            // soon as the view exists.
            mSensorManager = activity?.getSystemService(Context.SENSOR_SERVICE) as SensorManager
            mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
            mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_NORMAL)

        }
        // Without this call, onCreateOptionsMenu would not run for this fragment and the refresh
        // action would not appear.
        setHasOptionsMenu(true)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Three presenter requests start here. Their results come back through setProfile,
        // setVisibilitySaldoPendiente and showByPermission.
        presenter.getProfile()
        presenter.getPermissionSaldosPendientes()

        presenter.getFinancialPermission()
        carViewFinanciero = view.findViewById(R.id.card_viewFinanciero)
        imgFinancial = view.findViewById(R.id.imgFinancial)

    }

    override fun setVisibility(valor : Boolean) {
        // Shows or hides the whole financial card according to valor.
        view!!.findViewById<CardView>(R.id.card_viewFinanciero).visibility = if (valor) View.VISIBLE else View.GONE
    }

    /**
     * Acts only in solvency mode 1. In mode 0, showByPermission controls these two views itself.
     */
    override fun setVisibilitySaldoPendiente(valor : Boolean){
        if (activity != null) {
            if (propiedadSolvencia == 1) {
                if (valor) {

                    view!!.findViewById<TextView>(R.id.lblSaldoPendiente).visibility = View.VISIBLE
                    view!!.findViewById<TextView>(R.id.txtSaldoPendiente).visibility = View.VISIBLE
                } else {
                    view!!.findViewById<TextView>(R.id.lblSaldoPendiente).visibility = View.GONE
                    view!!.findViewById<TextView>(R.id.txtSaldoPendiente).visibility = View.GONE
                }
            }
        }
    }

    /**
     * Builds the financial summary from the student's balances. A null overdue balance, or no
     * permission, leaves the card as it is. Even then, the first call after each app version
     * triggers one profile update.
     */
    override fun showByPermission(permiso: Boolean, saldos: SaldosEstudiante?) {
        if (activity != null && context != null) {
            if (permiso) {
                vencido =   saldos?.saldoVencido
                // Formats the balance with two decimals. For example, 1234.5 gives "Q. 1234.50",
                // with the decimal mark taken from the default locale.
                saldoPendiente = "Q. " + java.lang.String.format("%.2f", saldos?.saldo);
                saldoVencido = "Q. " + java.lang.String.format("%.2f", vencido);
                if (vencido != null){
                    when{
                        // Mode 0 shows only a status line with no amounts and no click action. The
                        // pending-balance views are reused for the label and the status text.
                        propiedadSolvencia == 0 -> {
                            imgFinancial.visibility = View.GONE
                            carViewFinanciero.setOnClickListener(null)
                            view!!.findViewById<TextView>(R.id.lblSaldoPendiente).visibility = View.VISIBLE
                            view!!.findViewById<TextView>(R.id.txtSaldoPendiente).visibility = View.VISIBLE
                            view!!.findViewById<TextView>(R.id.lblSaldoVencido).visibility = View.GONE
                            view!!.findViewById<TextView>(R.id.txtSaldoVencido).visibility = View.GONE

                            view!!.findViewById<TextView>(R.id.lblSaldoPendiente).text = getString(R.string.profile_message_financial_estado_financiero)
                            when{
                                // A zero overdue balance shows solvent text in green, and a
                                // positive one shows insolvent text in red. A negative value
                                // matches neither branch, so the status text keeps its earlier
                                // value.
                                vencido == 0.0 -> {
                                    view!!.findViewById<TextView>(R.id.txtSaldoPendiente).text = getString(R.string.profile_message_financial_solvente)
                                    context?.let {
                                        view!!.findViewById<TextView>(R.id.txtSaldoPendiente).
                                                setTextColor(ContextCompat.getColor(it,R.color.md_green_500))
                                    }

                                }
                                vencido!! > 0 -> {
                                    view!!.findViewById<TextView>(R.id.txtSaldoPendiente).text = getString(R.string.profile_message_financial_insolvente)
                                    context?.let {
                                        view!!.findViewById<TextView>(R.id.txtSaldoPendiente).
                                                setTextColor(ContextCompat.getColor(it,R.color.md_red_500))
                                    }
                                }
                            }

                        }
                        // Mode 1 shows both amounts. Tapping the card shows a toast when nothing
                        // is overdue, or opens the detailed dialog when something is. A negative
                        // value attaches no new listener.
                        propiedadSolvencia == 1 -> {
                            imgFinancial.visibility = View.VISIBLE
                            when {
                                vencido == 0.0 -> {
                                    carViewFinanciero.setOnClickListener(View.OnClickListener {
                                        sinSaldo()
                                    })
                                }
                                vencido!! > 0 -> {
                                    carViewFinanciero.setOnClickListener(View.OnClickListener {
                                        onClickFinanciero()
                                    })
                                }
                            }
                            view!!.findViewById<TextView>(R.id.lblSaldoVencido).visibility = View.VISIBLE
                            view!!.findViewById<TextView>(R.id.txtSaldoVencido).visibility = View.VISIBLE
                            context?.let {
                                // The text color is reset here because mode 0 may have left it
                                // green or red.
                                view!!.findViewById<TextView>(R.id.txtSaldoPendiente).
                                        setTextColor(ContextCompat.getColor(it,R.color.md_secondary_text_icons))
                            }
                            view!!.findViewById<TextView>(R.id.txtSaldoPendiente).text = saldoPendiente
                            view!!.findViewById<TextView>(R.id.txtSaldoVencido).text = saldoVencido

                        }
                        else -> {
                            carViewFinanciero.visibility = View.GONE
                        }
                    }
                }
            }

            // The Once library records this tag per app version. So after an update, the first
            // call forces one profile refresh from the server, and later calls skip it.
            if (!Once.beenDone(Once.THIS_APP_VERSION, WSConstants.SHOW_NEW_VERSION_DIALOG)) {
                presenter.updateProfile()
                Once.markDone(WSConstants.SHOW_NEW_VERSION_DIALOG)
            }
        }
    }

    //  Inflar menu
    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        menu?.clear()    //esto es para remover los items del menu del main activity
        inflater?.inflate(R.menu.main, menu)  //y aqui sobreescribimos esos items con los de perfil fragment

        // Adds the refresh action with order 10 on top of the items inflated from R.menu.main. It
        // shows as an icon when the toolbar has room.
        val mi: MenuItem? = menu?.add(Menu.NONE, R.id.action_profile_refresh, 10, getString(R.string.main_menu_action_refresh))
        mi?.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        mi?.isVisible = true
        mi?.setIcon(R.drawable.ic_refresh)

    }

    //  Despachador de click en el menu De toolbar [item: clicked item]
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item!!.itemId) {
            R.id.action_profile_refresh -> {
                val cd = ConnectionDetector(context)
                // Checks the connection first. When offline, a no-connection dialog is shown
                // instead of a request.
                if (cd.isConnected) {
                    context?.let {
                        presenter.updateProfile()
                    }
                } else {
                    cd.showDialogNoConnection()
                }
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    //      --------------------------------------- Custom Methos ----------------------------------------------------------
    //  -----------------------------------------------------------------------------------------------------------------------------------------

    //  Refrescar los datos del usuario activo
    override fun setProfile(estudiante: EstudiantesPorEncargadoListar?) {
        // Does nothing once the fragment is detached or when no student arrives, because every
        // step below writes into this fragment's views.
        if (activity != null && estudiante != null) {
            // Joins the four name parts with single spaces, in the order first, second, surname,
            // second surname.
            val nombreCompleto: String = estudiante.nombre1 + " " + estudiante.nombre2 + " " + estudiante.apellido1 + " " + estudiante.apellido2
            // Keeps the first two space-separated words of nombreCarrera, with the second one
            // capitalised. For example, "PRIMERO BASICO A" becomes "PRIMERO Basico". A single word
            // is kept alone, and a run of spaces counts as one.
            val palabras = estudiante.nombreCarrera.replace("\n", "").split(" +".toRegex())
            val gradoSeccion: String = palabras[0] + if (palabras.size > 1) " " + palabras[1].take(1) + palabras[1].drop(1).toLowerCase() else ""
            var saldoEstudiante: Double? = 0.0
            if (estudiante.saldo != null) {
                saldoEstudiante = estudiante.saldo.toDouble()
            }
            var email: String
            // A null or empty email, and likewise an empty nationality below, is shown as the
            // not-available text.
            if (estudiante.email != null && !estudiante.email!!.isEmpty()) {
                email = estudiante.email.toString()
            } else {
                email = getString(R.string.profile_message_not_available)
            }
            var nacionalidad: String
            if (estudiante.nombreNacionalidad.isNotEmpty()) {
                nacionalidad = estudiante.nombreNacionalidad
            } else {
                nacionalidad = getString(R.string.profile_message_not_available)
            }


            // Must be stored before showByPermission and setVisibilitySaldoPendiente run, because
            // both read it to choose what to show.
            propiedadSolvencia = estudiante.propiedadSolvencia
            //      ------------------- seteando data en view --------------------

            val options = RequestOptions().centerCrop().error(R.drawable.profile).diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH)
            Glide.with(this).load(estudiante.fotografia).apply(options).into(view!!.findViewById<CircleImageView>(R.id.cvPictureProfile))
            // The banner arrives as Base64 text. An empty or missing banner shows the default
            // navigation background instead.
            if (!estudiante.banner.isNullOrEmpty()) {
                // The bytes are decoded and then sampled to about 180x180, so a large banner is
                // not loaded at full size.
                val decodedString: ByteArray = Base64.decode(estudiante.banner, Base64.DEFAULT)
                view!!.findViewById<ImageView>(R.id.imgFondoPerfil).setImageBitmap(Utils.decodeSampledBitmapFromResource(decodedString, 180, 180))
            } else {
                view!!.findViewById<ImageView>(R.id.imgFondoPerfil).setImageResource(R.drawable.fondo_nav)
            }


            view!!.findViewById<TextView>(R.id.txtName).text = nombreCompleto
            view!!.findViewById<TextView>(R.id.txtCarnet).text = estudiante.codigoCarne
            view!!.findViewById<TextView>(R.id.txtGrado).text = gradoSeccion
            view!!.findViewById<TextView>(R.id.txtSeccion).text = estudiante.nombreSeccion
            view!!.findViewById<TextView>(R.id.txtEmail).text = email
            // Only "M" and "F" are mapped. Any other value leaves the gender text unchanged.
            if (estudiante.genero == "M") {
                view!!.findViewById<TextView>(R.id.txtGenero).text = getString(R.string.profile_message_gender_male)
            }
            if (estudiante.genero == "F") {
                view!!.findViewById<TextView>(R.id.txtGenero).text = getString(R.string.profile_message_gender_female)
            }

            view!!.findViewById<TextView>(R.id.txtBirthday).text = Utils.parseTodayDate(estudiante.fechaNacimiento, "dd/MM/yyyy", "dd MMMM yyyy")
            view!!.findViewById<TextView>(R.id.txtNacionalidad).text = nacionalidad
        }
    }

    //  Snackbar de error de carga inicial
    override fun onError() {
        // Reports a failure of the first profile load. It offers no retry, unlike onRefresFailed.
        Snackbar.make(v, getString(R.string.profile_message_error_load_profile), Snackbar.LENGTH_SHORT).show()
    }

    //  Snackbar para reintento de refres fallido
    override fun onRefresFailed() {
        // The retry action checks the connection again when tapped, not when the Snackbar is
        // shown.
        if (activity != null) {
            Snackbar.make(v, getString(R.string.profile_message_error_updating_profile), Snackbar.LENGTH_LONG).setAction(getString(R.string.profile_button_toast_retry), object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    val cd = ConnectionDetector(context)
                    if (cd.isConnected) {
                        presenter.updateProfile()
                    } else {
                        cd.showDialogNoConnection()
                    }
                }


            }).show()
        }
    }

    //  Fetch del estudiante actualizado con el Presenter Updater de refresh
    override fun onRefreshSuccess() {
        // Reloads the stored profile into this screen, then asks the activity to refresh its own
        // profile views. The activity must implement ProfileInterface, or the cast throws.
        presenter.getProfile()
        (activity as ProfileInterface?)?.updateProfile()
        activity?.let {
            Toast.makeText(it, getString(R.string.profile_message_profile_updated), Toast.LENGTH_LONG).show()
        }
    }

    private fun sinSaldo() {
        // Shown from the financial card in mode 1 when nothing is overdue.
        Toast.makeText(context, getString(R.string.financiero_message_sin_saldo_vencido), Toast.LENGTH_LONG).show()
    }

    /**
     * Opens the detailed financial dialog. Nothing happens if the fragment has no FragmentManager.
     */
    private fun onClickFinanciero() {
        val modalEstadoFinanciero = DialogEstadoFinanciero()

        fragmentManager?.let {
            modalEstadoFinanciero.show(it, "Card Financiero")
        }
    }


    //  Custom BottomDialogSheet Method
    //--------------------------------------------------------------
    override fun showBottomSheetDialog() {
        context?.let {
            // Inflates fresh content each time the sheet is shown, so views from an earlier
            // showing are not reused.
            val view = layoutInflater.inflate(R.layout.bottom_sheet, null)
            bottomSheetDialog.setContentView(view)
            val mBehavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(view.parent as View)
            // Sets the peek height to 120 dp converted to pixels. For example, at a density of 2.0
            // that is 240 px.
            mBehavior.peekHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120f, resources.displayMetrics).toInt()
            mBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            // The sheet cannot be swiped away. The STATE_HIDDEN check below only matters if the
            // sheet is hidden some other way.
            mBehavior.isHideable = false
            mBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(bottomSheet: View, slideOffset: Float) {

                }

                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        bottomSheetDialog.dismiss()
                    }
                }

            })

            bottomSheetDialog.show()
        }
    }

    override fun hideBottomSheetDialog() {
        activity.let {
            context?.let {
                if (bottomSheetDialog.isShowing) {
                    bottomSheetDialog.dismiss()
                }
            }
        }
    }

    //la implementacion de la interfaz va aqui
    override fun changeUser(codigoUsuario: Int, context: Context, main: MainActivity) {
        // Passes the call to changeUserData, which accepts a nullable code.
        changeUserData(codigoUsuario, context, main)
    }

    /**
     * Makes the chosen student the active session user. It reads that student's stored record,
     * copies five identifying fields into a new Estudiante, and saves it with the current role and
     * the student's guardian code. Then it tells MainActivity to reload the profile. If no record
     * is found, all copied fields become null.
     */
    private fun changeUserData(codigoUsuario: Int?, context: Context, main: MainActivity) {
        val userSessionSharedPreferences = UserSessionSharedPreferences(context)
        val estudianteListar = RealmManager.controlTotalDao().getEstudianteListar(codigoUsuario)
        val nuevoEstudiante = Estudiante()
        nuevoEstudiante.codigoPersona = estudianteListar?.codigoPersona
        nuevoEstudiante.codigoEmpresa = estudianteListar?.codigoEmpresa
        nuevoEstudiante.codigoEstructura = estudianteListar?.codigoEstructura
        nuevoEstudiante.propiedadSolvencia = estudianteListar?.propiedadSolvencia
        nuevoEstudiante.tipoEmpresa = estudianteListar?.tipoEmpresa
        userSessionSharedPreferences.updateUserSession(nuevoEstudiante, userSessionSharedPreferences.rolUsuario, estudianteListar?.codigoPersonaEncargado)
        main.updateProfileOnChangeProfile()
    }

    //      ------------------- Sensor's methods --------------------
    //--------------------------------------------------------------
    override fun onResume() {
        super.onResume()
        mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_NORMAL)
        // Starts a fresh count each time the screen returns, for example after
        // ReportarProblemaActivity closes, since the report button turned the listener off.
        acu = 0
    }

    override fun onPause() {
        super.onPause()
        // Stops counting while the screen is not visible, so jolts in the background cannot open
        // the sheet.
        mSensorManager.unregisterListener(this)
        acu = 0
    }

    override fun onDestroy() {
        super.onDestroy()
        mSensorManager.unregisterListener(this)
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

    }

    /**
     * Counts jolts by comparing each reading with the previous one, axis by axis. Only X and Y
     * decide whether an event counts.
     */
    override fun onSensorChanged(event: SensorEvent?) {
        if (event != null) {
            val x: Float = event.values[0]
            val y: Float = event.values[1]
            val z: Float = event.values[2]
            // The first event after the fragment is created has no earlier reading to compare
            // with. Later re-registrations keep the old baseline.
            if (!mInitialized) {
                mLastX = x
                mLastY = y
                mLastZ = z
                mInitialized = true
            } else {
                val deltaX: Float = Math.abs(mLastX - x)
                val deltaY: Float = Math.abs(mLastY - y)
                val deltaZ: Float = Math.abs(mLastZ - z)
                var valuesX: Float
                var valuesY: Float
                // Example: a last X of 0 and a new X of 10 give a change of 10, which is at least
                // 8, so it is kept. A Y change of 2 becomes 0. Since 10 differs from 0, acu grows
                // by one.
                if (deltaX < NOISE) valuesX = 0.0f else valuesX = deltaX
                if (deltaY < NOISE) valuesY = 0.0f else valuesY = deltaY
                if (deltaZ < NOISE) deltaZ.also { deltaZ } else 0.0f
                mLastX = x
                mLastY = y
                mLastZ = z
                // An event counts only when the filtered X and Y changes differ. Two
                // below-threshold changes are both 0, so they never count.
                if (valuesX > valuesY) {
                    acu++
                } else if (valuesX < valuesY) {
                    acu++
                }
            }
            // Four counted events open the report sheet. If it is already open,
            // showBottomProblemas resets the count instead.
            if (acu >= 4) {
                showBottomProblemas()
            }
        }
    }

    private fun showBottomProblemas() {
        // Inflating and showing a sheet needs an attached fragment, because sensor events can
        // still arrive during teardown.
        if ((activity != null) && (context != null)) {
            if (!bottomShetProblema.isShowing) {
                val view = layoutInflater.inflate(R.layout.bottom_shet_reportar_problema_layout, null)
                bottomShetProblema.setContentView(view)
                val mBehavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(view.parent as View)
                mBehavior.peekHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120f, resources.displayMetrics).toInt()
                mBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                // Unlike the other sheet, this one can be swiped away. Hiding it goes through
                // onSlide, which restarts shake detection.
                mBehavior.isHideable = true
                mBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            onSlide()

                        }
                    }

                    override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    }

                })
                bottomShetProblema.show()
                view.findViewById<Button>(R.id.btnReportProblem).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        context?.let {
                            // Turns the sensor off before leaving for the report screen. It comes
                            // back on in onResume when this screen returns.
                            mSensorManager.unregisterListener(this@PerfilFragment)
                            bottomShetProblema.dismiss()
                            acu = 0
                            val intent = Intent(it, ReportarProblemaActivity::class.java)
                            startActivity(intent)
                        }
                    }
                })
            } else {
                // Shaking while the sheet is open is ignored and does not build up for the next
                // opening.
                acu = 0
            }
        }
    }

    /**
     * Runs when the report sheet is swiped away. It closes the sheet, clears the count and
     * registers the listener again, so a new series of jolts is needed to reopen it.
     */
    private fun onSlide() {
        mSensorManager.unregisterListener(this)
        bottomShetProblema.dismiss()
        acu = 0
        mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_NORMAL)
    }
}
