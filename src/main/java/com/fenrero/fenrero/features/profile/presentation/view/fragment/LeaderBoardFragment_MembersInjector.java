/*
 * Gives a LeaderBoardFragment its presenter after construction, and the provider stored by create
 * or the constructor is asked once per injectMembers call.
 */
package com.fenrero.fenrero.features.profile.presentation.view.fragment;

import com.fenrero.fenrero.features.profile.presentation.presenter.LeaderBoardPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LeaderBoardFragment_MembersInjector implements MembersInjector<LeaderBoardFragment> {
  private final Provider<LeaderBoardPresenter> mPresenterProvider;

  public LeaderBoardFragment_MembersInjector(Provider<LeaderBoardPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<LeaderBoardFragment> create(
      Provider<LeaderBoardPresenter> mPresenterProvider) {
    return new LeaderBoardFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(LeaderBoardFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Writing straight into mPresenter requires that field to be visible within this package, and
    // injecting the same fragment twice replaces the earlier presenter.
    instance.mPresenter = mPresenterProvider.get();
  }
}
