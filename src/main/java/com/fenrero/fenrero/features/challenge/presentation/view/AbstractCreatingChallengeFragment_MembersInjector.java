/*
 * Injects four collaborators into an AbstractCreatingChallengeFragment: a backend action handler,
 * Rx schedulers, a feature toggle and a remote config repository. The injectors for
 * CreatingChallengeMeFragment and CreatingChallengeOpponentFragment set these same four fields in
 * the same order and then add a presenter. Providers are kept from construction and resolved only
 * in injectMembers, once per field per call.
 */
package com.fenrero.fenrero.features.challenge.presentation.view;

import com.fenrero.fenrero.data.repository.IRemoteConfigRepository;
import com.fenrero.fenrero.features.main.BackendActionHandler;
import com.fenrero.fenrero.rx.IRxSchedulers;
import com.fenrero.fenrero.toggle.IFenreroFeatureToggle;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class AbstractCreatingChallengeFragment_MembersInjector
    implements MembersInjector<AbstractCreatingChallengeFragment> {
  private final Provider<BackendActionHandler> mBackendActionHandlerProvider;

  private final Provider<IRxSchedulers> mRxSchedulersProvider;

  private final Provider<IFenreroFeatureToggle> mFeatureToggleProvider;

  private final Provider<IRemoteConfigRepository> mRemoteConfigRepositoryProvider;

  /**
   * Arguments are stored exactly as passed, with no null check. A null provider therefore shows up
   * only later, as a NullPointerException when injectMembers calls get on it.
   */
  public AbstractCreatingChallengeFragment_MembersInjector(
      Provider<BackendActionHandler> mBackendActionHandlerProvider,
      Provider<IRxSchedulers> mRxSchedulersProvider,
      Provider<IFenreroFeatureToggle> mFeatureToggleProvider,
      Provider<IRemoteConfigRepository> mRemoteConfigRepositoryProvider) {
    this.mBackendActionHandlerProvider = mBackendActionHandlerProvider;
    this.mRxSchedulersProvider = mRxSchedulersProvider;
    this.mFeatureToggleProvider = mFeatureToggleProvider;
    this.mRemoteConfigRepositoryProvider = mRemoteConfigRepositoryProvider;
  }

  public static MembersInjector<AbstractCreatingChallengeFragment> create(
      Provider<BackendActionHandler> mBackendActionHandlerProvider,
      Provider<IRxSchedulers> mRxSchedulersProvider,
      Provider<IFenreroFeatureToggle> mFeatureToggleProvider,
      Provider<IRemoteConfigRepository> mRemoteConfigRepositoryProvider) {
    return new AbstractCreatingChallengeFragment_MembersInjector(
        mBackendActionHandlerProvider,
        mRxSchedulersProvider,
        mFeatureToggleProvider,
        mRemoteConfigRepositoryProvider);
  }

  /**
   * Rejects a null target, then fills the fields in declaration order: handler, schedulers,
   * toggle, repository. Each value is fetched immediately before its assignment, so a throwing
   * provider stops the sequence partway and leaves the later fields untouched. The writes go
   * directly to the fields, so those fields must not become private.
   */
  @Override
  public void injectMembers(AbstractCreatingChallengeFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mBackendActionHandler = mBackendActionHandlerProvider.get();
    instance.mRxSchedulers = mRxSchedulersProvider.get();
    instance.mFeatureToggle = mFeatureToggleProvider.get();
    instance.mRemoteConfigRepository = mRemoteConfigRepositoryProvider.get();
  }
}
