/*
 * Mediates between the contact view and the interactor. getEmpresa shows progress and starts the
 * load. The repository later calls setEmpresa or one error method, and the presenter relays that
 * call to the view. Email and call requests go straight down and give the view no feedback.
 */
package com.quarino.android.controltotal.contacto.presenter;

import android.content.Context;

import com.quarino.android.controltotal.contacto.interactor.ContactoInteractor;
import com.quarino.android.controltotal.contacto.interactor.ContactoInteractorImpl;
import com.quarino.android.controltotal.contacto.view.ContactoView;
import com.quarino.android.controltotal.models.pojo.Institucion;

public class ContactoPresenterImpl implements ContactoPresenter {

    private ContactoView contactoView;
    private ContactoInteractor interactor;

    public ContactoPresenterImpl(ContactoView contactoView, Context context) {
        this.contactoView = contactoView;
        // Passing this lets the repository call the presenter back once the asynchronous request
        // completes.
        this.interactor = new ContactoInteractorImpl(this, context);
    }

    @Override
    public void getEmpresa() {
        // Progress is shown before the request starts, so the view stays busy until a result or
        // error callback arrives.
        contactoView.showProgress();
        interactor.getEmpresa();
    }

    @Override
    public void setEmpresa(Institucion empresa) {
        // onSuccess is sent before the data.
        contactoView.onSuccess();
        contactoView.setEmpresa(empresa);
    }

    @Override
    public void onError() {
        contactoView.onError();
    }

    @Override
    public void onInternetError() {
        contactoView.onInternetError();
    }

    @Override
    public void onFailure() {
        contactoView.onFailure();
    }

    @Override
    public void sendEmail(String correo) {
        interactor.sendEmail(correo);
    }

    @Override
    public void callPhone(String numero) {
        interactor.callPhone(numero);
    }
}
