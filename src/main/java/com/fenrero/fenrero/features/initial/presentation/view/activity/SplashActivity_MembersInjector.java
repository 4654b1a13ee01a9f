/*
 * Fills a SplashActivity's presenter, feature toggle and remote config repository. The three
 * providers are taken in that order by both the constructor and create. Each injectMembers call
 * fetches one value from each provider in the same order and writes it into the activity. The
 * order here differs from InitialActivity's injector, where the repository comes before the
 * toggle.
 */
package com.fenrero.fenrero.features.initial.presentation.view.activity;

import com.fenrero.fenrero.data.repository.IRemoteConfigRepository;
import com.fenrero.fenrero.features.initial.presentation.presenter.SplashPresenter;
import com.fenrero.fenrero.toggle.IFenreroFeatureToggle;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Its provider fields are final, so every SplashActivity injected by this object is wired from the
 * same three providers.
 */
public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<SplashPresenter> mPresenterProvider;

  private final Provider<IFenreroFeatureToggle> mFeatureToggleProvider;

  private final Provider<IRemoteConfigRepository> mRemoteConfigRepositoryProvider;

  public SplashActivity_MembersInjector(Provider<SplashPresenter> mPresenterProvider,
      Provider<IFenreroFeatureToggle> mFeatureToggleProvider,
      Provider<IRemoteConfigRepository> mRemoteConfigRepositoryProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mFeatureToggleProvider = mFeatureToggleProvider;
    this.mRemoteConfigRepositoryProvider = mRemoteConfigRepositoryProvider;
  }

  public static MembersInjector<SplashActivity> create(
      Provider<SplashPresenter> mPresenterProvider,
      Provider<IFenreroFeatureToggle> mFeatureToggleProvider,
      Provider<IRemoteConfigRepository> mRemoteConfigRepositoryProvider) {
    return new SplashActivity_MembersInjector(mPresenterProvider, mFeatureToggleProvider, mRemoteConfigRepositoryProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    if (instance == null) {
      // A null activity throws before any of the three gets runs.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The presenter, toggle and repository are set in sequence. If a get fails midway, the fields
    // after it are not written.
    instance.mPresenter = mPresenterProvider.get();
    instance.mFeatureToggle = mFeatureToggleProvider.get();
    instance.mRemoteConfigRepository = mRemoteConfigRepositoryProvider.get();
  }
}
