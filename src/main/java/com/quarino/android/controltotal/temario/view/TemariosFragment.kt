/*
 * Shows a student's study units in a spinner and the syllabus activities of the selected unit in a
 * list, and can export that list as one JPEG in the shared Pictures folder. Control runs through
 * the presenter. Once the view exists the fragment asks for the units, and the presenter answers
 * via setSpinnerUnidadesList. A selection stores codigoUnidad and nombreUnidad and asks for that
 * unit's activities, which come back via setActividadesTemario or a status callback. Each status
 * callback shows exactly one panel and hides the export button, except onSuccess, which may show
 * it; exporting checks or requests storage permission, then renders every adapter row off screen
 * into one bitmap.
 */
package com.quarino.android.controltotal.temario.view

import android.Manifest
import android.annotation.TargetApi
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.support.design.widget.FloatingActionButton
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.LruCache
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.Toast
import com.quarino.android.controltotal.R
import com.quarino.android.controltotal.models.pojo.Permisos
import com.quarino.android.controltotal.models.pojo.Temarios
import com.quarino.android.controltotal.models.pojo.UnidadesEstudiante
import com.quarino.android.controltotal.realm.RealmManager
import com.quarino.android.controltotal.temario.presenter.TemarioPresenter
import com.quarino.android.controltotal.temario.presenter.TemarioPresenterImpl
import com.quarino.android.controltotal.ui.adapters.TemarioAdapter
import com.quarino.android.controltotal.utils.WSConstants
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Serves as the TemarioView for TemarioPresenterImpl, which receives this fragment and calls the
 * view methods below.
 */
class TemariosFragment : Fragment(), TemarioView{
    /**
     * Created in onCreateView; touching it earlier throws, since the property is lateinit.
     */
    lateinit var presenter: TemarioPresenter
    /**
     * Set only by a spinner selection, and read by setActividadesTemario and saveImageToGallery,
     * so both need a unit to have been selected first.
     */
    lateinit var nombreUnidad: String
    var codigoUnidad: Int = 0
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult to
     * recognise this fragment's storage request.
     */
    private val PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 21

