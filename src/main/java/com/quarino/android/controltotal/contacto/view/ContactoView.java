/*
 * Callbacks driven by the contact presenter: progress, success before data, three error kinds, and
 * the institution data.
 */
package com.quarino.android.controltotal.contacto.view;

import com.quarino.android.controltotal.models.pojo.Institucion;

public interface ContactoView {

    void showProgress();

    void onSuccess();

    void onError();

    void onInternetError();

    void onFailure();

    void setEmpresa(Institucion empresa);
}
