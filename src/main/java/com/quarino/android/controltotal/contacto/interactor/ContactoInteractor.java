/*
 * Contract for the contact feature's business layer: load institution, send email, place call.
 */
package com.quarino.android.controltotal.contacto.interactor;

public interface ContactoInteractor {

    void getEmpresa();

    void sendEmail(String correo);

    void callPhone(String numero);
}
