/*
 * Injects only the presenter into a MultiplayerProofListFragment, reading a
 * MultiplayerProofListPresenter from the single stored provider each time injectMembers is called.
 * Unlike DareListFragment_MembersInjector, it supplies no remote config repository.
 */
package com.fenrero.fenrero.features.base.darelist.presentation;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MultiplayerProofListFragment_MembersInjector implements MembersInjector<MultiplayerProofListFragment> {
  private final Provider<MultiplayerProofListPresenter> mPresenterProvider;

  public MultiplayerProofListFragment_MembersInjector(
      Provider<MultiplayerProofListPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<MultiplayerProofListFragment> create(
      Provider<MultiplayerProofListPresenter> mPresenterProvider) {
    return new MultiplayerProofListFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(MultiplayerProofListFragment instance) {
    // A null fragment is refused with a NullPointerException carrying this message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }
}
