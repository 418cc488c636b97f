/*
 * Shows the full detail of one student agenda entry, identified by a notification code passed in
 * the Intent's "Bundle" extras, and lets one user role leave a single observation on it. onCreate
 * copies the extras into static fields and compares the session role to a fixed literal. One
 * branch may first send a parent-viewed update; the other may send a student-viewed update, and
 * both end in getAgendaDetalle. That Retrofit call stores the body in detalleAgenda and calls
 * cargarObjetos, which fills every view, picks the visible sections by notification type and
 * builds the observation chat. Sending a message posts it and reloads the detail, and closing
 * through the menu can report the item's indices back to the static listener.
 */
package com.quarino.android.controltotal.agenda.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarino.android.controltotal.R;
import com.quarino.android.controltotal.api.RestClient;
import com.quarino.android.controltotal.models.AgendaChat;
import com.quarino.android.controltotal.models.pojo.AgendaDetalleEstudiante;
import com.quarino.android.controltotal.models.pojo.Permisos;
import com.quarino.android.controltotal.models.pojo.UpdateResponse;
import com.quarino.android.controltotal.realm.RealmManager;
import com.quarino.android.controltotal.ui.adapters.AgendaChatAdapter;
import com.quarino.android.controltotal.ui.dialogs.DialogHtmlVisor;
import com.quarino.android.controltotal.ui.interfaces.AgendaView;
import com.quarino.android.controltotal.ui.interfaces.DialogResultView;
import com.quarino.android.controltotal.utils.Utils;
import com.quarino.android.controltotal.utils.WSConstants;
import com.quarino.android.controltotal.utils.shared.UserSessionSharedPreferences;
import com.tooltip.Tooltip;

import java.security.AccessController;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Besides being an activity, it implements AgendaView, whose show* methods below only switch view
 * visibility and the toolbar color. The REST callbacks and cargarObjetos call them in turn.
 */
