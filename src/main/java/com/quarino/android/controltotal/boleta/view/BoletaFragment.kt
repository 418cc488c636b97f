/*
 * Shows a document fetched by the presenter inside a WebView and lets the user download it,
 * reporting the download's outcome. onViewCreated asks the presenter for the URL, and the results
 * come back through the BoletaView callbacks. Each callback makes one panel visible and hides the
 * others: the progress bar, the empty, no-internet, error or insolvent panel, or the WebView.
 * setUrlBoleta loads the page, and only when it finishes does it store url and call onSuccess. The
 * download button then passes url to the presenter, and a receiver active between onResume and
 * onPause checks completion broadcasts against the id stored by setdownloadId.
 */
package com.quarino.android.controltotal.boleta.view

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.provider.Settings
import android.support.design.widget.FloatingActionButton
import android.support.design.widget.Snackbar
import android.support.v4.app.Fragment
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import com.quarino.android.controltotal.R
import com.quarino.android.controltotal.boleta.presenter.BoletaPresenter
import com.quarino.android.controltotal.boleta.presenter.BoletaPresenterImpl
import com.quarino.android.controltotal.models.pojo.Permisos
import com.quarino.android.controltotal.realm.RealmManager
import com.quarino.android.controltotal.utils.WSConstants

import java.net.URLEncoder
import java.util.Locale

class BoletaFragment : Fragment(), BoletaView {

    /**
     * Root view from onCreateView, kept so openDownloadedFile has an anchor for its Snackbar.
     */
    private lateinit var v: View
    /**
     * Id of the download to watch; stays 0 until setdownloadId runs, and checkDwnloadStatus
     * ignores every broadcast whose id differs from it.
     */
    private var downloadId: Long = 0
    lateinit var presenter: BoletaPresenter
    /**
     * Assigned only in onPageFinished of the WebView client, so it holds a URL only after a page
     * has finished loading.
     */
    lateinit var url: String
    /**
     * Language code of the default locale; setClickTextInternet refreshes it and uses it to choose
     * which span offsets to apply.
     */
    lateinit var sDefSystemLanguage: String

