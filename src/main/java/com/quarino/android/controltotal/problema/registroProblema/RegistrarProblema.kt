/*
 * Lets the user type a problem description, optionally attach an image from the gallery, and send
 * both with device details to a web service. onCreate wires the picker and send buttons. A picked
 * image is shown in imvPhotoSelected, and getPhoto later reads it back from there. Pressing save
 * shows the wait dialog and runs setData, which validates the text, builds a
 * RegistrarProblemaData, serializes it with Gson and posts it through RestClient. The Retrofit
 * callbacks then close the activity or switch to the connectivity or general error layout.
 */
package com.quarino.android.controltotal.problema.registroProblema

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.provider.MediaStore
import android.support.v7.app.AppCompatActivity
import android.util.Base64
import android.view.View
import android.widget.Toast

import com.google.gson.Gson
import com.quarino.android.controltotal.R
import com.quarino.android.controltotal.api.RestClient
import com.quarino.android.controltotal.models.pojo.RegistrarProblemaData
import com.quarino.android.controltotal.models.pojo.UpdateResponse
import com.quarino.android.controltotal.realm.RealmManager
import com.quarino.android.controltotal.ui.dialogs.DialogLogin
import com.quarino.android.controltotal.utils.NoConnectivityException
import com.quarino.android.controltotal.utils.shared.UserSessionSharedPreferences