    // Check if the app’s permission to write to external storage has been granted
    private val isWriteStorageAllowed : Boolean
        /**
         * Below Android 6.0 the permission is granted at install time, so the getter returns true.
         * From 6.0 on it returns true only when a context is attached and the runtime check
         * reports PERMISSION_GRANTED, and false otherwise, including when the fragment is
         * detached.
         */
        @TargetApi(Build.VERSION_CODES.M)
        get() {
            //Verifying if device is running Android 6.0 or higger
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val permiso = context?.let {
                    ContextCompat.checkSelfPermission(
                        it,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                }
                if (permiso != null && permiso == PackageManager.PERMISSION_GRANTED){
                    return true
                }
            }
            else // If your device is running <= 5.X
            {
                return true
            }
            return false
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_temarios, container, false)
        // Built here so that it exists before onViewCreated uses it; this fragment is passed as
        // its view.
        presenter = TemarioPresenterImpl(this, context)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts the flow; the presenter answers through setSpinnerUnidadesList.
        presenter.getUnidadesList()
        view.findViewById<FloatingActionButton>(R.id.fabPDF).setOnClickListener {
            // Checked on every tap. When permission is missing, the save happens later in
            // onRequestPermissionsResult, and only if the user grants it.
            if (isWriteStorageAllowed)
                saveImageToGallery()
            else
                requestStoragePermission()
        }
    }

    /**
     * A null list yields an empty spinner whose selection handler does nothing.
     */
    override fun setSpinnerUnidadesList(unidadesEstudianteList: List<UnidadesEstudiante>?) {
        //Set Adapter in Spinner
        val unidadesList = ArrayList<String?>()
        if (unidadesEstudianteList != null) {
            for (unidadesEstudiante in unidadesEstudianteList){
                // One label per unit, in list order, so a spinner position indexes the same
                // element of unidadesEstudianteList.
                unidadesList.add(unidadesEstudiante.nombrePeriodo)
            }
        }
        // Skipped entirely when the fragment is no longer attached to an activity.
        activity?.let { fragmentActivity ->
            val adapter = ArrayAdapter<String>(
                fragmentActivity,
                R.layout.spinner_text,
                unidadesList
            )
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

            //Set color to Spinner
            context?.let {
                // Tints the spinner background with the white text colour, drawn over the existing
                // drawable with SRC_ATOP.
                view!!.findViewById<Spinner>(R.id.spinnerUnidades).background
                        .setColorFilter(ContextCompat.getColor(it, R.color.md_text_white), PorterDuff.Mode.SRC_ATOP)
            }

            view!!.findViewById<Spinner>(R.id.spinnerUnidades).adapter = adapter

            // A non-empty adapter gives the spinner an initial selection at position 0, which this
            // listener also receives, so the first unit's activities load without a tap.
            view!!.findViewById<Spinner>(R.id.spinnerUnidades)?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(p0: AdapterView<*>?) {

                }

                override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
                    if (unidadesEstudianteList != null) {
                        // For example, picking position 2 takes codigoPeriodo and nombrePeriodo
                        // from the third unit and requests the activities for that code.
                        codigoUnidad = unidadesEstudianteList[p2].codigoPeriodo
                        nombreUnidad = unidadesEstudianteList[p2].nombrePeriodo
                        presenter.getActividadesTemario(codigoUnidad)
                    }
                }
            }
        }
    }

    override fun setActividadesTemario(temariosList: List<Temarios>) {
        val recyclerTemario = view!!.findViewById<RecyclerView>(R.id.recyclerTemario)
        if (recyclerTemario != null) {
            // A new layout manager and adapter are installed on each call, replacing the list
            // shown for a previously selected unit.
            recyclerTemario.layoutManager = LinearLayoutManager(context)
            recyclerTemario.setHasFixedSize(true)
            val temarioAdapter = TemarioAdapter()
            // The unit name sent along is the one from the most recent spinner selection.
            temarioAdapter.setTemariosList(temariosList, nombreUnidad)
            recyclerTemario.adapter = temarioAdapter
            // Switches the panels to the list state, which may also reveal the export button.
            onSuccess()
        }
    }

    /**
     * Loading state: only the progress bar is shown; the activity check skips the update when the
     * fragment is detached.
     */
    override fun showProgress() {
        if (activity != null){
            view!!.findViewById<ProgressBar>(R.id.pbTemarios).visibility = View.VISIBLE
            view!!.findViewById<View>(R.id.viewNoInternet).visibility = View.GONE
            view!!.findViewById<View>(R.id.view_error).visibility = View.GONE
            view!!.findViewById<View>(R.id.viewInsolvente).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.lyNotTemarios).visibility = View.GONE
            view!!.findViewById<RecyclerView>(R.id.recyclerTemario).visibility = View.GONE
            view!!.findViewById<FloatingActionButton>(R.id.fabPDF).hide()
        }
    }

    /**
     * Shows the generic error panel, the same one onError shows.
     */
    override fun onFailure() {
        if (activity != null){
            view!!.findViewById<ProgressBar>(R.id.pbTemarios).visibility = View.GONE
            view!!.findViewById<View>(R.id.viewNoInternet).visibility = View.GONE
            view!!.findViewById<View>(R.id.view_error).visibility = View.VISIBLE
            view!!.findViewById<View>(R.id.viewInsolvente).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.lyNotTemarios).visibility = View.GONE
            view!!.findViewById<RecyclerView>(R.id.recyclerTemario).visibility = View.GONE
            view!!.findViewById<FloatingActionButton>(R.id.fabPDF).hide()
        }
    }

    /**
     * Shows the insolvent panel and hides the list and the export button.
     */
    override fun onInsolvent() {
        if (activity != null) {
            view!!.findViewById<ProgressBar>(R.id.pbTemarios).visibility = View.GONE
            view!!.findViewById<View>(R.id.viewNoInternet).visibility = View.GONE
            view!!.findViewById<View>(R.id.view_error).visibility = View.GONE
            view!!.findViewById<View>(R.id.viewInsolvente).visibility = View.VISIBLE
            view!!.findViewById<LinearLayout>(R.id.lyNotTemarios).visibility = View.GONE
            view!!.findViewById<RecyclerView>(R.id.recyclerTemario).visibility = View.GONE
            view!!.findViewById<FloatingActionButton>(R.id.fabPDF).hide()
        }
    }

    override fun onError() {
        if (activity != null) {
            view!!.findViewById<ProgressBar>(R.id.pbTemarios).visibility = View.GONE
            view!!.findViewById<View>(R.id.viewNoInternet).visibility = View.GONE
            view!!.findViewById<View>(R.id.view_error).visibility = View.VISIBLE
            view!!.findViewById<View>(R.id.viewInsolvente).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.lyNotTemarios).visibility = View.GONE
            view!!.findViewById<RecyclerView>(R.id.recyclerTemario).visibility = View.GONE
            view!!.findViewById<FloatingActionButton>(R.id.fabPDF).hide()
        }
    }

    /**
     * Shows the no-connection panel.
     */
    override fun onInternetError() {
        if (activity != null){
            view!!.findViewById<ProgressBar>(R.id.pbTemarios).visibility = View.GONE
            view!!.findViewById<View>(R.id.viewNoInternet).visibility = View.VISIBLE
            view!!.findViewById<View>(R.id.view_error).visibility = View.GONE
            view!!.findViewById<View>(R.id.viewInsolvente).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.lyNotTemarios).visibility = View.GONE
            view!!.findViewById<RecyclerView>(R.id.recyclerTemario).visibility = View.GONE
            view!!.findViewById<FloatingActionButton>(R.id.fabPDF).hide()
        }
    }

    /**
     * Shows the panel for a unit that has no activities.
     */
    override fun onEmptyData() {
        if (activity != null){
            view!!.findViewById<ProgressBar>(R.id.pbTemarios).visibility = View.GONE
            view!!.findViewById<View>(R.id.viewNoInternet).visibility = View.GONE
            view!!.findViewById<View>(R.id.view_error).visibility = View.GONE
            view!!.findViewById<View>(R.id.viewInsolvente).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.lyNotTemarios).visibility = View.VISIBLE
            view!!.findViewById<RecyclerView>(R.id.recyclerTemario).visibility = View.GONE
            view!!.findViewById<FloatingActionButton>(R.id.fabPDF).hide()
        }
    }

    override fun onSuccess() {
        if (activity != null){
            view!!.findViewById<ProgressBar>(R.id.pbTemarios).visibility = View.GONE
            view!!.findViewById<View>(R.id.viewNoInternet).visibility = View.GONE
            view!!.findViewById<View>(R.id.view_error).visibility = View.GONE
            view!!.findViewById<View>(R.id.viewInsolvente).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.lyNotTemarios).visibility = View.GONE
            view!!.findViewById<RecyclerView>(R.id.recyclerTemario).visibility = View.VISIBLE
            // The button appears only when the stored permission record for
            // WSConstants.CODE_EXPORTAR_TEMARIOS_PDF has estado set; otherwise its visibility is
            // left as it was.
            if (getPermissionById(WSConstants.CODE_EXPORTAR_TEMARIOS_PDF).estado)
                view!!.findViewById<FloatingActionButton>(R.id.fabPDF).show()
        }
    }

    private fun getPermissionById(idMenu: Int?): Permisos {
        // Reads the permission record for the given menu id from the local Realm store through
        // RealmManager's DAO.
        return RealmManager.controlTotalDao().getPermissionById(idMenu)
    }

    private fun saveImageToGallery(){
        // The JPEG is encoded into memory first and then written in a single call; if no bitmap is
        // produced the buffer stays empty and the file gets no bytes.
        val bos = ByteArrayOutputStream()
        val bitmap = getScreenshotFromRecyclerView(view!!.findViewById<RecyclerView>(R.id.recyclerTemario))
        bitmap?.compress(Bitmap.CompressFormat.JPEG, 90, bos)
        val path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)

        // For a unit named Unidad 1 this gives Temario_Unidad 1.jpg, so exporting the same unit
        // again writes over the earlier file.
        val imageName = "Temario_$nombreUnidad.jpg"
        val file = File(path.toString()+ File.separator + imageName)
        var fo: FileOutputStream? = null
        try {
            // createNewFile returns false when the file already exists; the stream opened next
            // truncates it in either case.
            file.createNewFile()
            fo = FileOutputStream(file)
            fo.write(bos.toByteArray())

            // The toast is shown only when every step above finished without an IOException.
            Toast.makeText(context, getString(R.string.temarios_message_save_successfully),
                Toast.LENGTH_LONG).show()

        } catch (e1: IOException) {
            // Write failures are only logged, and the user sees no message.
            e1.printStackTrace()
        }
        finally {
            try {
                // Runs even after a failed write; fo is still null if opening the stream failed.
                fo?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
        // Asks the media scanner to index the file so gallery apps list it. This runs whether or
        // not the write succeeded, and the completion callback does nothing with its result.
        MediaScannerConnection.scanFile(context, arrayOf(file.toString()), null,
            MediaScannerConnection.OnScanCompletedListener { _, _ -> })
    }

    /**
     * Renders every adapter item, not only the visible ones, by binding each into a fresh view
     * holder outside the RecyclerView. The rows are stacked top to bottom on a white bitmap as
     * wide as the RecyclerView. Returns null when there is no adapter.
     */
    private fun getScreenshotFromRecyclerView(view: RecyclerView): Bitmap? {
        var bigBitmap: Bitmap? = null
        if (view.adapter != null) {
            val size = view.adapter!!.itemCount
            var height = 0
            val paint = Paint()
            var iHeight = 0
            // Maximum heap size in kilobytes.
            val maxMemory = (Runtime.getRuntime().maxMemory() / 1024).toInt()

            // Use 1/8th of the available memory for this memory cache.
            val cacheSize = maxMemory / 8
            // LruCache counts entries unless sizeOf is overridden, so cacheSize caps how many row
            // bitmaps are kept: a 256 MB heap gives 262144 / 8 = 32768 rows. A row evicted past
            // that cap is missing later and is not drawn.
            val bitmaCache = LruCache<String, Bitmap>(cacheSize)
            var i = 0
            while (i <size) {
                // Each row gets a new holder of its own view type and is bound the way the adapter
                // binds it on screen.
                val holder = view.adapter!!.createViewHolder(view, view.adapter!!.getItemViewType(i))
                view.adapter!!.onBindViewHolder(holder, i)
                // Width is fixed to the RecyclerView's width and height is unbounded, so each row
                // takes its natural height.
                holder.itemView.measure(
                    View.MeasureSpec.makeMeasureSpec(
                        view.width,
                        View.MeasureSpec.EXACTLY
                    ),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
                // The row must be laid out before its drawing cache can capture its content.
                holder.itemView.layout(0, 0, holder.itemView.measuredWidth, holder.itemView.measuredHeight)
                holder.itemView.isDrawingCacheEnabled = true
                holder.itemView.buildDrawingCache()
                // When this is null, the row still adds its height below but is never drawn, so
                // the later rows move up and white space is left at the bottom.
                val drawingCache = holder.itemView.getDrawingCache()
                if (drawingCache != null) {
                    // Keyed by the item position as a string and read back in the same order in
                    // the drawing loop.
                    bitmaCache.put(i.toString(), drawingCache)
                }
                // A running total: rows of 120, 80 and 60 pixels end at 260, which becomes the
                // height of the final bitmap.
                height += holder.itemView.measuredHeight
                i++
            }
            // ARGB_8888 takes 4 bytes per pixel, so a list 1080 pixels wide and 260 tall needs
            // about 1.1 MB.
            bigBitmap = Bitmap.createBitmap(view.measuredWidth, height, Bitmap.Config.ARGB_8888)
            val bigCanvas = Canvas(bigBitmap!!)
            bigCanvas.drawColor(Color.WHITE)
            i = 0
            while (i < size) {
                val bitmap: Bitmap? = bitmaCache.get(i.toString())
                // Rows are stacked in adapter order; with the heights above they are drawn at
                // offsets 0, 120 and 200. A row with no drawing cache is left out.
                if (bitmap != null) {
                    bigCanvas.drawBitmap(bitmap, 0f, iHeight.toFloat(), paint)
                    iHeight += bitmap.height
                    // Frees each row bitmap as soon as it has been copied onto the big canvas.
                    bitmap.recycle()
                }
                i++
            }
        }
        // Null only when the RecyclerView had no adapter.
        return bigBitmap
    }

    //Request permission to access your gallery
    private fun requestStoragePermission() {
        // The rationale check is true after an earlier denial without "don't ask again". In that
        // case an explanation dialog comes first; otherwise the system prompt is requested
        // directly.
        val builder: AlertDialog.Builder?
        if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            //If the user has denied the permission previously your code will come to this block
            //Here you can explain why you need this permission
            //Explain here why you need this permission
            builder = context?.let { AlertDialog.Builder(it) }
            // Inflated without a parent because the dialog provides its own container.
            val dialogView = layoutInflater.inflate(R.layout.dialog_permisos_storage, null)
            if (builder != null) {
                builder.setView(dialogView)
                // Not cancelable, so the user must pick one of the two buttons.
                builder.setCancelable(false)
                builder.setPositiveButton(getString(R.string.contacto_message_continue),
                    DialogInterface.OnClickListener { dialog, which ->
                        dialog.dismiss()
                        // Only this button leads to the system prompt; its answer arrives in
                        // onRequestPermissionsResult.
                        requestPermissions(
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                            PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE)
                    })
                // Declining just closes the dialog, and nothing is saved.
                builder.setNegativeButton(getString(R.string.contacto_message_not_now),
                    DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
                builder.show()
            }
        } else
        //And finally ask for the permission
            requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE)
    }

    //This method will be called when the user will tap on allow or deny
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Only this fragment's storage request is handled. grantResults can be empty when a
        // request is interrupted, so it is checked before index 0 is read.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        //Checking the request code of our request
        if (requestCode == PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE) {

            //If permission is granted
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Completes the export that the tap started; on denial nothing happens, and the
                // next tap asks again.
                saveImageToGallery()
            }
        }
    }
}
