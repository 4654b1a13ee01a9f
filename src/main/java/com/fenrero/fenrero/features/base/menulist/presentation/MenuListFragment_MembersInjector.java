/*
 * Fills a MenuListFragment's presenter and analytics fields from two providers that are stored
 * when the injector is built and queried only inside injectMembers. Build it with the constructor
 * or create, then call injectMembers once the fragment exists; every call asks both providers
 * again.
 */
package com.fenrero.fenrero.features.base.menulist.presentation;

import com.fenrero.fenrero.analytics.AnalyticsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class MenuListFragment_MembersInjector implements MembersInjector<MenuListFragment> {
  private final Provider<MenuListPresenter> mPresenterProvider;

  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  public MenuListFragment_MembersInjector(
      Provider<MenuListPresenter> mPresenterProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
  }

  public static MembersInjector<MenuListFragment> create(
      Provider<MenuListPresenter> mPresenterProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    return new MenuListFragment_MembersInjector(mPresenterProvider, mAnalyticsManagerProvider);
  }

  /**
   * A null target is rejected before either provider is touched. The fields are written directly,
   * so they must stay non-private and visible from this package.
   */
  @Override
  public void injectMembers(MenuListFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
    instance.mAnalyticsManager = mAnalyticsManagerProvider.get();
  }
}
