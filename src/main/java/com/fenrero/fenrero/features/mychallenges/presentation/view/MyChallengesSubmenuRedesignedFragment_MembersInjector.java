/*
 * Sets the presenter and screen controller of a MyChallengesSubmenuRedesignedFragment from two
 * providers kept since construction. Each injectMembers call asks both providers again. A fragment
 * injected twice therefore holds whatever the providers return the second time.
 */
package com.fenrero.fenrero.features.mychallenges.presentation.view;

import com.fenrero.fenrero.controllers.ScreenController;
import com.fenrero.fenrero.features.mychallenges.presentation.presenter.MyChallengesSubmenuRedesignedPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyChallengesSubmenuRedesignedFragment_MembersInjector implements MembersInjector<MyChallengesSubmenuRedesignedFragment> {
  private final Provider<MyChallengesSubmenuRedesignedPresenter> mPresenterProvider;

  private final Provider<ScreenController> mScreenControllerProvider;

  public MyChallengesSubmenuRedesignedFragment_MembersInjector(
      Provider<MyChallengesSubmenuRedesignedPresenter> mPresenterProvider,
      Provider<ScreenController> mScreenControllerProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mScreenControllerProvider = mScreenControllerProvider;
  }

  /**
   * Forwards to the constructor and returns the injector only as its interface.
   */
  public static MembersInjector<MyChallengesSubmenuRedesignedFragment> create(
      Provider<MyChallengesSubmenuRedesignedPresenter> mPresenterProvider,
      Provider<ScreenController> mScreenControllerProvider) {
    return new MyChallengesSubmenuRedesignedFragment_MembersInjector(mPresenterProvider, mScreenControllerProvider);
  }

  @Override
  public void injectMembers(MyChallengesSubmenuRedesignedFragment instance) {
    // Throws on a null fragment before either provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // If the presenter provider throws, mScreenController is never assigned.
    instance.mPresenter = mPresenterProvider.get();
    instance.mScreenController = mScreenControllerProvider.get();
  }
}
