/*
 * Shows a task summary for one course and unit, picked from two spinners, and can save that
 * summary as a JPEG image. The presenter is created in onCreateView and must exist before
 * onViewCreated asks it for the user's courses and the download permission. The presenter answers
 * through the view callbacks: setSpinnerUnidades and setSpinnerCursosList fill the filters,
 * setCursos fills the RecyclerView, and the error and progress callbacks switch which panel is
 * visible. The apply button sends the stored unit and course codes to the presenter and collapses
 * the filter panel with a circular animation. The download button checks the storage permission,
 * turns every row of the list into one tall bitmap, writes it to the public Pictures folder and
 * asks the media scanner to index it.
 */
package com.quarino.android.controltotal.resumenTareas.view

import android.Manifest
import android.animation.Animator
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.LruCache
import android.view.LayoutInflater
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast
import com.quarino.android.controltotal.R
import com.quarino.android.controltotal.models.pojo.CursosEstudiante
import com.quarino.android.controltotal.models.pojo.TareasPorUnidadCurso
import com.quarino.android.controltotal.models.pojo.UnidadesEstudiante
import com.quarino.android.controltotal.resumenTareas.adapter.ResumenTareasAdapter
import com.quarino.android.controltotal.resumenTareas.presenter.ResumenTareasPresenterImpl
import com.quarino.android.controltotal.utils.WSConstants
import com.quarino.android.controltotal.utils.requireView
import kotlinx.android.synthetic.main.fragment_resumen_tareas.view.*
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Fragment que muestra el resumen de tareas por curso y unidad, con un filtro para elegirlos
 * y la opcion de guardar el resumen como imagen
 */

class ResumenTareas : Fragment(), ResumenTareasView {

    /**
     * Assigned in onCreateView and read from onViewCreated onward; every spinner, filter and error
     * callback depends on it.
     */
    lateinit var presenter: ResumenTareasPresenterImpl
    /**
     * Unit and course codes stay 0 until a spinner reports a selection; the apply button sends
     * whatever values are current at tap time.
     */
    private var codigoUnidad = 0
    private var codigoCurso = 0
    /**
     * Used to build the saved image's file name, so it follows the last selected course and not
     * necessarily the course shown in the list.
     */
    private var nombreCurso = ""
    /**
     * Read only when setCursos builds the adapter, so the adapter gets the unit name selected when
     * the results arrive.
     */
    private var nombreBimestre = ""
    /**
     * Request code that onRequestPermissionsResult matches before it saves the image.
     */
    private val PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 21
    /**
     * True while the filter panel is shown; revealFilter reads it to choose between opening and
     * closing, then flips it.
     */
    private var isOpen = true


