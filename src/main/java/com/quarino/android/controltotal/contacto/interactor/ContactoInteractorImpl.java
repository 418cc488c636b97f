/*
 * Passes each contact request unchanged to a repository that it builds itself, adding no logic of
 * its own. Results do not come back as return values: they reach the presenter through the
 * repository's callbacks.
 */
package com.quarino.android.controltotal.contacto.interactor;

import android.content.Context;

import com.quarino.android.controltotal.contacto.presenter.ContactoPresenter;
import com.quarino.android.controltotal.contacto.repository.ContactoRepository;
import com.quarino.android.controltotal.contacto.repository.ContactoRepositoryImpl;

public class ContactoInteractorImpl implements ContactoInteractor {

    private ContactoRepository repository;

    /**
     * The presenter is handed to the repository so that its asynchronous callbacks can report to
     * it directly.
     */
    public ContactoInteractorImpl(ContactoPresenter presenter, Context context) {
        this.repository = new ContactoRepositoryImpl(presenter, context);
    }

    @Override
    public void getEmpresa() {
        repository.getEmpresa();
    }

    @Override
    public void sendEmail(String correo) {
        repository.sendEmail(correo);
    }

    @Override
    public void callPhone(String numero) {
        repository.callPhone(numero);
    }
}
