/*
 * Creates UserProfilePresenter objects using FenreroModule.provideUserProfilePresenter with a
 * ProfileInteractor, IRxSchedulers and AnalyticsManager, the same inputs as the settings and
 * feedback factories. Construction merely keeps the references. Each get() resolves the three
 * providers left to right, calls the module and converts a null presenter into a
 * NullPointerException.
 */
package com.fenrero.fenrero.di;

import com.fenrero.fenrero.analytics.AnalyticsManager;
import com.fenrero.fenrero.features.profile.domain.ProfileInteractor;
import com.fenrero.fenrero.features.profile.presentation.presenter.UserProfilePresenter;
import com.fenrero.fenrero.rx.IRxSchedulers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FenreroModule_ProvideUserProfilePresenterFactory
    implements Factory<UserProfilePresenter> {
  private final FenreroModule module;

  private final Provider<ProfileInteractor> interactorProvider;

  private final Provider<IRxSchedulers> rxSchedulersProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public FenreroModule_ProvideUserProfilePresenterFactory(
      FenreroModule module,
      Provider<ProfileInteractor> interactorProvider,
      Provider<IRxSchedulers> rxSchedulersProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
    this.rxSchedulersProvider = rxSchedulersProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  /**
   * The class holds no instance between calls, so sharing or recreating the presenter is decided
   * by the module and the providers' scoping.
   */
  @Override
  public UserProfilePresenter get() {
    return Preconditions.checkNotNull(
        module.provideUserProfilePresenter(
            interactorProvider.get(), rxSchedulersProvider.get(), analyticsManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static counterpart to the constructor, returned as Factory<UserProfilePresenter> so it can be
   * injected wherever a Provider is needed.
   */
  public static Factory<UserProfilePresenter> create(
      FenreroModule module,
      Provider<ProfileInteractor> interactorProvider,
      Provider<IRxSchedulers> rxSchedulersProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new FenreroModule_ProvideUserProfilePresenterFactory(
        module, interactorProvider, rxSchedulersProvider, analyticsManagerProvider);
  }
}
