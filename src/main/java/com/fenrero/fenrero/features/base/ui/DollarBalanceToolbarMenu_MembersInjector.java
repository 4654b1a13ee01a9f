/*
 * Supplies a DollarBalanceToolbarMenu with a feature toggle and a remote config repository. The
 * constructor only keeps the two providers, and nothing is resolved until injectMembers. That
 * method reads each provider once per call and writes the result straight into the menu's fields.
 */
package com.fenrero.fenrero.features.base.ui;

import com.fenrero.fenrero.data.repository.IRemoteConfigRepository;
import com.fenrero.fenrero.toggle.IFenreroFeatureToggle;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class DollarBalanceToolbarMenu_MembersInjector
    implements MembersInjector<DollarBalanceToolbarMenu> {

  private final Provider<IFenreroFeatureToggle> mFeatureToggleProvider;

  private final Provider<IRemoteConfigRepository> mRemoteConfigRepositoryProvider;

  public DollarBalanceToolbarMenu_MembersInjector(
      Provider<IFenreroFeatureToggle> mFeatureToggleProvider,
      Provider<IRemoteConfigRepository> mRemoteConfigRepositoryProvider) {
    this.mFeatureToggleProvider = mFeatureToggleProvider;
    this.mRemoteConfigRepositoryProvider = mRemoteConfigRepositoryProvider;
  }

  /**
   * Static factory that returns the same injector the constructor builds, typed as the
   * MembersInjector interface so callers do not depend on this class.
   */
  public static MembersInjector<DollarBalanceToolbarMenu> create(
      Provider<IFenreroFeatureToggle> mFeatureToggleProvider,
      Provider<IRemoteConfigRepository> mRemoteConfigRepositoryProvider) {
    return new DollarBalanceToolbarMenu_MembersInjector(
        mFeatureToggleProvider, mRemoteConfigRepositoryProvider);
  }

  /**
   * The toggle is assigned before the repository. If the repository provider throws, the toggle
   * field is already set and stays set, because nothing here rolls it back.
   */
  @Override
  public void injectMembers(DollarBalanceToolbarMenu instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mFeatureToggle = mFeatureToggleProvider.get();
    instance.mRemoteConfigRepository = mRemoteConfigRepositoryProvider.get();
  }
}
