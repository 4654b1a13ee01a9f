/*
 * Supplies a VipChristmasDialogFragment with its VipDialogPresenter and InAppPurchaseController
 * through Dagger's MembersInjector. Both providers are captured once by the constructor or create
 * and reused on every injectMembers call, which assigns the two fields in turn.
 */
package com.fenrero.fenrero.features.vip.view;

import com.fenrero.fenrero.controllers.inapp.InAppPurchaseController;
import com.fenrero.fenrero.features.vip.presenter.VipDialogPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VipChristmasDialogFragment_MembersInjector implements MembersInjector<VipChristmasDialogFragment> {
  private final Provider<VipDialogPresenter> mPresenterProvider;

  private final Provider<InAppPurchaseController> mInAppPurchaseControllerProvider;

  public VipChristmasDialogFragment_MembersInjector(
      Provider<VipDialogPresenter> mPresenterProvider,
      Provider<InAppPurchaseController> mInAppPurchaseControllerProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mInAppPurchaseControllerProvider = mInAppPurchaseControllerProvider;
  }

  /**
   * The static factory takes the same argument order as the constructor, presenter provider first;
   * swapping the two does not compile because the Provider type arguments differ.
   */
  public static MembersInjector<VipChristmasDialogFragment> create(
      Provider<VipDialogPresenter> mPresenterProvider,
      Provider<InAppPurchaseController> mInAppPurchaseControllerProvider) {
    return new VipChristmasDialogFragment_MembersInjector(mPresenterProvider, mInAppPurchaseControllerProvider);
  }

  @Override
  public void injectMembers(VipChristmasDialogFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
    // Assigned by plain field access, so mInAppPurchaseController must not be private.
    instance.mInAppPurchaseController = mInAppPurchaseControllerProvider.get();
  }
}
