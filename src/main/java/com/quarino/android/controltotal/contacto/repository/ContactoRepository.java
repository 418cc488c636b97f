/*
 * Data-side contract for the contact feature: load institution, send email, place call.
 */
package com.quarino.android.controltotal.contacto.repository;

public interface ContactoRepository {

    void getEmpresa();

    void sendEmail(String correo);

    void callPhone(String numero);
}
