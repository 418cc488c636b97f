/*
 * Shows one task's grade details and lets the user attach, replace or remove a document link for
 * that task. onCreate decodes a TareasPorUnidadCurso from JSON in the "extra" bundle, binds the
 * views and fills them. It then uses the Realm-stored upload permission and whether linkDocumento
 * is set to decide whether the link editor, paste button and upload button appear. When a link
 * already exists, getPropiedadEmpresa fetches a company setting and setPropiedadURL may lock the
 * editor. The upload button toggles caso, checks the same setting and calls updateTarea, which
 * URL-encodes the link and sends it with the task and grade codes.
 */
package com.quarino.android.controltotal.notas_tarea.dialog

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.v4.app.DialogFragment
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.text.InputType
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.google.gson.Gson
import com.quarino.android.controltotal.R
import com.quarino.android.controltotal.api.RestClient
import com.quarino.android.controltotal.models.UtilModel
import com.quarino.android.controltotal.models.pojo.Permisos
import com.quarino.android.controltotal.models.pojo.TareasPorUnidadCurso
import com.quarino.android.controltotal.models.pojo.UpdateResponse
import com.quarino.android.controltotal.realm.RealmManager
import com.quarino.android.controltotal.ui.dialogs.DialogHtmlVisor
import com.quarino.android.controltotal.ui.interfaces.TareaUploadListener
import com.quarino.android.controltotal.utils.NoConnectivityException
import com.quarino.android.controltotal.utils.Utils
import com.quarino.android.controltotal.utils.WSConstants
import com.quarino.android.controltotal.utils.shared.UserSessionSharedPreferences
import com.tooltip.Tooltip

import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import retrofit2.Call
import retrofit2.Callback

/**
 * The view fields are lateinit and are assigned only in onCreate after setContentView, so no
 * listener or callback may touch them before that point.
 */
