/*
 * Gives a CelebrityChallengeDetailFragment its presenter, remote config repository and in-app
 * purchase controller. The three providers are captured by the constructor, or by create, which
 * delegates to it. They are resolved only when injectMembers runs against a fragment that already
 * exists, so building the injector performs no dependency lookups. Each injection asks all three
 * providers again.
 */
package com.fenrero.fenrero.features.celebrities.presentation.view;

import com.fenrero.fenrero.controllers.inapp.InAppPurchaseController;
import com.fenrero.fenrero.data.repository.IRemoteConfigRepository;
import com.fenrero.fenrero.features.celebrities.presentation.presenter.CelebrityChallengeDetailPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class CelebrityChallengeDetailFragment_MembersInjector
    implements MembersInjector<CelebrityChallengeDetailFragment> {
  /**
   * Held as a Provider rather than a resolved object, so the presenter is obtained per injection
   * and not when the injector is built.
   */
  private final Provider<CelebrityChallengeDetailPresenter> mPresenterProvider;

  private final Provider<IRemoteConfigRepository> mRemoteConfigRepositoryProvider;

  private final Provider<InAppPurchaseController> mInAppPurchaseControllerProvider;

  public CelebrityChallengeDetailFragment_MembersInjector(
      Provider<CelebrityChallengeDetailPresenter> mPresenterProvider,
      Provider<IRemoteConfigRepository> mRemoteConfigRepositoryProvider,
      Provider<InAppPurchaseController> mInAppPurchaseControllerProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mRemoteConfigRepositoryProvider = mRemoteConfigRepositoryProvider;
    this.mInAppPurchaseControllerProvider = mInAppPurchaseControllerProvider;
  }

  public static MembersInjector<CelebrityChallengeDetailFragment> create(
      Provider<CelebrityChallengeDetailPresenter> mPresenterProvider,
      Provider<IRemoteConfigRepository> mRemoteConfigRepositoryProvider,
      Provider<InAppPurchaseController> mInAppPurchaseControllerProvider) {
    return new CelebrityChallengeDetailFragment_MembersInjector(
        mPresenterProvider,
        mRemoteConfigRepositoryProvider,
        mInAppPurchaseControllerProvider);
  }

  /**
   * Null is checked first, so no provider runs for a missing target. Assignment follows the
   * parameter order: presenter, repository, then purchase controller. An exception from a later
   * get leaves the earlier fields already filled. Calling this twice on one fragment overwrites
   * all three fields with whatever the providers return the second time.
   */
  @Override
  public void injectMembers(CelebrityChallengeDetailFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
    instance.mRemoteConfigRepository = mRemoteConfigRepositoryProvider.get();
    instance.mInAppPurchaseController = mInAppPurchaseControllerProvider.get();
  }
}
