/*
 * Creates SettingsPresenter objects via FenreroModule.provideSettingsPresenter from a
 * ProfileInteractor, an IRxSchedulers and an AnalyticsManager, the same inputs the feedback and
 * user profile factories take. Storing the module and providers is the only work done at
 * construction. Every get() resolves the three providers left to right, invokes the module and
 * throws NullPointerException with the fixed message on a null result.
 */
package com.fenrero.fenrero.di;

import com.fenrero.fenrero.analytics.AnalyticsManager;
import com.fenrero.fenrero.features.profile.domain.ProfileInteractor;
import com.fenrero.fenrero.features.profile.presentation.presenter.SettingsPresenter;
import com.fenrero.fenrero.rx.IRxSchedulers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FenreroModule_ProvideSettingsPresenterFactory
    implements Factory<SettingsPresenter> {
  private final FenreroModule module;

  private final Provider<ProfileInteractor> interactorProvider;

  private final Provider<IRxSchedulers> rxSchedulersProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public FenreroModule_ProvideSettingsPresenterFactory(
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
   * No memoisation is done here, so two calls may return distinct presenters unless the module
   * itself reuses one.
   */
  @Override
  public SettingsPresenter get() {
    return Preconditions.checkNotNull(
        module.provideSettingsPresenter(
            interactorProvider.get(), rxSchedulersProvider.get(), analyticsManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static factory method mirroring the constructor, exposing only Factory<SettingsPresenter>.
   */
  public static Factory<SettingsPresenter> create(
      FenreroModule module,
      Provider<ProfileInteractor> interactorProvider,
      Provider<IRxSchedulers> rxSchedulersProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new FenreroModule_ProvideSettingsPresenterFactory(
        module, interactorProvider, rxSchedulersProvider, analyticsManagerProvider);
  }
}
