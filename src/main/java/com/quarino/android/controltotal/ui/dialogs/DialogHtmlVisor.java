package com.quarino.android.controltotal.ui.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarino.android.controltotal.R;

/**
 * Muestra una descripción en HTML ("descripcionHtml") bajo su título ("tituloNotificacion"). Los
 * que lo abren lo hacen no cancelable, así que se cierra con su propio botón.
 */
public class DialogHtmlVisor extends DialogFragment {

    private View view;

    public DialogHtmlVisor() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dialog_html_visor, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        cargarObjetos();
        return view;
    }

    private void cargarObjetos() {
        TextView txtTitulo = view.findViewById(R.id.txtTituloHtml);
        WebView webHtml = view.findViewById(R.id.webHtml);
        ImageView imgCerrar = view.findViewById(R.id.imgCloseHtml);

        String titulo = getArguments() != null ? getArguments().getString("tituloNotificacion", "") : "";
        String html = getArguments() != null ? getArguments().getString("descripcionHtml", "") : "";

        txtTitulo.setText(titulo);
        webHtml.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        imgCerrar.setOnClickListener(v -> dismiss());
    }

    @Override
    public void onStart() {
        super.onStart();
        // A lo ancho de la pantalla, para que el HTML se lea.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
