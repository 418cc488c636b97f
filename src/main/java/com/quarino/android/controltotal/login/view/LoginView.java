/*
 * Callbacks a login screen provides for showing progress and profile loading, reporting login
 * results and errors, and offering an app update.
 */
package com.quarino.android.controltotal.login.view;

import com.github.javiersantos.appupdater.objects.Update;

public interface LoginView {

    void showProgressDialog();
    void hideDialogProgress();
    void onLoginSuccess();
    void onLoginFailed(int codeError);
    void isEnabled(boolean active);
    void onInternetError();
    void setAlertDialogUpdateApp(Update update);
    void showLoadingProfile();
    void hideLoadingProfile();

}
