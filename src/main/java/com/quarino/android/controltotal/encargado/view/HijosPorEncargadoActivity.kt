/*
 * Shows the students linked to one guardian, lets the user pick one and open that student's
 * profile, and fades a collapsing header in and out. onCreate reads the guardian code from the
 * launching intent and asks the presenter to load the students. The presenter reports back through
 * the EncargadoView methods, which switch between loading, empty, no-internet, error and list
 * layouts and fill the adapter. Selecting a row stores the student code, guardian code and
 * guardian name in fields, which the floating button later passes to the presenter. App-bar scroll
 * offsets drive two fades, each guarded by a flag so it runs once per threshold crossing.
 */
package com.quarino.android.controltotal.encargado.view

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.design.widget.Snackbar
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.quarino.android.controltotal.R
import com.quarino.android.controltotal.encargado.presenter.EncargadoPresenterImpl
import com.quarino.android.controltotal.models.pojo.EstudiantesPorEncargadoListar
import com.quarino.android.controltotal.ui.adapters.SelectableAdapter
import com.quarino.android.controltotal.ui.adapters.SelectableViewHolder
import com.quarino.android.controltotal.ui.dialogs.DialogLogin
import com.quarino.android.controltotal.utils.SelectableItem

import kotlinx.android.synthetic.main.activity_hijos_por_encargado.*

import java.util.Locale

class HijosPorEncargadoActivity : AppCompatActivity(), EncargadoView, SelectableViewHolder.OnItemSelectedListener, AppBarLayout.OnOffsetChangedListener {

    /**
     * Created only in setEstudiantesPorEncargado, so onItemSelected must not run before the
     * student list has arrived.
     */
    internal lateinit var adapter: SelectableAdapter

    /**
     * Set once a row is chosen and never reset; the floating button refuses to open a profile
     * until it is true.
     */
    private var isEstudentSelected: Boolean = false
    /**
     * Written in setClickTextInternet during onCreate and again on configuration changes; it
     * decides which span offsets apply.
     */
    lateinit var sDefSystemLanguage: String
    private var nombreEncargado: String? = null
    /**
     * Stays 0 after onCreate, because onCreate reads the intent extra into a local with the same
     * name. It is filled by onItemSelected or by the retry button.
     */
    private var codigoEncargado: Int = 0

    private var codigoEstudiante: Int? = null

    /**
     * Both thresholds are fractions of the app bar's total scroll range, compared against the
     * value computed in onOffsetChanged.
     */
    private val PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR = 0.9f
    private val PERCENTAGE_TO_HIDE_TITLE_DETAILS = 0.3f
    private val ALPHA_ANIMATIONS_DURATION = 200

    private var mIsTheTitleVisible = false
    private var mIsTheTitleContainerVisible = true

    private lateinit var dialogLoading: DialogLogin

