/*
 * A full-screen dialog collects pictures from the camera or the gallery into an in-memory list and
 * shows them in a horizontal RecyclerView. Tapping the placeholder or the preview opens an option
 * list. The choice goes through a permission check (getPermission, then onRequestPermissionsResult
 * when a prompt is needed) to getPhoto, which starts the picker activity. Its result returns
 * through onActivityResult to showImage, which puts the image in the preview. The save button then
 * appends it to listPicture, or replaces the entry named by selectedItem. The delete button
 * removes the selected entry. Both end by rebuilding the adapter in setRecyclear.
 */
package com.quarino.android.controltotal.ui.dialogs

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.support.constraint.ConstraintLayout
import android.support.v4.app.DialogFragment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.github.clans.fab.FloatingActionButton
import com.quarino.android.controltotal.R
import com.quarino.android.controltotal.ui.adapters.FotografiaAdapter

class DialogFotografia : DialogFragment() {

    var fotografia: String? = null
    /**
     * acu holds the index given to the last added picture. A new picture gets acu + 1, so indexes
     * start at 1 and follow list order, and the edit path depends on that order.
     */
    var acu = 0
    /**
     * listPicture backs the RecyclerView; deletePicture replaces the whole list rather than
     * changing it in place.
     */
    var listPicture: ArrayList<itemsPicture> = ArrayList()
    /**
     * selectedItem, when set, makes save overwrite that entry's bitmap and lets delete remove it;
     * while null, save appends a new entry.
     */
    var selectedItem: itemsPicture? = null
    val permissionCamera = Manifest.permission.CAMERA
    val permissionStorage = Manifest.permission.WRITE_EXTERNAL_STORAGE
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * The window size is set in onStart because the dialog's window exists by then; MATCH_PARENT
     * in both directions makes the dialog fill the screen.
     */
    override fun onStart() {
        super.onStart()
        this.dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Fill arguments
        fotografia = arguments?.getString("fotografias")
        // The "fotografias" argument is stored in fotografia before the layout is inflated.
        return inflater.inflate(R.layout.fragment_dialog_fotografia, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //View created
        context?.let { cntx ->
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            // The close icon dismisses the whole dialog fragment, and any pictures held in
            // listPicture go with it.
            this.view!!.findViewById<ImageView>(R.id.imgCloseTakePhoto)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        dialog.dismiss()
                    }
                })

