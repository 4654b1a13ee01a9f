/*
 * Gives a RandomChallengeRedesignedFragment a presenter and a remote config repository, which
 * lands in the field mConfigRepository rather than mRemoteConfigRepository as in the other
 * fragments. Both providers are kept from construction and queried on each injectMembers call.
 */
package com.fenrero.fenrero.features.challenge.presentation.view;

import com.fenrero.fenrero.data.repository.IRemoteConfigRepository;
import com.fenrero.fenrero.features.challenge.presentation.presenter.RandomChallengePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class RandomChallengeRedesignedFragment_MembersInjector
    implements MembersInjector<RandomChallengeRedesignedFragment> {
  private final Provider<RandomChallengePresenter> mPresenterProvider;

  /**
   * Provides an IRemoteConfigRepository, the same type the sibling injectors obtain through
   * mRemoteConfigRepositoryProvider, under a different name.
   */
  private final Provider<IRemoteConfigRepository> mConfigRepositoryProvider;

  public RandomChallengeRedesignedFragment_MembersInjector(
      Provider<RandomChallengePresenter> mPresenterProvider,
      Provider<IRemoteConfigRepository> mConfigRepositoryProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mConfigRepositoryProvider = mConfigRepositoryProvider;
  }

  public static MembersInjector<RandomChallengeRedesignedFragment> create(
      Provider<RandomChallengePresenter> mPresenterProvider,
      Provider<IRemoteConfigRepository> mConfigRepositoryProvider) {
    return new RandomChallengeRedesignedFragment_MembersInjector(
        mPresenterProvider, mConfigRepositoryProvider);
  }

  /**
   * A null target throws before either get. The presenter is assigned first, so if the repository
   * provider fails, the fragment is left with a presenter and no new repository.
   */
  @Override
  public void injectMembers(RandomChallengeRedesignedFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
    instance.mConfigRepository = mConfigRepositoryProvider.get();
  }
}
