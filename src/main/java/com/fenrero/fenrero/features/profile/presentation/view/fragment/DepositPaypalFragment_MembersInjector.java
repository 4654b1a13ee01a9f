/*
 * Populates two fields of a DepositPaypalFragment, its presenter and its IRxSchedulers, from two
 * providers that create and the constructor store in matching parameter order. Each injectMembers
 * call draws one value from each provider and writes both straight into the fragment.
 */
package com.fenrero.fenrero.features.profile.presentation.view.fragment;

import com.fenrero.fenrero.features.profile.presentation.presenter.DepositPaypalPresenter;
import com.fenrero.fenrero.rx.IRxSchedulers;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DepositPaypalFragment_MembersInjector implements MembersInjector<DepositPaypalFragment> {
  private final Provider<DepositPaypalPresenter> mPresenterProvider;

  private final Provider<IRxSchedulers> mRxSchedulersProvider;

  /**
   * The two providers are positional and of different types, so swapping the arguments fails to
   * compile rather than misassigning the fields.
   */
  public DepositPaypalFragment_MembersInjector(Provider<DepositPaypalPresenter> mPresenterProvider,
      Provider<IRxSchedulers> mRxSchedulersProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mRxSchedulersProvider = mRxSchedulersProvider;
  }

  public static MembersInjector<DepositPaypalFragment> create(
      Provider<DepositPaypalPresenter> mPresenterProvider,
      Provider<IRxSchedulers> mRxSchedulersProvider) {
    return new DepositPaypalFragment_MembersInjector(mPresenterProvider, mRxSchedulersProvider);
  }

  @Override
  public void injectMembers(DepositPaypalFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Presenter is set first, so if its provider throws, mRxSchedulers stays unassigned.
    instance.mPresenter = mPresenterProvider.get();
    instance.mRxSchedulers = mRxSchedulersProvider.get();
  }
}
