/*
 * Fills a FeedFragment's presenter, remote config repository and in-app purchase controller fields
 * from three providers held since construction. A caller builds the injector once through create
 * or the constructor, then calls injectMembers for each fragment. Each call asks every provider
 * for a value at that moment, so the fragment gets whatever the providers hand out then.
 */
package com.fenrero.fenrero.features.feed.presentation.view;

import com.fenrero.fenrero.controllers.inapp.InAppPurchaseController;
import com.fenrero.fenrero.data.repository.IRemoteConfigRepository;
import com.fenrero.fenrero.features.feed.presentation.presenter.FeedPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * The three provider fields are final and never reassigned, so one injector can serve any number
 * of fragments.
 */
public final class FeedFragment_MembersInjector implements MembersInjector<FeedFragment> {
  private final Provider<FeedPresenter> mPresenterProvider;

  private final Provider<IRemoteConfigRepository> mConfigRepositoryProvider;

  private final Provider<InAppPurchaseController> mInAppPurchaseControllerProvider;

  /**
   * Only stores the providers; no provider is called until injectMembers runs.
   */
  public FeedFragment_MembersInjector(Provider<FeedPresenter> mPresenterProvider,
      Provider<IRemoteConfigRepository> mConfigRepositoryProvider,
      Provider<InAppPurchaseController> mInAppPurchaseControllerProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mConfigRepositoryProvider = mConfigRepositoryProvider;
    this.mInAppPurchaseControllerProvider = mInAppPurchaseControllerProvider;
  }

  public static MembersInjector<FeedFragment> create(
      Provider<FeedPresenter> mPresenterProvider,
      Provider<IRemoteConfigRepository> mConfigRepositoryProvider,
      Provider<InAppPurchaseController> mInAppPurchaseControllerProvider) {
    return new FeedFragment_MembersInjector(mPresenterProvider, mConfigRepositoryProvider, mInAppPurchaseControllerProvider);
  }

  @Override
  public void injectMembers(FeedFragment instance) {
    // A null target is rejected before any provider is touched, so no get call happens for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields are set in this fixed order. If a provider throws, the fields above keep their
    // new values and the ones below stay as they were. Direct assignment needs these fragment
    // fields to be visible from this package.
    instance.mPresenter = mPresenterProvider.get();
    instance.mConfigRepository = mConfigRepositoryProvider.get();
    instance.mInAppPurchaseController = mInAppPurchaseControllerProvider.get();
  }
}
