/*
 * Shows an institution's contact card (name, address, phone, email, website and a Base64 logo) and
 * lets the user call the phone number or email the address shown. The activity is the view side of
 * a presenter pair. onCreate builds the presenter and asks it for the data, and the ContactoView
 * overrides below switch visibility between three areas: the no-internet panel, the error panel
 * and the card. A call always goes through a confirmation dialog. On API 23 and later it may first
 * need a CALL_PHONE runtime request, whose answer comes back in onRequestPermissionsResult.
 */
package com.quarino.android.controltotal.contacto.view

import android.Manifest
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.util.Base64
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast

import com.quarino.android.controltotal.R
import com.quarino.android.controltotal.contacto.presenter.ContactoPresenter
import com.quarino.android.controltotal.contacto.presenter.ContactoPresenterImpl
import com.quarino.android.controltotal.models.pojo.Institucion

import kotlinx.android.synthetic.main.activity_contacto.*

class ContactoActivity : AppCompatActivity(), ContactoView {

    // Assigned in onCreate before any listener is set, so every click handler can rely on it being
    // initialized.
    lateinit var presenter: ContactoPresenter
    // Request code shared by both permission request paths and matched in
    // onRequestPermissionsResult; results carrying any other code are ignored there.
    internal val PERMISSIONS_REQUEST_CALL_PHONE = 30

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contacto)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The activity is passed as both constructor arguments.
        presenter = ContactoPresenterImpl(this, this)
        // Starts with the card visible and both panels hidden, so the per-field spinners that
        // showProgress turns on appear inside a visible card.
        lyNoInternet.visibility = View.GONE
        lyErrorOccurred.visibility = View.GONE
        cardEmpresa.visibility = View.VISIBLE

        txtTelefonoEmpresa.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Devices without telephony get a toast and never reach the permission logic.
                if(packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)){
                    // This checks CALL_PHONE. Below API 23 it returns true, so the else branch
                    // only runs on API 23 and later.
                    if (isCallPhoneAllowed()){
                        val dialog = AlertDialog.Builder(this@ContactoActivity)
                        dialog.setMessage(getString(R.string.contacto_message_alert_body))
                        dialog.setCancelable(true)
                        dialog.setPositiveButton(
                                getString(R.string.contacto_message_ok),
                                object : DialogInterface.OnClickListener {
                                    override fun onClick(di: DialogInterface, i: Int) {
                                        // Dials whatever text the phone view currently holds,
                                        // which is the last value setEmpresa wrote, or the
                                        // layout's default before any load.
                                        presenter.callPhone(txtTelefonoEmpresa.text.toString())
                                    }
                                })

                        dialog.setNegativeButton(getString(R.string.contacto_message_cancel),
                                object : DialogInterface.OnClickListener {
                                    override fun onClick(di: DialogInterface, i: Int) {
                                        di.dismiss()
                                    }
                                })
                        val alertDialog: AlertDialog = dialog.create()
                        alertDialog.show()
                    }else{
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                            // Nothing is dialed here; if the user grants the permission,
                            // onRequestPermissionsResult shows the same confirmation dialog.
                            requestCallPhonePermission()
                    }

                }else{
                    Toast.makeText(this@ContactoActivity,getString(R.string.contacto_message_no_support),
                            Toast.LENGTH_LONG).show()
                }



            }
        })

        btnRetryNoInternet.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View?) {
                // Retry repeats the same load that onCreate starts, and the view overrides handle
                // the result again.
                presenter.getEmpresa()
            }
        })

        fab.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The fab is hidden during loading and on every error path and shown only by
                // onSuccess, so this normally sends loaded text. That text may be the
                // not-available string when the email failed validation in setEmpresa.
                presenter.sendEmail(txtEmailEmpresa.text.toString())
            }
        })


        presenter.getEmpresa()
    }

    // Only swaps each field for its spinner; the card and the two panels keep their current
    // visibility.
    override fun showProgress() {
        fab.hide()
        pbLoadingNombreComercialEmpresa.visibility = View.VISIBLE
        pbLoadingDireccionComercialEmpresa.visibility = View.VISIBLE
        pbLoadingEmailComercialEmpresa.visibility = View.VISIBLE
        pbLoadingSitioComercialEmpresa.visibility = View.VISIBLE
        pbLoadingTelefonoComercialEmpresa.visibility = View.VISIBLE
        pbLoadingPicture.visibility = View.VISIBLE

        txtNombreComercialEmpresa.visibility = View.GONE
        txtDireccionComercialEmpresa.visibility = View.GONE
        txtEmailEmpresa.visibility = View.GONE
        txtSitioWebEmpresa.visibility = View.GONE
        txtTelefonoEmpresa.visibility = View.GONE
        imgLogo.visibility = View.GONE
    }

    // The only state that shows the fab again; it also resets both panels, so a retry that
    // succeeds clears an earlier error screen.
    override fun onSuccess() {
        lyNoInternet.visibility = View.GONE
        lyErrorOccurred.visibility = View.GONE
        cardEmpresa.visibility = View.VISIBLE
        fab.show()
        pbLoadingNombreComercialEmpresa.visibility = View.GONE
        pbLoadingDireccionComercialEmpresa.visibility = View.GONE
        pbLoadingEmailComercialEmpresa.visibility = View.GONE
        pbLoadingSitioComercialEmpresa.visibility = View.GONE
        pbLoadingTelefonoComercialEmpresa.visibility = View.GONE
        pbLoadingPicture.visibility = View.GONE

        txtNombreComercialEmpresa.visibility = View.VISIBLE
        txtDireccionComercialEmpresa.visibility = View.VISIBLE
        txtEmailEmpresa.visibility = View.VISIBLE
        txtSitioWebEmpresa.visibility = View.VISIBLE
        txtTelefonoEmpresa.visibility = View.VISIBLE
        imgLogo.visibility = View.VISIBLE
    }

    // Produces the same screen as onFailure; onInternetError differs only in which panel it
    // reveals.
    override fun onError() {
        fab.hide()
        lyNoInternet.visibility = View.GONE
        lyErrorOccurred.visibility = View.VISIBLE
        cardEmpresa.visibility = View.GONE
    }

    override fun onInternetError() {
        fab.hide()
        lyNoInternet.visibility = View.VISIBLE
        lyErrorOccurred.visibility = View.GONE
        cardEmpresa.visibility = View.GONE
    }

    override fun onFailure() {
        fab.hide()
        lyNoInternet.visibility = View.GONE
        lyErrorOccurred.visibility = View.VISIBLE
        cardEmpresa.visibility = View.GONE
    }


    override fun setEmpresa(empresa: Institucion) {
        txtNombreComercialEmpresa.text = empresa.nombreComercialEmpresa
        txtDireccionComercialEmpresa.text = empresa.direccionComercialEmpresa
        txtTelefonoEmpresa.text = empresa.telefonoEmpresa
        // For example, "info@" does not match the email pattern, so the field shows the
        // not-available string instead, and the fab later passes that string to sendEmail.
        txtEmailEmpresa.text = if (Patterns.EMAIL_ADDRESS.matcher(empresa.emailEmpresa).matches())
            empresa.emailEmpresa else getString((R.string.profile_message_not_available))
        txtSitioWebEmpresa.text = empresa.sitioWebEmpresa
        // A null logo leaves whatever image imgLogo already holds.
        empresa.logo?.let {
            // The logo arrives as Base64 text and is decoded to raw image bytes before being
            // turned into a bitmap, null (an empty image) when the bytes are not an image.
            val encodeByte: ByteArray = Base64.decode(it, Base64.DEFAULT)
            var logo: Bitmap? = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.size)
            // The drawable wraps the decoded bitmap unchanged; no shaping or scaling is applied
            // here.
            val imageRounded = BitmapDrawable(resources, logo)
            imgLogo.setImageDrawable(imageRounded)
        }
    }

    internal fun isCallPhoneAllowed(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return checkSelfPermission(
                    Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
        } else {
            //Runtime permissions only exist from API 23 on
            return true
        }
    }

    internal fun requestCallPhonePermission(){
        // True when the user has denied the permission before without choosing to stop being
        // asked. A non-cancelable dialog using the dialog_permisos layout then forces a choice
        // between continuing to the system prompt and not now.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this@ContactoActivity, Manifest.permission.CALL_PHONE)){
            val dialog = AlertDialog.Builder(this@ContactoActivity)
            val inflater : LayoutInflater = layoutInflater
            val view : View = inflater.inflate(R.layout.dialog_permisos, null)
            dialog.setView(view)
            dialog.setCancelable(false)
            dialog.setPositiveButton(
                    getString(R.string.contacto_message_continue),
                    object : DialogInterface.OnClickListener {
                        override fun onClick(di: DialogInterface, i: Int) {
                            di.dismiss()
                            // Calls the platform requestPermissions directly; this path is only
                            // reached from the click handler's API 23+ branch.
                            requestPermissions(arrayOf(Manifest.permission.CALL_PHONE),
                                    PERMISSIONS_REQUEST_CALL_PHONE)
                        }
                    })

            dialog.setNegativeButton(getString(R.string.contacto_message_not_now),
                    object : DialogInterface.OnClickListener {
                        override fun onClick(di: DialogInterface, i: Int) {
                            di.dismiss()
                        }
                    })

            dialog.show()

        }else{
            // Used on a first request, or after the user chose not to be asked again. In that
            // second case the system answers denied without showing a prompt, and
            // onRequestPermissionsResult does nothing.
            ActivityCompat.requestPermissions(this@ContactoActivity,
                    arrayOf(Manifest.permission.CALL_PHONE),
                    PERMISSIONS_REQUEST_CALL_PHONE)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Only the first result is checked because exactly one permission is requested. An empty
        // grantResults means the request was interrupted, and it is treated like a denial, so
        // nothing happens.
        if (requestCode == PERMISSIONS_REQUEST_CALL_PHONE &&
                grantResults.isNotEmpty()&&
                grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            // Even after a grant the user still confirms before dialing, matching the dialog in
            // the phone click handler.
            val dialog = AlertDialog.Builder(this@ContactoActivity)
            dialog.setMessage(getString(R.string.contacto_message_alert_body))
            dialog.setCancelable(true)
            dialog.setPositiveButton(
                    getString(R.string.contacto_message_ok),
                    object : DialogInterface.OnClickListener {
                        override fun onClick(di: DialogInterface, i: Int) {
                            presenter.callPhone(txtTelefonoEmpresa.text.toString())
                        }
                    })

            dialog.setNegativeButton(getString(R.string.contacto_message_cancel),
                    object : DialogInterface.OnClickListener {
                        override fun onClick(di: DialogInterface, i: Int) {
                            di.dismiss()
                        }
                    })
            val alertDialog: AlertDialog = dialog.create()
            alertDialog.show()

        }
    }
}