public class DialogAgenda extends AppCompatActivity
    implements AgendaView {

    /**
     * Static, so the value is shared by every instance and outlives this one. onCreate sets it
     * from the extras, or to 0 when there are none, and every REST call here sends it as the entry
     * key.
     */
    private static Integer codigoNotificacionAlumno;
    /**
     * Parent-viewed flag from the extras, false when they are missing. It picks the branch in
     * onCreate and also decides whether closing from the menu notifies the listener.
     */
    private static Boolean visto;
    /**
     * Passed back unchanged to dialogResultView on close, together with itemIndex; both are 0 when
     * the extras are missing.
     */
    private static Integer sectionIndex;
    private static Integer itemIndex;
    private static DialogResultView dialogResultView;
    /**
     * Student-viewed flag from the extras. updateVistoEstudiante sets it to true on an "OK" answer
     * before reloading, so the next cargarObjetos run shows the entry as viewed.
     */
    private static Boolean vistoEstudiante;
    /**
     * Replaced by each successful getAgendaDetalle response. The URL, HTML and send listeners read
     * this field when clicked, not when they were set, so they always use the latest loaded
     * detail.
     */
    private AgendaDetalleEstudiante detalleAgenda;
        /**
         * Read from the session in onCreate. onCreate, onOptionsItemSelected, cargarObjetos and
         * habilitarMensajeria each compare it to the same literal to choose the role-specific
         * behavior.
         */
        static String rolUsuario;

    // declaracion de Vistas Xml
    TextView lblDescripcion;
    TextView lblFechaLimite;
    TextView lblUrlAgenda;
    TextView lblEstado;
    TextView lblVistoEncargado;
    TextView lblVistoEstudiante;
    TextView lblNombreActividad;
    TextView lblSinObservaciones;
    TextView txtEstado;
    TextView txtFechaLimite;
    TextView txtUrlAgenda;
    TextView txtFechaRegistro;
    TextView txtNombreActividad;
    TextView txtNombreNotificacion;
    TextView txtVistoEstudiante;
    TextView txtVistoEncargado;

    EditText edtDescripcion;
    EditText edtMensaje;

    RelativeLayout rlyObservaciones;

    NestedScrollView scrollviewAgenda;

    ImageView imgHacerTareaEn;

    Toolbar toolbarAgenda;
    CollapsingToolbarLayout collapsingToolbarLayout;

    RecyclerView recyclerAgendaChat;
    ProgressBar progressAgenda;
    AppBarLayout appBarLayout;
    FloatingActionButton btnHtml;
    FloatingActionButton btnSend;

    /**
     * Root layout view, found in onCreate. It anchors the error Snackbar, and its window token is
     * used to hide the keyboard when a message is sent.
     */
    private View view;
    /**
     * Written in cargarObjetos from the task type before the icon's click listener is set. The
     * listener reads it at click time.
     */
    String descripcionTarea = "";
    Tooltip tooltip;

    /**
     * Set once in onCreate. A ThreadLocal returns the stored value only on the thread that set it,
     * so habilitarMensajeria's fallback read depends on running on that same thread.
     */
    private final ThreadLocal<UserSessionSharedPreferences> session = new ThreadLocal<>();

    // Static: the list that starts this activity registers itself here before the Intent is sent.
    public static void setListener(DialogResultView listener) {
        // Only the latest listener is kept; a second registration replaces the first.
        dialogResultView = listener;
    }
    static String characterBlocked = ">";

    // Bloquea el separador ">" en los mensajes
    private InputFilter input = (charSequence, start, end, spanned, dstart, dend) -> {
        // The test asks whether the inserted chunk is contained in ">". So a typed ">" becomes ""
        // and is dropped, while a longer chunk such as a paste passes; returning null keeps the
        // input as entered.
        if (charSequence != null && characterBlocked.contains(charSequence)) {
            return "";
        }

        return null;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_agenda);
        toolbarAgenda = findViewById(R.id.toolbarAgenda);
        toolbarAgenda.setTitle("");
        setSupportActionBar(toolbarAgenda);

        // inicializamos los views
        lblDescripcion = findViewById(R.id.lblDescripcion);
        btnHtml = findViewById(R.id.btnHtml);
        appBarLayout = findViewById(R.id.app_bar_agenda);
        txtVistoEstudiante = findViewById(R.id.txtStudentViewed);
        txtVistoEncargado = findViewById(R.id.txtParentViewed);

        txtFechaRegistro = findViewById(R.id.txtFechaRegistro);
        txtNombreNotificacion = findViewById(R.id.txtNombreNotificacion);
        txtNombreActividad = findViewById(R.id.txtNombreActividad);
        lblVistoEstudiante = findViewById(R.id.lblStudentViewed);
        lblVistoEncargado = findViewById(R.id.lblViewedParent);
        txtEstado = findViewById(R.id.txtEstado);
        lblEstado = findViewById(R.id.lblEstado);

        txtFechaLimite = findViewById(R.id.txtFecha);
        txtUrlAgenda = findViewById(R.id.txtUrlReferenciaAgenda);
        lblNombreActividad = findViewById(R.id.lblNombreActividad);
        lblSinObservaciones = findViewById(R.id.lblSinObservaciones);
        lblFechaLimite = findViewById(R.id.lblFechaLimite);
        lblUrlAgenda = findViewById(R.id.lblUrlReferenciaAgenda);
        edtDescripcion = findViewById(R.id.edtDescripcion);

        edtMensaje = findViewById(R.id.edtMensaje);
        // Both filters apply to every edit, so besides the ">" block the message is capped at 450
        // characters.
        edtMensaje.setFilters(new InputFilter[]{input, new InputFilter.LengthFilter(450)});
        recyclerAgendaChat = findViewById(R.id.recyclerAgendaChat);
        rlyObservaciones = findViewById(R.id.rlyObservaciones);

        progressAgenda = findViewById(R.id.progressAgenda);
        scrollviewAgenda = findViewById(R.id.scrollviewAgenda);
        btnSend = findViewById(R.id.btnSend);
        imgHacerTareaEn = findViewById(R.id.imgHacerTareaEn);

        // realm
        RealmManager.open();


        view = findViewById(R.id.dialogAgendaActivity);

        collapsingToolbarLayout = findViewById(R.id.toolbar_layout);
        // Missing extras fall back to the defaults below: code 0, both flags false and both
        // indices 0.
        Bundle extras = getIntent().getBundleExtra("Bundle");
        codigoNotificacionAlumno = extras != null ? extras.getInt("codigoNotificacionAlumno"): 0;
        visto = extras != null && extras.getBoolean("visto");
        sectionIndex = extras != null ? extras.getInt("sectionIndex") : 0;
        itemIndex = extras != null ? extras.getInt("itemIndex") : 0;
        vistoEstudiante =  extras != null && extras.getBoolean("vistoEstudiante");

        // obtenemos rol del usuario
        session.set(new UserSessionSharedPreferences(getApplicationContext()));
        // rolUsuario is static, so this read is also what every later role comparison in the
        // activity uses.
        rolUsuario = session.get().getRolUsuario();

        // For this role the parent-viewed flag drives the flow. If it is unseen and the permission
        // exists, the detail loads from updateVisto's callback once the server has answered.
        // Without the permission the detail loads without marking it seen.
        if (rolUsuario.equals("+3cHJY2h60L0veC7gvN+5MSFUjsQThqZ64gq3KdfeXYGZSlIjcN9Sw==")) {
            // The parent-viewed label is set at once from the extras flag, before any server
            // answer arrives.
            if (!visto) {
                txtVistoEncargado.setText(R.string.dialog_agenda_not_viewed);
                if (havePermissions(WSConstants.CODE_ACTUALIZAR_VISTO)) {
                    updateVisto();
                } else {
                    getAgendaDetalle(codigoNotificacionAlumno);
                }
            } else {
                txtVistoEncargado.setText(R.string.dialog_agenda_viewed);
                getAgendaDetalle(codigoNotificacionAlumno);
            }


            // In this branch the student flag is only displayed; no student-viewed update is sent.
            if (!vistoEstudiante) {
                txtVistoEstudiante.setText(R.string.dialog_agenda_not_viewed);
            } else {
                txtVistoEstudiante.setText(R.string.dialog_agenda_viewed);
            }

        } else {
            // updateVistoEstudiante's "OK" callback reloads the detail, and getAgendaDetalle below
            // also runs regardless. So for an unseen entry the detail is requested twice and
            // cargarObjetos can run twice.
            if (!vistoEstudiante) {
                txtVistoEstudiante.setText(R.string.dialog_agenda_not_viewed);
                updateVistoEstudiante();
            } else {
                txtVistoEstudiante.setText(R.string.dialog_agenda_viewed);
            }

            if (!visto) {
                txtVistoEncargado.setText(R.string.dialog_agenda_not_viewed);
            } else {
                txtVistoEncargado.setText(R.string.dialog_agenda_viewed);
            }
            getAgendaDetalle(codigoNotificacionAlumno);
        }


        // scrollRange is cached on the first callback. isShow becomes true when the bar is fully
        // collapsed: with a range of 300 and an offset of -300 the sum is 0. Any other offset
        // resets it.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                if (scrollRange + verticalOffset == 0) {
                    isShow = true;
                } else if(isShow) {
                    isShow = false;
                }
            }
        });
    }

    /**
     * Looks the permission code up through the Realm DAO, which needs RealmManager.open() from
     * onCreate to have run first. With no stored record the result is false; otherwise it is the
     * record's own estado value.
     */
    private Boolean havePermissions(Integer codigoPermiso) {
        Permisos permisos = RealmManager.controlTotalDao().getPermissionById(codigoPermiso);
        Boolean estado = false;

        if (permisos != null) {
            estado = permisos.getEstado();
        }

        return estado;

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu that holds the dialog_close item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.dialog_agenda_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only dialog_close is handled here; any other item goes to the superclass.
        if (item.getItemId() == R.id.dialog_close){
            // The listener is called only when the entry arrived unseen and the role matches. The
            // last argument is always true, and finish() runs in every case.
            if (!visto) {
                if (rolUsuario.equals("+3cHJY2h60L0veC7gvN+5MSFUjsQThqZ64gq3KdfeXYGZSlIjcN9Sw==")) {
                    // Notificar al fragment que cerraron el Dialog
                    if (dialogResultView != null) {
                        dialogResultView.onActivityResult(sectionIndex, itemIndex, true);
                    } else {
                        Log.e("DialogAgenda", "Error dialogResultView null");
                    }
                }
            }
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs after each successful detail load, whether it was started from onCreate, an update
     * callback, a send or the Snackbar retry. It always starts with showViews, which swaps the
     * progress bar for the content.
     */
    private void cargarObjetos() {
        if (AccessController.getContext() != null) {
            showViews();
            // Types 1 to 4 each choose a layout: task, notification, circular and payment
            // reminder, by the string resources used. Any other value runs none of the show*
            // methods, but the activity-name rows are still hidden.
            Integer tipoNotificacion = detalleAgenda.getTipoNotificacion();
            txtFechaRegistro.setText(parseDateMonth(detalleAgenda.getFechaRegistro()));
            txtNombreNotificacion.setText(detalleAgenda.getNombreNotificacion());
            // A non-empty HTML description hides the plain description and its label. Otherwise
            // the plain text is shown in a disabled field, so it stays read-only.
            if (detalleAgenda.getDescripcionHtml() != null && !detalleAgenda.getDescripcionHtml().contentEquals("")) {
                // hide views
                lblDescripcion.setVisibility(View.GONE);
                edtDescripcion.setVisibility(View.GONE);
            } else {
                edtDescripcion.setEnabled(false);
                edtDescripcion.setText(detalleAgenda.getDescripcion());
            }

            // Re-applied here because updateVistoEstudiante may have set the static flag to true
            // just before this reload.
            if (vistoEstudiante) {
                txtVistoEstudiante.setText(R.string.dialog_agenda_viewed);
            } else {
                txtVistoEstudiante.setText(R.string.dialog_agenda_not_viewed);
            }

            // si el tipo notificaciond el estudiante es una tarea
            if(tipoNotificacion.equals(1)) {
                // For tasks the header fills both the collapsing layout title and the toolbar
                // title. Other types set only the collapsing title.
                txtNombreActividad.setText(detalleAgenda.getNombreActividad());
                collapsingToolbarLayout.setTitle(detalleAgenda.getEncabezado());
                toolbarAgenda.setTitle(detalleAgenda.getEncabezado());
                // visilibilizar las cardviews correspondiente para Tareas
                showActivity();

                // getTipoTarea is three-valued: null hides the icon, true picks the in-class
                // drawable and text, and false picks the at-home ones.
                if (detalleAgenda.getTipoTarea()!= null) {
                    imgHacerTareaEn.setVisibility(View.VISIBLE);
                    if(detalleAgenda.getTipoTarea()){
                        imgHacerTareaEn.setBackgroundResource(R.drawable.ejercicios_en_clase);
                        descripcionTarea = getString(R.string.agenda_message_en_clase);
                    }
                    else {
                        imgHacerTareaEn.setBackgroundResource(R.drawable.home_tarea);
                        descripcionTarea = getString(R.string.agenda_message_en_casa);
                    }
                    // Each click builds and shows a new tooltip from descripcionTarea.
                    imgHacerTareaEn.setOnClickListener(v -> {
                                tooltip = new Tooltip.Builder(imgHacerTareaEn)
                                        .setText(descripcionTarea)
                                        .setBackgroundColor(getResources().getColor(R.color.diseño_Tooltip))
                                        .setGravity(Gravity.TOP)
                                        .setCancelable(true)
                                        .setTextColor(Color.WHITE).show();


                            }
                    );

                }
                else{
                    imgHacerTareaEn.setVisibility(View.GONE);
                }


            } else {
                // si el tipo notificaciond el estudiante es una notificación
                if (tipoNotificacion.equals(2)) {
                   // showNotification makes the observation block, date and URL rows visible; the
                   // URL rows may be hidden again further down.
                   collapsingToolbarLayout.setTitle(getString(R.string.agenda_message_notificacion));
                   imgHacerTareaEn.setVisibility(View.GONE);
                    showNotification();
                } else if (tipoNotificacion.equals(3)) {
                    imgHacerTareaEn.setVisibility(View.GONE);
                    collapsingToolbarLayout.setTitle(getString(R.string.agenda_message_circular));
                    showCircular();
                } else if (tipoNotificacion.equals(4)) {
                    // The payment reminder hides the status, URL and student-viewed rows, in
                    // addition to what showRecordatorio hides.
                    imgHacerTareaEn.setVisibility(View.GONE);
                    txtEstado.setVisibility(View.GONE);
                    lblEstado.setVisibility(View.GONE);
                    lblUrlAgenda.setVisibility(View.GONE);
                    txtUrlAgenda.setVisibility(View.GONE);
                    lblVistoEstudiante.setVisibility(View.GONE);
                    txtVistoEstudiante.setVisibility(View.GONE);
                    collapsingToolbarLayout.setTitle(getString(R.string.agenda_message_recordatorio_pago));
                    showRecordatorio();
                }

                // Applies to every non-task type, including unknown ones.
                lblNombreActividad.setVisibility(View.GONE);
                txtNombreActividad.setVisibility(View.GONE);
            }

            // The status text is filled for every type, but for type 4 its row is already hidden.
            if (detalleAgenda.isEstado()) {
                String estadoPositivo =  AccessController.getContext() != null? getString(R.string.agenda_message_estado_entregado):"";
                txtEstado.setText(estadoPositivo);
            } else {
                String estadoNegativo = AccessController.getContext() != null?getString(R.string.agenda_message_estado_no_entregado):"";
                txtEstado.setText(estadoNegativo);
            }

            // A null or empty date shows the "not registered" text. Otherwise parseDateMonth
            // formats it, and it gives "" for a date that fails to parse.
            if (detalleAgenda.getFechaLimite() != null && !detalleAgenda.getFechaLimite().contentEquals("")) {
                if(!detalleAgenda.getFechaLimite().equals("")) {
                    txtFechaLimite.setText(parseDateMonth(detalleAgenda.getFechaLimite()));
                }
            } else {
                txtFechaLimite.setText(getString(R.string.agenda_message_fecha_limite_no_registrada));
            }

            // This runs after the show* calls, so a non-empty HTML description hides the URL rows
            // even for types that just made them visible.
            if (detalleAgenda.getDescripcionHtml() != null && !detalleAgenda.getDescripcionHtml().contentEquals("")) {
                lblUrlAgenda.setVisibility(View.GONE);
                txtUrlAgenda.setVisibility(View.GONE);
            } else {
                if (detalleAgenda.getUrlReferencia() != null && !detalleAgenda.getUrlReferencia().contentEquals("")) {
                    txtUrlAgenda.setText(detalleAgenda.getUrlReferencia());
                    // Utils.getUriFormatUrl builds the URI. resolveActivity returns null when no
                    // installed app handles ACTION_VIEW for it, and the click then does nothing
                    // instead of calling startActivity.
                    txtUrlAgenda.setOnClickListener(view -> {
                        Intent intent = new Intent(Intent.ACTION_VIEW,  Utils.getUriFormatUrl(detalleAgenda.getUrlReferencia()));
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        }
                    });
                } else {
                    txtUrlAgenda.setText(getString(R.string.agenda_message_URL_no_registrada));
                    txtUrlAgenda.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.materialTextColor));
                }
            }

            // si hay Html se habilita la descripcion
            if (detalleAgenda.getDescripcionHtml() != null) {
                // Shown right away on every load that has HTML, pointing at the button.
                new Tooltip.Builder(btnHtml)
                        .setText(R.string.agenda_message_ver_descripcion)
                        .setCancelable(true)
                        .setBackgroundColor(getResources().getColor(R.color.diseño_Tooltip))
                        .setTextColor(getResources().getColor(R.color.md_white_1000))
                        .setGravity( Gravity.BOTTOM)
                        .build()
                        .show();
               btnHtml.setOnClickListener(v -> {
                   // Each ternary falls back to the previous result. Type 3: nombreActividad is
                   // "", descripcionNotificacion is "", then the circular string is chosen and
                   // kept. An unknown type ends as "".
                   String nombreActividad = tipoNotificacion.equals(1) ? detalleAgenda.getNombreActividad():"";
                   String descripcionNotificacion = tipoNotificacion.equals(2) ? getString(R.string.agenda_message_notificacion): nombreActividad;
                   String descripcionCircular = tipoNotificacion.equals(3) ? getString(R.string.agenda_message_circular) : descripcionNotificacion;
                   String descripcionRecordatorioPagos = tipoNotificacion.equals(4) ? getString(R.string.agenda_message_recordatorio_pago):descripcionCircular;
                   DialogFragment dialogHtml = new DialogHtmlVisor();
                   Bundle args = new Bundle();
                   args.putString("descripcionHtml", detalleAgenda.getDescripcionHtml());
                   args.putString("tituloNotificacion", descripcionRecordatorioPagos);
                   dialogHtml.setArguments(args);
                   // The HTML viewer cannot be dismissed by back or an outside touch; the fragment
                   // is added under the tag "dialogoAgenda".
                   dialogHtml.setCancelable(false);
                   dialogHtml.show(getSupportFragmentManager(), "dialogoAgenda");
               });
            } else {
                btnHtml.setVisibility(View.GONE);
            }

            // Only this role sees observations. If the parent has already written one, the chat is
            // shown and the input hidden; otherwise the input may be offered and the
            // no-observations label shown.
            if (rolUsuario.equals("+3cHJY2h60L0veC7gvN+5MSFUjsQThqZ64gq3KdfeXYGZSlIjcN9Sw==")) {
                if (detalleAgenda.getObservacionEncargado() != null && !detalleAgenda.getObservacionEncargado().isEmpty()) {
                    showRecycler();
                    habilitarMensajeria(false);
                    // Formato de observacion: "remitente >> mensaje >> fecha"
                    String[] observacionesEncargado= detalleAgenda.getObservacionEncargado().split(">>");
                    // Only exactly three parts build a chat. With any other count the recycler is
                    // shown but receives no adapter in this load.
                    if (observacionesEncargado != null && observacionesEncargado.length > 0) {
                        if (observacionesEncargado.length == 3) {
                            String encargado = observacionesEncargado[0];
                            String observacionEncargado = observacionesEncargado[1];
                            String fechaObservacionEncarado = parseTodayDate(observacionesEncargado[2]);

                            // When a teacher observation exists but does not split into exactly
                            // three parts, loadChat is not called, so not even the parent's bubble
                            // is shown.
                            if (detalleAgenda.getObservacionDocente() != null && !detalleAgenda.getObservacionDocente().isEmpty()) {
                               String[] observacionesDocente= detalleAgenda.getObservacionDocente().split(">>");
                               if (observacionesDocente.length > 0) {
                                  if (observacionesDocente.length == 3) {
                                      String docente = observacionesDocente[0];
                                      String observacionDocente = observacionesDocente[1];
                                      String fechaObservacionDocente = parseTodayDate(observacionesDocente[2]);
                                      loadChat(encargado,observacionEncargado, fechaObservacionEncarado,
                                              docente, observacionDocente, fechaObservacionDocente);
                                  }
                               }
                            } else {
                                loadChat(encargado,observacionEncargado, fechaObservacionEncarado);
                            }
                        }

                    }
                } else {
                    habilitarMensajeria(true);
                    showNoData();
                }
            } else {
                recyclerAgendaChat.setVisibility(View.GONE);
                lblSinObservaciones.setVisibility(View.GONE);
                rlyObservaciones.setVisibility(View.GONE);
                habilitarMensajeria(false);
            }

            // The listener is set for every role, though habilitarMensajeria keeps the button
            // hidden except for the matching role with permission.
            btnSend.setOnClickListener(v -> {
                String mensaje = edtMensaje.getText().toString();
                // An empty message sends nothing and shows an error on the field.
                if (!mensaje.isEmpty()) {
                    Date date = new Date();
                    // The pattern includes the AM/PM marker. parseTodayDate later reads only the
                    // leading "dd/MM/yyyy hh:mm" part of this date.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm aa", Locale.getDefault());
                    String currentDate = sdf.format(date);
                    // Builds the same three-part ">>" format that cargarObjetos splits. The ">"
                    // input filter keeps a typed separator out of the message.
                    String observacion = "Encargado " + ">> " + mensaje + " >> " + currentDate;
                    if(getCurrentFocus()!=null) {
                        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                    }
                    // Keyboard hiding happens only while some view has focus; the post then
                    // reloads the detail on an "OK" answer.
                    insertObservacion(observacion, detalleAgenda.getCodigoUsuario());
                } else {
                    edtMensaje.setError(getString(R.string.agenda_message_error_empty_comment));

                }
            });
        }
    }

    /**
     * The input and send button become visible only when the role matches, CODE_VER_CHAT_AGENDA is
     * granted and the argument is true; every other case hides them.
     */
    private void habilitarMensajeria(boolean habilitarMensajeria) {
        // When the role is still null it is only read from the session, and the views are left as
        // they are.
        if (rolUsuario == null) {
            rolUsuario = session.get().getRolUsuario();
        } else if (rolUsuario.equals("+3cHJY2h60L0veC7gvN+5MSFUjsQThqZ64gq3KdfeXYGZSlIjcN9Sw==")) {
                if (havePermissions(WSConstants.CODE_VER_CHAT_AGENDA)) {
                    if (habilitarMensajeria) {
                        edtMensaje.setVisibility(View.VISIBLE);
                        btnSend.show();
                    } else {
                        edtMensaje.setVisibility(View.GONE);
                        btnSend.hide();
                    }
                } else {
                    edtMensaje.setVisibility(View.GONE);
                    btnSend.hide();
                }
        } else {
            edtMensaje.setVisibility(View.GONE);
            btnSend.hide();
        }
    }

    /**
     * Passing a null teacher makes the full overload build a one-bubble chat with only the
     * parent's message.
     */
    private void loadChat(String encargado, String observacionEncargado, String fechaObservacionEncarado) {
        loadChat(encargado, observacionEncargado, fechaObservacionEncarado, null, null, null);
    }
    private void loadChat(String encargado, String observacionEncargado, String fechaObservacionEncarado,
                          String docente, String observacionDocente, String fechaObservacionDocente) {
        // The parent's bubble always comes first, then the teacher's when a teacher name is given.
        ArrayList<AgendaChat> agendaChat = new ArrayList<>();
        AgendaChat chatEncargado = new AgendaChat();
        chatEncargado.setIsEncargado(true);
        chatEncargado.setEncabezado(encargado);
        chatEncargado.setCuerpo(observacionEncargado);
        chatEncargado.setFecha(fechaObservacionEncarado);
        agendaChat.add(chatEncargado);

        if (docente != null) {
            AgendaChat chat = new AgendaChat();
            chat.setIsEncargado(false);
            chat.setEncabezado(docente);
            chat.setCuerpo(observacionDocente);
            chat.setFecha(fechaObservacionDocente);
            agendaChat.add(chat);
        }

        // A new layout manager, animator and adapter are set on each call, so a reload replaces
        // the previous chat instead of adding to it.
        recyclerAgendaChat.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerAgendaChat.setItemAnimator(new DefaultItemAnimator());
        AgendaChatAdapter adapterChat = new AgendaChatAdapter();
        adapterChat.setAgendaChat(agendaChat);
        recyclerAgendaChat.setAdapter(adapterChat);
        adapterChat.notifyDataSetChanged();

    }

    /**
     * Sends the parent-viewed update for codigoNotificacionAlumno. The callback decides when the
     * detail loads, so onCreate does not load it itself on this path.
     */
    private Boolean updateVisto() {
        RestClient restClient = RestClient.getInstance(getApplicationContext());
        Boolean[] isUpdated = new Boolean[1];
        isUpdated[0] = false;
        // The boolean sent is always true, so this call can only mark the entry as seen.
        restClient.getWebServices().updateVistoNotificacionPadre("YOUR_API_KEY", codigoNotificacionAlumno, true)
                .enqueue(new Callback<UpdateResponse>() {
                    @Override
                    public void onResponse(Call<UpdateResponse> call, Response<UpdateResponse> response) {
                        if (response.isSuccessful()) {
                            UpdateResponse updateResponse = response.body();
                            if (updateResponse != null) {
                                // Only an "OK" answer marks it seen. Any other answer or status
                                // still loads the detail below, unmarked; a failed HTTP status is
                                // not logged.
                                if (updateResponse.getAnswer().contentEquals("OK")) {
                                    getAgendaDetalle(codigoNotificacionAlumno);
                                    isUpdated[0] = true;
                                }
                            } else {
                                Log.e(DialogAgenda.class.getSimpleName(), "Status:" + response.code() + "\nMessage:" +response.message());
                            }

                        }
                        // Together with the branch above, every onResponse leads to exactly one
                        // getAgendaDetalle call.
                        if (!isUpdated[0]) {
                            getAgendaDetalle(codigoNotificacionAlumno);
                        }

                    }

                    @Override
                    public void onFailure(Call<UpdateResponse> call, Throwable t) {
                        // On a transport failure nothing is loaded here. The Snackbar's retry
                        // calls getAgendaDetalle, not this update.
                        showError();
                    }
                });
        return isUpdated[0];
    }

    /**
     * Unlike updateVisto, a non-"OK" answer or failed status triggers no load here, because
     * onCreate calls getAgendaDetalle itself on this path.
     */
    private Boolean updateVistoEstudiante() {
        RestClient restClient = RestClient.getInstance(getApplicationContext());
        Boolean[] isUpdated = new Boolean[1];
        isUpdated[0] = false;
        restClient.getWebServices().updateVistoNotificacionEstudiante("YOUR_API_KEY", codigoNotificacionAlumno, true)
                .enqueue(new Callback<UpdateResponse>() {
                    @Override
                    public void onResponse(Call<UpdateResponse> call, Response<UpdateResponse> response) {
                        if (response.isSuccessful()) {
                            UpdateResponse updateResponse = response.body();
                            if (updateResponse != null) {
                                if (updateResponse.getAnswer().contentEquals("OK")) {
                                    // Set before the reload so the next cargarObjetos run shows
                                    // the student as having seen the entry.
                                    vistoEstudiante = true;
                                    getAgendaDetalle(codigoNotificacionAlumno);
                                    isUpdated[0] = true;
                                }
                            } else {
                                Log.e(DialogAgenda.class.getSimpleName(), "Status:" + response.code() + "\nMessage:" +response.message());
                            }

                        }

                    }

                    @Override
                    public void onFailure(Call<UpdateResponse> call, Throwable t) {
                        showError();
                    }
                });
        return isUpdated[0];
    }


    /**
     * Posts the formatted observation together with the detail's codigoUsuario.
     */
    private void insertObservacion(String observacion, String codigoUsuario) {
        RestClient restClient = RestClient.getInstance(getApplicationContext());
        restClient.getWebServices().updateObservacionEncargadoNotificacionEstudiante("YOUR_API_KEY", codigoNotificacionAlumno,
                observacion, codigoUsuario).enqueue(new Callback<UpdateResponse>() {
                    @Override
                    public void onResponse(Call<UpdateResponse> call, Response<UpdateResponse> response) {
                        if (response.isSuccessful()) {
                            UpdateResponse updateResponse = response.body();
                            if (updateResponse != null) {
                                // After the reload the observation exists, so cargarObjetos shows
                                // the chat and hides the input for the parent role.
                                if (updateResponse.getAnswer().contentEquals("OK")) {
                                    getAgendaDetalle(codigoNotificacionAlumno);
                                }
                            } else {
                                Log.e(DialogAgenda.class.getSimpleName(), "Status:" + response.code() + "\nMessage:" +response.message());
                            }

                        }

                    }

                    @Override
                    public void onFailure(Call<UpdateResponse> call, Throwable t) {
                        showError();
                        Log.e("onFailure", t.getLocalizedMessage());
                    }
                });
    }
    /**
     * Hides the content behind the progress bar. Only a successful, non-null response reaches
     * cargarObjetos, whose showViews reverses this; any other answer shows the error.
     */
    private void getAgendaDetalle(Integer codigoNotificacion) {
        // Called first so the content stays hidden while the request runs.
        showProgress();
        RestClient restClient = RestClient.getInstance(getApplicationContext());
        restClient.getWebServices().getAgendaDetalleEstudiante("YOUR_API_KEY", codigoNotificacion)
                .enqueue(new Callback<AgendaDetalleEstudiante>() {
                    @Override
                    public void onResponse(Call<AgendaDetalleEstudiante> call, Response<AgendaDetalleEstudiante> response) {
                        if (response.isSuccessful()) {
                            // Stored before the null check, so a null body also clears the
                            // previous detail.
                            detalleAgenda = response.body();
                            if (detalleAgenda != null) {
                                cargarObjetos();
                            } else {
                                showError();
                            }
                        } else {
                            showError();
                            Log.e(DialogAgenda.class.getSimpleName(), "Status:" + response.code() + "\nMessage:" +response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<AgendaDetalleEstudiante> call, Throwable t) {
                        showError();
                        Log.e("onFailure", "Error agenda: " + t.getMessage());
                    }
                });
    }


    // Métodos de la interfaz
    // Muestra el progress bar
    @Override
    public void showProgress() {
        // Hides the whole scroll view, the detail and the input alike, until showViews runs.
        if(getApplicationContext() != null) {
            progressAgenda.setVisibility(View.VISIBLE);
            scrollviewAgenda.setVisibility(View.GONE);
        }
    }

    // Muestra los otros views
    @Override
    public void showViews() {
        if (getApplicationContext()!= null) {
            progressAgenda.setVisibility(View.GONE);
            scrollviewAgenda.setVisibility(View.VISIBLE);
        }
    }

    // Muestra el mensaje de sin observaciones
    @Override
    public void showNoData() {
        if (getApplicationContext()!=null) {
            recyclerAgendaChat.setVisibility(View.GONE);
            lblSinObservaciones.setVisibility(View.VISIBLE);
        }
    }


    // Muestra la lista de observaciones
    @Override
    public void showRecycler() {
        if (getApplicationContext()!=null) {
            recyclerAgendaChat.setVisibility(View.VISIBLE);
            lblSinObservaciones.setVisibility(View.GONE);
        }
    }

    // Muestra Snackbar de error
    @Override
    public void showError() {
        if (getApplicationContext()!=null) {
            // Every failure path in the activity ends here, and each Snackbar retry only reloads
            // the detail.
            Snackbar snackbar = Snackbar.make(view, getString(R.string.agenda_message_error_unable_server), Snackbar.LENGTH_LONG);
            // The lambda parameter named view hides the field; the retry ignores it and calls
            // getAgendaDetalle, which shows the progress bar again.
            snackbar.setAction(getString(R.string.agenda_message_retry), view -> getAgendaDetalle(codigoNotificacionAlumno));
            snackbar.show();
        }
    }

    // Muestra los views relacionados a la actividad
    @Override
    public void showActivity()  {
        // Task layout: it turns on every row that the other types may hide, including the activity
        // name.
        if (AccessController.getContext() != null) {
            collapsingToolbarLayout.setBackgroundColor(getResources().getColor(R.color.md_cyan_500));
        }
        lblNombreActividad.setVisibility(View.VISIBLE);
        txtNombreActividad.setVisibility(View.VISIBLE);
        rlyObservaciones.setVisibility(View.VISIBLE);
        lblFechaLimite.setVisibility(View.VISIBLE);
        txtFechaLimite.setVisibility(View.VISIBLE);
        lblUrlAgenda.setVisibility(View.VISIBLE);
        txtUrlAgenda.setVisibility(View.VISIBLE);
    }

    // Muestra los views relacionados a la Notificacion
    @Override
    public void showNotification()  {
        if (AccessController.getContext() != null) {
            collapsingToolbarLayout.setBackgroundColor(getResources().getColor(R.color.md_light_green_600));
        }
        // Like showActivity, except that it leaves the activity-name rows alone; cargarObjetos
        // hides those for this type.
        rlyObservaciones.setVisibility(View.VISIBLE);
        lblFechaLimite.setVisibility(View.VISIBLE);
        txtFechaLimite.setVisibility(View.VISIBLE);
        lblUrlAgenda.setVisibility(View.VISIBLE);
        txtUrlAgenda.setVisibility(View.VISIBLE);
    }

    // Muestra los views relacionados a Circular
    @Override
    public void showCircular()  {
        if (AccessController.getContext() != null) {
            collapsingToolbarLayout.setBackgroundColor(getResources().getColor(R.color.md_amber_600));
        }
        // Circulars hide the observation block and date rows. The URL rows are left for
        // cargarObjetos to decide.
        rlyObservaciones.setVisibility(View.GONE);
        lblFechaLimite.setVisibility(View.GONE);
        txtFechaLimite.setVisibility(View.GONE);
    }

    // Muestra los views relacionados a Recordatorio de Pagos
    @Override
    public void showRecordatorio() {
        if (AccessController.getContext() != null) {
            collapsingToolbarLayout.setBackgroundColor(getResources().getColor(R.color.md_teal_500));
        }
        // Same rows as showCircular, with a different toolbar color; cargarObjetos hides the extra
        // rows for this type.
        rlyObservaciones.setVisibility(View.GONE);
        lblFechaLimite.setVisibility(View.GONE);
        txtFechaLimite.setVisibility(View.GONE);
    }

    // Recibe una fecha con formato "dd/MM/yyyy hh:mm" y lo convierte a "dd MMM yyyy hh:mm"
    private static String parseTodayDate(String todayDate) {
        SimpleDateFormat inputDateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm", Locale.getDefault());
        String outputDateString = null;
        SimpleDateFormat outputDateFormat = new SimpleDateFormat("dd MMM yyyy hh:mm", Locale.getDefault());
        try {
            // DateFormat.parse(String) may stop before the end of the text, so a trailing " AM" is
            // not read. "05/03/2020 10:15" becomes "05 Mar 2020 10:15" in an English default
            // locale.
            outputDateString = outputDateFormat.format(inputDateFormat.parse(todayDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // null on a parse failure, and that null goes straight into the chat bubble's date.
        return outputDateString;
    }

    /**
     * Converts "dd/MM/yyyy" to a full month name: "05/03/2020" gives "05 March 2020" in an English
     * default locale.
     */
    private static String parseDateMonth(String inputDate){
        SimpleDateFormat inputDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        SimpleDateFormat outputDateFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
        Date date;
        // The input is the fallback result, used only when parse returns null without throwing.
        String outputDateString = inputDate;

        try {
            date = inputDateFormat.parse(inputDate);
            if(date!=null){
                outputDateString =  outputDateFormat.format(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
            // A date that fails to parse becomes an empty string, so the date view shows nothing.
            outputDateString = "";
        }

        return outputDateString;

    }
}