import java.io.ByteArrayOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlinx.android.synthetic.main.activity_registrar_problema.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RegistrarProblema : AppCompatActivity() {
    /**
     * Screen name sent with the report; the launching Intent must carry a "nombrePantalla" string
     * extra.
     */
    private var nombrePantalla: String = ""
    /**
     * hh is the 1–12 hour field and the pattern has no am/pm marker, so 14:05:09 and 02:05:09 both
     * format as 02:05:09.
     */
    private val simpleDate = SimpleDateFormat("MM/dd/yyyy hh:mm:ss", Locale.getDefault())
    /**
     * Non-cancelable wait dialog; every outcome of setData and its callbacks dismisses it.
     */
    private lateinit var dialog: DialogLogin
    

    override fun onCreate(savedInstanceState: Bundle?) {
        //Metodo para inicializar activity
        super.onCreate(savedInstanceState)

        //Cargar activity
        setContentView(R.layout.activity_registrar_problema)


        //Configuración de toolbar
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(R.string.activity_registrar_problema_title)


        //Configurar bundle y dialog
        val bundle = Bundle()
        bundle.putString("dialogTitle",getString(R.string.wait_a_moment_message))
        dialog = DialogLogin()
        dialog.arguments = bundle
        dialog.isCancelable = false


        //Nombre de la pantalla desde la que se reporta el problema
        nombrePantalla = intent.getStringExtra("nombrePantalla")


        //Evento al dar click en botón seleccionar imagen de galeria
        imvGetPhotoReportarProblema.setOnClickListener {
            getPhotoFromGalery()
        }
        lyGetPhotoRegistrarProblema.setOnClickListener {
            getPhotoFromGalery()
        }
        tvGetPhotoRegistrarProblema.setOnClickListener {
            getPhotoFromGalery()
        }
        // The dialog is shown before setData, which dismisses it on a validation failure or when
        // the request ends.
        btnSaveProblem.setOnClickListener {
            dialog.show(supportFragmentManager, "")
            setData()
        }
        // Retry after a connectivity failure: restores the form and resends the current field
        // values without showing the dialog.
        btnRetryNoInternet.setOnClickListener {
            lyInternetErrorRegistroProblema.visibility = View.GONE
            lyRegistroProblemaContainer.visibility = View.VISIBLE
            setData()
        }
    }

    //Evento al dar click en el botón back
    override fun onSupportNavigateUp(): Boolean {
        finish(); return true
    }
    
    //Método para abrir galeria
    private fun getPhotoFromGalery(){
        applicationContext?.let {
            val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            intent.type = "image/*"
            // The chooser lets the user pick which app supplies the image.
            startActivityForResult(Intent.createChooser(intent,
                    getString(R.string.select_one_application_for_your_photo)), 10)
        }
    }

    //Método para obtener la imagen seleccionada codificada en Base64
    private fun getPhoto(): String {
            // Reads the image back from the view, not from the picked Uri. It recompresses the
            // image as JPEG at quality 70, and Base64.DEFAULT inserts line breaks into the text.
            // Returns an empty string when the view has no drawable.
            applicationContext?.let {
                if (imvPhotoSelected.drawable != null) {
                    val bitmap = (imvPhotoSelected.drawable as BitmapDrawable).bitmap
                    val bos = ByteArrayOutputStream()
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 70, bos)
                    val b = bos.toByteArray()
                    return Base64.encodeToString(b, Base64.DEFAULT)
                }
            }
            return ""
    }

    //Metodo al seleccionar imagen para poder seleccionarla y cargarla en el imageview
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)


        // Only an OK result with a non-null Uri hides the picker icon and label and shows the
        // chosen image. A cancelled pick leaves the screen unchanged.
        if (resultCode == Activity.RESULT_OK) {
            val imageData = data?.data ?: return
            imvGetPhotoReportarProblema.visibility = View.GONE
            tvGetPhotoRegistrarProblema.visibility = View.GONE
            imvPhotoSelected.setImageURI(imageData)
        }
    }


    //Metodo para registrar problema
    private fun setData(){
        //Obtener descripcion de error
        val descriptionProblem = edtDescripcionError.text.toString()

        // Only an empty field is rejected; text made only of spaces passes. The error appears on
        // the field itself and the dialog is closed.
        if (descriptionProblem.isNullOrEmpty()){
            dialog.dismiss()
            edtDescripcionError.error = getString(R.string.write_the_action)
        }else{
            RealmManager.open()

            val usuarioShared = UserSessionSharedPreferences(applicationContext)
            val cal = Calendar.getInstance(); val date = cal.time
            // When the stored role equals the fixed string constant, codeEncargado is sent in
            // place of codeUser.
            val idUser = if(usuarioShared.rolUsuario == "+3cHJY2h60L0veC7gvN+5MSFUjsQThqZ64gq3KdfeXYGZSlIjcN9Sw==") usuarioShared.codeEncargado else usuarioShared.codeUser
            val companycode = usuarioShared.companycode
            // The string template turns idUser into text, so a null value would become the text
            // "null".
            val user_code = "$idUser"

            val problemDescription = edtDescripcionError.text.toString()
            val dateTime = simpleDate.format(date)
            // Device details from android.os.Build travel with the report; PRODUCT fills the os
            // slot.
            val brand = android.os.Build.MANUFACTURER
            val model = android.os.Build.MODEL
            val os = android.os.Build.PRODUCT
            val sdk = android.os.Build.VERSION.SDK_INT
            val photo = getPhoto()

            

            // Arguments are positional, so their order must match the RegistrarProblemaData
            // constructor. The literals 0, 63 and "10.1.0" are sent as they stand.
            val postData = RegistrarProblemaData(
                    companycode,
                    user_code,
                    problemDescription,
                    dateTime,
                    nombrePantalla,
                    0,
                    brand,
                    model,
                    os,
                    63,
                    "10.1.0",
                    sdk,
                    photo
            )

            // The whole object goes as a single JSON string, together with a fixed key string, to
            // crearReporteDeError.
            val gson = Gson(); val json = gson.toJson(postData)
            val api = RestClient.getInstance(applicationContext)
            val webServiceProblem = api.webServices.crearReporteDeError("API_KEY_PLACEHOLDER", json)
            // On Android, Retrofit runs these callbacks on the main thread, which is why they
            // change views directly.
            webServiceProblem.enqueue(object: Callback<UpdateResponse>{
                override fun onFailure(call: Call<UpdateResponse>, t: Throwable) {
                    dialog.dismiss()
                    // A NoConnectivityException shows the retry layout; any other failure shows
                    // the general error layout.
                    if(t is NoConnectivityException){
                        internetError()
                    }else{
                        errorFormulario()
                    }
                }

                override fun onResponse(call: Call<UpdateResponse>, response: Response<UpdateResponse>) {
                    if(response.isSuccessful){
                        val answer: UpdateResponse? = response.body()

                        // Success needs both a 2xx status and a body whose answer is exactly "OK".
                        // A null body falls through to the error layout.
                        if(answer?.answer == "OK"){
                            dialog.dismiss()
                            Toast.makeText(applicationContext, getString(R.string.send_problem_successfully), Toast.LENGTH_SHORT).show()
                            // The form is reset before the activity finishes.
                            edtDescripcionError.setText("")
                            imvGetPhotoReportarProblema.visibility = View.VISIBLE
                            tvGetPhotoRegistrarProblema.visibility = View.VISIBLE
                            imvPhotoSelected.setImageResource(R.color.md_white_1000)
                            finishThis()
                        }else{
                            dialog.dismiss()
                            errorFormulario()
                        }
                    }else{
                        dialog.dismiss()
                        errorFormulario()
                    }
                }
            })
        }
    }


    //Metodo para finalizar activity
    private fun finishThis(){
        finish()
    }

    //Metodo para mostrar un error de formulario
    private fun errorFormulario(){
        // errorFormulario and internetError each leave exactly one of the three layouts visible,
        // and both hide the form.
        lyInternetErrorRegistroProblema.visibility = View.GONE
        lyRegistroProblemaContainer.visibility = View.GONE
        lyErrorRegistroProblema.visibility = View.VISIBLE
    }

    //Metodo para mostrar error de conexión
    private fun internetError(){
        lyInternetErrorRegistroProblema.visibility = View.VISIBLE
        lyRegistroProblemaContainer.visibility = View.GONE
        lyErrorRegistroProblema.visibility = View.GONE
    }
}
