/*
 * Injects three dependencies into an existing VipDialogFragment through Dagger's MembersInjector:
 * a presenter, an in-app purchase controller and a remote config repository. The constructor or
 * create stores one provider per dependency. After a null check, injectMembers pulls a value from
 * each provider and writes it straight into the matching field.
 */
package com.fenrero.fenrero.features.vip.view;

import com.fenrero.fenrero.controllers.inapp.InAppPurchaseController;
import com.fenrero.fenrero.data.repository.IRemoteConfigRepository;
import com.fenrero.fenrero.features.vip.presenter.VipDialogPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VipDialogFragment_MembersInjector implements MembersInjector<VipDialogFragment> {
  private final Provider<VipDialogPresenter> mPresenterProvider;

  private final Provider<InAppPurchaseController> mInAppPurchaseControllerProvider;

  private final Provider<IRemoteConfigRepository> mRemoteConfigRepositoryProvider;

  /**
   * The argument order is presenter, purchase controller, remote config, and create forwards them
   * in that same order.
   */
  public VipDialogFragment_MembersInjector(Provider<VipDialogPresenter> mPresenterProvider,
      Provider<InAppPurchaseController> mInAppPurchaseControllerProvider,
      Provider<IRemoteConfigRepository> mRemoteConfigRepositoryProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mInAppPurchaseControllerProvider = mInAppPurchaseControllerProvider;
    this.mRemoteConfigRepositoryProvider = mRemoteConfigRepositoryProvider;
  }

  public static MembersInjector<VipDialogFragment> create(
      Provider<VipDialogPresenter> mPresenterProvider,
      Provider<InAppPurchaseController> mInAppPurchaseControllerProvider,
      Provider<IRemoteConfigRepository> mRemoteConfigRepositoryProvider) {
    return new VipDialogFragment_MembersInjector(mPresenterProvider, mInAppPurchaseControllerProvider, mRemoteConfigRepositoryProvider);
  }

  @Override
  public void injectMembers(VipDialogFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
    instance.mInAppPurchaseController = mInAppPurchaseControllerProvider.get();
    // Every get runs once per injection, so injecting the same fragment twice replaces all three
    // fields with new provider results.
    instance.mRemoteConfigRepository = mRemoteConfigRepositoryProvider.get();
  }
}
