/*
 * Loads the user's institution from the web service and turns contact details into Android
 * intents. getEmpresa queues an asynchronous Retrofit call keyed by the company code read from the
 * session. It reports the outcome on the presenter as data, a server error, missing connectivity
 * or another failure. sendEmail and callPhone start a chooser or a call activity and report
 * nothing back; their failures are only logged.
 */
package com.quarino.android.controltotal.contacto.repository;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.util.Patterns;

import com.quarino.android.controltotal.R;
import com.quarino.android.controltotal.api.RestClient;
import com.quarino.android.controltotal.contacto.presenter.ContactoPresenter;
import com.quarino.android.controltotal.models.pojo.Institucion;
import com.quarino.android.controltotal.utils.NoConnectivityException;
import com.quarino.android.controltotal.utils.shared.UserSessionSharedPreferences;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactoRepositoryImpl implements ContactoRepository {

    private static final String TAG = ContactoRepositoryImpl.class.getSimpleName();
    private ContactoPresenter presenter;
    private Context context;
    /**
     * Read once in the constructor, so a later change to the stored session does not reach an
     * existing repository.
     */
    private Integer codigoEmpresa;

    public ContactoRepositoryImpl(ContactoPresenter presenter, Context context) {
        this.presenter = presenter;
        this.context = context;
        codigoEmpresa = new UserSessionSharedPreferences(context).getCompanycode();
    }

    @Override
    public void getEmpresa() {
        RestClient.getInstance(context)
                .getWebServices()
                .getEmpresa("YOUR_API_KEY", codigoEmpresa)
                .enqueue(new Callback<Institucion>() {
                    @Override
                    public void onResponse(Call<Institucion> call, Response<Institucion> response) {
                        // A successful response with an empty body counts as an error.
                        if (response.isSuccessful() && response.body() != null) {
                            Institucion empresa = response.body();
                            presenter.setEmpresa(empresa);
                        } else {
                            presenter.onError();
                        }
                    }

                    @Override
                    public void onFailure(Call<Institucion> call, Throwable t) {
                        // NoConnectivityException is routed to onInternetError; any other
                        // throwable goes to onFailure.
                        if (t instanceof NoConnectivityException) {
                            // no internet connection
                            presenter.onInternetError();
                        } else {
                            presenter.onFailure();
                        }
                    }
                });
    }

    @Override
    public void sendEmail(String correo) {
        // An address that fails the platform's email pattern is ignored silently: no intent is
        // built and no callback is made.
        if (Patterns.EMAIL_ADDRESS.matcher(correo).matches()) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{correo});
            intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.contacto_intent_message_subject));
            intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.contacto_intent_message_text));
            try {
                // A chooser lets the user pick the mail app. If no activity can handle the intent,
                // the ActivityNotFoundException is only logged.
                context.startActivity(Intent.createChooser(intent,
                        context.getString(R.string.contacto_message_send_email)));
            } catch (ActivityNotFoundException ex) {
                Log.e(TAG, "Error al enviar correo: " + ex.getMessage());
            }
        }
    }

    @Override
    public void callPhone(String numero) {
        try {
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            // Only the text before the first slash is dialled, so "555-1234/555-5678" calls
            // 555-1234; a number without a slash is used whole.
            callIntent.setData(Uri.parse("tel:" + numero.split("/")[0]));
            // Without the CALL_PHONE grant the method returns without calling and without
            // requesting the permission.
            if (ActivityCompat.checkSelfPermission(context,
                    Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            context.startActivity(callIntent);
        } catch (Exception e) {
            // Any exception thrown while building or starting the call is only logged; the
            // presenter is not told.
            Log.e("Error de llamada: ", e.getMessage());
        }
    }
}