    /**
     * Forwards every received broadcast to checkDwnloadStatus. It is registered in onResume and
     * unregistered in onPause, so completions that arrive while the fragment is paused are never
     * seen.
     */
    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            checkDwnloadStatus(intent)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_boleta, container, false)
        // A new presenter is built on each inflation, with this fragment as the view it reports
        // back to.
        presenter = BoletaPresenterImpl(this, context)

        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Starts loading at once; the outcome arrives later through one of the BoletaView
        // callbacks below.
        presenter.getUrlBoleta()

        setClickTextInternet()

        // Taps only start a download when url is non-empty; the presenter gets the URL that
        // finished loading in the WebView.
        this.view!!.findViewById<FloatingActionButton>(R.id.fabBoleta).setOnClickListener {
            if(url.isNotEmpty()) presenter.saveBoleta(url)
        }
    }

    /**
     * Turns parts of the no-internet message into links, one to Wi-Fi settings and one to mobile
     * network operator settings, and wires the retry button.
     */
    fun setClickTextInternet(){

        var clickableText: SpannableString? = null
        val myClickableSpan1: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
            }
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = true // underline the text
            }
        }

        val myClickableSpan2: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity(Intent(Settings.ACTION_NETWORK_OPERATOR_SETTINGS))
            }
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = true // underline the text
            }
        }

        clickableText = SpannableString(getString(R.string.global_message_not_internet))

        sDefSystemLanguage = Locale.getDefault().getLanguage()

        // The offsets are fixed character positions in the localized message for "en" and "es". If
        // the string resource changes, these numbers must change with it, because setSpan throws
        // when an offset runs past the string. For any other language the message shows as plain
        // text with no links.
        if (sDefSystemLanguage.contentEquals("en")) {
            clickableText.setSpan(myClickableSpan1, 34, 39, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            clickableText.setSpan(myClickableSpan2, 43, 56, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        if (sDefSystemLanguage.contentEquals("es")) {
            clickableText.setSpan(myClickableSpan1, 41, 46, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            clickableText.setSpan(myClickableSpan2, 53, 66, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        view!!.findViewById<TextView>(R.id.txtInternet).text = clickableText
        // LinkMovementMethod is needed for the ClickableSpans to receive taps. The transparent
        // highlight hides the colored box that would otherwise flash over the tapped text.
        view!!.findViewById<TextView>(R.id.txtInternet).movementMethod = LinkMovementMethod.getInstance()
        view!!.findViewById<TextView>(R.id.txtInternet).highlightColor = Color.TRANSPARENT

        // Retry sends the same request as onViewCreated; showProgress and the callbacks handle the
        // panels again.
        view!!.findViewById<Button>(R.id.btnRetryNoInternet).setOnClickListener{
            presenter.getUrlBoleta()
        }
    }

    override fun onResume() {
        super.onResume()
        setBroadcastReceiver()
    }

    override fun showProgress() {
        // Presenter callbacks can arrive after the fragment has left its activity, and this guard
        // skips the view updates then. The same check appears in every state callback below.
        if (activity != null){
            view!!.findViewById<ProgressBar>(R.id.pbBoleta).visibility = View.VISIBLE
            view!!.findViewById<LinearLayout>(R.id.lyNoBoleta).visibility = View.GONE
            view!!.findViewById<View>(R.id.viewNoInternet).visibility = View.GONE
            view!!.findViewById<View>(R.id.view_error).visibility = View.GONE
            view!!.findViewById<View>(R.id.viewInsolvente).visibility = View.GONE
            view!!.findViewById<WebView>(R.id.webviewPDF).visibility = View.GONE
            view!!.findViewById<FloatingActionButton>(R.id.fabBoleta).hide()
        }
    }

    override fun onSuccess() {
        if (activity != null){
            view!!.findViewById<ProgressBar>(R.id.pbBoleta).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.lyNoBoleta).visibility = View.GONE
            view!!.findViewById<View>(R.id.viewNoInternet).visibility = View.GONE
            view!!.findViewById<View>(R.id.view_error).visibility = View.GONE
            view!!.findViewById<View>(R.id.viewInsolvente).visibility = View.GONE
            view!!.findViewById<WebView>(R.id.webviewPDF).visibility = View.VISIBLE


            // The permission is read from the local Realm store by getPermissionById. The download
            // button is shown only when estado is true; otherwise it stays hidden, as showProgress
            // left it.
            val estadoBoleta = getPermissionById(WSConstants.CODE_DESCARGAR_BOLETA).estado

            if (estadoBoleta) view!!.findViewById<FloatingActionButton>(R.id.fabBoleta).show()
        }
    }

    /**
     * Shows the same panel as onError, so the user cannot tell the two outcomes apart.
     */
    override fun onFailure() {
        if (activity != null){
            view!!.findViewById<ProgressBar>(R.id.pbBoleta).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.lyNoBoleta).visibility = View.GONE
            view!!.findViewById<View>(R.id.viewNoInternet).visibility = View.GONE
            view!!.findViewById<View>(R.id.view_error).visibility = View.VISIBLE
            view!!.findViewById<View>(R.id.viewInsolvente).visibility = View.GONE
            view!!.findViewById<WebView>(R.id.webviewPDF).visibility = View.GONE
            view!!.findViewById<FloatingActionButton>(R.id.fabBoleta).hide()

        }
    }

    /**
     * Shows the no-internet panel, which holds the links and retry button set up in
     * setClickTextInternet.
     */
    override fun onInternetError() {
        if (activity != null){
            view!!.findViewById<ProgressBar>(R.id.pbBoleta).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.lyNoBoleta).visibility = View.GONE
            view!!.findViewById<View>(R.id.viewNoInternet).visibility = View.VISIBLE
            view!!.findViewById<View>(R.id.view_error).visibility = View.GONE
            view!!.findViewById<View>(R.id.viewInsolvente).visibility = View.GONE
            view!!.findViewById<WebView>(R.id.webviewPDF).visibility = View.GONE
            view!!.findViewById<FloatingActionButton>(R.id.fabBoleta).hide()
        }
    }

    override fun onInsolvent() {
        if (activity != null){
            view!!.findViewById<ProgressBar>(R.id.pbBoleta).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.lyNoBoleta).visibility = View.GONE
            view!!.findViewById<View>(R.id.viewNoInternet).visibility = View.GONE
            view!!.findViewById<View>(R.id.view_error).visibility = View.GONE
            view!!.findViewById<View>(R.id.viewInsolvente).visibility = View.VISIBLE
            view!!.findViewById<WebView>(R.id.webviewPDF).visibility = View.GONE
            view!!.findViewById<FloatingActionButton>(R.id.fabBoleta).hide()
        }
    }

    override fun onError() {
        if (activity != null){
            view!!.findViewById<ProgressBar>(R.id.pbBoleta).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.lyNoBoleta).visibility = View.GONE
            view!!.findViewById<View>(R.id.viewNoInternet).visibility = View.GONE
            view!!.findViewById<View>(R.id.view_error).visibility = View.VISIBLE
            view!!.findViewById<View>(R.id.viewInsolvente).visibility = View.GONE
            view!!.findViewById<WebView>(R.id.webviewPDF).visibility = View.GONE
            view!!.findViewById<FloatingActionButton>(R.id.fabBoleta).hide()

        }
    }

    /**
     * Shows the no-document panel; the download button stays hidden, as there is nothing to save.
     */
    override fun onEmptyData() {
        if (activity != null) {
            view!!.findViewById<ProgressBar>(R.id.pbBoleta).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.lyNoBoleta).visibility = View.VISIBLE
            view!!.findViewById<View>(R.id.viewNoInternet).visibility = View.GONE
            view!!.findViewById<View>(R.id.view_error).visibility = View.GONE
            view!!.findViewById<View>(R.id.viewInsolvente).visibility = View.GONE
            view!!.findViewById<WebView>(R.id.webviewPDF).visibility = View.GONE
            view!!.findViewById<FloatingActionButton>(R.id.fabBoleta).hide()
        }
    }

    /**
     * A null URL is ignored, and whatever panel was last shown, usually the progress bar, stays
     * visible.
     */
    override fun setUrlBoleta(urlBoleta: String?) {
        if (urlBoleta != null) {
            if (view!!.findViewById<WebView>(R.id.webviewPDF) != null) {
                view!!.findViewById<WebView>(R.id.webviewPDF).settings.javaScriptEnabled = true
                // The document URL is encoded so its own query characters survive inside the outer
                // query string; for example "a?b=1&c=2" becomes "a%3Fb%3D1%26c%3D2".
                view!!.findViewById<WebView>(R.id.webviewPDF).loadUrl("https://docs.google.com/gview?embedded=true&url=${URLEncoder.encode(urlBoleta, "UTF-8")}")

                // The client is set right after loadUrl. Its onPageFinished is the only place that
                // stores url and switches to the success state.
                view!!.findViewById<WebView>(R.id.webviewPDF).webViewClient = object : WebViewClient() {
                    override fun onPageFinished(view: WebView, url: String) {
                        this@BoletaFragment.url = urlBoleta
                        onSuccess()
                    }
                }
            }
        }
    }

    /**
     * Stores the id used to pick out this fragment's download among completion broadcasts.
     */
    override fun setdownloadId(downloadId: Long) {
        this.downloadId = downloadId
    }

    /**
     * Only ACTION_DOWNLOAD_COMPLETE broadcasts are received; onPause undoes this registration.
     */
    private fun setBroadcastReceiver() {
        val filter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        context?.registerReceiver(broadcastReceiver, filter)
    }

    override fun onPause() {
        super.onPause()
        context?.unregisterReceiver(broadcastReceiver)
    }

    private fun checkDwnloadStatus(intent: Intent) {
        // Uses -1 when the extra is missing, which never equals the stored id, so such intents are
        // dropped.
        val extra = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
        if (extra == downloadId) {
            val query = DownloadManager.Query()
            query.setFilterById(downloadId)

            val manager = context?.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

            // Asks the system DownloadManager for the single row with this id.
            val c = manager.query(query)
            // An empty cursor, for example when the download was removed, shows nothing; the
            // cursor is closed in both cases.
            if (c.moveToFirst()) {
                val columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS)
                val status = c.getInt(columnIndex)
                val columnReason = c.getColumnIndex(DownloadManager.COLUMN_REASON)
                val reason = c.getInt(columnReason)

                // A successful download offers to open the downloads list. A failed or paused
                // download shows a toast naming the DownloadManager reason constant, while pending
                // and running only show the status.
                when (status) {
                    DownloadManager.STATUS_SUCCESSFUL -> openDownloadedFile()

                    DownloadManager.STATUS_FAILED -> {
                        // A failure reason that matches none of the cases below is reported as
                        // ERROR_UNKNOWN.
                        var reasonText = "ERROR_UNKNOWN"
                        when (reason) {
                            DownloadManager.ERROR_FILE_ERROR -> reasonText = "ERROR_FILE_ERROR"
                            DownloadManager.ERROR_CANNOT_RESUME -> reasonText = "ERROR_CANNOT_RESUME"
                            DownloadManager.ERROR_DEVICE_NOT_FOUND -> reasonText = "ERROR_DEVICE_NOT_FOUND"
                            DownloadManager.ERROR_FILE_ALREADY_EXISTS -> reasonText = "ERROR_FILE_ALREADY_EXISTS"
                            DownloadManager.ERROR_HTTP_DATA_ERROR -> reasonText = "ERROR_HTTP_DATA_ERROR"
                            DownloadManager.ERROR_UNHANDLED_HTTP_CODE -> reasonText = "ERROR_UNHANDLED_HTTP_CODE"
                            DownloadManager.ERROR_INSUFFICIENT_SPACE -> reasonText = "ERROR_INSUFFICIENT_SPACE"
                            DownloadManager.ERROR_TOO_MANY_REDIRECTS -> reasonText = "ERROR_TOO_MANY_REDIRECTS"
                        }
                        Toast.makeText(context, "FAILED: $reasonText", Toast.LENGTH_LONG).show()
                    }

                    DownloadManager.STATUS_PAUSED -> {
                        // A pause reason that matches no case leaves the text empty, so the toast
                        // reads "PAUSED: ".
                        var reasonText = ""
                        when (reason) {
                            DownloadManager.PAUSED_QUEUED_FOR_WIFI -> reasonText = "PAUSED_QUEUED_FOR_WIFI"
                            DownloadManager.PAUSED_WAITING_FOR_NETWORK -> reasonText = "PAUSED_WAITING_FOR_NETWORK"
                            DownloadManager.PAUSED_WAITING_TO_RETRY -> reasonText = "PAUSED_WAITING_TO_RETRY"
                            DownloadManager.PAUSED_UNKNOWN -> reasonText = "PAUSED_UNKNOWN"
                        }
                        Toast.makeText(context, "PAUSED: $reasonText", Toast.LENGTH_LONG).show()
                    }

                    DownloadManager.STATUS_PENDING -> Toast.makeText(context, "PENDING", Toast.LENGTH_LONG).show()

                    DownloadManager.STATUS_RUNNING -> Toast.makeText(context, "RUNNING", Toast.LENGTH_LONG).show()
                }

            }
            c.close()
        }
    }

    /**
     * Does nothing if the fragment is detached. The Snackbar action opens the system downloads
     * screen rather than the downloaded file itself.
     */
    private fun openDownloadedFile() {
        if (activity != null) {
            val snackbar = Snackbar.make(v, getString(R.string.boleta_message_download_completed), Snackbar.LENGTH_LONG)
            snackbar.setAction(getString(R.string.boleta_message_open)) {
                val intent = Intent()
                intent.action = DownloadManager.ACTION_VIEW_DOWNLOADS
                startActivity(intent)
            }
            snackbar.show()
        }
    }

    /**
     * Loads the permission with this id through the Realm DAO; onSuccess reads its estado flag.
     */
    private fun getPermissionById(idPermiso: Int?): Permisos {
        return RealmManager.controlTotalDao().getPermissionById(idPermiso)
    }
}
