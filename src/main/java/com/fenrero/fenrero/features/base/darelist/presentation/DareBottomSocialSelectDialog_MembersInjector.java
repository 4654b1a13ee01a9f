/*
 * Fills the injectable fields of a DareBottomSocialSelectDialog: its presenter and its remote
 * config repository, each taken from a provider supplied at construction. injectMembers works on
 * an already constructed dialog, so the dialog's constructor runs first and these fields stay
 * unset until injection.
 */
package com.fenrero.fenrero.features.base.darelist.presentation;

import com.fenrero.fenrero.data.repository.IRemoteConfigRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DareBottomSocialSelectDialog_MembersInjector implements MembersInjector<DareBottomSocialSelectDialog> {
  private final Provider<DareBottomSocialSelectDialogPresenter> mPresenterProvider;

  private final Provider<IRemoteConfigRepository> remoteConfigRepositoryProvider;

  public DareBottomSocialSelectDialog_MembersInjector(
      Provider<DareBottomSocialSelectDialogPresenter> mPresenterProvider,
      Provider<IRemoteConfigRepository> remoteConfigRepositoryProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.remoteConfigRepositoryProvider = remoteConfigRepositoryProvider;
  }

  public static MembersInjector<DareBottomSocialSelectDialog> create(
      Provider<DareBottomSocialSelectDialogPresenter> mPresenterProvider,
      Provider<IRemoteConfigRepository> remoteConfigRepositoryProvider) {
    return new DareBottomSocialSelectDialog_MembersInjector(mPresenterProvider, remoteConfigRepositoryProvider);
  }

  @Override
  public void injectMembers(DareBottomSocialSelectDialog instance) {
    // A null target is rejected up front with a NullPointerException instead of failing on the
    // first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Direct field writes, so mPresenter and remoteConfigRepository cannot be private. The
    // presenter is set before the repository.
    instance.mPresenter = mPresenterProvider.get();
    instance.remoteConfigRepository = remoteConfigRepositoryProvider.get();
  }
}
