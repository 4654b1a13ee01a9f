/*
 * Supplies a GoldToDollarConvertFragment with its presenter through field assignment, using the
 * single provider kept from create or the constructor.
 */
package com.fenrero.fenrero.features.profile.presentation.view.fragment;

import com.fenrero.fenrero.features.profile.presentation.presenter.GoldToDollarConvertPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GoldToDollarConvertFragment_MembersInjector implements MembersInjector<GoldToDollarConvertFragment> {
  private final Provider<GoldToDollarConvertPresenter> mPresenterProvider;

  public GoldToDollarConvertFragment_MembersInjector(
      Provider<GoldToDollarConvertPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<GoldToDollarConvertFragment> create(
      Provider<GoldToDollarConvertPresenter> mPresenterProvider) {
    return new GoldToDollarConvertFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(GoldToDollarConvertFragment instance) {
    // Rejecting null here, before any provider call, turns a missing fragment into an immediate
    // NullPointerException with a fixed message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Whether repeated injections share one presenter depends on the provider's binding.
    instance.mPresenter = mPresenterProvider.get();
  }
}