class DialogNotasTarea : AppCompatActivity() {
    lateinit var btnClose: ImageView
    lateinit var btnPaste: ImageButton
    // 1: hay un documento cargado (el botón lo borra); 2: no hay documento (el botón lo sube)
    private var caso = 0
    /**
     * codigoNota and codigoTarea come from the decoded task and are the identifiers sent to
     * updateNotaTarea; they stay 0 when no task was decoded.
     */
    private var codigoNota = 0
    private var codigoTarea = 0
    lateinit var edtLink: EditText
    /**
     * Read from the bundle with getInt, so a missing key gives 0. A value of 0 shows valor and
     * notaObtenida as whole numbers, and any other value shows them as Double text.
     */
    private var estadoPropiedad = 0
    lateinit var fabUpload: FloatingActionButton
    lateinit var lblUrlReferencia: TextView
    lateinit var tarea: TareasPorUnidadCurso
    private var tareaUploadListener: TareaUploadListener? = null
    lateinit var txtActividad: TextView
    lateinit var txtConfiguracion: TextView
    lateinit var txtDescripcion: TextView
    lateinit var txtFechaCarga: TextView
    lateinit var txtFechaEntrega: TextView
    lateinit var txtFechaLimite: TextView
    lateinit var txtNombreCurso: TextView
    lateinit var txtNotaObtenida: TextView
    lateinit var txtUnidad: TextView
    lateinit var txtUrlReferencia: TextView
    lateinit var txtValor: TextView
    /**
     * A negative valor makes the value row show the nni string instead of a number.
     */
    private var valor = 0.0
    private var nombreCurso = ""
    private var unidad: String? = ""
    private var nombreConfiguracion: String? = ""
    private var nombreActividad = ""
    private var descripcion = ""
    private var valorTarea = ""
    private var valorNota = ""
    /**
     * Null means no grade yet. setPropiedadURL treats any value of 0 or more as graded and then
     * locks the link editor.
     */
    private var notaObtenida: Double? = 0.0
    private var fechaEntrega = ""
    private var fechaLimite = ""
    private var fechaCarga: String? = ""
    private var linkDocumento: String? = ""
    private var urlReferencia: String? = ""
    private var descripcionHtml: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RealmManager.open()
        // If the "extra" bundle is absent or the JSON decodes to null, every field keeps its
        // default and tarea stays unassigned.
        val mBundle = intent?.extras?.getBundle("extra")
        if (mBundle != null) {
            val gson = Gson()
            val tareaDetalle: TareasPorUnidadCurso? = gson.fromJson(mBundle.getString("tareaDetalle"), TareasPorUnidadCurso::class.java)
            if (tareaDetalle != null) {
                tarea = tareaDetalle
                codigoTarea = tarea.codigoTarea
                codigoNota = tarea.codigoNota
                nombreCurso = tarea.nombreCurso
                // unidad and configuracion come straight from the bundle, not from the task JSON.
                nombreConfiguracion = mBundle.getString("configuracion")
                unidad = mBundle.getString("unidad")
                estadoPropiedad = mBundle.getInt("estadoPropiedad")
                nombreActividad = tarea.nombreActividad
                descripcion = tarea.descripcion
                valor = tarea.valor
                notaObtenida = tarea.notaObtenida
                fechaEntrega = tarea.fechaEntrega
                fechaLimite = tarea.fechaLimite
                fechaCarga = tarea.fechaCarga
                linkDocumento = tarea.linkDocumento
                urlReferencia = tarea.urlReferencia
                descripcionHtml = tarea.descripcionHtml
            }
        }
        setContentView(R.layout.activity_dialog_notas_tarea)
        lblUrlReferencia = findViewById(R.id.textView17)
        txtNombreCurso = findViewById(R.id.txtNombreCurso)
        txtUnidad = findViewById(R.id.txtUnidad)
        txtConfiguracion = findViewById(R.id.txtConfiguracion)
        txtActividad = findViewById(R.id.txtActividad)
        txtDescripcion = findViewById(R.id.txtDescripcion)
        txtValor = findViewById(R.id.txtValor)
        txtNotaObtenida = findViewById(R.id.txtNotaObtenida)
        txtFechaEntrega = findViewById(R.id.txtFechaEntrega)
        txtFechaLimite = findViewById(R.id.txtFechaLimite)
        txtFechaCarga = findViewById(R.id.txtFechaCarga)
        txtUrlReferencia = findViewById(R.id.txtUrlReferencia)
        btnClose = findViewById(R.id.btnClose)
        // Example: valor 10.0 and notaObtenida 8.5 give "10" and "8" when estadoPropiedad is 0,
        // and "10.0" and "8.5" otherwise. A null grade becomes the text "null" in both branches.
        if (estadoPropiedad == 0) {
            valorTarea = valor.toInt().toString()
            valorNota = (notaObtenida?.toInt()).toString()
        } else {
            valorTarea = valor.toString()
            valorNota = notaObtenida.toString()
        }
        edtLink = findViewById(R.id.edtLink)
        fabUpload = findViewById(R.id.fabUpload)
        btnPaste = findViewById(R.id.btnPaste)
        txtNombreCurso.text = nombreCurso
        txtUnidad.text = unidad
        txtConfiguracion.text = nombreConfiguracion
        txtActividad.text = nombreActividad
        txtDescripcion.text = descripcion
        // valorTarea is parsed back to a number here. For example, valor -1.0 gives "-1", which is
        // below 0, so the nni string is shown.
        txtValor.text = if (valorTarea.toDouble() >= 0) valorTarea else getString(R.string.notas_detalle_dialog_message_nni)
        txtNotaObtenida.text = if (notaObtenida != null && valorNota.toDouble() >= 0) valorNota else getString(R.string.notas_detalle_dialog_message_nni)
        // The two dates are passed different patterns: fechaEntrega has no time part, while
        // fechaLimite carries a 24-hour time and is shown with an am/pm marker.
        txtFechaEntrega.text = Utils.parseTodayDate(fechaEntrega, "dd/MM/yyyy", "dd MMM yyyy")
        txtFechaLimite.text = Utils.parseTodayDate(fechaLimite, "dd/MM/yyyy HH:mm:ss", "dd MMM yyyy hh:mm aa")
        // The reference URL is clickable only when set. The resolveActivity check skips
        // startActivity when no app can handle the view intent, which would otherwise throw.
        if (!urlReferencia.isNullOrEmpty()) {
            txtUrlReferencia.text = urlReferencia
            txtUrlReferencia.setOnClickListener {
                val browse = Intent(Intent.ACTION_VIEW, Utils.getUriFormatUrl(urlReferencia))
                if (browse.resolveActivity(getPackageManager()) != null) {
                    startActivity(browse)
                }
            }
        } else {
            txtUrlReferencia.text = getString(R.string.notas_detalle_dialog_message_ni)
            txtUrlReferencia.setTextColor(ContextCompat.getColor(applicationContext, R.color.materialTextColor))
        }
        // caso and the button icon start from whether a document was already uploaded, so the
        // first tap deletes an existing link or uploads a new one.
        if (linkDocumento.isNullOrEmpty()) {
            caso = 2
            fabUpload.setImageDrawable(ContextCompat.getDrawable(applicationContext, R.drawable.ic_cloud_upload_white))
        } else {
            caso = 1
            fabUpload.setImageDrawable(ContextCompat.getDrawable(applicationContext, R.drawable.ic_delete_black_24dp))
        }
        // The permission is read here but used only after the HTML branch below.
        val permisos: Permisos? = getPermissionById(WSConstants.CODE_SUBIR_TAREA)
        // With HTML content, the plain description and reference URL rows are hidden, and the HTML
        // button opens DialogHtmlVisor with the activity name and the HTML.
        if (!descripcionHtml.isNullOrEmpty()) {
            txtUrlReferencia.visibility = View.GONE
            findViewById<TextView>(R.id.textView17).visibility = View.GONE
            findViewById<FloatingActionButton>(R.id.btnHtmlTarea).show()
            // The tooltip appears as soon as the screen opens and can be dismissed by the user.
            val tooltip = Tooltip.Builder(findViewById<FloatingActionButton>(R.id.btnHtmlTarea))
                .setText(R.string.agenda_message_ver_descripcion)
                .setCancelable(true)
                .setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.diseño_Tooltip))
                .setTextColor(ContextCompat.getColor(applicationContext, R.color.md_white_1000))
                .setGravity(Gravity.BOTTOM)
                .build()
            tooltip.show()
            txtDescripcion.visibility = View.GONE
            findViewById<TextView>(R.id.textView14).visibility = View.GONE
            findViewById<FloatingActionButton>(R.id.btnHtmlTarea).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val dialogHtml: DialogFragment = DialogHtmlVisor()
                    val args = Bundle()
                    args.putString("tituloNotificacion", nombreActividad)
                    args.putString("descripcionHtml", descripcionHtml)
                    dialogHtml.setArguments(args)
                    // A non-cancelable DialogFragment is not dismissed by back presses or outside
                    // touches.
                    dialogHtml.setCancelable(false)
                    dialogHtml.show(getSupportFragmentManager(), "dialogoAgenda")
                }
            })
            lblUrlReferencia.visibility = View.GONE
            txtUrlReferencia.visibility = View.GONE
        } else {
            findViewById<FloatingActionButton>(R.id.btnHtmlTarea).hide()
        }
        // There are three states. With no permission, or a disabled one, the whole upload UI is
        // hidden. With permission and no link, the editor is editable. With permission and a link,
        // the link and upload date are shown, and the remote setting decides whether editing stays
        // allowed.
        if (permisos == null || !permisos.estado) {
            edtLink.visibility = View.GONE
            fabUpload.hide()
            txtFechaCarga.visibility = View.GONE
            btnPaste.visibility = View.GONE
        } else if (linkDocumento.isNullOrEmpty()) {
            txtFechaCarga.visibility = View.GONE
            btnPaste.isEnabled = true
            fabUpload.show()
            edtLink.inputType = InputType.TYPE_CLASS_TEXT
            edtLink.isEnabled = true
        } else {
            edtLink.setText(linkDocumento)
            // fechaCarga is parsed with a 12-hour hour field, unlike fechaLimite.
            txtFechaCarga.setText(Utils.parseTodayDate(fechaCarga, "dd/MM/yyyy hh:mm:ss", "dd MMM yyyy hh:mm aa"))
            txtFechaCarga.visibility = View.VISIBLE
            // The request is asynchronous, so the controls stay in their layout state until the
            // response arrives, and they remain so on failure.
            getPropiedadEmpresa()
        }
        // The field is cleared before reading, so an empty clipboard leaves it empty. Only the
        // first clip item is pasted.
        btnPaste.setOnClickListener {
            edtLink.text.clear()
            val clipboard = applicationContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = clipboard.primaryClip
            if (clip != null) {
                val item = clip.getItemAt(0)
                val pasteData = item.text
                edtLink.setText(pasteData)
            }
        }
        btnClose.setOnClickListener {
            finish()
            onBackPressed()
        }
        fabUpload.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The company code is read again on every tap.
                val preferences = UserSessionSharedPreferences(applicationContext)
                val code = preferences.getCompanycode()
                // The icon and caso flip before the request is sent. From caso 1 the link is
                // cleared first, so updateTarea sends an empty link.
                val linkAnterior = edtLink.text.toString()
                if (caso == 1) {
                    caso = 2
                    edtLink.setText("")
                    fabUpload.setImageDrawable(ContextCompat.getDrawable(applicationContext, R.drawable.ic_cloud_upload_white))
                } else {
                    caso = 1
                    fabUpload.setImageDrawable(ContextCompat.getDrawable(applicationContext, R.drawable.ic_delete_black_24dp))
                }
                val api = RestClient.getInstance(applicationContext)!!
                // A propiedad of 0 enforces fechaLimite before updating. A propiedad of 1 updates
                // with no date check. Any other value or a non-success response sends nothing, and
                // the toggled icon stays; a failure puts caso, the icon and the link back.
                api.webServices?.getPropiedadEmpresa("YOUR_API_KEY", 17, code)!!.enqueue(object : Callback<UtilModel?> {
                    override fun onResponse(call: Call<UtilModel?>, response: retrofit2.Response<UtilModel?>) {
                        if (response.isSuccessful) {
                            val datosPropiedad = response.body()
                            if (datosPropiedad != null) {
                                // fechaLimite is parsed with the same pattern used in
                                // setPropiedadURL. Example: a parsed limit of 1000 ms and a
                                // current time of 1001 ms is refused with a toast. Because the
                                // comparison is strict, equal times are still allowed.
                                if (datosPropiedad.propiedad == 0) {
                                    val fecha = SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault())
                                    var tiempoLimite = Date()
                                    try {
                                        // If fechaLimite does not parse, tiempoLimite stays at the
                                        // Date built just above, which is no later than
                                        // fechaActual, so the upload is normally refused as past
                                        // the deadline.
                                        tiempoLimite = fecha.parse(fechaLimite)
                                    } catch (e: ParseException) {
                                        e.printStackTrace()
                                    }
                                    val fechaActual = System.currentTimeMillis()
                                    if (fechaActual > tiempoLimite.time) Toast.makeText(applicationContext, getString(R.string.notas_tarea_dialog_error_fuera_fecha_limite), Toast.LENGTH_LONG).show() else updateTarea()
                                }
                                // This is a separate if, not an else. Since propiedad cannot be
                                // both 0 and 1, at most one branch runs.
                                if (datosPropiedad.propiedad == 1) updateTarea()
                            }
                        }
                    }

                    override fun onFailure(call: Call<UtilModel?>, t: Throwable) {
                        // The toggle is undone. For example, a tap from caso 1 set caso to 2, so
                        // this sets it back to 1, restores the delete icon and puts linkAnterior
                        // back in the field.
                        caso = if (caso == 1) 2 else 1
                        fabUpload.setImageDrawable(ContextCompat.getDrawable(applicationContext, if (caso == 1) R.drawable.ic_delete_black_24dp else R.drawable.ic_cloud_upload_white))
                        edtLink.setText(linkAnterior)
                        Toast.makeText(applicationContext, getString(if (t is NoConnectivityException) R.string.notas_tarea_dialog_error_internet else R.string.notas_tarea_dialog_error_inesperado), Toast.LENGTH_LONG).show()
                    }
                })
            }
        })
    }

    /**
     * Called only when a link exists and the upload permission is granted. A failed or non-success
     * response leaves the controls unchanged.
     */
    private fun getPropiedadEmpresa() {
        val preferences = UserSessionSharedPreferences(applicationContext)
        val code = preferences.getCompanycode()
        val api = RestClient.getInstance(applicationContext)!!
        api.webServices?.getPropiedadEmpresa("YOUR_API_KEY", 17, code)!!.enqueue(object : Callback<UtilModel?> {
            override fun onResponse(call: Call<UtilModel?>, response: retrofit2.Response<UtilModel?>) {
                if (response.isSuccessful) {
                    val datosPropiedad = response.body()
                    if (datosPropiedad != null) {
                        setPropiedadURL(datosPropiedad.propiedad)
                    }
                }
            }

            override fun onFailure(call: Call<UtilModel?>, t: Throwable) {}
        })
    }

    /**
     * With propiedad 0, the editor locks if a grade exists or fechaLimite has passed. With any
     * other value, it locks only when graded. A grade of 0.0 counts as graded, while -1.0 does
     * not. An unparseable fechaLimite leaves tiempoLimite at the Date built just before, so the
     * editor normally locks.
     */
    private fun setPropiedadURL(propiedad: Int) {
        if (propiedad == 0) {
            if (notaObtenida != null && notaObtenida!! >= 0) {
                btnPaste.isEnabled = false
                fabUpload.hide()
                edtLink.inputType = InputType.TYPE_NULL
                edtLink.isEnabled = false
            }
            val fecha = SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault())
            var tiempoLimite = Date()
            try {
                tiempoLimite = fecha.parse(fechaLimite)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            val fechaActual = System.currentTimeMillis()
            if (fechaActual > tiempoLimite.time) {
                btnPaste.isEnabled = false
                fabUpload.hide()
                edtLink.inputType = InputType.TYPE_NULL
                edtLink.isEnabled = false
            }
        } else {
            if (notaObtenida != null && notaObtenida!! >= 0) {
                btnPaste.isEnabled = false
                fabUpload.hide()
                edtLink.inputType = InputType.TYPE_NULL
                edtLink.isEnabled = false
            }
        }
    }

    /**
     * Reads from the Realm DAO, which depends on RealmManager.open having run at the start of
     * onCreate.
     */
    private fun getPermissionById(idPermisos: Int): Permisos {
        return RealmManager.controlTotalDao().getPermissionById(idPermisos)
    }

    /**
     * The link is read from the field at send time, so after a delete toggle the empty text is
     * what gets sent. URLEncoder with UTF-8 turns "a b/c" into "a+b%2Fc". If encoding throws, the
     * empty encodedLink is sent.
     */
    fun updateTarea() {
        val link = edtLink.text.toString()
        var encodedLink = ""
        try {
            encodedLink = URLEncoder.encode(link, "utf-8")
        } catch (e: UnsupportedEncodingException) {
            Log.e("Exception", e.message)
        }
        val preferences = UserSessionSharedPreferences(applicationContext)
        val api = RestClient.getInstance(applicationContext)!!
        // The user code comes from the session preferences.
        val call = api.webServices?.updateNotaTarea("YOUR_API_KEY", codigoTarea, codigoNota, encodedLink, preferences.getCodeUser())
        call?.enqueue(object : Callback<UpdateResponse?> {
            override fun onResponse(call: Call<UpdateResponse?>, response: retrofit2.Response<UpdateResponse?>) {
                if (response.isSuccessful) {
                    val datosUpdate = response.body()
                    if (datosUpdate != null) {
                        // Only an answer exactly equal to "OK" counts as success. The toast
                        // appears only for a non-empty link, while the upload-date row shows the
                        // success text in green in both cases.
                        if (datosUpdate.answer.contentEquals("OK")) {
                            if (link != "") Toast.makeText(applicationContext, getString(R.string.notas_tarea_dialog_message_subida_exitosa), Toast.LENGTH_LONG).show()
                            fabUpload.show()
                            btnPaste.visibility = View.GONE
                            txtFechaCarga.visibility = View.VISIBLE
                            txtFechaCarga.text = getString(R.string.notas_tarea_dialog_message_subida_exitosa)
                            txtFechaCarga.setTextColor(ContextCompat.getColor(applicationContext, R.color.md_green_500))
                        } else {
                            Toast.makeText(applicationContext, getString(R.string.notas_tarea_dialog_message_error_subida), Toast.LENGTH_LONG).show()
                            fabUpload.show()
                            btnPaste.visibility = View.VISIBLE
                        }
                    }
                }
            }

            // Unlike the failure handler for the propiedad request, this one does not revert caso,
            // the icon or the link text.
            override fun onFailure(call: Call<UpdateResponse?>, t: Throwable) {
                if (t is NoConnectivityException) {
                    Toast.makeText(applicationContext, getString(R.string.notas_tarea_dialog_error_internet), Toast.LENGTH_LONG).show()
                } else {
                    Toast.makeText(applicationContext, getString(R.string.notas_tarea_dialog_error_inesperado), Toast.LENGTH_LONG).show()
                }
            }
        })
    }

    /**
     * Replaces any listener stored earlier.
     */
    fun setTareaUploadListener(tareaUploadListener: TareaUploadListener) {
        this.tareaUploadListener = tareaUploadListener
    }
}
