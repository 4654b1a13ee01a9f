/*
 * Injects an IntroducingSuccessFragment with a feature toggle and a remote config repository, and
 * no presenter. The constructor and create only hold the two providers. injectMembers asks the
 * toggle provider first and the config provider second, writing each result into the fragment.
 */
package com.fenrero.fenrero.features.initial.presentation.view.activity;

import com.fenrero.fenrero.data.repository.IRemoteConfigRepository;
import com.fenrero.fenrero.toggle.IFenreroFeatureToggle;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Unlike most injectors here, this one's first constructor argument is the feature toggle provider
 * rather than a presenter.
 */
public final class IntroducingSuccessFragment_MembersInjector implements MembersInjector<IntroducingSuccessFragment> {
  private final Provider<IFenreroFeatureToggle> mFeatureToggleProvider;

  private final Provider<IRemoteConfigRepository> mRemoteConfigProvider;

  public IntroducingSuccessFragment_MembersInjector(
      Provider<IFenreroFeatureToggle> mFeatureToggleProvider,
      Provider<IRemoteConfigRepository> mRemoteConfigProvider) {
    this.mFeatureToggleProvider = mFeatureToggleProvider;
    this.mRemoteConfigProvider = mRemoteConfigProvider;
  }

  public static MembersInjector<IntroducingSuccessFragment> create(
      Provider<IFenreroFeatureToggle> mFeatureToggleProvider,
      Provider<IRemoteConfigRepository> mRemoteConfigProvider) {
    return new IntroducingSuccessFragment_MembersInjector(mFeatureToggleProvider, mRemoteConfigProvider);
  }

  @Override
  public void injectMembers(IntroducingSuccessFragment instance) {
    if (instance == null) {
      // Throws before any provider call if the fragment is null.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The toggle is assigned before mRemoteConfig. An exception from the toggle provider leaves
    // mRemoteConfig unassigned.
    instance.mFeatureToggle = mFeatureToggleProvider.get();
    instance.mRemoteConfig = mRemoteConfigProvider.get();
  }
}
