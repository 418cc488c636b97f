/*
 * Contract for the contact presenter; the repository calls setEmpresa or one of the error methods
 * back on it.
 */
package com.quarino.android.controltotal.contacto.presenter;

import com.quarino.android.controltotal.models.pojo.Institucion;

public interface ContactoPresenter {

    void getEmpresa();

    void setEmpresa(Institucion empresa);

    void onError();

    void onInternetError();

    void onFailure();

    void sendEmail(String correo);

    void callPhone(String numero);
}
