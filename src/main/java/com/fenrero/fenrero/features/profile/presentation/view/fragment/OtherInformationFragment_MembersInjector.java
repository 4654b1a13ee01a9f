/*
 * Sets the mPresenter field of an OtherInformationFragment from a provider held since create or
 * the constructor, with one provider lookup per injectMembers call.
 */
package com.fenrero.fenrero.features.profile.presentation.view.fragment;

import com.fenrero.fenrero.features.profile.presentation.presenter.OtherInformationPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OtherInformationFragment_MembersInjector implements MembersInjector<OtherInformationFragment> {
  private final Provider<OtherInformationPresenter> mPresenterProvider;

  public OtherInformationFragment_MembersInjector(
      Provider<OtherInformationPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<OtherInformationFragment> create(
      Provider<OtherInformationPresenter> mPresenterProvider) {
    return new OtherInformationFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(OtherInformationFragment instance) {
    // The null check precedes the lookup, so no presenter is requested for a null fragment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calling again overwrites the field with a new lookup.
    instance.mPresenter = mPresenterProvider.get();
  }
}
