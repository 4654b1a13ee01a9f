/*
 * Sets the presenter field of a PointsLeaderboardInfoFragment from a stored provider, fetching a
 * value on each injectMembers call.
 */
package com.fenrero.fenrero.features.info;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PointsLeaderboardInfoFragment_MembersInjector implements MembersInjector<PointsLeaderboardInfoFragment> {
  private final Provider<PointsLeaderboardInfoPresenter> mPresenterProvider;

  public PointsLeaderboardInfoFragment_MembersInjector(
      Provider<PointsLeaderboardInfoPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<PointsLeaderboardInfoFragment> create(
      Provider<PointsLeaderboardInfoPresenter> mPresenterProvider) {
    return new PointsLeaderboardInfoFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(PointsLeaderboardInfoFragment instance) {
    // A null fragment throws here, before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // This is the only field written, and it holds whatever the provider returns at this moment.
    instance.mPresenter = mPresenterProvider.get();
  }
}
