/*
 * Runs a student enrollment screen whose data arrives through presenter callbacks in a fixed
 * chain. onViewCreated asks the presenter for the next cycle's data. From there,
 * setProcesoInscripcion either lists the pending enrollment steps or shows a finished panel, and
 * setDatosEstudiante fills the form and starts a second chain. That chain goes grades, then
 * corporation code, then professions, departments, blood types and nationalities, and each
 * callback requests the next. Every spinner listener writes the chosen item's code into a codigo*
 * field, and getNewDataStudent and getNewPersonaFacturarData copy the edited fields back into
 * dataStudent and dataPersona. The state callbacks such as showProgress, onError and onSuccess set
 * the visibility of the same seven panels together, showing at most one of them.
 */
package com.quarino.android.controltotal.inscripcion.view

import android.graphics.BitmapFactory
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.quarino.android.controltotal.R
import com.quarino.android.controltotal.inscripcion.adapter.InscripcionAdapter
import com.quarino.android.controltotal.inscripcion.presenter.InscripcionPresenterImpl
import com.quarino.android.controltotal.models.pojo.CategoriaPago
import com.quarino.android.controltotal.models.pojo.CorporacionEstudiante
import com.quarino.android.controltotal.models.pojo.Departamento
import com.quarino.android.controltotal.models.pojo.Estructura
import com.quarino.android.controltotal.models.pojo.InscripcionEstudiante
import com.quarino.android.controltotal.models.pojo.Municipio
import com.quarino.android.controltotal.models.pojo.Nacionalidad
import com.quarino.android.controltotal.models.pojo.Persona
import com.quarino.android.controltotal.models.pojo.ProcesoInscripcion
import com.quarino.android.controltotal.models.pojo.Profesion
import com.quarino.android.controltotal.models.pojo.TipoSangre
import com.quarino.android.controltotal.ui.dialogs.dateDialog
import com.quarino.android.controltotal.ui.interfaces.inscriptionListener
import com.quarino.android.controltotal.utils.Utils

import kotlinx.android.synthetic.main.fragment_inscripcion.view.*

/**
 * * A simple [Fragment] subclass.
 */
