/*
 * Injects a CreatingChallengeMeFragment with the four collaborators also set by
 * AbstractCreatingChallengeFragment_MembersInjector: handler, schedulers, toggle and remote config
 * repository. It then adds a CreatingChallengeMePresenter. All five providers are captured at
 * construction and resolved only inside injectMembers, in the same order as the constructor
 * parameters. The shared fields are written here directly, so this injector covers the whole set
 * and does not delegate to the other one.
 */
package com.fenrero.fenrero.features.challenge.presentation.view;

import com.fenrero.fenrero.data.repository.IRemoteConfigRepository;
import com.fenrero.fenrero.features.challenge.presentation.presenter.CreatingChallengeMePresenter;
import com.fenrero.fenrero.features.main.BackendActionHandler;
import com.fenrero.fenrero.rx.IRxSchedulers;
import com.fenrero.fenrero.toggle.IFenreroFeatureToggle;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class CreatingChallengeMeFragment_MembersInjector
    implements MembersInjector<CreatingChallengeMeFragment> {
  private final Provider<BackendActionHandler> mBackendActionHandlerProvider;

  private final Provider<IRxSchedulers> mRxSchedulersProvider;

  private final Provider<IFenreroFeatureToggle> mFeatureToggleProvider;

  private final Provider<IRemoteConfigRepository> mRemoteConfigRepositoryProvider;

  /**
   * Listed last among the providers, and its value is likewise assigned last in injectMembers.
   */
  private final Provider<CreatingChallengeMePresenter> mPresenterProvider;

  /**
   * Parameter order matches the field order and the assignment order in injectMembers. Keep the
   * three in step when adding a dependency, or create and callers may pass providers into the
   * wrong slots wherever the types match.
   */
  public CreatingChallengeMeFragment_MembersInjector(
      Provider<BackendActionHandler> mBackendActionHandlerProvider,
      Provider<IRxSchedulers> mRxSchedulersProvider,
      Provider<IFenreroFeatureToggle> mFeatureToggleProvider,
      Provider<IRemoteConfigRepository> mRemoteConfigRepositoryProvider,
      Provider<CreatingChallengeMePresenter> mPresenterProvider) {
    this.mBackendActionHandlerProvider = mBackendActionHandlerProvider;
    this.mRxSchedulersProvider = mRxSchedulersProvider;
    this.mFeatureToggleProvider = mFeatureToggleProvider;
    this.mRemoteConfigRepositoryProvider = mRemoteConfigRepositoryProvider;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<CreatingChallengeMeFragment> create(
      Provider<BackendActionHandler> mBackendActionHandlerProvider,
      Provider<IRxSchedulers> mRxSchedulersProvider,
      Provider<IFenreroFeatureToggle> mFeatureToggleProvider,
      Provider<IRemoteConfigRepository> mRemoteConfigRepositoryProvider,
      Provider<CreatingChallengeMePresenter> mPresenterProvider) {
    return new CreatingChallengeMeFragment_MembersInjector(
        mBackendActionHandlerProvider,
        mRxSchedulersProvider,
        mFeatureToggleProvider,
        mRemoteConfigRepositoryProvider,
        mPresenterProvider);
  }

  /**
   * Throws NullPointerException for a null fragment before any lookup. It then sets the four
   * shared fields and finally the presenter. When the presenter's get call runs, the fragment
   * already holds its handler, schedulers, toggle and repository. If any get throws, the fields
   * assigned before it remain set.
   */
  @Override
  public void injectMembers(CreatingChallengeMeFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mBackendActionHandler = mBackendActionHandlerProvider.get();
    instance.mRxSchedulers = mRxSchedulersProvider.get();
    instance.mFeatureToggle = mFeatureToggleProvider.get();
    instance.mRemoteConfigRepository = mRemoteConfigRepositoryProvider.get();
    instance.mPresenter = mPresenterProvider.get();
  }
}
