/*
 * Fills a ChallengeAcceptedInAppOptionsSecondFragment with its own presenter type, a remote config
 * repository and an in-app purchase controller. The constructor and the static create factory only
 * capture the providers. Values are pulled from them each time injectMembers runs, in the order
 * the parameters are listed, so two injections into one fragment both query every provider.
 */
package com.fenrero.fenrero.features.challenge.presentation.view;

import com.fenrero.fenrero.controllers.inapp.InAppPurchaseController;
import com.fenrero.fenrero.data.repository.IRemoteConfigRepository;
import com.fenrero.fenrero.features.challenge.presentation.presenter.ChallengeAcceptedInAppOptionsSecondPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class ChallengeAcceptedInAppOptionsSecondFragment_MembersInjector
    implements MembersInjector<ChallengeAcceptedInAppOptionsSecondFragment> {
  private final Provider<ChallengeAcceptedInAppOptionsSecondPresenter> mPresenterProvider;

  private final Provider<IRemoteConfigRepository> mRemoteConfigRepositoryProvider;

  private final Provider<InAppPurchaseController> mInAppPurchaseControllerProvider;

  /**
   * Stores the providers without calling them, so construction cannot fail because a dependency is
   * unavailable; any such failure surfaces during injectMembers.
   */
  public ChallengeAcceptedInAppOptionsSecondFragment_MembersInjector(
      Provider<ChallengeAcceptedInAppOptionsSecondPresenter> mPresenterProvider,
      Provider<IRemoteConfigRepository> mRemoteConfigRepositoryProvider,
      Provider<InAppPurchaseController> mInAppPurchaseControllerProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mRemoteConfigRepositoryProvider = mRemoteConfigRepositoryProvider;
    this.mInAppPurchaseControllerProvider = mInAppPurchaseControllerProvider;
  }

  public static MembersInjector<ChallengeAcceptedInAppOptionsSecondFragment> create(
      Provider<ChallengeAcceptedInAppOptionsSecondPresenter> mPresenterProvider,
      Provider<IRemoteConfigRepository> mRemoteConfigRepositoryProvider,
      Provider<InAppPurchaseController> mInAppPurchaseControllerProvider) {
    return new ChallengeAcceptedInAppOptionsSecondFragment_MembersInjector(
        mPresenterProvider,
        mRemoteConfigRepositoryProvider,
        mInAppPurchaseControllerProvider);
  }

  /**
   * Starts with a null guard so a missing target never reaches the field writes. It then assigns
   * presenter, repository and controller in that order, each from a new get call. A failure
   * partway leaves a partly injected fragment, because earlier assignments are not reverted.
   */
  @Override
  public void injectMembers(ChallengeAcceptedInAppOptionsSecondFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
    instance.mRemoteConfigRepository = mRemoteConfigRepositoryProvider.get();
    instance.mInAppPurchaseController = mInAppPurchaseControllerProvider.get();
  }
}
