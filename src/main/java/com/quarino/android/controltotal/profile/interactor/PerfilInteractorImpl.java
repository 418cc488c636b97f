/*
 * Hands each profile request from the presenter straight to a repository that it builds itself,
 * and adds no logic of its own. Results never come back through these void methods. The repository
 * reports them directly to the presenter given at construction.
 */
package com.quarino.android.controltotal.profile.interactor;

import android.content.Context;

import com.quarino.android.controltotal.profile.presenter.PerfilPresenter;
import com.quarino.android.controltotal.profile.repository.PerfilRepository;
import com.quarino.android.controltotal.profile.repository.PerfilRepositoryImpl;

public class PerfilInteractorImpl implements PerfilInteractor{
    private PerfilPresenter presenter;
    private PerfilRepository repository;

    public PerfilInteractorImpl(PerfilPresenter presenter, Context context){
        this.presenter=presenter;
        // The repository gets the presenter, not this interactor, so its callbacks skip this
        // layer. Building it also opens Realm and reads the session user code.
        this.repository=new PerfilRepositoryImpl(this.presenter,context);
    }

    @Override
    public void getProfile() {
        this.repository.getProfile();
    }

    @Override
    public void getFinancialPermission() {
        this.repository.getFinancialPermission();
    }

    @Override
    public void getPermissionSaldosPendientes() {
        this.repository.getPermissionSaldosPendientes();
    }

    @Override
    public void updateProfile() {
        this.repository.updateProfile();
    }
}
