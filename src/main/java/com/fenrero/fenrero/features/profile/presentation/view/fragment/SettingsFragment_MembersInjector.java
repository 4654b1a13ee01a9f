/*
 * Fills three fields of a SettingsFragment, its presenter, remote config repository and feature
 * toggle, from providers stored by create or the constructor. injectMembers checks for null, then
 * calls get once on each provider in the stated order and writes the results straight into the
 * fragment.
 */
package com.fenrero.fenrero.features.profile.presentation.view.fragment;

import com.fenrero.fenrero.data.repository.IRemoteConfigRepository;
import com.fenrero.fenrero.features.profile.presentation.presenter.SettingsPresenter;
import com.fenrero.fenrero.toggle.IFenreroFeatureToggle;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
  private final Provider<SettingsPresenter> mPresenterProvider;

  private final Provider<IRemoteConfigRepository> mRemoteConfigRepositoryProvider;

  private final Provider<IFenreroFeatureToggle> mFeatureToggleProvider;

  /**
   * The parameter order differs from the MyProfileFragment injector's, but each parameter type is
   * distinct, so wrong placement is a compile error.
   */
  public SettingsFragment_MembersInjector(Provider<SettingsPresenter> mPresenterProvider,
      Provider<IRemoteConfigRepository> mRemoteConfigRepositoryProvider,
      Provider<IFenreroFeatureToggle> mFeatureToggleProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mRemoteConfigRepositoryProvider = mRemoteConfigRepositoryProvider;
    this.mFeatureToggleProvider = mFeatureToggleProvider;
  }

  public static MembersInjector<SettingsFragment> create(
      Provider<SettingsPresenter> mPresenterProvider,
      Provider<IRemoteConfigRepository> mRemoteConfigRepositoryProvider,
      Provider<IFenreroFeatureToggle> mFeatureToggleProvider) {
    return new SettingsFragment_MembersInjector(mPresenterProvider, mRemoteConfigRepositoryProvider, mFeatureToggleProvider);
  }

  @Override
  public void injectMembers(SettingsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A throwing provider stops the sequence: with the remote config provider failing, mPresenter
    // is set and mFeatureToggle is not.
    instance.mPresenter = mPresenterProvider.get();
    instance.mRemoteConfigRepository = mRemoteConfigRepositoryProvider.get();
    instance.mFeatureToggle = mFeatureToggleProvider.get();
  }
}
