/*
 * Injects four dependencies into a MyProfileFragment: feature toggle, remote config repository,
 * presenter and screen controller. The four providers are stored by create or the constructor in
 * that order and read in the same order by injectMembers, one get per provider per call. Nothing
 * is returned, because the fragment itself is mutated.
 */
package com.fenrero.fenrero.features.profile.presentation.view.fragment;

import com.fenrero.fenrero.controllers.ScreenController;
import com.fenrero.fenrero.data.repository.IRemoteConfigRepository;
import com.fenrero.fenrero.features.profile.presentation.presenter.MyProfilePresenter;
import com.fenrero.fenrero.toggle.IFenreroFeatureToggle;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyProfileFragment_MembersInjector implements MembersInjector<MyProfileFragment> {
  private final Provider<IFenreroFeatureToggle> mFeatureToggleProvider;

  private final Provider<IRemoteConfigRepository> mRemoteConfigRepositoryProvider;

  private final Provider<MyProfilePresenter> mPresenterProvider;

  private final Provider<ScreenController> mScreenControllerProvider;

  /**
   * Each parameter has a distinct type, so passing an argument in the wrong position fails to
   * compile.
   */
  public MyProfileFragment_MembersInjector(
      Provider<IFenreroFeatureToggle> mFeatureToggleProvider,
      Provider<IRemoteConfigRepository> mRemoteConfigRepositoryProvider,
      Provider<MyProfilePresenter> mPresenterProvider,
      Provider<ScreenController> mScreenControllerProvider) {
    this.mFeatureToggleProvider = mFeatureToggleProvider;
    this.mRemoteConfigRepositoryProvider = mRemoteConfigRepositoryProvider;
    this.mPresenterProvider = mPresenterProvider;
    this.mScreenControllerProvider = mScreenControllerProvider;
  }

  public static MembersInjector<MyProfileFragment> create(
      Provider<IFenreroFeatureToggle> mFeatureToggleProvider,
      Provider<IRemoteConfigRepository> mRemoteConfigRepositoryProvider,
      Provider<MyProfilePresenter> mPresenterProvider,
      Provider<ScreenController> mScreenControllerProvider) {
    return new MyProfileFragment_MembersInjector(mFeatureToggleProvider, mRemoteConfigRepositoryProvider, mPresenterProvider, mScreenControllerProvider);
  }

  @Override
  public void injectMembers(MyProfileFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assignments run top to bottom, so if a provider throws, fields already set stay set and the
    // rest keep their defaults. For example, a failing presenter provider leaves mScreenController
    // unset while mFeatureToggle and mRemoteConfigRepository are filled.
    instance.mFeatureToggle = mFeatureToggleProvider.get();
    instance.mRemoteConfigRepository = mRemoteConfigRepositoryProvider.get();
    instance.mPresenter = mPresenterProvider.get();
    instance.mScreenController = mScreenControllerProvider.get();
  }
}
