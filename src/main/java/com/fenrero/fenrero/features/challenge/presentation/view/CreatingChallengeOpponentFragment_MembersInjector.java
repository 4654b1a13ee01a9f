/*
 * Injects a CreatingChallengeOpponentFragment with the same four collaborators as
 * AbstractCreatingChallengeFragment_MembersInjector (backend action handler, Rx schedulers,
 * feature toggle, remote config repository) followed by a CreatingChallengeOpponentPresenter.
 * Providers are held from construction, or from create, which forwards to the constructor. They
 * are resolved one by one each time injectMembers runs, so re-injecting a fragment queries all
 * five again and replaces every field.
 */
package com.fenrero.fenrero.features.challenge.presentation.view;

import com.fenrero.fenrero.data.repository.IRemoteConfigRepository;
import com.fenrero.fenrero.features.challenge.presentation.presenter.CreatingChallengeOpponentPresenter;
import com.fenrero.fenrero.features.main.BackendActionHandler;
import com.fenrero.fenrero.rx.IRxSchedulers;
import com.fenrero.fenrero.toggle.IFenreroFeatureToggle;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class CreatingChallengeOpponentFragment_MembersInjector
    implements MembersInjector<CreatingChallengeOpponentFragment> {
  private final Provider<BackendActionHandler> mBackendActionHandlerProvider;

  private final Provider<IRxSchedulers> mRxSchedulersProvider;

  private final Provider<IFenreroFeatureToggle> mFeatureToggleProvider;

  private final Provider<IRemoteConfigRepository> mRemoteConfigRepositoryProvider;

  /**
   * Differs from the other creating-challenge injector only in its presenter type; the four
   * providers above it are typed the same.
   */
  private final Provider<CreatingChallengeOpponentPresenter> mPresenterProvider;

  public CreatingChallengeOpponentFragment_MembersInjector(
      Provider<BackendActionHandler> mBackendActionHandlerProvider,
      Provider<IRxSchedulers> mRxSchedulersProvider,
      Provider<IFenreroFeatureToggle> mFeatureToggleProvider,
      Provider<IRemoteConfigRepository> mRemoteConfigRepositoryProvider,
      Provider<CreatingChallengeOpponentPresenter> mPresenterProvider) {
    this.mBackendActionHandlerProvider = mBackendActionHandlerProvider;
    this.mRxSchedulersProvider = mRxSchedulersProvider;
    this.mFeatureToggleProvider = mFeatureToggleProvider;
    this.mRemoteConfigRepositoryProvider = mRemoteConfigRepositoryProvider;
    this.mPresenterProvider = mPresenterProvider;
  }

  /**
   * Static entry point that forwards its five providers unchanged and in the same order to the
   * constructor, returning the result as a MembersInjector.
   */
  public static MembersInjector<CreatingChallengeOpponentFragment> create(
      Provider<BackendActionHandler> mBackendActionHandlerProvider,
      Provider<IRxSchedulers> mRxSchedulersProvider,
      Provider<IFenreroFeatureToggle> mFeatureToggleProvider,
      Provider<IRemoteConfigRepository> mRemoteConfigRepositoryProvider,
      Provider<CreatingChallengeOpponentPresenter> mPresenterProvider) {
    return new CreatingChallengeOpponentFragment_MembersInjector(
        mBackendActionHandlerProvider,
        mRxSchedulersProvider,
        mFeatureToggleProvider,
        mRemoteConfigRepositoryProvider,
        mPresenterProvider);
  }

  /**
   * Null check first, then the four shared fields in declaration order, then the presenter. Each
   * value comes from its own get call made just before the assignment. A provider that throws
   * leaves the earlier fields set and the later ones as they were. The fields are assigned
   * directly, so they must remain accessible from this package.
   */
  @Override
  public void injectMembers(CreatingChallengeOpponentFragment instance) {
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
