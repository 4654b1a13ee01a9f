/*
 * Fills the seven dependency fields of a MainActivity, such as its presenter and analytics
 * manager, from matching providers. The providers are stored once at construction, either directly
 * or through create. Each injectMembers call then pulls a fresh value from every provider and
 * writes it into the activity. Nothing is cached here, so whether two injections share an object
 * depends only on what each provider returns.
 */
package com.fenrero.fenrero.features.main.presentation.view;

import com.fenrero.fenrero.analytics.AnalyticsManager;
import com.fenrero.fenrero.controllers.inapp.InAppPurchaseController;
import com.fenrero.fenrero.data.repository.IRemoteConfigRepository;
import com.fenrero.fenrero.features.main.BackendActionHandler;
import com.fenrero.fenrero.features.main.presentation.presenter.MainPresenter;
import com.fenrero.fenrero.service.VideoProofUploadService;
import com.fenrero.fenrero.toggle.IFenreroFeatureToggle;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  /**
   * Each provider field feeds the activity field with the same name minus the Provider suffix. For
   * example, mFeatureToggleProvider sets mFeatureToggle.
   */
  private final Provider<IFenreroFeatureToggle> mFeatureToggleProvider;

  private final Provider<MainPresenter> mPresenterProvider;

  private final Provider<BackendActionHandler> mBackendActionHandlerProvider;

  private final Provider<IRemoteConfigRepository> mRemoteConfigRepositoryProvider;

  private final Provider<InAppPurchaseController> mInAppPurchaseControllerProvider;

  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  private final Provider<VideoProofUploadService> mVideoUploadServiceProvider;

  public MainActivity_MembersInjector(Provider<IFenreroFeatureToggle> mFeatureToggleProvider,
      Provider<MainPresenter> mPresenterProvider,
      Provider<BackendActionHandler> mBackendActionHandlerProvider,
      Provider<IRemoteConfigRepository> mRemoteConfigRepositoryProvider,
      Provider<InAppPurchaseController> mInAppPurchaseControllerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider,
      Provider<VideoProofUploadService> mVideoUploadServiceProvider) {
    this.mFeatureToggleProvider = mFeatureToggleProvider;
    this.mPresenterProvider = mPresenterProvider;
    this.mBackendActionHandlerProvider = mBackendActionHandlerProvider;
    this.mRemoteConfigRepositoryProvider = mRemoteConfigRepositoryProvider;
    this.mInAppPurchaseControllerProvider = mInAppPurchaseControllerProvider;
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
    this.mVideoUploadServiceProvider = mVideoUploadServiceProvider;
  }

  /**
   * Static factory that only forwards its arguments to the constructor, exposing the result
   * through the MembersInjector interface.
   */
  public static MembersInjector<MainActivity> create(
      Provider<IFenreroFeatureToggle> mFeatureToggleProvider,
      Provider<MainPresenter> mPresenterProvider,
      Provider<BackendActionHandler> mBackendActionHandlerProvider,
      Provider<IRemoteConfigRepository> mRemoteConfigRepositoryProvider,
      Provider<InAppPurchaseController> mInAppPurchaseControllerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider,
      Provider<VideoProofUploadService> mVideoUploadServiceProvider) {
    return new MainActivity_MembersInjector(mFeatureToggleProvider, mPresenterProvider, mBackendActionHandlerProvider, mRemoteConfigRepositoryProvider, mInAppPurchaseControllerProvider, mAnalyticsManagerProvider, mVideoUploadServiceProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // A null activity fails here, before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned in this order. If a provider throws, earlier fields keep their new
    // values and later ones stay untouched.
    instance.mFeatureToggle = mFeatureToggleProvider.get();
    instance.mPresenter = mPresenterProvider.get();
    instance.mBackendActionHandler = mBackendActionHandlerProvider.get();
    instance.mRemoteConfigRepository = mRemoteConfigRepositoryProvider.get();
    instance.mInAppPurchaseController = mInAppPurchaseControllerProvider.get();
    instance.mAnalyticsManager = mAnalyticsManagerProvider.get();
    instance.mVideoUploadService = mVideoUploadServiceProvider.get();
  }
}
