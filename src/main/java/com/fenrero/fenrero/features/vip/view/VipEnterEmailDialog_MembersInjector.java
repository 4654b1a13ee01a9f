/*
 * Gives an existing VipEnterEmailDialog its VipEnterEmailPresenter through Dagger's
 * MembersInjector. The provider is held until injectMembers is called, which then assigns one
 * presenter to the dialog's field.
 */
package com.fenrero.fenrero.features.vip.view;

import com.fenrero.fenrero.features.vip.presenter.VipEnterEmailPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VipEnterEmailDialog_MembersInjector implements MembersInjector<VipEnterEmailDialog> {
  private final Provider<VipEnterEmailPresenter> mPresenterProvider;

  public VipEnterEmailDialog_MembersInjector(Provider<VipEnterEmailPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<VipEnterEmailDialog> create(
      Provider<VipEnterEmailPresenter> mPresenterProvider) {
    return new VipEnterEmailDialog_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(VipEnterEmailDialog instance) {
    // A null dialog is rejected with a NullPointerException before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }
}
