/*
 * Builds a ProfileInteractor through FenreroModule from an IRxSchedulers and a DataRepository. The
 * two providers are resolved only inside get(), schedulers first, and a null result from the
 * module is rejected.
 */
package com.fenrero.fenrero.di;

import com.fenrero.fenrero.data.repository.DataRepository;
import com.fenrero.fenrero.features.profile.domain.ProfileInteractor;
import com.fenrero.fenrero.rx.IRxSchedulers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies ProfileInteractor through FenreroModule, re-running the module method on every get().
 */
public final class FenreroModule_ProvideProfileInteractorFactory implements Factory<ProfileInteractor> {
    /**
     * Module providing provideProfileInteractor; it is not checked for null until get() uses it.
     */
    private final FenreroModule module;
    private final Provider<IRxSchedulers> rxSchedulersProvider;
    private final Provider<DataRepository> repositoryProvider;

    /**
     * Keeps the three references unresolved, so creating this factory does not build a
     * DataRepository.
     */
    public FenreroModule_ProvideProfileInteractorFactory(FenreroModule module, Provider<IRxSchedulers> rxSchedulersProvider, Provider<DataRepository> repositoryProvider) {
        this.module = module;
        this.rxSchedulersProvider = rxSchedulersProvider;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public ProfileInteractor get() {
        // Left-to-right evaluation asks the schedulers provider before the repository provider; a
        // null interactor from the module raises a NullPointerException with this message.
        return Preconditions.checkNotNull(
                module.provideProfileInteractor(rxSchedulersProvider.get(), repositoryProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Delegates straight to the constructor.
     */
    public static Factory<ProfileInteractor> create(FenreroModule module, Provider<IRxSchedulers> rxSchedulersProvider, Provider<DataRepository> repositoryProvider) {
        return new FenreroModule_ProvideProfileInteractorFactory(module, rxSchedulersProvider, repositoryProvider);
    }
}
