/*
 * Obtains a PointsLeaderboardInteractor from FenreroModule using an IRxSchedulers and a
 * DataRepository. Both providers are held unresolved until get(). Each call then asks the
 * schedulers provider first, then the repository provider, and rejects a null interactor.
 */
package com.fenrero.fenrero.di;

import com.fenrero.fenrero.data.repository.DataRepository;
import com.fenrero.fenrero.features.info.PointsLeaderboardInteractor;
import com.fenrero.fenrero.rx.IRxSchedulers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies PointsLeaderboardInteractor through FenreroModule. Every get() runs the module method
 * again.
 */
public final class FenreroModule_ProvidePointsLeaderboardInteractorFactory implements Factory<PointsLeaderboardInteractor> {
    /**
     * Module whose providePointsLeaderboardInteractor builds the result; it is fixed for the life
     * of this factory.
     */
    private final FenreroModule module;
    private final Provider<IRxSchedulers> rxSchedulersProvider;
    private final Provider<DataRepository> dataRepositoryProvider;

    /**
     * Stores the module and two providers without invoking them; construction has no side effects
     * on the dependencies.
     */
    public FenreroModule_ProvidePointsLeaderboardInteractorFactory(FenreroModule module, Provider<IRxSchedulers> rxSchedulersProvider, Provider<DataRepository> dataRepositoryProvider) {
        this.module = module;
        this.rxSchedulersProvider = rxSchedulersProvider;
        this.dataRepositoryProvider = dataRepositoryProvider;
    }

    @Override
    public PointsLeaderboardInteractor get() {
        // Schedulers are resolved before the repository, by left-to-right argument evaluation; a
        // null from the module becomes a NullPointerException with the message below.
        return Preconditions.checkNotNull(
                module.providePointsLeaderboardInteractor(rxSchedulersProvider.get(), dataRepositoryProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Thin static wrapper around the constructor.
     */
    public static Factory<PointsLeaderboardInteractor> create(FenreroModule module, Provider<IRxSchedulers> rxSchedulersProvider, Provider<DataRepository> dataRepositoryProvider) {
        return new FenreroModule_ProvidePointsLeaderboardInteractorFactory(module, rxSchedulersProvider, dataRepositoryProvider);
    }
}
