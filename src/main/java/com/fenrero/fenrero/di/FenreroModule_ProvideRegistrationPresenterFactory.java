/*
 * Supplies RegistrationPresenter objects by delegating to
 * FenreroModule.provideRegistrationPresenter. The constructor or the static create method only
 * stores the module and four providers, and nothing is resolved until get() runs. Each get() call
 * pulls a value from every provider in the order interactor, schedulers, analytics manager,
 * feature toggle, hands them to the module and rejects a null result. Because Dagger's Factory
 * extends Provider, an instance can be passed to any code that needs a
 * Provider<RegistrationPresenter>.
 */
package com.fenrero.fenrero.di;

import com.fenrero.fenrero.analytics.AnalyticsManager;
import com.fenrero.fenrero.features.initial.presentation.domain.InitialInteractor;
import com.fenrero.fenrero.features.initial.presentation.presenter.RegistrationPresenter;
import com.fenrero.fenrero.rx.IRxSchedulers;
import com.fenrero.fenrero.toggle.IFenreroFeatureToggle;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FenreroModule_ProvideRegistrationPresenterFactory implements Factory<RegistrationPresenter> {
  private final FenreroModule module;

  private final Provider<InitialInteractor> interactorProvider;

  private final Provider<IRxSchedulers> rxSchedulersProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<IFenreroFeatureToggle> featureToggleProvider;

  /**
   * References are stored as given with no null checks, so a null provider shows up only as a
   * NullPointerException on the first get() call.
   */
  public FenreroModule_ProvideRegistrationPresenterFactory(
      FenreroModule module,
      Provider<InitialInteractor> interactorProvider,
      Provider<IRxSchedulers> rxSchedulersProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<IFenreroFeatureToggle> featureToggleProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
    this.rxSchedulersProvider = rxSchedulersProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.featureToggleProvider = featureToggleProvider;
  }

  /**
   * No presenter is cached here, so whether repeated calls yield the same object depends on the
   * module method and on how each provider is scoped.
   */
  @Override
  public RegistrationPresenter get() {
    return Preconditions.checkNotNull(
        module.provideRegistrationPresenter(
            interactorProvider.get(),
            rxSchedulersProvider.get(),
            analyticsManagerProvider.get(),
            featureToggleProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to the constructor, but typed as Factory so callers depend only on the interface.
   */
  public static Factory<RegistrationPresenter> create(
      FenreroModule module,
      Provider<InitialInteractor> interactorProvider,
      Provider<IRxSchedulers> rxSchedulersProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<IFenreroFeatureToggle> featureToggleProvider) {
    return new FenreroModule_ProvideRegistrationPresenterFactory(
        module,
        interactorProvider,
        rxSchedulersProvider,
        analyticsManagerProvider,
        featureToggleProvider);
  }
}