class InscripcionFragment : Fragment(), InscripcionView, inscriptionListener {
    // Created in onCreateView only when a context is attached; being lateinit, any use before that
    // throws, and onViewCreated guards on the same context check.
    lateinit var presenter: InscripcionPresenterImpl
    // Assigned only in setDatosEstudiante; the spinner callbacks read its codes to preselect
    // items, and getNewDataStudent writes into it, so both must run after the student data has
    // arrived.
    lateinit var dataStudent:InscripcionEstudiante
    // Stays null until setPersonaFacturar runs, which only happens when the student's
    // tipoPersonaFacturar is above 2; the safe calls in getNewPersonaFacturarData then make that
    // method do nothing.
    var dataPersona:Persona? = null
    var facturacionData = false
    var otherData = false
    var encargadoVisible = false
    var estudianteVisible = false
    var medicoVisible = false
    // Birth date in the form shown on screen, set only when the date dialog reports a pick.
    var fechaNacimiento = ""
    // Birth date in the form sent with the record; seeded in setDatosEstudiante, replaced by each
    // dialog pick and copied into dataStudent.fechaNacimiento by getNewDataStudent.
    var dateToServer = ""
    // This and the following codigo* fields hold the code of the item picked in the matching
    // spinner; each keeps 0 until that spinner's listener fires, and getNewDataStudent copies
    // department, municipality, profession, blood type and nationality from here rather than from
    // the loaded record.
    var codigoDepartamento = 0
    var codigoMunicipio = 0
    var codigoProfesion = 0
    var codigoTipoSangre = 0
    var codigoNacionalidad = 0
    // Set by the payment-category spinner; the structure spinner reloads that list, so this
    // follows the structure chosen last.
    var codigoCategoria = 0
    // Set together with codigoEstructura from the same Estructura item, so the two always describe
    // one selected grade.
    var codigoPEriodo = 0
    var codigoEstructura = 0
    // Copied from the student record only when its tipoPersonaFacturar is above 2; otherwise it
    // keeps 0.
    var codigoPersonaFacturar = 0


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The presenter receives this fragment as its view, which is how all the override
        // callbacks below get invoked.
        context?.also {
            presenter = InscripcionPresenterImpl(this,it)
        }
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_inscripcion, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Everything here is skipped when the fragment is detached, so no request is made and no
        // listener is attached in that case.
        context?. let {
            // Shows the progress bar before the first request; later callbacks replace it with the
            // steps list, the finished panel, or the form.
            presenter.showProgress()
            // Starts the whole callback chain; nothing else in this class asks for the cycle data.
            presenter.getDatosProximoCiclo()

            // Each listener gets the context and this fragment, so it can call back into
            // getNewDataStudent and the presenter.
            this.view!!.btnSetData.setOnClickListener(SaveInscripcionClickListener(it, this))
            this.view!!.cardDatosEstudiante.setOnClickListener(ToggleEstudianteCardClickListener(it, this))
            this.view!!.carDatosLaboralesEncargado.setOnClickListener(ToggleEncargadoCardClickListener(it, this))
            this.view!!.carDatosMedicos.setOnClickListener(ToggleMedicoCardClickListener(it, this))
            this.view!!.carParentData.setOnClickListener(ToggleOtherDataCardClickListener(it, this))
            this.view!!.carDatosFacturacion.setOnClickListener(ToggleFacturacionCardClickListener(it, this))
            // Opens the date dialog seeded with the text currently in the birthday field; because
            // the fragment registers itself as the date listener, the pick comes back through
            // inscriptionDate.
            this.view!!.edtFechaCumple.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View) {
                    val dialog = dateDialog()
                    val bundle = Bundle()
                    bundle.putString("currentDate",this@InscripcionFragment.view!!.edtFechaCumple.text.toString())
                    dialog.arguments = bundle
                    dialog.listenerDate(this@InscripcionFragment)
                    dialog.show(fragmentManager,"dialogDate")
                }
            })
            // Tapping the icon opens the same dialog as the field, with the same seed, listener
            // and tag.
            this.view!!.imageView17.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    val dialog = dateDialog()
                    val bundle = Bundle()
                    bundle.putString("currentDate",this@InscripcionFragment.view!!.edtFechaCumple.text.toString())
                    dialog.arguments = bundle
                    dialog.listenerDate(this@InscripcionFragment)
                    dialog.show(fragmentManager,"dialogDate")
                }
            })

        }
    }

    // Copies the billing edit texts into the loaded billing person; the changes land on the object
    // received in setPersonaFacturar.
    fun getNewPersonaFacturarData() {
        dataPersona?.nit = view!!.edtNitFacturar.text.toString()
        dataPersona?.email = view!!.edtEmailFacturar.text.toString()
        dataPersona?.numeroTelefonoFijo = view!!.edtTelefonoFijoFacturar.text.toString()
        dataPersona?.numeroTelefonoMovil = view!!.edtTelefonoMovilFacturar.text.toString()
        dataPersona?.direccion = view!!.edtDireccionFacturar.text.toString()
    }

    // Writes the screen's current values over dataStudent before saving; free-text fields come
    // from the edit texts, the date from dateToServer and the codes from the fields set by the
    // spinner listeners.
    fun getNewDataStudent() {
        dataStudent.email = view!!.edtEmailEstudiante.text.toString()
        dataStudent.numeroTelefonoMovil = view!!.edtTelefonoEstudiante.text.toString()
        dataStudent.direccion = view!!.edtDireccion.text.toString()
        dataStudent.fechaNacimiento = dateToServer
        dataStudent.facebook = view!!.edtFacebook.text.toString()
        dataStudent.twitter = view!!.edtTwitter.text.toString()
        dataStudent.telefonoTrabajo = view!!.edtTelefonoTrabajo.text.toString()
        dataStudent.direccionTrabajo = view!!.edtDireccionTrabajo.text.toString()
        dataStudent.lugarTrabajo = view!!.edtLugarTrabajo.text.toString()
        dataStudent.horarioTrabajo = view!!.edtHorario.text.toString()
        dataStudent.casoEmergencia = view!!.edtEmergencia.text.toString()
        dataStudent.telefonosEmergencia = view!!.edtTelefonoEmergencia.text.toString()
        dataStudent.enfermedades = view!!.edtEnfermedad.text.toString()
        dataStudent.numeroPoliza = view!!.edtPoliza.text.toString()
        dataStudent.nombreAseguradora = view!!.edtNombreAseguradora.text.toString()
        dataStudent.telefonoAseguradora = view!!.edtTelefonoAseguradora.text.toString()
        // NIT goes through its explicit setter, matching getnIT used when the form was filled.
        dataStudent.setnIT(view!!.edtNIT.text.toString())
        dataStudent.codigoGrupoSanguineo = codigoTipoSangre
        dataStudent.codigoProfesion = codigoProfesion
        dataStudent.codigoDepartamento = codigoDepartamento
        dataStudent.codigoMunicipio = codigoMunicipio
        dataStudent.codigoNacionalidad = codigoNacionalidad
        dataStudent.telefonoMovilEncargado = view!!.edtTelefonoMovilEncargado.text.toString()
        dataStudent.telefonoFijoEncargado = view!!.edtTelefonoFijoEncargado.text.toString()
        dataStudent.direccionEncargado = view!!.edtDireccionEncargado.text.toString()
        dataStudent.emailEncargado = view!!.edtEmailEncargado.text.toString()

    }
    /**
     * * implementacion de interface de la vista insceripcion
     */

    override fun showProgress() {
        // Each state method sets all seven panels, so the result never depends on which state came
        // before; this one leaves only the progress bar visible.
        context?. let {
            view!!.lyEmptyProcess.visibility = View.GONE
            view!!.lyNoInternetInscription.visibility = View.GONE
            view!!.lyErrorInscription.visibility = View.GONE
            view!!.pbCharginInscription.visibility = View.VISIBLE
            view!!.lyInscriptionSuccess.visibility = View.GONE
            view!!.lyProcesoCompletado.visibility = View.GONE
            view!!.lyPasosInscripcion.visibility = View.GONE

        }
    }

    // Hides every panel including the progress bar; callers follow it with a call that shows the
    // panel they want, such as onProcessStart.
    override fun hideProgress() {
        context?. let {
            view!!.lyEmptyProcess.visibility = View.GONE
            view!!.lyNoInternetInscription.visibility = View.GONE
            view!!.lyErrorInscription.visibility = View.GONE
            view!!.pbCharginInscription.visibility = View.GONE
            view!!.lyInscriptionSuccess.visibility = View.GONE
            view!!.lyProcesoCompletado.visibility = View.GONE
            view!!.lyPasosInscripcion.visibility = View.GONE

        }

    }

    // Shows only the generic error panel.
    override fun onError() {
        context?. let {
            view!!.lyEmptyProcess.visibility = View.GONE
            view!!.lyNoInternetInscription.visibility = View.GONE
            view!!.lyErrorInscription.visibility = View.VISIBLE
            view!!.pbCharginInscription.visibility = View.GONE
            view!!.lyProcesoCompletado.visibility = View.GONE
            view!!.lyInscriptionSuccess.visibility = View.GONE
            view!!.lyPasosInscripcion.visibility = View.GONE

        }

    }

    // Shows only the no-connection panel, which keeps network failures apart from other errors.
    override fun onInternetError() {
        context?. let {
            view!!.lyEmptyProcess.visibility = View.GONE
            view!!.lyNoInternetInscription.visibility = View.VISIBLE
            view!!.lyErrorInscription.visibility = View.GONE
            view!!.pbCharginInscription.visibility = View.GONE
            view!!.lyInscriptionSuccess.visibility = View.GONE
            view!!.lyProcesoCompletado.visibility = View.GONE
            view!!.lyPasosInscripcion.visibility = View.GONE

        }
    }

    // Shows only the success panel; the spinner callbacks call this when their part of the chain
    // completes.
    override fun onSuccess() {
        context?. let {
            view!!.lyEmptyProcess.visibility = View.GONE
            view!!.lyNoInternetInscription.visibility = View.GONE
            view!!.lyErrorInscription.visibility = View.GONE
            view!!.pbCharginInscription.visibility = View.GONE
            view!!.lyProcesoCompletado.visibility = View.GONE
            view!!.lyInscriptionSuccess.visibility = View.VISIBLE
            view!!.lyPasosInscripcion.visibility = View.GONE

        }
    }

    // Shows only the panel for when there is no enrollment process.
    override fun onProcessEmpty() {
        context?. let {
            view!!.lyEmptyProcess.visibility = View.VISIBLE
            view!!.lyNoInternetInscription.visibility = View.GONE
            view!!.lyErrorInscription.visibility = View.GONE
            view!!.pbCharginInscription.visibility = View.GONE
            view!!.lyProcesoCompletado.visibility = View.GONE
            view!!.lyInscriptionSuccess.visibility = View.GONE
            view!!.lyPasosInscripcion.visibility = View.GONE

        }
    }

    // Shows only the panel stating that every enrollment step is already done.
    override fun onProcessFinish() {
        context.let {
            view!!.lyEmptyProcess.visibility = View.GONE
            view!!.lyNoInternetInscription.visibility = View.GONE
            view!!.lyErrorInscription.visibility = View.GONE
            view!!.pbCharginInscription.visibility = View.GONE
            view!!.lyProcesoCompletado.visibility = View.VISIBLE
            view!!.lyInscriptionSuccess.visibility = View.GONE
            view!!.lyPasosInscripcion.visibility = View.GONE

        }
    }

    // Shows only the list of enrollment steps that setProcesoInscripcion has just filled.
    override fun onProcessStart() {
        context.let {
            view!!.lyEmptyProcess.visibility = View.GONE
            view!!.lyNoInternetInscription.visibility = View.GONE
            view!!.lyErrorInscription.visibility = View.GONE
            view!!.pbCharginInscription.visibility = View.GONE
            view!!.lyProcesoCompletado.visibility = View.GONE
            view!!.lyInscriptionSuccess.visibility = View.GONE
            view!!.lyPasosInscripcion.visibility = View.VISIBLE

        }
    }

    // Counts the steps whose estado is true and compares that with the list size. For example,
    // with 3 steps of which 2 are true, count 2 differs from 3, so the list is shown. An empty
    // list gives 0 == 0 and is treated as finished.
    override fun setProcesoInscripcion(listProcesos: List<ProcesoInscripcion>) {
        context?. let {
            var count = 0
            for (process in listProcesos){
                if(process.estado){
                    count ++
                }
            }
            if(listProcesos.size == count){
                // All steps are done, so the list is not built at all.
                presenter.onProcessFinish()
            }else{
                // Progress is hidden before the adapter is attached, and onProcessStart then
                // reveals the filled list.
                presenter.hideProgress()
                val inscriptionAdapter = InscripcionAdapter(it,listProcesos)
                view!!.rvPasosInscripcion.layoutManager = LinearLayoutManager(it)
                view!!.rvPasosInscripcion.adapter = inscriptionAdapter
                presenter.onProcessStart()
            }
        }
    }

    // Stores the record, starts the grades request, loads the photo and logo, and fills every form
    // field from the record. It also decides whether a billing person must be fetched.
    override fun setDatosEstudiante(datosInscripcion: InscripcionEstudiante) {
        context?. let {
            // The progress bar stays up until a later callback in the chain hides it.
            presenter.showProgress()
            dataStudent = datosInscripcion
            // Requested right after dataStudent is assigned, so every later callback in the chain
            // can read it.
            presenter.getGradosInscripcion()
            if(!datosInscripcion.urlFotografia.isNullOrEmpty()){
                // Center-cropped, cached on disk for both source and result, loaded at high
                // priority, and replaced by the profile drawable if loading fails.
                val options = RequestOptions()
                    .centerCrop()
                    .error(R.drawable.profile)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH)
                Glide.with(this).load(datosInscripcion.urlFotografia).apply(options).into(view!!.cvProfileInscription)
            }
            if(!datosInscripcion.logo.isNullOrEmpty()){
                // The logo arrives as a Base64 string of image bytes, which is decoded here into a
                // bitmap for the school logo view.
                val decodedString: ByteArray = Base64.decode(datosInscripcion.logo, Base64.DEFAULT)
                val bitmapDraw = BitmapDrawable(resources, BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size))
                view!!.imgLogoColegio.setImageDrawable(bitmapDraw)
            }
            // Converts the loaded birth date using the patterns dd/MM/yyyy and MM/dd/yyyy, so
            // dateToServer has a value even if the date dialog is never opened.
            dateToServer = Utils.parseTodayDate(datosInscripcion.fechaNacimiento,"dd/MM/yyyy","MM/dd/yyyy")
            view!!.txtCarnetInscription.text = datosInscripcion.carnet
            view!!.txtNombreCompleto.text = datosInscripcion.nombreCompleto
            view!!.edtEmailEstudiante.setText(datosInscripcion.email.toString())
            view!!.edtTelefonoEstudiante.setText(datosInscripcion.numeroTelefonoMovil)
            view!!.edtDireccion.setText(datosInscripcion.direccion)
            // The field shows the date as received, while dateToServer holds the converted form.
            view!!.edtFechaCumple.setText(datosInscripcion.fechaNacimiento)
            view!!.edtFacebook.setText(datosInscripcion.facebook)
            view!!.edtTwitter.setText(datosInscripcion.twitter)
            view!!.edtTelefonoTrabajo.setText(datosInscripcion.telefonoTrabajo)
            view!!.edtDireccionTrabajo.setText(datosInscripcion.direccionTrabajo)
            view!!.edtLugarTrabajo.setText(datosInscripcion.lugarTrabajo)
            view!!.edtHorario.setText(datosInscripcion.horarioTrabajo)
            view!!.edtEmergencia.setText(datosInscripcion.casoEmergencia)
            view!!.edtTelefonoEmergencia.setText(datosInscripcion.telefonosEmergencia)
            view!!.edtEnfermedad.setText(datosInscripcion.enfermedades)
            view!!.edtPoliza.setText(datosInscripcion.numeroPoliza)
            view!!.edtNombreAseguradora.setText(datosInscripcion.nombreAseguradora)
            view!!.edtTelefonoAseguradora.setText(datosInscripcion.telefonoAseguradora)
            view!!.edtNIT.setText(datosInscripcion.getnIT())
            // Joins the guardian's four name parts with single spaces, so an empty part leaves a
            // double space, as in "Ana  Lopez Ruiz".
            var nameGuardian = "${datosInscripcion.nombre1Encargado} ${datosInscripcion.nombre2Encargado} " +
                    "${datosInscripcion.appellido1Encargado} ${datosInscripcion.apellido2Encargado}"
            view!!.edtNombreEncargado.setText(nameGuardian)
            view!!.edtEmailEncargado.setText(datosInscripcion.emailEncargado)
            view!!.edtTelefonoFijoEncargado.setText(datosInscripcion.telefonoFijoEncargado)
            view!!.edtTelefonoMovilEncargado.setText(datosInscripcion.telefonoMovilEncargado)
            view!!.edtDireccionEncargado.setText(datosInscripcion.direccionEncargado)
            // A billing type above 2 means a separate billing person is fetched, so 3 fetches
            // while 1 or 2 hides both billing cards.
            if(datosInscripcion.tipoPersonaFacturar.toInt() > 2){
                codigoPersonaFacturar = datosInscripcion.codigoPersonaFacturar
                // The answer comes back through setPersonaFacturar.
                presenter.getPersonaFacturar(datosInscripcion.codigoPersonaFacturar)
            }else{
                view!!.cvLlenarDatosFacturacion.visibility = View.GONE
                view!!.carDatosFacturacion.visibility = View.GONE
            }
        }
    }

    // Fills the department spinner, preselects the student's department, and continues the chain
    // with blood types. That next request is made even when the list is empty.
    override fun setDepartamento(listDepartamento: List<Departamento>) {
        if(activity != null ){
            context?. let {
                if(listDepartamento.isNotEmpty()){
                    val namesDepartament = ArrayList<String>()
                    var idDepartamento = 0
                    var selection = 0
                    var positionSelection = 0
                    // idDepartamento tracks the index. If the student's code matches the third
                    // entry, positionSelection becomes 2, and with several matches the last one
                    // wins.
                    for(departamento in listDepartamento){
                        // A null student code yields null, which equals no department, so nothing
                        // is preselected.
                        if(departamento.codigoDepartamento == dataStudent.codigoDepartamento?.toInt()){
                            selection = 1
                            positionSelection = idDepartamento
                        }
                        namesDepartament.add(departamento.nombreDepartamento)
                        idDepartamento ++
                    }
                    // Tints the spinner background with the accent color.
                    view!!.spDepartment.background.setColorFilter(ContextCompat.getColor(it,R.color.colorAccent), PorterDuff.Mode.SRC_ATOP)
                    val adapter = ArrayAdapter(it,R.layout.support_simple_spinner_dropdown_item,namesDepartament)
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    view!!.spDepartment.adapter = adapter
                    view!!.spDepartment.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                        override fun onItemSelected(
                            parent: AdapterView<*>?,
                            view: View?,
                            position: Int,
                            id: Long
                        ) {
                            // Each department choice shows progress and reloads municipalities,
                            // and setMunicipio then hides progress again.
                            presenter.showProgress()
                            codigoDepartamento = listDepartamento.get(position).codigoDepartamento
                            presenter.getMunicipio(codigoDepartamento)
                        }

                        override fun onNothingSelected(parent: AdapterView<*>?) {
                        }
                    }
                    // The selection flag is 1 only when a match was found; without it the spinner
                    // keeps its default first item.
                    if(selection != 0){
                        view!!.spDepartment.setSelection(positionSelection)
                    }
                }
                // Sits outside the isNotEmpty check, so the chain moves on to blood types even
                // without departments.
                presenter.getTipoSangre()
            }
        }
    }

    // Fills the municipality spinner for the chosen department and preselects the student's
    // municipality when it is in the list; an empty list changes nothing here.
    override fun setMunicipio(listMunicipio: List<Municipio>) {
        if(activity != null ){
            context?. let {
                if(listMunicipio.isNotEmpty()){
                    presenter.hideProgress()
                    val namesMunicipio = ArrayList<String>()
                    var idMunicipio = 0
                    var selection = 0
                    var positionSelection = 0
                    for(municipio in listMunicipio){
                        if(municipio.codigoMunicipio == dataStudent.codigoMunicipio?.toInt()){
                            selection = 1
                            positionSelection = idMunicipio
                        }
                        namesMunicipio.add(municipio.nombreMunicipio)
                        idMunicipio ++
                    }
                    view!!.spMunicipality.background.setColorFilter(ContextCompat.getColor(it,R.color.colorAccent), PorterDuff.Mode.SRC_ATOP)
                    val adapter = ArrayAdapter(it,R.layout.support_simple_spinner_dropdown_item,namesMunicipio)
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    view!!.spMunicipality.adapter = adapter
                    view!!.spMunicipality.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                        override fun onItemSelected(
                            parent: AdapterView<*>?,
                            view: View?,
                            position: Int,
                            id: Long
                        ) {
                            // Only records the code; unlike the department spinner, this choice
                            // loads nothing further.
                            codigoMunicipio = listMunicipio.get(position).codigoMunicipio
                        }

                        override fun onNothingSelected(parent: AdapterView<*>?) {
                        }
                    }
                    if(selection != 0){
                        view!!.spMunicipality.setSelection(positionSelection)
                    }
                    // Runs after every non-empty municipality load, so each department change ends
                    // on the success panel.
                    presenter.onSuccess()
                }
            }
        }
    }

    // Fills the profession spinner and preselects the student's profession using the
    // codigoProgesion field, then requests departments whether or not the list had entries.
    override fun setProfesion(listProfesion: List<Profesion>) {
        if(activity != null ){
            context?. let {
                if(listProfesion.isNotEmpty()){
                    val namesProfesion = ArrayList<String>()
                    var positionSelection = 0
                    var selection = 0
                    var idProfesion = 0
                    for(profesion in listProfesion){
                        // The null-safe toInt means a student without a profession code gets no
                        // preselection.
                        if(profesion.codigoProgesion == dataStudent.codigoProfesion?.toInt()){
                            selection = 1
                            positionSelection = idProfesion
                        }
                        namesProfesion.add(profesion.nombreProfesion)
                        idProfesion ++
                    }
                    view!!.spProfesion.background.setColorFilter(ContextCompat.getColor(it,R.color.colorAccent), PorterDuff.Mode.SRC_ATOP)
                    val adapter = ArrayAdapter(it,R.layout.support_simple_spinner_dropdown_item,namesProfesion)
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    view!!.spProfesion.adapter = adapter
                    view!!.spProfesion.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                        override fun onItemSelected(
                            parent: AdapterView<*>?,
                            view: View?,
                            position: Int,
                            id: Long
                        ) {
                            codigoProfesion = listProfesion.get(position).codigoProgesion
                        }

                        override fun onNothingSelected(parent: AdapterView<*>?) {
                        }
                    }
                    if(selection != 0){
                        view!!.spProfesion.setSelection(positionSelection)
                    }
                }
                presenter.getDepartamento()
            }
        }
    }

    // Fills the blood-type spinner with the student's group preselected, then requests
    // nationalities. That request is made even for an empty list.
    override fun setTipoSangre(listTipoSangre: List<TipoSangre>) {
        if(activity != null ){
            context?. let {
                if(listTipoSangre.isNotEmpty()){
                    // Hides progress before filling, and the next callback in the chain sets the
                    // final panel.
                    presenter.hideProgress()
                    var selection = 0
                    var positionSelection = 0
                    val namesSangre = ArrayList<String>()
                    var idSangre = 0
                    for (sangre in listTipoSangre){
                        if(sangre.codigoGrupoSanguineo == dataStudent.codigoGrupoSanguineo?.toInt()){
                            selection = 1
                            positionSelection = idSangre
                        }
                        namesSangre.add(sangre.nombreGrupoSanguineo)
                        idSangre++
                    }
                    view!!.spTipoSangre.background.setColorFilter(ContextCompat.getColor(it,R.color.colorAccent), PorterDuff.Mode.SRC_ATOP)
                    val adapter = ArrayAdapter(it,R.layout.support_simple_spinner_dropdown_item,namesSangre)
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    view!!.spTipoSangre.adapter = adapter
                    view!!.spTipoSangre.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                        override fun onItemSelected(
                            parent: AdapterView<*>?,
                            view: View?,
                            position: Int,
                            id: Long
                        ) {
                            codigoTipoSangre = listTipoSangre.get(position).codigoGrupoSanguineo
                        }

                        override fun onNothingSelected(parent: AdapterView<*>?) {
                        }
                    }
                    if(selection != 0){
                        view!!.spTipoSangre.setSelection(positionSelection)
                    }
                }
                presenter.getNacionalidad()
            }
        }
    }

    // Last link of the chain: fills the nationality spinner with the student's nationality
    // preselected and finishes on the success panel.
    override fun setNacionalidad(listNacionalida: List<Nacionalidad>) {
        if(activity != null ){
            context?. let {
                if(listNacionalida.isNotEmpty()){
                    presenter.hideProgress()
                    val namesNacionalidad = ArrayList<String>()
                    var idNacionalidad = 0
                    var selection = 0
                    var positionSelection = 0
                    for (nacionalidad in listNacionalida){
                        if(nacionalidad.codigoNacionalidad == dataStudent.codigoNacionalidad?.toInt()){
                            selection = 1
                            positionSelection = idNacionalidad
                        }
                        namesNacionalidad.add(nacionalidad.nombreNacionalidad)
                        idNacionalidad ++
                    }
                    view!!.spNationality.background.setColorFilter(ContextCompat.getColor(it,R.color.colorAccent), PorterDuff.Mode.SRC_ATOP)
                    val adapter = ArrayAdapter(it,R.layout.support_simple_spinner_dropdown_item,namesNacionalidad)
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    view!!.spNationality.adapter = adapter
                    view!!.spNationality.onItemSelectedListener = object  : AdapterView.OnItemSelectedListener{
                        override fun onItemSelected(
                            parent: AdapterView<*>?,
                            view: View?,
                            position: Int,
                            id: Long
                        ) {
                            codigoNacionalidad = listNacionalida.get(position).codigoNacionalidad
                        }

                        override fun onNothingSelected(parent: AdapterView<*>?) {
                        }

                    }
                    if(selection !=0){
                        view!!.spNationality.setSelection(positionSelection)
                    }
                    // Marks success as soon as the spinner is ready.
                    presenter.onSuccess()
                }
                // Runs for empty and non-empty lists alike, so the chain always ends on the
                // success panel.
                presenter.onSuccess()

            }
        }
    }

    // The corporation code is only used as the key for the professions request, which continues
    // the chain.
    override fun setCodigoCorporacion(corporacion: CorporacionEstudiante) {
        context?. let {
            presenter.getProfesion(corporacion.codigoCorporacion)
        }
    }

    // Fills the grade spinner. Picking a grade records its structure and period and loads that
    // grade's payment categories. An empty list hides the save button and shows a message.
    override fun setGradosInscripcion(listEstructuras: List<Estructura>) {
        context?. let {
            if(listEstructuras.isNotEmpty()){
                presenter.hideProgress()
                val namesEstructura = ArrayList<String>()
                for (estructura in listEstructuras){
                    namesEstructura.add(estructura.nombreEstructura)
                }
                view!!.spCursoDisponible.background.setColorFilter(ContextCompat.getColor(it,R.color.colorAccent), PorterDuff.Mode.SRC_ATOP)
                val adapter = ArrayAdapter(it,R.layout.support_simple_spinner_dropdown_item,namesEstructura)
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                view!!.spCursoDisponible.adapter = adapter
                view!!.spCursoDisponible.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        parent: AdapterView<*>?,
                        view: View?,
                        position: Int,
                        id: Long
                    ) {
                        // Each selection reloads the payment categories, so the category list
                        // always belongs to the grade shown.
                        codigoEstructura = listEstructuras.get(position).codigoEstructura
                        codigoPEriodo = listEstructuras.get(position).codigoPeriodo
                        presenter.getCategoriaPago(codigoEstructura)
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {
                    }
                }
            }else{
                // Without any grade there is nothing to enroll in, so the save button is hidden.
                view!!.btnSetData.visibility = View.GONE
                Toast.makeText(it,getString(R.string.inscription_message_empty_structure),Toast.LENGTH_LONG).show()
            }
            // Runs in both branches, so the rest of the chain loads even when no grade is
            // available.
            presenter.getCodigoCorporacion()
        }
    }

    // Fills the payment-category spinner for the chosen grade. An empty list hides the save button
    // and shows the same message as an empty grade list.
    override fun setCategoriaPago(listCategoria: List<CategoriaPago>) {
        if (activity != null) {
            context?.let {
                if (listCategoria.isNotEmpty()) {
                    val namesCategoriaPago = ArrayList<String>()
                    for (pago in listCategoria) {
                        namesCategoriaPago.add(pago.nombreCategoria)
                    }
                    view!!.spCategoriaPago.background.setColorFilter(ContextCompat.getColor(it, R.color.colorAccent), PorterDuff.Mode.SRC_ATOP)
                    val adapter = ArrayAdapter(it, R.layout.support_simple_spinner_dropdown_item, namesCategoriaPago)
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    view!!.spCategoriaPago.adapter = adapter
                    view!!.spCategoriaPago.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                        override fun onItemSelected(
                            parent: AdapterView<*>?,
                            view: View?,
                            position: Int,
                            id: Long
                        ) {
                            codigoCategoria = listCategoria.get(position).codigoCategoria
                        }

                        override fun onNothingSelected(parent: AdapterView<*>?) {
                        }

                    }
                    // Explicitly selects the first category so the listener records a
                    // codigoCategoria for the new list.
                    view!!.spCategoriaPago.setSelection(0)
                }else{
                    view!!.btnSetData.visibility = View.GONE
                    Toast.makeText(it,getString(R.string.inscription_message_empty_structure),Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    // Keeps the billing person for getNewPersonaFacturarData and fills the billing fields. It then
    // shows either the commercial name or the composed personal name and hides the other pair of
    // views.
    override fun setPersonaFacturar(persona: Persona) {
        context?. let {
            dataPersona = persona
            view!!.edtDireccionFacturar.setText(persona.direccion)
            view!!.edtNitFacturar.setText(persona.nit)
            view!!.edtEmailFacturar.setText(persona.email)
            view!!.edtTelefonoMovilFacturar.setText(persona.numeroTelefonoMovil)
            view!!.edtTelefonoFijoFacturar.setText(persona.numeroTelefonoFijo)
            // Only an exact empty string picks the personal-name branch; any other value,
            // including null, shows the commercial-name fields.
            if(persona.nombreComercial != ""){
                view!!.edtNombreComercial.setText(persona.nombreComercial)
                view!!.txtNombreFacturacion.visibility = View.GONE
                view!!.edtNombreFacturacion.visibility = View.GONE
            }else{
                // Joins the four name parts with single spaces, the same way as the guardian name.
                var name = "${persona.nombre1} ${persona.nombre2} ${persona.apellido1} ${persona.apellido2}"
                view!!.edtNombreFacturacion.setText(name)
                view!!.txtNombreComercial.visibility = View.GONE
                view!!.edtNombreComercial.visibility = View.GONE
            }
        }
    }

    // Callback from the date dialog: the display form goes into the field and fechaNacimiento, and
    // the server form into the property of the same name. That property has to be written through
    // this because the parameter shadows it.
    override fun inscriptionDate(dateToServer: String, dateToShow: String) {
        fechaNacimiento = dateToShow
        view!!.edtFechaCumple.setText(dateToShow)
        this.dateToServer = dateToServer
    }
}
