/*
 * A single callback receiving a numeric user code, a Context and the MainActivity.
 */
package com.quarino.android.controltotal.ui.interfaces;

import android.content.Context;

import com.quarino.android.controltotal.main.view.MainActivity;

public interface ChangeUserLogged {

    void changeUser(int codigoUsuario, Context context, MainActivity main);
}
