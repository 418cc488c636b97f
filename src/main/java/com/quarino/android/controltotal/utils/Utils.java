/*
 * Static helpers that build the encrypted Realm configuration, shrink image bytes to a requested
 * size, reformat date and number strings, add a missing web scheme to URLs, and register or remove
 * this device's Firebase messaging token on the app's web services. The token methods read the
 * logged-in person and role from UserSessionSharedPreferences, build a Retrofit call through
 * RestClient, and enqueue it. The result arrives on a callback that only logs it, so nothing is
 * retried or returned to the caller. The delete methods look up the current instance token
 * asynchronously, so their order relative to deleteFirebaseToken decides which token the server
 * receives.
 */
package com.quarino.android.controltotal.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.quarino.android.controltotal.api.RestClient;
import com.quarino.android.controltotal.models.pojo.UpdateResponse;
import com.quarino.android.controltotal.utils.shared.UserSessionSharedPreferences;

import io.realm.RealmConfiguration;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Utils {

    /**
     * Log tag for the two registration methods; the delete methods log under a fixed "Main
     * Webservice" tag instead.
     */
    private static final String TAG = Utils.class.getSimpleName();

    /**
     * Every open of the database should use this same configuration. With
     * deleteRealmIfMigrationNeeded, a stored schema that differs from version 2 and has no
     * migration makes Realm delete the local file and its data instead of failing, so raising
     * schemaVersion wipes the cached records.
     */
    public static RealmConfiguration getRealmConfiguration(){

        return new RealmConfiguration.Builder()
                .name("ControlTotal.realm")
                .encryptionKey(WSConstants.REALM_PASSWORD.getBytes())
                .schemaVersion(2)
                .deleteRealmIfMigrationNeeded()
                .build();

    }

    /**
     * funcion para obtener Bitmap con el ancho (reqWidth) y el alto (reqHeight) especificados
     */
    public static Bitmap decodeSampledBitmapFromResource(byte[] bitmapCode, int reqWidth, int reqHeight){
        // Primero decodificamos con inJustDecodeBounds=true para verificar las dimenciones
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeByteArray only fills outWidth and outHeight and
        // allocates no pixels, so the size is known before any memory is spent; a null array fails
        // at bitmapCode.length.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bitmapCode,0,bitmapCode.length,options);

        //Calculamos inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        //Decodificamos el mapa de bits con inSampleSize establecida
        options.inJustDecodeBounds = false;
        // This second pass decodes pixels at 1/inSampleSize of each side, and returns null if the
        // bytes are not a decodable image.
        return BitmapFactory.decodeByteArray(bitmapCode,0 ,bitmapCode.length,options);
    }

    /**
     * Returns the largest power of two that keeps both halved dimensions, divided by it, at or
     * above the request, so the decoded bitmap is never smaller than asked on either side.
     * Example: a 4000x3000 source with a 500x500 request gives halves 2000 and 1500. The loop goes
     * 1 to 2 to 4 and stops because 1500/4 = 375 < 500, so it returns 4 and the result is
     * 1000x750.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight){
        // Alto y ancho en bruto de la imágen
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // An image already within both limits keeps 1, which means full resolution.
        if(height > reqHeight || width > reqWidth){
            final int halfHeight = height /2;
            final int halfWidth = width / 2;

            // Calculamos el mayor inSampleSize que es un múltiplo de 2 y mantiene la altura y anchura mayor que la solicitada.
            while((halfHeight / inSampleSize) >= reqHeight &&
                    (halfWidth / inSampleSize) >= reqWidth){
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Parses todayDate with originalPattern and rewrites it with newPattern, both in the device's
     * default locale, so month and day names in either pattern follow the device language. Returns
     * null when the text does not match originalPattern, and the exception is only printed. A
     * malformed pattern throws IllegalArgumentException from the SimpleDateFormat constructor
     * before the try block.
     */
    public static String parseTodayDate(String todayDate, String originalPattern, String newPattern){

        String parsedDate = null;

        SimpleDateFormat originalFormat = new SimpleDateFormat(originalPattern, Locale.getDefault());
        SimpleDateFormat newFormat = new SimpleDateFormat(newPattern, Locale.getDefault());

        try {
            parsedDate = newFormat.format(originalFormat.parse(todayDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return parsedDate;

    }

    /**
     * Formats a numeric string with two fixed decimals and thousands grouping, using the default
     * locale's separators. For example, "1234567.5" gives "1,234,567.50" in a locale with comma
     * grouping. A null or non-numeric string throws from Double.valueOf, and extra decimals are
     * rounded with DecimalFormat's default half-even mode.
     */
    public static String formatDecimal(String number){
        DecimalFormat df = new DecimalFormat();
        df.applyPattern("#,###,##0.00");
        return df.format(Double.valueOf(number));
    }

    /**
     * deleteInstanceId is a blocking call that must not run on the main thread, so it runs in an
     * AsyncTask's background method; an IOException is only printed.
     */
    public static void deleteFirebaseToken(){
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    FirebaseInstanceId.getInstance().deleteInstanceId();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }
        }.execute();
    }

    /**
     * Sends the token only when a person code is stored and is non-zero. getCodeUser answers 0
     * when none is stored, so the zero check is the one that skips a logged-out session.
     */
    public static void sendRegistrationToServer(final String token, final Context context){

        final UserSessionSharedPreferences userSessionSharedPreferences = new UserSessionSharedPreferences(context);
        Integer codigoUsuario = userSessionSharedPreferences.getCodeUser();


        if(codigoUsuario!=null){

            if (codigoUsuario!= 0) {
                Integer tipoPerfil;

                //Si es estudiante retorna 1 y si es encargado, 0
                tipoPerfil= !userSessionSharedPreferences.getRolUsuario().equals(WSConstants.ROL_ENCARGADO) ? 1 : 0;

                // A null token is not sent and logs the same message as a failed request.
                if(token!=null){

                    Call<UpdateResponse> claInsertarTokenUsuarioCall = RestClient.getInstance(context).getWebServices()
                            .insertarTokenFCM("YOUR_API_KEY", codigoUsuario, tipoPerfil, token);

                    claInsertarTokenUsuarioCall.enqueue(new Callback<UpdateResponse>() {
                        @Override
                        public void onResponse(Call<UpdateResponse> call, Response<UpdateResponse> response) {
                            // Non-2xx responses and empty bodies end silently; only an answer of
                            // exactly "OK", case included, counts as stored.
                            if (response.isSuccessful()){
                                UpdateResponse updateResponse = response.body();
                                if (updateResponse!=null){
                                    if (updateResponse.getAnswer().contentEquals("OK")){
                                        //Ok, el token se recibio
                                        Log.e(TAG, "Ya se inserto");
                                    }else {
                                        Log.e(TAG, "No se inserto");
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<UpdateResponse> call, Throwable t) {
                            // NoConnectivityException is told apart from every other failure only
                            // to log a different message.
                            if (t instanceof NoConnectivityException){
                                //No hay internet
                                Log.e(TAG, "No hay internet");
                            }else {
                                Log.e(TAG, "No se pudo insertar token en webservice");
                            }
                        }
                    });

                }else{
                    Log.e(TAG, "No se pudo insertar token en webservice");
                }
            }else{
                Log.e(TAG, "No existe codigoPersona");
            }
        }else{
            Log.e(TAG, "No existe codigoPersona");
        }
    }

    /**
     * The success listener is not tied to the Activity, which the logout's clear-task start
     * finishes right away.
     */
    public static void deleteTokenFCM(final Context context){

        final UserSessionSharedPreferences userSessionSharedPreferences = new UserSessionSharedPreferences(context);
        // The person code is read now, before the asynchronous lookup, so a logout that clears the
        // preferences right after this call still leaves the code captured for the request. Unlike
        // sendRegistrationToServer, there is no check here, so a missing session sends 0.
        final Integer codigoUsuario = userSessionSharedPreferences.getCodeUser();

        // Only a success listener is attached, so if the instance ID lookup fails, no request is
        // made and nothing is logged.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
            @Override
            public void onSuccess(InstanceIdResult instanceIdResult) {

                // The token sent is whatever the instance holds when the lookup completes, so
                // callers run this before deleteFirebaseToken.
                final String newToken = instanceIdResult.getToken();


                Call<UpdateResponse> webServiceObjectCall = RestClient.getInstance(context).getWebServices()
                        .eliminarTokenFCM("YOUR_API_KEY", codigoUsuario, newToken);


                webServiceObjectCall.enqueue(new Callback<UpdateResponse>() {
                    @Override
                    public void onResponse(Call<UpdateResponse> call, Response<UpdateResponse> response) {
                        if (response.isSuccessful()){
                            UpdateResponse responseInfo = response.body();
                            if (responseInfo!=null){
                                if (responseInfo.getAnswer().contentEquals("OK")){
                                    Log.e("Main Webservice", "Ya se eliminó");
                                } else {
                                    Log.e("Main Webservice", "No se eliminó");
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<UpdateResponse> call, Throwable t) {
                        if (t instanceof NoConnectivityException){
                            //No hay internet
                            Log.e("Main Webservice", "No hay internet");

                        } else {
                            //No se pudo eliminar el token del usuario
                            Log.e("Main Webservice", "No se pudo eliminar token en webservice");
                        }
                    }
                });

            }
        });
    }

    /**
     * Same flow as deleteTokenFCM, but removes this device's token from the group codigoGrupo.
     */
    public static void deleteGrupToken(final String codigoGrupo, final Context context){

        // No session is read here; the group code is sent exactly as the caller passes it.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
            @Override
            public void onSuccess(InstanceIdResult instanceIdResult) {

                final String newToken = instanceIdResult.getToken();


                Call<UpdateResponse> webServiceObjectCall = RestClient.getInstance(context).getWebServices()
                        .eliminarGrupoTokens("YOUR_API_KEY", codigoGrupo, newToken);


                webServiceObjectCall.enqueue(new Callback<UpdateResponse>() {
                    @Override
                    public void onResponse(Call<UpdateResponse> call, Response<UpdateResponse> response) {
                        if (response.isSuccessful()){
                            UpdateResponse responseInfo = response.body();
                            if (responseInfo!=null){
                                if (responseInfo.getAnswer().contentEquals("OK")){
                                    Log.e("Main Webservice", "Ya se eliminó");
                                } else {
                                    Log.e("Main Webservice", "No se eliminó");
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<UpdateResponse> call, Throwable t) {
                        if (t instanceof NoConnectivityException){
                            //No hay internet
                            Log.e("Main Webservice", "No hay internet");

                        } else {
                            //No se pudo eliminar el token del usuario
                            Log.e("Main Webservice", "No se pudo eliminar token en webservice");
                        }
                    }
                });

            }
        });
    }

    /**
     * Registers one token for codigoUsuarios, a single string the server receives unchanged. The
     * last argument is fixed at 0, the value sendRegistrationToServer uses for the ROL_ENCARGADO
     * role. A null codigoUsuarios throws at equals, and token is not checked here.
     */
    public static void sendRegistrationToServerEncargado(String token, String codigoUsuarios , final Context context){

        if (!codigoUsuarios.equals("")){

            Call<UpdateResponse> claInsertarTokenUsuarioCall = RestClient.getInstance(context).getWebServices()
                    .insertarTokenUsuarions("YOUR_API_KEY", codigoUsuarios, token, 0);

            claInsertarTokenUsuarioCall.enqueue(new Callback<UpdateResponse>() {
                @Override
                public void onResponse(Call<UpdateResponse> call, Response<UpdateResponse> response) {
                    if (response.isSuccessful()){
                        UpdateResponse updateResponse = response.body();
                        if (updateResponse!=null){
                            if (updateResponse.getAnswer().contentEquals("OK")){
                                //Ok, el token se recibio
                                Log.e(TAG, "Ya se inserto");
                            }else {
                                Log.e(TAG, "No se inserto");
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<UpdateResponse> call, Throwable t) {
                    if (t instanceof NoConnectivityException){
                        //No hay internet
                        Log.e(TAG, "No hay internet");
                    }else {
                        Log.e(TAG, "No se pudo insertar token en webservice");
                    }
                }
            });
        }else{
            Log.e(TAG, "No se encontraron alumnos para crear los tokens");
        }
    }

    /**
     * Funcion que se encarga de devolver un Uri formateado con el protocolo web http:// si no lo tiene
     * @param urlCOmplemento al cual se esta accediendo
     * @return el url adaptado con el protocolo web
     */
    public static Uri getUriFormatUrl(String urlCOmplemento){
        // This first parse is kept when the text already starts with a lowercase http or https
        // scheme.
        Uri directorioSafeUri = Uri.parse(urlCOmplemento);

        // Agregamos el protocolo web si el url no empieza con http:// o https://
        if (!(urlCOmplemento.startsWith("http://") || urlCOmplemento.startsWith("https://"))){
            directorioSafeUri = Uri.parse("http://" + urlCOmplemento);
        }

        return directorioSafeUri;
    }
}