    private lateinit var presenter : EncargadoPresenterImpl

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hijos_por_encargado)

        presenter = EncargadoPresenterImpl(this, this)

        setClickTextInternet()

        val appbar:AppBarLayout  =  findViewById(R.id.main_appbar)
        appbar.addOnOffsetChangedListener(this)

        val title:TextView = findViewById(R.id.main_textview_title)
        // Duration 0 hides the toolbar title immediately, so the first state matches
        // mIsTheTitleVisible being false.
        startAlphaAnimation(title, 0, View.INVISIBLE)

        val intent = intent

        if(intent != null){
            val codigoEncargado = intent.getIntExtra("codigoEncargado", 0)
            // With a missing or zero extra, nothing is requested, so no layout state is changed
            // from its XML default.
            if(codigoEncargado != 0){
                presenter.getEstudiantesPorEncargado(codigoEncargado)
            }
        }

        fab.setOnClickListener(object:View.OnClickListener{

            override fun onClick(view: View) {
                if(applicationContext != null){
                    // A profile opens only when a row has been selected and that row supplied a
                    // non-null student code; otherwise the same snackbar asks the user to select a
                    // student.
                    if(isEstudentSelected){
                        if ( codigoEstudiante != null)
                        {
                            presenter.getProfileEstudiante(codigoEstudiante, codigoEncargado, nombreEncargado)

                        }
                        else
                        {

                            Snackbar.make(view, this@HijosPorEncargadoActivity.getString(R.string.hijos_message_select_student), Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show()
                        }
                    }else{
                        Snackbar.make(view, this@HijosPorEncargadoActivity.getString(R.string.hijos_message_select_student), Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show()
                    }
                }

            }
        })

        btnRetryNoInternet.setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View) {
                val intent = intent

                if(intent != null){
                    // Unlike onCreate, this stores the extra in the field before retrying the same
                    // load.
                    codigoEncargado = intent.getIntExtra("codigoEncargado", 0)
                    if(codigoEncargado != 0){
                        presenter.getEstudiantesPorEncargado(codigoEncargado)
                    }
                }
            }
        })

    }

    public override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        sDefSystemLanguage = Locale.getDefault().language
    }

    /**
     * Builds the no-internet message with two tappable ranges, one opening the Wi-Fi settings and
     * one opening the network operator settings.
     */
    fun setClickTextInternet(){
        val sb = SpannableString(getString(R.string.global_message_not_internet))
        val clickableSpanWifi = object: ClickableSpan(){
            override fun onClick(widget: View) {
                startActivity(Intent(android.provider.Settings.ACTION_WIFI_SETTINGS))
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = true
            }
        }

        val clickableSpanNet = object: ClickableSpan(){
            override fun onClick(widget: View) {
                startActivity(Intent(android.provider.Settings.ACTION_NETWORK_OPERATOR_SETTINGS))
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = true
            }
        }

        sDefSystemLanguage = Locale.getDefault().language

        // The offsets are fixed character ranges inside each translation of
        // global_message_not_internet. They must be kept in step with that string's text.
        // Languages other than en and es get the plain text with no links.
        if(sDefSystemLanguage.contentEquals("en")) {
            sb.setSpan(clickableSpanWifi, 34, 39, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            sb.setSpan(clickableSpanNet, 43, 56, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        if(sDefSystemLanguage.contentEquals("es")) {
            sb.setSpan(clickableSpanWifi, 41, 46, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            sb.setSpan(clickableSpanNet, 53, 66, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        txtInternet.text = sb
        txtInternet.movementMethod = LinkMovementMethod.getInstance()
        // Transparent highlight stops LinkMovementMethod from painting a colored box over a span
        // when it is tapped.
        txtInternet.highlightColor = Color.TRANSPARENT
    }

    override fun onItemSelected(item: SelectableItem) {

        // The row comes from the adapter's first selected item, not from the item argument. If the
        // selection list is empty, indexing it throws.
        val list = adapter.selectedItems
        val itemSelected = list[0] as SelectableItem

        isEstudentSelected = true

        // A non-empty photo value is loaded by Glide into a center-cropped image, and load
        // failures fall back to the generic profile drawable. Without a photo, gender "F" picks
        // the girl avatar and any other value picks the boy avatar.
        if(itemSelected.getFotografia() != null && itemSelected.getFotografia()!!.isNotEmpty())
        {
            val requestOptions = RequestOptions()
                .centerCrop()
                .error(R.drawable.profile)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH)

            Glide.with(this).load(itemSelected.getFotografia())
                .apply(
                    requestOptions
                )
                .into(imgFotografiaEstudiante)
        }
        else
        {
            if (itemSelected.getGenero() == "F")
            {
                imgFotografiaEstudiante.setImageResource(R.drawable.girl_circle)
            }
            else
            {
                imgFotografiaEstudiante.setImageResource(R.drawable.boy_circle)
            }
        }

        // These three fields are what the floating button sends to presenter.getProfileEstudiante.
        codigoEncargado = itemSelected.getCodigoPersonaEncargado()
        nombreEncargado = itemSelected.getNombresApellidosEncargado()

        codigoEstudiante = itemSelected.getCodigoPersona()

        txtSubtitle.text = itemSelected.getNombresApellidosAlumno()
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        val maxScroll = appBarLayout?.totalScrollRange
        // The offset is negative while collapsing, so its absolute value divided by the range
        // gives the collapse fraction. For example, a range of 400 with an offset of -360 gives
        // 0.9: the toolbar title is shown and the header block is hidden. A null layout divides by
        // 0.1f instead.
        val percentage = Math.abs(verticalOffset).toFloat() / (maxScroll?.toFloat()?:.1f)

        handleAlphaOnTitle(percentage)
        handleToolbarTitleVisibility(percentage)
    }

    private fun handleToolbarTitleVisibility(percentage: Float) {
        if (percentage >= PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR) {

            // The flag lets the animation start only when the threshold is crossed, not on every
            // offset callback.
            if(!mIsTheTitleVisible) {
                startAlphaAnimation(main_textview_title, ALPHA_ANIMATIONS_DURATION.toLong(), View.VISIBLE)
                mIsTheTitleVisible = true
            }

        } else {

            if (mIsTheTitleVisible) {
                startAlphaAnimation(main_textview_title, ALPHA_ANIMATIONS_DURATION.toLong(), View.INVISIBLE)
                mIsTheTitleVisible = false
            }
        }
    }

    private fun handleAlphaOnTitle(percentage: Float) {
        // The header block fades out earlier, at 30% collapse, than the toolbar title fades in, at
        // 90%.
        if (percentage >= PERCENTAGE_TO_HIDE_TITLE_DETAILS) {
            if(mIsTheTitleContainerVisible) {
                startAlphaAnimation(main_linearlayout_title, ALPHA_ANIMATIONS_DURATION.toLong(), View.INVISIBLE)
                mIsTheTitleContainerVisible = false
            }

        } else {

            if (!mIsTheTitleContainerVisible) {
                startAlphaAnimation(main_linearlayout_title, ALPHA_ANIMATIONS_DURATION.toLong(), View.VISIBLE)
                mIsTheTitleContainerVisible = true
            }
        }
    }

    /**
     * The visibility argument only chooses the fade direction; the view's visibility property is
     * never changed. fillAfter keeps the final alpha after the animation ends.
     */
    private fun startAlphaAnimation(v: View, duration: Long, visibility: Int) {
        val alphaAnimation = if (visibility == View.VISIBLE)
                                AlphaAnimation(0f, 1f)
                             else
                                AlphaAnimation(1f, 0f)

        alphaAnimation.duration = duration
        alphaAnimation.fillAfter = true
        v.startAnimation(alphaAnimation)
    }

    /**
     * Each state method shows exactly one of the five layouts and hides the other four. onFailure
     * and onError produce the same result.
     */
    override fun showProgress() {
        if(applicationContext != null) {

            lyLoadingEstudiantes.visibility = View.VISIBLE
            lyNotStudents.visibility = View.GONE
            lyNoInternet.visibility = View.GONE
            selection_list.visibility = View.GONE
            lyErrorOccurred.visibility = View.GONE
        }
    }

    override fun onInternetError() {
        if(applicationContext != null) {

            lyLoadingEstudiantes.visibility = View.GONE
            lyNotStudents.visibility = View.GONE
            lyNoInternet.visibility = View.VISIBLE
            selection_list.visibility = View.GONE
            lyErrorOccurred.visibility = View.GONE
        }
    }

    override fun onFailure() {
        if(applicationContext != null) {

            lyLoadingEstudiantes.visibility = View.GONE
            lyNotStudents.visibility = View.GONE
            lyNoInternet.visibility = View.GONE
            selection_list.visibility = View.GONE
            lyErrorOccurred.visibility = View.VISIBLE
        }
    }

    override fun setEstudiantesPorEncargado(list: List<EstudiantesPorEncargadoListar>) {

        // The header title takes the guardian name from the first entry, so an empty list would
        // throw here.
        txtTitle.text = list[0].getNombresApellidosEncargado()

        selection_list.layoutManager = LinearLayoutManager(applicationContext)

        // Adding the adapter to the recyclerview, and setting it's item selection listener
        adapter = SelectableAdapter(applicationContext, this, false)


        adapter.setmValues(list)

        selection_list.adapter = adapter
        adapter.notifyDataSetChanged()
    }

    override fun onSuccess() {
        if(applicationContext != null) {

            lyLoadingEstudiantes.visibility = View.GONE
            lyNotStudents.visibility = View.GONE
            lyNoInternet.visibility = View.GONE
            selection_list.visibility = View.VISIBLE
            lyErrorOccurred.visibility = View.GONE
        }
    }

    override fun onEmptyData() {
        if(applicationContext != null){

            lyLoadingEstudiantes.visibility = View.GONE
            lyNotStudents.visibility = View.VISIBLE
            lyNoInternet.visibility = View.GONE
            selection_list.visibility = View.GONE
            lyErrorOccurred.visibility = View.GONE
        }
    }

    override fun onError() {
        if(applicationContext != null){

            lyLoadingEstudiantes.visibility = View.GONE
            lyNotStudents.visibility = View.GONE
            lyNoInternet.visibility = View.GONE
            selection_list.visibility = View.GONE
            lyErrorOccurred.visibility = View.VISIBLE
        }
    }

    override fun onLoginFailed() {
        Snackbar.make(selection_list, this@HijosPorEncargadoActivity.getResources().getString(R.string.login_message_failed),
            Snackbar.LENGTH_LONG).show()
    }

    /**
     * dialogLoading is lateinit, so calling this before showDialogProgress has run throws.
     * Dismissal is skipped when the activity is finishing or the dialog's state is already saved,
     * because committing a fragment transaction after state is saved throws.
     */
    override fun hideDialogProgress() {
        if(applicationContext != null) {
            if(!this.isFinishing)
            {
                if (!dialogLoading.isStateSaved) {
                    dialogLoading.dismiss()
                }
            }
        }else {
            dialogLoading.dismiss()
        }
    }

    /**
     * Each call creates and shows a fresh non-cancelable dialog, replacing the reference to any
     * previous one. The title is passed under the "dialogTitle" argument key.
     */
    override fun showDialogProgress() {
        if(applicationContext != null) {
            dialogLoading = DialogLogin()
            val bundle = Bundle()
            bundle.putString("dialogTitle", getString(R.string.login_message_progress_cargando_perfil))
            dialogLoading.arguments = bundle
            dialogLoading.isCancelable = false
            dialogLoading.show(supportFragmentManager, "")
        }
    }


}
