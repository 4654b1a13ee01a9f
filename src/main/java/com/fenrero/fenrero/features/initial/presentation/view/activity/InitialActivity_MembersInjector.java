/*
 * Fills an InitialActivity's presenter, remote config repository and feature toggle fields. The
 * three providers are captured at construction; create passes them through in that same order.
 * injectMembers then pulls one value from each provider, in declaration order, and assigns it
 * directly to the activity's fields. The activity's mRemoteConfigRepository field is fed by
 * mRemoteConfigRepositoryProvider.
 */
package com.fenrero.fenrero.features.initial.presentation.view.activity;

import com.fenrero.fenrero.data.repository.IRemoteConfigRepository;
import com.fenrero.fenrero.features.initial.presentation.presenter.InitialPresenter;
import com.fenrero.fenrero.toggle.IFenreroFeatureToggle;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * The final fields make the injector reusable for any number of InitialActivity instances.
 */
public final class InitialActivity_MembersInjector implements MembersInjector<InitialActivity> {
  private final Provider<InitialPresenter> mPresenterProvider;

  private final Provider<IRemoteConfigRepository> mRemoteConfigRepositoryProvider;

  private final Provider<IFenreroFeatureToggle> mFeatureToggleProvider;

  public InitialActivity_MembersInjector(Provider<InitialPresenter> mPresenterProvider,
      Provider<IRemoteConfigRepository> mRemoteConfigRepositoryProvider,
      Provider<IFenreroFeatureToggle> mFeatureToggleProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mRemoteConfigRepositoryProvider = mRemoteConfigRepositoryProvider;
    this.mFeatureToggleProvider = mFeatureToggleProvider;
  }

  public static MembersInjector<InitialActivity> create(
      Provider<InitialPresenter> mPresenterProvider,
      Provider<IRemoteConfigRepository> mRemoteConfigRepositoryProvider,
      Provider<IFenreroFeatureToggle> mFeatureToggleProvider) {
    return new InitialActivity_MembersInjector(mPresenterProvider, mRemoteConfigRepositoryProvider, mFeatureToggleProvider);
  }

  @Override
  public void injectMembers(InitialActivity instance) {
    if (instance == null) {
      // Rejects null before any of the three providers is asked for a value.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The presenter, repository and toggle are set in that order. If a get throws partway through,
    // the fields after it remain at their earlier values.
    instance.mPresenter = mPresenterProvider.get();
    instance.mRemoteConfigRepository = mRemoteConfigRepositoryProvider.get();
    instance.mFeatureToggle = mFeatureToggleProvider.get();
  }
}
