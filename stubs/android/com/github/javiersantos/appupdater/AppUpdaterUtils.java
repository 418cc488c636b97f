// Stand-in for AppUpdater's AppUpdaterUtils (com.github.javiersantos.appupdater): there is no
// store to ask here, so start() answers on the main thread that no update is available, with an
// Update holding the installed version and the store page of the app.
package com.github.javiersantos.appupdater;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.github.javiersantos.appupdater.enums.AppUpdaterError;
import com.github.javiersantos.appupdater.enums.UpdateFrom;
import com.github.javiersantos.appupdater.objects.Update;

import java.net.MalformedURLException;
import java.net.URL;

public class AppUpdaterUtils {

    public interface UpdateListener {
        void onSuccess(Update update, Boolean isUpdateAvailable);

        void onFailed(AppUpdaterError error);
    }

    private final Context context;
    private UpdateFrom updateFrom = UpdateFrom.GOOGLE_PLAY;
    private UpdateListener listener;

    public AppUpdaterUtils(Context context) {
        this.context = context;
    }

    public AppUpdaterUtils setUpdateFrom(UpdateFrom updateFrom) {
        this.updateFrom = updateFrom;
        return this;
    }

    public AppUpdaterUtils withListener(UpdateListener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        String paquete = context.getPackageName();
        final Update update;
        try {
            String instalada = context.getPackageManager().getPackageInfo(paquete, 0).versionName;
            update = new Update(instalada, null, new URL("https://play.google.com/store/apps/details?id=" + paquete));
        } catch (PackageManager.NameNotFoundException | MalformedURLException e) {
            throw new IllegalStateException(e); // el paquete propio siempre existe
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(update, false));
    }
}
