/*
 * Login screen that acts as LoginView. It reads the code and password, hands them to
 * LoginPresenterImpl and reacts to the calls the presenter makes back. Progress uses two
 * non-cancelable DialogLogin instances, one for the credential check and one for the profile load,
 * each kept in a field so it can be hidden later. On start it also asks for a store version check,
 * which may show an update dialog. On success the screen finishes, because the next screen is
 * already launched in a new task.
 */
package com.quarino.android.controltotal.login.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.github.javiersantos.appupdater.objects.Update;
import com.quarino.android.controltotal.R;
import com.quarino.android.controltotal.login.presenter.LoginPresenter;
import com.quarino.android.controltotal.login.presenter.LoginPresenterImpl;
import com.quarino.android.controltotal.ui.dialogs.DialogLogin;

/**
 * Pantalla de inicio de sesión: código de usuario y contraseña.
 */
public class LoginActivity extends AppCompatActivity implements LoginView {

    private EditText edtCodigoUsuario;
    private EditText edtPassword;
    private Button btnLogin;
    /**
     * Each field is null while no dialog shows. The hide methods reset it, so a second hide does
     * nothing.
     */
    private DialogLogin dialogProgress;
    private DialogLogin dialogProfile;
    private LoginPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        edtCodigoUsuario = findViewById(R.id.edtCodigoUsuario);
        edtPassword = findViewById(R.id.edtPassword);
        btnLogin = findViewById(R.id.btnLogin);

        // The activity is both the view and the Context that the repository casts to Activity.
        presenter = new LoginPresenterImpl(this, this);
        // The text is read at click time, and the presenter disables the fields until a result
        // arrives.
        btnLogin.setOnClickListener(v -> presenter.validarCredenciales(
                edtCodigoUsuario.getText().toString(), edtPassword.getText().toString()));
        // Runs on every creation, including when the activity is recreated.
        presenter.checkVersionFromPlayStore();
    }

    @Override
    public void showProgressDialog() {
        // Only the latest dialog is kept, so each show must be followed by a hide before the next
        // show.
        dialogProgress = showDialog(getString(R.string.wait_a_moment_message));
    }

    @Override
    public void hideDialogProgress() {
        hideDialog(dialogProgress);
        dialogProgress = null;
    }

    @Override
    public void showLoadingProfile() {
        dialogProfile = showDialog(getString(R.string.login_message_progress_cargando_perfil));
    }

    @Override
    public void hideLoadingProfile() {
        hideDialog(dialogProfile);
        dialogProfile = null;
    }

    private DialogLogin showDialog(String mensaje) {
        DialogLogin dialog = new DialogLogin();
        Bundle bundle = new Bundle();
        bundle.putString("dialogTitle", mensaje);
        dialog.setArguments(bundle);
        // Not cancelable, so the user cannot dismiss it while the request runs.
        dialog.setCancelable(false);
        dialog.show(getSupportFragmentManager(), "");
        return dialog;
    }

    private void hideDialog(DialogLogin dialog) {
        // dismiss() después de guardar el estado lanza IllegalStateException.
        if (dialog != null && !isFinishing() && !dialog.isStateSaved()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onLoginSuccess() {
        // Closes the login. The repository already started the next screen with the task cleared.
        finish();
    }

    @Override
    public void onLoginFailed(int codeError) {
        // codeError is not shown. Every failure gets the same message.
        Snackbar.make(btnLogin, getString(R.string.login_message_failed), Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void isEnabled(boolean active) {
        // Called with false while a request runs and with true after any failure.
        edtCodigoUsuario.setEnabled(active);
        edtPassword.setEnabled(active);
        btnLogin.setEnabled(active);
    }

    @Override
    public void onInternetError() {
        Snackbar.make(btnLogin, getString(R.string.global_message_not_internet), Snackbar.LENGTH_LONG).show();
    }

    /**
     * El mismo aviso de actualización que MainActivity.
     */
    @Override
    public void setAlertDialogUpdateApp(Update update) {
        // Skipped while the activity is finishing, when no dialog can be shown on it.
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.appupdater_update_available));
            builder.setMessage(getUpdateMessage(update.getLatestVersion(), update.getReleaseNotes())).setCancelable(false)
                    .setPositiveButton(getString(R.string.appupdater_btn_update), (dialog, which) -> {
                        dialog.cancel();
                        String url = update.getUrlToDownload().toString();
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    });
            builder.show();
        }
    }

    private String getUpdateMessage(String latestVersion, String releaseNotes) {
        // The format fills two placeholders: the latest version and the app label. Release notes,
        // when present, follow after a blank line and a heading.
        String msg = String.format(getString(R.string.appupdater_update_available_description_dialog),
                latestVersion, getString(getApplicationInfo().labelRes));
        if (releaseNotes != null && !TextUtils.isEmpty(releaseNotes)) {
            msg = msg + "\n\n" + getString(R.string.global_message_novedades) + "\n\n " + releaseNotes;
        }
        return msg;
    }
}
