/*
 * Supplies a FeedFullVideoScreenFragment with its presenter, remote config repository and in-app
 * purchase controller. The injector keeps one provider per field and reads none of them until
 * injectMembers is given a fragment. Each call to injectMembers pulls one value from each provider
 * and writes it straight into the matching field. A fresh pull happens for every fragment passed
 * in, so two fragments may or may not share instances, depending on the providers.
 */
package com.fenrero.fenrero.features.feed.presentation.view;

import com.fenrero.fenrero.controllers.inapp.InAppPurchaseController;
import com.fenrero.fenrero.data.repository.IRemoteConfigRepository;
import com.fenrero.fenrero.features.feed.presentation.presenter.FeedFullVideoScreenPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * This is a Dagger MembersInjector for FeedFullVideoScreenFragment, with its provider set fixed at
 * construction.
 */
public final class FeedFullVideoScreenFragment_MembersInjector implements MembersInjector<FeedFullVideoScreenFragment> {
  private final Provider<FeedFullVideoScreenPresenter> mPresenterProvider;

  private final Provider<IRemoteConfigRepository> mConfigRepositoryProvider;

  private final Provider<InAppPurchaseController> mInAppPurchaseControllerProvider;

  public FeedFullVideoScreenFragment_MembersInjector(
      Provider<FeedFullVideoScreenPresenter> mPresenterProvider,
      Provider<IRemoteConfigRepository> mConfigRepositoryProvider,
      Provider<InAppPurchaseController> mInAppPurchaseControllerProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mConfigRepositoryProvider = mConfigRepositoryProvider;
    this.mInAppPurchaseControllerProvider = mInAppPurchaseControllerProvider;
  }

  /**
   * create takes its arguments in the same order as the constructor and wraps them in a new
   * injector on every call.
   */
  public static MembersInjector<FeedFullVideoScreenFragment> create(
      Provider<FeedFullVideoScreenPresenter> mPresenterProvider,
      Provider<IRemoteConfigRepository> mConfigRepositoryProvider,
      Provider<InAppPurchaseController> mInAppPurchaseControllerProvider) {
    return new FeedFullVideoScreenFragment_MembersInjector(mPresenterProvider, mConfigRepositoryProvider, mInAppPurchaseControllerProvider);
  }

  @Override
  public void injectMembers(FeedFullVideoScreenFragment instance) {
    // Fails fast with a NullPointerException before any provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The presenter is fetched first, then the config repository, then the purchase controller. If
    // one get fails, the fields after it are left untouched.
    instance.mPresenter = mPresenterProvider.get();
    instance.mConfigRepository = mConfigRepositoryProvider.get();
    instance.mInAppPurchaseController = mInAppPurchaseControllerProvider.get();
  }
}
