/*
 * Supplies a MyProfilePresenter from FenreroModule.provideMyProfilePresenter. That method takes a
 * ProfileInteractor, Rx schedulers, the AnalyticsManager, the profile hints repository and the
 * remote config repository. The constructor only stores the module and five providers; each get()
 * resolves all five in that order, calls the module and rejects a null result. The hints and
 * remote config repositories use the same provider types that the MainPresenter factory takes.
 */
package com.fenrero.fenrero.di;

import com.fenrero.fenrero.analytics.AnalyticsManager;
import com.fenrero.fenrero.data.repository.IMyProfileHintsToShowRepository;
import com.fenrero.fenrero.data.repository.IRemoteConfigRepository;
import com.fenrero.fenrero.features.profile.domain.ProfileInteractor;
import com.fenrero.fenrero.features.profile.presentation.presenter.MyProfilePresenter;
import com.fenrero.fenrero.rx.IRxSchedulers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FenreroModule_ProvideMyProfilePresenterFactory implements Factory<MyProfilePresenter> {
  private final FenreroModule module;

  private final Provider<ProfileInteractor> interactorProvider;

  private final Provider<IRxSchedulers> rxSchedulersProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  /**
   * Can be backed by the hints repository factory in this package, whose get() then reads the
   * database during this factory's get().
   */
  private final Provider<IMyProfileHintsToShowRepository> myProfileHintsToShowRepositoryProvider;

  private final Provider<IRemoteConfigRepository> remoteConfigRepositoryProvider;

  /**
   * Stores references without checking them; a null provider fails only when get() is called.
   */
  public FenreroModule_ProvideMyProfilePresenterFactory(
      FenreroModule module,
      Provider<ProfileInteractor> interactorProvider,
      Provider<IRxSchedulers> rxSchedulersProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<IMyProfileHintsToShowRepository> myProfileHintsToShowRepositoryProvider,
      Provider<IRemoteConfigRepository> remoteConfigRepositoryProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
    this.rxSchedulersProvider = rxSchedulersProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.myProfileHintsToShowRepositoryProvider = myProfileHintsToShowRepositoryProvider;
    this.remoteConfigRepositoryProvider = remoteConfigRepositoryProvider;
  }

  @Override
  public MyProfilePresenter get() {
    // The argument list must track provideMyProfilePresenter's parameters; the five types differ,
    // so a reordering fails to compile. A null presenter becomes NullPointerException with the
    // message.
    return Preconditions.checkNotNull(
        module.provideMyProfilePresenter(interactorProvider.get(), rxSchedulersProvider.get(), analyticsManagerProvider.get(), myProfileHintsToShowRepositoryProvider.get(), remoteConfigRepositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static equivalent of the constructor, returning the Factory interface.
   */
  public static Factory<MyProfilePresenter> create(
      FenreroModule module,
      Provider<ProfileInteractor> interactorProvider,
      Provider<IRxSchedulers> rxSchedulersProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<IMyProfileHintsToShowRepository> myProfileHintsToShowRepositoryProvider,
      Provider<IRemoteConfigRepository> remoteConfigRepositoryProvider) {
    return new FenreroModule_ProvideMyProfilePresenterFactory(module, interactorProvider, rxSchedulersProvider, analyticsManagerProvider, myProfileHintsToShowRepositoryProvider, remoteConfigRepositoryProvider);
  }
}