            // The placeholder layout, its icon, its label and the preview image all open the same
            // camera-or-gallery chooser.
            this.view!!.findViewById<ConstraintLayout>(R.id.lyTomarFoto)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        showDialogSelection()
                    }
                })

            this.view!!.findViewById<ImageView>(R.id.imgPhoto)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        showDialogSelection()
                    }
                })

            this.view!!.findViewById<TextView>(R.id.tvtomarFoto)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        showDialogSelection()
                    }
                })

            this.view!!.findViewById<ImageView>(R.id.imgFotografiaSeleccionada)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        showDialogSelection()
                    }
                })

            // Delete only runs while the preview shows an image; otherwise a toast is shown and
            // nothing changes.
            this.view!!.findViewById<FloatingActionButton>(R.id.btnEliminarImagen)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        if (this@DialogFotografia.view!!
                                .findViewById<ImageView>(R.id.imgFotografiaSeleccionada).drawable != null
                        ) {
                            // deletePicture removes a list entry only when selectedItem is set,
                            // but the preview is reset to the placeholder in every case.
                            deletePicture()
                            this@DialogFotografia.view!!
                                .findViewById<ConstraintLayout>(R.id.lyTomarFoto).visibility =
                                View.VISIBLE
                            this@DialogFotografia.view!!
                                .findViewById<ImageView>(R.id.imgFotografiaSeleccionada).visibility =
                                View.INVISIBLE
                            // Both the URI and the bitmap are cleared because the preview may have
                            // been filled either way (setImageURI for the gallery, setImageBitmap
                            // for the camera).
                            this@DialogFotografia.view!!
                                .findViewById<ImageView>(R.id.imgFotografiaSeleccionada)
                                .setImageURI(null)
                            this@DialogFotografia.view!!
                                .findViewById<ImageView>(R.id.imgFotografiaSeleccionada)
                                .setImageBitmap(null)
                        } else {
                            Toast.makeText(
                                context,
                                getString(R.string.dialog_fotografia_message_not_picture_selected),
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                })

            // Save reads the bitmap currently shown in the preview, so a picture must have been
            // picked or displayed first.
            this.view!!.findViewById<FloatingActionButton>(R.id.btnGuardarFotografia)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        if (this@DialogFotografia.view!!
                                .findViewById<ImageView>(R.id.imgFotografiaSeleccionada).drawable != null
                        ) {
                            // With no selection a new entry is added. For example, with acu at 2,
                            // acu becomes 3 and the picture is stored with index 3 at list
                            // position 2.
                            if (selectedItem == null) {
                                acu++
                                val bitmap =
                                    this@DialogFotografia.view!!
                                        .findViewById<ImageView>(R.id.imgFotografiaSeleccionada).drawable as BitmapDrawable
                                listPicture.add(itemsPicture(bitmap.bitmap, acu))
                            } else { // Editar la imagen seleccionada
                                // Editing replaces the bitmap of the list entry addressed by the
                                // selected item's index instead of adding a new entry. Indexes
                                // start at 1, so the entry sits at index - 1.
                                listPicture.get(selectedItem!!.index - 1).bitmap = null
                                val bitmap =
                                    this@DialogFotografia.view!!
                                        .findViewById<ImageView>(R.id.imgFotografiaSeleccionada).drawable as BitmapDrawable
                                // Index 1 maps to position 0. This holds only while indexes match
                                // list order, which deletePicture restores after every removal.
                                listPicture.get(selectedItem!!.index - 1).bitmap = bitmap.bitmap
                                setRecyclear()
                            }
                            // After a save the dialog goes back to its empty state: placeholder
                            // shown, preview hidden and cleared.
                            this@DialogFotografia.view!!
                                .findViewById<ConstraintLayout>(R.id.lyTomarFoto).visibility =
                                View.VISIBLE
                            this@DialogFotografia.view!!
                                .findViewById<ImageView>(R.id.imgFotografiaSeleccionada).visibility =
                                View.INVISIBLE
                            this@DialogFotografia.view!!
                                .findViewById<ImageView>(R.id.imgFotografiaSeleccionada)
                                .setImageURI(null)
                            this@DialogFotografia.view!!
                                .findViewById<ImageView>(R.id.imgFotografiaSeleccionada)
                                .setImageBitmap(null)
                            setRecyclear()
                        } else {
                            Toast.makeText(
                                context,
                                getString(R.string.dialog_fotografia_message_not_picture_selected),
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                })

        }
    }

    /**
     * Delete picture from list and recycler view
     */
    private fun deletePicture() {
        // Without a selected item there is nothing to remove and the list is left as it was.
        if (selectedItem != null) {
            // The kept pictures are copied into a new list, skipping every entry whose index
            // equals the selected one.
            var listaAux: ArrayList<itemsPicture> = ArrayList()
            for (i in listPicture) {
                if (i.index != selectedItem!!.index) {
                    listaAux.add(i)
                }
            }
            // The remaining pictures are numbered 1, 2, 3 again and acu is reset to their count, so
            // the next new picture's index continues after the last one.
            listaAux.forEachIndexed { posicion, item -> item.index = posicion + 1 }
            acu = listaAux.size
            listPicture = listaAux
            // The deleted picture is no longer selected, so the next save adds a new one.
            selectedItem = null
            setRecyclear()
        }
    }

    /**
     * set recyclear view to show pictures
     */
    private fun setRecyclear() {
        // The layout manager and adapter are rebuilt on every call, so the adapter always wraps
        // the current listPicture, even after deletePicture swaps in a new list. The fragment
        // itself is passed to the adapter.
        context?.let { c ->
            val rvListInstructionsImages = this.view!!.findViewById<RecyclerView>(R.id.rvFotografias)
            rvListInstructionsImages.layoutManager = LinearLayoutManager(c,LinearLayoutManager.HORIZONTAL,false)
            val adaptador = FotografiaAdapter(listPicture,c,this)
            this.view!!.findViewById<RecyclerView>(R.id.rvFotografias).adapter = adaptador
        }
    }

    /**
     * Show dialog to select as picture or gallery
     */
    private fun showDialogSelection() {
        context?.let { c ->
            val dialog = AlertDialog.Builder(c)
            dialog.setTitle(R.string.select_one_option)
            // The options come from R.array.camaraOption with none preselected (-1). The tapped
            // position (0 for the camera, 1 for the gallery) is passed to getPermission, and the
            // chooser closes at once.
            dialog.setSingleChoiceItems(
                R.array.camaraOption, -1
            ) { dialog, which ->
                getPermission(which)
                dialog.dismiss()
            }
            dialog.setNegativeButton(getString(R.string.contacto_message_cancel)) { dialog, which ->
                dialog.dismiss()
            }
            dialog.show()
        }
    }

    /**
     * On receive data from intent
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results are handled only while the fragment is attached to a context.
        context?.let { _ ->
            showImage(requestCode, resultCode, data)
        }
    }

    /**
     * Show picture in ImageView
     */
    private fun showImage(requestCode: Int, resultCode: Int, data: Intent?) {
        context?.let { c ->
            val photo: Any?
            if (requestCode == 10) {
                // Request code 10 is the gallery request started in getPhoto; every other code is
                // treated as a camera result.
                if (resultCode == Activity.RESULT_OK) {
                    // The gallery returns a content URI in the intent's data, which the preview
                    // loads directly.
                    photo = data?.data
                    if (photo != null) {
                        this.view!!.findViewById<ConstraintLayout>(R.id.lyTomarFoto).visibility =
                            View.GONE
                        this.view!!.findViewById<ImageView>(R.id.imgFotografiaSeleccionada).visibility =
                            View.VISIBLE
                        // The gallery image is scaled to fit inside the view (CENTER_INSIDE),
                        // while the camera thumbnail below is cropped to fill it (CENTER_CROP).
                        this.view!!.findViewById<ImageView>(R.id.imgFotografiaSeleccionada).scaleType =
                            ImageView.ScaleType.CENTER_INSIDE
                        this.view!!.findViewById<ImageView>(R.id.imgFotografiaSeleccionada)
                            .setImageURI(photo as Uri?)

                    } else {
                        Toast.makeText(
                            c,
                            getString(R.string.dialog_fotografia_message_not_picture_selected),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                } else {
                    Toast.makeText(
                        c,
                        getString(R.string.dialog_fotografia_message_not_picture_selected),
                        Toast.LENGTH_LONG
                    ).show()
                }
            } else {
                if (resultCode == Activity.RESULT_OK) {
                    // ACTION_IMAGE_CAPTURE without an output URI returns a small Bitmap in the
                    // "data" extra. A cancelled or empty camera result leaves the preview
                    // unchanged and shows no message.
                    photo = data?.extras?.get("data")
                    if (photo != null) {
                        this.view!!.findViewById<ConstraintLayout>(R.id.lyTomarFoto).visibility =
                            View.GONE
                        this.view!!.findViewById<ImageView>(R.id.imgFotografiaSeleccionada).visibility =
                            View.VISIBLE
                        this.view!!.findViewById<ImageView>(R.id.imgFotografiaSeleccionada).scaleType =
                            ImageView.ScaleType.CENTER_CROP
                        this.view!!.findViewById<ImageView>(R.id.imgFotografiaSeleccionada)
                            .setImageBitmap(photo as Bitmap?)
                    }
                }
            }

        }
    }

    /**
     * Get picture from camera or gallery
     * @param posicion Origin. 1: Gallery 0: Photo
     */
    private fun getPhoto(posicion: Int) {
        // Both intents are built on every call, but only the one matching posicion is started. Any
        // other value starts nothing.
        context?.let { c ->
            /*When uploading image from gallery*/
            val pick = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            /*When taking a photo*/
            val photo = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            /*Add support to only be able to select images*/
            pick.type = "image/"
            /*Open photo*/
            if (posicion == 0) {
                // Request code 0 marks a camera result; showImage handles it in its non-gallery
                // branch.
                startActivityForResult(
                    photo,
                    0
                )//Get the result of the photo in the onActivityResult () method
            }
            /*Open gallery*/
            if (posicion == 1) {
                // The gallery picker is wrapped in a chooser and uses request code 10, which
                // showImage checks for.
                startActivityForResult(
                    Intent.createChooser(pick,getString(R.string.select_one_photo)),
                    10
                )
            }
        }
    }

    /**
     * On permissions result
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Code 1 comes from the camera permission request and code 2 from the storage request in
        // getPermission. Each resumes the matching getPhoto call once permission is granted.
        when (requestCode) {
            1 -> {
                // An empty grantResults array, as when the request is interrupted, leads to
                // neither the photo action nor a toast.
                if (grantResults.isNotEmpty()) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        getPhoto(0)
                    } else {
                        Toast.makeText(context, "No se ha podido acceder a la camara", Toast.LENGTH_SHORT).show()
                    }
                }
            }
            2 -> {
                if (grantResults.isNotEmpty()) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        getPhoto(1)
                    } else {
                        Toast.makeText(context, "No se ha podido acceder a la galeria", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    /**
     * Get permission media/camera
     */
    private fun getPermission(posicion: Int) {
        context?.let { cntx ->
            if (posicion == 0) {
                val permission = ArrayList<String>()
                // The camera path is taken only when the device reports a camera feature;
                // otherwise choosing the camera option does nothing.
                if (cntx.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                    // A missing permission triggers the system prompt, and the photo is started
                    // later from onRequestPermissionsResult; an existing grant starts it right
                    // away.
                    if (ContextCompat.checkSelfPermission(cntx, this.permissionCamera) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(arrayOf(this.permissionCamera), 1)
                    } else {
                        getPhoto(posicion)
                    }
                }
            }
            if (posicion == 1) {
                // The gallery option is gated on WRITE_EXTERNAL_STORAGE and continues through
                // request code 2 when the prompt is needed.
                if (ContextCompat.checkSelfPermission(cntx, this.permissionStorage) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(arrayOf(this.permissionStorage), 2)
                } else {
                    getPhoto(posicion)
                }
            }
        }
    }

    /**
     * Display item selected to edit in dialog
     */
    fun displayItem(item: itemsPicture){
        // Setting selectedItem here makes the next save replace this entry in listPicture instead
        // of appending, and lets delete remove it. The view must already exist, because it is
        // dereferenced with !!.
        selectedItem=item
        this.view!!.findViewById<ConstraintLayout>(R.id.lyTomarFoto).visibility =
            View.GONE
        this.view!!.findViewById<ImageView>(R.id.imgFotografiaSeleccionada).visibility =
            View.VISIBLE
        this.view!!.findViewById<ImageView>(R.id.imgFotografiaSeleccionada)
            .setImageBitmap(item.bitmap)
    }
}