    /**
     * Builds the presenter with this fragment as its view before the layout is inflated, so
     * onViewCreated can use it straight away.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        //instancia presenter

        context?.let { presenter = ResumenTareasPresenterImpl(it, this) }
        return inflater.inflate(R.layout.fragment_resumen_tareas, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //obtiene datos y abilita botones de filtrar, regresar y descargar
        presenter.getCursosUsuario()
        // A null answer leaves the download button with the visibility set in the layout; true
        // shows it and false removes it.
        val permiso = presenter.getPermissionById(WSConstants.CODE_DESCARGAR_RESUMEN_DE_TAREAS)

        if(permiso != null){
            if(permiso){
                //Permitir la descarga de la lista del resumen de tareas
                requireView().fabDownload.visibility = View.VISIBLE
            }else{
                //Ocultar opcion del boton de descarga de resumen de tareas
                requireView().fabDownload.visibility = View.GONE
            }
        }

        // Shows the progress bar, collapses the filter panel (isOpen starts true, so the first tap
        // closes it), then asks for the selected unit and course; the result comes back through
        // setCursos or one of the error callbacks.
        requireView().btnAplicarFiltroResumenTareas.setOnClickListener {
            requireView().pbCharginResumen.visibility = View.VISIBLE
            revealFilter()
            presenter.getTareasCursoUnidad(codigoUnidad, codigoCurso)
        }

        // Toggles the filter panel, so from the results view it opens the filter again, and then
        // closes the floating menu.
        requireView().fabBack.setOnClickListener {
            revealFilter()
            requireView().fab_menu_resumen_tareas.close(false)
        }

        // With permission the image is saved at once; without it a request is made, and
        // onRequestPermissionsResult saves the image if the user grants it.
        requireView().fabDownload.setOnClickListener{
            if(isWriteStorageAllowed()){
                saveImageToGallery()
            }else{
                requestStoragePermission()
            }
            requireView().fab_menu_resumen_tareas.close(false)
        }

    }

    //region Filter animation
    private fun revealFilter() {
        // Opening branch: the circle grows from the bottom-right corner of contenedorResumenTareas
        // up to the diagonal of that view, e.g. 300 by 400 px gives a radius of 500.
        if (!isOpen){
            val x = requireView().contenedorResumenTareas.right
            val y = requireView().contenedorResumenTareas.bottom
            val hypotenuse: Int = Math.hypot(requireView().contenedorResumenTareas.width.toDouble(), requireView().contenedorResumenTareas.height.toDouble()).toInt()
            //api 21 or greater
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val animator = ViewAnimationUtils
                        .createCircularReveal(requireView().container_resumen_tareas, x, y, 0f, hypotenuse.toFloat())
                // The panel is made visible before the animation starts so the growing circle has
                // something to show.
                showFilter()
                animator.start()
            } else {
                showFilter()
            }
            // isOpen is set when the animation starts, not when it ends.
            isOpen = true

        } else {
            // Closing branch: the circle shrinks from the larger side of contenedorResumenTareas
            // down to 0 at the panel's own bottom-right corner.
            val x = requireView().container_resumen_tareas.right
            val y = requireView().container_resumen_tareas.bottom
            val initialRadius = Math.max(requireView().contenedorResumenTareas.width, requireView().contenedorResumenTareas.height)
            //api 21 or greater
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val anim = ViewAnimationUtils.createCircularReveal(requireView().container_resumen_tareas, x, y, initialRadius.toFloat(), 0f)
                anim.addListener(object : Animator.AnimatorListener{
                    // The panel is hidden only after the shrink finishes; hiding it earlier would
                    // cut the animation off.
                    override fun onAnimationEnd(p0: Animator?) {
                        hideFilter()
                    }

                    override fun onAnimationRepeat(p0: Animator?) {}

                    override fun onAnimationCancel(p0: Animator?) {}

                    override fun onAnimationStart(p0: Animator?) {}
                })
                anim.start()
            } else {
                hideFilter()
            }
            isOpen = false
        }
    }
    //endregion

    //region save image
    //Guarda imagen en un archivo en memoria del dispositivo
    private fun saveImageToGallery() {
        // The screenshot is compressed to JPEG at quality 90 in memory first; if no bitmap is
        // produced, nothing is written to the buffer and the file ends up empty.
        val output : ByteArrayOutputStream = ByteArrayOutputStream()
        var bitmap: Bitmap? = getScreenshotFromRecyclerView(requireView().recyclearResumenTareas)

        bitmap?.compress(Bitmap.CompressFormat.JPEG, 90, output)
        val path: File =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        // Named after the selected course, e.g. a course named Algebra gives
        // Actividades_bimestre_Algebra.jpg; saving the same course again overwrites that file.
        val outputImage = "Actividades_bimestre_$nombreCurso.jpg"
        val file = File(path.toString() + File.separator + outputImage)
        var fOut : FileOutputStream? = null

        // On an IOException only a stack trace is printed and no success toast appears; the
        // finally block closes the stream either way.
        try {
            file.createNewFile()
            fOut =  FileOutputStream(file)
            fOut.write(output.toByteArray())

            Toast.makeText(context, getString(R.string.temarios_message_save_successfully), Toast.LENGTH_LONG).show()
        } catch (e: IOException) {
            e.printStackTrace();

        } finally {
            try {
                fOut?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }

        // Asks the media scanner to index the file so gallery apps can list it; this runs even if
        // the write failed, and the completion callback does nothing.
        MediaScannerConnection.scanFile(context, arrayOf(file.toString()), null,
                { _, _ -> })
    }
    //endregion

    //region get screenshot
    /**
     * Genera un bitmap(captura) de todas las views dentro del RecyclerView para poder
     * guardarla como imagen
     */
    private fun getScreenshotFromRecyclerView(view: RecyclerView): Bitmap? {
        // Stays null, and is returned as null, when the RecyclerView has no adapter.
        var bigBitmap: Bitmap? = null

        if (view.adapter != null) {
            val size = view.adapter?.getItemCount()
            var height = 0
            val paint = Paint()
            var iHeight = 0
            var bmp: Bitmap
            val adapter = view.adapter
            // maxMemory is in bytes, so this gives KB, and an eighth of it is the cache limit;
            // LruCache counts entries by default, so this is a count of bitmaps, e.g. 262144 KB
            // allows 32768 entries.
            val maxMemory = (Runtime.getRuntime().maxMemory() / 1024).toInt()
            val cacheSize = maxMemory / 8
            val bitmaCache = LruCache<String, Bitmap>(cacheSize)
            size?.let {

                // Every position gets a new view holder that is bound, measured at the
                // RecyclerView's exact width with unlimited height, laid out, and captured through
                // its drawing cache, including rows that are off screen.
                for (i in 0 until size) {
                    val holder = adapter?.createViewHolder(view, adapter.getItemViewType(i))
                    adapter?.onBindViewHolder(holder!!, i)
                    holder?.itemView?.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))

                    holder?.itemView?.layout(0, 0, holder.itemView.measuredWidth, holder.itemView.measuredHeight)
                    holder?.itemView?.isDrawingCacheEnabled = true
                    holder?.itemView?.buildDrawingCache()
                    val drawingCache = holder?.itemView?.drawingCache
                    if (drawingCache != null) {
                        // Row bitmaps are stored under their position as a string so the second
                        // loop can fetch them in the same order.
                        bitmaCache.put(i.toString(), drawingCache)
                    }
                    // Each row's height is added even when it produced no drawing cache, so the
                    // final bitmap keeps room for every row.
                    height += holder?.itemView!!.measuredHeight
                }

                // One bitmap as wide as the RecyclerView and as tall as all rows together, e.g.
                // rows of 120, 80 and 100 px give 300 px.
                bigBitmap = Bitmap.createBitmap(view.measuredWidth, height, Bitmap.Config.ARGB_8888)
                val bigCanvas = bigBitmap?.let { Canvas(it) }
                // Filled with white first so transparent parts of the rows, and any unused space
                // at the bottom, come out white in the JPEG.
                bigCanvas?.drawColor(Color.WHITE)

                for (i in 0 until size) {
                    // An item with no drawing cache is left out; its height stays blank at the end.
                    bmp = bitmaCache.get(i.toString()) ?: continue
                    // Rows are stacked top to bottom, and iHeight moves down by each drawn
                    // bitmap's height.
                    bigCanvas?.drawBitmap(bmp, 0f, iHeight.toFloat(), paint)
                    iHeight += bmp.height
                    // Each row bitmap is released once it has been copied into the big bitmap.
                    bmp.recycle()
                }

            }
        }
        return bigBitmap
    }
    //endregion

    //region write storage permission
    private fun isWriteStorageAllowed(): Boolean {
        //Getting the permission status
        //If permission is granted returns true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // If the fragment has no context, the result is null and the check returns false.
            val result = context?.let { ContextCompat.checkSelfPermission(it, Manifest.permission.WRITE_EXTERNAL_STORAGE) }
            if (result == PackageManager.PERMISSION_GRANTED)
                return true
        } else { //Permission is automatically granted on sdk<23 upon installation
            return true
        }
        return false
    }

    /**
     * When the system says a reason should be shown, a dialog that cannot be dismissed by tapping
     * outside explains it first; otherwise the permission is requested directly.
     */
    private fun requestStoragePermission() {
        //If the user has denied the permission previously your code will come to this block
        //Here you can explain why you need this permission
        if(shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            val builder = context?.let { AlertDialog.Builder(it) }
            val inflater  = layoutInflater
            val dialogView  =  inflater.inflate(R.layout.dialog_permisos_storage, null)
            builder?.setView(dialogView)
            builder?.setCancelable(false)
            // Only the continue button goes on to request the permission.
            builder?.setPositiveButton(getString(R.string.contacto_message_continue)) { dialogInterface, _ ->
                dialogInterface.dismiss()
                //    And finally ask for the permission
                requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE)
            }
            // The not-now button just closes the dialog, so no request is made and no image is
            // saved.
            builder?.setNegativeButton(getString(R.string.contacto_message_not_now))
            { dialogInterface, _ ->
                dialogInterface.dismiss()
            }
            builder?.show()
        } else {
            //And finally ask for the permission
            requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE)
        }
    }

    /**
     * Only the storage request code is handled, and the image is saved only when the first result
     * is granted; a denial does nothing.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode){
            PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE -> {
                //If permission is granted
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    saveImageToGallery()
            }
        }
    }
    //endregion

    //region view state
    override fun onError() {
        // Shows the general error view and hides the progress bar, filter, results, no-internet
        // and insolvent views; onFailure sets the same state.
        activity?.let {
            if (it != null) {
                requireView().pbCharginResumen.visibility = View.GONE
                requireView().lyResumenTareas.visibility = View.GONE
                requireView().container_resumen_tareas.visibility = View.GONE
                requireView().viewInsolvente.visibility = View.GONE
                requireView().view_error.visibility = View.VISIBLE
                requireView().viewNoInternet.visibility = View.GONE
            }
        }
    }

    override fun onInternetError() {
        // Same as onError, except that viewNoInternet is the only panel shown.
        activity?.let {
            if (it != null) {
                requireView().pbCharginResumen.visibility = View.GONE
                requireView().lyResumenTareas.visibility = View.GONE
                requireView().container_resumen_tareas.visibility = View.GONE
                requireView().viewInsolvente.visibility = View.GONE
                requireView().view_error.visibility = View.GONE
                requireView().viewNoInternet.visibility = View.VISIBLE
            }
        }
    }

    override fun onFailure() {
        activity?.let {
            if (it != null) {
                requireView().pbCharginResumen.visibility = View.GONE
                requireView().lyResumenTareas.visibility = View.GONE
                requireView().container_resumen_tareas.visibility = View.GONE
                requireView().viewInsolvente.visibility = View.GONE
                requireView().view_error.visibility = View.VISIBLE
                requireView().viewNoInternet.visibility = View.GONE
            }
        }
    }

    override fun onInsolvent() {
        // Shows only viewInsolvent, hiding the filter, results, progress bar and the other error
        // views.
        activity?.let {
            if (it != null) {
                requireView().pbCharginResumen.visibility = View.GONE
                requireView().lyResumenTareas.visibility = View.GONE
                requireView().container_resumen_tareas.visibility = View.GONE
                requireView().viewInsolvente.visibility = View.VISIBLE
                requireView().view_error.visibility = View.GONE
                requireView().viewNoInternet.visibility = View.GONE
            }
        }
    }
    //endregion

    //region spiners
    override fun setSpinnerUnidades(unidadesEstudiante: List<UnidadesEstudiante>) {
        // Spinner entries keep the list's order, so a spinner position is also an index into
        // unidadesEstudiante.
        activity?.let {
            if (it != null) {
                context?.let { ctx ->
                    var items = ArrayList<String>()
                    var idx = 0
                    val total = unidadesEstudiante.size
                    while (idx < total) {
                        items.add(unidadesEstudiante[idx].nombrePeriodo)
                        idx++
                    }
                    val adaptador = ArrayAdapter<String>(ctx, R.layout.spinner_text_resumen_tareas, items)
                    adaptador.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item)

                    requireView().spinnerResumenUnidades.adapter = adaptador

                    requireView().spinnerResumenUnidades.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                        override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                            // The selected unit's code feeds the next filter request, and its name
                            // feeds the next adapter built by setCursos.
                            codigoUnidad = unidadesEstudiante[position].codigoPeriodo
                            nombreBimestre = unidadesEstudiante[position].nombrePeriodo
                        }

                        override fun onNothingSelected(parent: AdapterView<*>) {

                        }
                    }
                }
            }
        }
    }

    override fun setSpinnerCursosList(cursosEstudianteList: List<CursosEstudiante>) {
        // Built the same way as the unit spinner; the position picks the course whose code is sent
        // and whose name labels the saved image.
        activity?.let {
            if (it != null) {
                context?.let { ctx ->
                    var items = ArrayList<String>()
                    var idx = 0
                    val total = cursosEstudianteList.size
                    while (idx < total) {
                        items.add(cursosEstudianteList[idx].nombreCurso)
                        idx++
                    }
                    val adaptador = ArrayAdapter<String>(ctx, R.layout.spinner_text_resumen_tareas, items)
                    adaptador.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item)

                    requireView().spinnerResumenCursos.adapter = adaptador

                    requireView().spinnerResumenCursos.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                        override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                            codigoCurso = cursosEstudianteList[position].codigoCurso
                            nombreCurso =cursosEstudianteList[position].nombreCurso
                        }

                        override fun onNothingSelected(parent: AdapterView<*>) {
                        }
                    }
                }
            }
        }
    }

    override fun setCursos(tareasCurso: List<TareasPorUnidadCurso>) {
        // A new adapter and a one-column grid replace any earlier list, and only the progress bar
        // is hidden; the results panel was already shown when the filter collapsed.
        activity?.let {
            if (it != null) {
                context?.let { ctx ->
                    val adapter = ResumenTareasAdapter(ctx, tareasCurso, nombreBimestre)
                    requireView().recyclearResumenTareas.layoutManager = GridLayoutManager(ctx, 1)
                    requireView().recyclearResumenTareas.adapter = adapter
                    requireView().pbCharginResumen.visibility = View.GONE
                }
            }
        }

    }

    /**
     * The filter panel becomes INVISIBLE rather than GONE, so it keeps its place in the layout
     * while loading.
     */
    override fun showProgress() {
        activity?.let {
            if (it != null) {
                requireView().pbCharginResumen.visibility = View.VISIBLE
                requireView().container_resumen_tareas.visibility = View.INVISIBLE
                requireView().lyResumenTareas.visibility = View.GONE
                requireView().viewInsolvente.visibility = View.GONE
                requireView().view_error.visibility = View.GONE
                requireView().viewNoInternet.visibility = View.GONE
            }
        }
    }

    /**
     * Ends loading by showing the filter panel again and hiding the results and all error views.
     */
    override fun hideProgress() {
        activity?.let {
            if (it != null) {
                requireView().pbCharginResumen.visibility = View.GONE
                requireView().container_resumen_tareas.visibility = View.VISIBLE
                requireView().lyResumenTareas.visibility = View.GONE
                requireView().viewInsolvente.visibility = View.GONE
                requireView().view_error.visibility = View.GONE
                requireView().viewNoInternet.visibility = View.GONE
            }
        }
    }
    //endregion

    private fun showFilter() {
        // Called before the opening animation starts: shows the filter panel and hides the results
        // and error views.
        activity?.let {
            if (it != null) {
                requireView().pbCharginResumen.visibility = View.GONE
                requireView().container_resumen_tareas.visibility = View.VISIBLE
                requireView().lyResumenTareas.visibility = View.GONE
                requireView().viewInsolvente.visibility = View.GONE
                requireView().view_error.visibility = View.GONE
                requireView().viewNoInternet.visibility = View.GONE
            }
        }
    }

    /**
     * Called when the closing animation ends, or at once below API 21: shows lyResumenTareas and
     * hides the filter and error views.
     */
    private fun hideFilter() {
        activity?.let {
            if (it != null) {
                requireView().pbCharginResumen.visibility = View.GONE
                requireView().container_resumen_tareas.visibility = View.GONE
                requireView().lyResumenTareas.visibility = View.VISIBLE
                requireView().viewInsolvente.visibility = View.GONE
                requireView().view_error.visibility = View.GONE
                requireView().viewNoInternet.visibility = View.GONE
            }
        }
    }

}
