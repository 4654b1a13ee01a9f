/*
 * Supplies a ChallengeAcceptedInAppOptionsFragment with its presenter, a remote config repository
 * and an in-app purchase controller. Providers are captured at construction and asked for values
 * only inside injectMembers. Every call fetches all three again and overwrites the fragment's
 * fields. The fragment must already exist, and this injector does nothing beyond filling those
 * fields.
 */
package com.fenrero.fenrero.features.challenge.presentation.view;

import com.fenrero.fenrero.controllers.inapp.InAppPurchaseController;
import com.fenrero.fenrero.data.repository.IRemoteConfigRepository;
import com.fenrero.fenrero.features.challenge.presentation.presenter.ChallengeAcceptedInAppOptionsPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class ChallengeAcceptedInAppOptionsFragment_MembersInjector
    implements MembersInjector<ChallengeAcceptedInAppOptionsFragment> {
  /**
   * Only the provider is held here; the presenter itself is fetched inside injectMembers and
   * stored on the fragment, not in this injector.
   */
  private final Provider<ChallengeAcceptedInAppOptionsPresenter> mPresenterProvider;

  private final Provider<IRemoteConfigRepository> mRemoteConfigRepositoryProvider;

  private final Provider<InAppPurchaseController> mInAppPurchaseControllerProvider;

  public ChallengeAcceptedInAppOptionsFragment_MembersInjector(
      Provider<ChallengeAcceptedInAppOptionsPresenter> mPresenterProvider,
      Provider<IRemoteConfigRepository> mRemoteConfigRepositoryProvider,
      Provider<InAppPurchaseController> mInAppPurchaseControllerProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mRemoteConfigRepositoryProvider = mRemoteConfigRepositoryProvider;
    this.mInAppPurchaseControllerProvider = mInAppPurchaseControllerProvider;
  }

  public static MembersInjector<ChallengeAcceptedInAppOptionsFragment> create(
      Provider<ChallengeAcceptedInAppOptionsPresenter> mPresenterProvider,
      Provider<IRemoteConfigRepository> mRemoteConfigRepositoryProvider,
      Provider<InAppPurchaseController> mInAppPurchaseControllerProvider) {
    return new ChallengeAcceptedInAppOptionsFragment_MembersInjector(
        mPresenterProvider,
        mRemoteConfigRepositoryProvider,
        mInAppPurchaseControllerProvider);
  }

  /**
   * A null fragment fails fast with NullPointerException, before any provider is consulted. The
   * presenter is set first, then the repository, then the purchase controller. If one get call
   * throws, the fields assigned before it keep their new values and those after it keep their
   * previous ones.
   */
  @Override
  public void injectMembers(ChallengeAcceptedInAppOptionsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
    instance.mRemoteConfigRepository = mRemoteConfigRepositoryProvider.get();
    instance.mInAppPurchaseController = mInAppPurchaseControllerProvider.get();
  }
}
