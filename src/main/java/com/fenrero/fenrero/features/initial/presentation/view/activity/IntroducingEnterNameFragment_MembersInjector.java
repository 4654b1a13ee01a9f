/*
 * Sets an IntroducingEnterNameFragment's presenter and its remote config field from two stored
 * providers. Here the fragment field is called mRemoteConfig, not mRemoteConfigRepository,
 * although it holds an IRemoteConfigRepository. Each injectMembers call fetches a fresh value from
 * both providers and writes them in order.
 */
package com.fenrero.fenrero.features.initial.presentation.view.activity;

import com.fenrero.fenrero.data.repository.IRemoteConfigRepository;
import com.fenrero.fenrero.features.initial.presentation.presenter.IntroducingEnterNamePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IntroducingEnterNameFragment_MembersInjector implements MembersInjector<IntroducingEnterNameFragment> {
  private final Provider<IntroducingEnterNamePresenter> mPresenterProvider;

  /**
   * This provider feeds the fragment's mRemoteConfig field.
   */
  private final Provider<IRemoteConfigRepository> mRemoteConfigProvider;

  public IntroducingEnterNameFragment_MembersInjector(
      Provider<IntroducingEnterNamePresenter> mPresenterProvider,
      Provider<IRemoteConfigRepository> mRemoteConfigProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mRemoteConfigProvider = mRemoteConfigProvider;
  }

  public static MembersInjector<IntroducingEnterNameFragment> create(
      Provider<IntroducingEnterNamePresenter> mPresenterProvider,
      Provider<IRemoteConfigRepository> mRemoteConfigProvider) {
    return new IntroducingEnterNameFragment_MembersInjector(mPresenterProvider, mRemoteConfigProvider);
  }

  @Override
  public void injectMembers(IntroducingEnterNameFragment instance) {
    if (instance == null) {
      // A null fragment fails here, before either provider runs.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The presenter is written first. If its provider throws, mRemoteConfig is not assigned.
    instance.mPresenter = mPresenterProvider.get();
    instance.mRemoteConfig = mRemoteConfigProvider.get();
  }
}
