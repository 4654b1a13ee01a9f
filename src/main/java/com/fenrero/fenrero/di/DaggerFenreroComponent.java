/*
 * Builds and holds one dependency graph for the app. A Builder takes a required FenreroModule and
 * an AnalyticsModule, which is created with defaults when absent. The private constructor runs
 * initialize and then initialize2, which store every Provider and MembersInjector in fields; each
 * inject method later hands an activity, fragment, dialog, service or receiver to its stored
 * injector. Providers wrapped in DoubleCheck hold one instance per component, shared by every
 * consumer; the others call their module factory again on each get(). Fields must be wired in the
 * order shown, because each factory keeps the provider objects that exist when it is created.
 */
package com.fenrero.fenrero.di;

import com.fenrero.fenrero.analytics.AnalyticsManager;
import com.fenrero.fenrero.analytics.IAnalyticsTracker;
import com.fenrero.fenrero.controllers.ScreenController;
import com.fenrero.fenrero.controllers.inapp.InAppPurchaseController;
import com.fenrero.fenrero.data.repository.DataRepository;
import com.fenrero.fenrero.data.repository.IFeedHintsToShowRepository;
import com.fenrero.fenrero.data.repository.IMyProfileHintsToShowRepository;
import com.fenrero.fenrero.data.repository.IRemoteConfigRepository;
import com.fenrero.fenrero.data.repository.IUserPrefsRepository;
import com.fenrero.fenrero.data.repository.IViewedChallengesRepository;
import com.fenrero.fenrero.data.repository.IViewedSelectedFeedChallengesRepository;
import com.fenrero.fenrero.db.FenreroDatabase;
import com.fenrero.fenrero.features.base.darelist.domain.DareInteractor;
import com.fenrero.fenrero.features.base.darelist.presentation.DareBottomSocialSelectDialog;
import com.fenrero.fenrero.features.base.darelist.presentation.DareBottomSocialSelectDialogPresenter;
import com.fenrero.fenrero.features.base.darelist.presentation.DareBottomSocialSelectDialog_MembersInjector;
import com.fenrero.fenrero.features.base.darelist.presentation.DareDetailFragment;
import com.fenrero.fenrero.features.base.darelist.presentation.DareDetailFragment_MembersInjector;
import com.fenrero.fenrero.features.base.darelist.presentation.DareDetailPresenter;
import com.fenrero.fenrero.features.base.darelist.presentation.DareListFragment;
import com.fenrero.fenrero.features.base.darelist.presentation.DareListFragment_MembersInjector;
import com.fenrero.fenrero.features.base.darelist.presentation.DareListPresenter;
import com.fenrero.fenrero.features.base.darelist.presentation.MultiplayerChallengeDetailFragment;
import com.fenrero.fenrero.features.base.darelist.presentation.MultiplayerChallengeDetailFragment_MembersInjector;
import com.fenrero.fenrero.features.base.darelist.presentation.MultiplayerChallengeDetailPresenter;
import com.fenrero.fenrero.features.base.darelist.presentation.MultiplayerListFragment;
import com.fenrero.fenrero.features.base.darelist.presentation.MultiplayerListFragment_MembersInjector;
import com.fenrero.fenrero.features.base.darelist.presentation.MultiplayerListPresenter;
import com.fenrero.fenrero.features.base.darelist.presentation.MultiplayerProofDetailFragment;
import com.fenrero.fenrero.features.base.darelist.presentation.MultiplayerProofDetailFragment_MembersInjector;
import com.fenrero.fenrero.features.base.darelist.presentation.MultiplayerProofDetailPresenter;
import com.fenrero.fenrero.features.base.darelist.presentation.MultiplayerProofListFragment;
import com.fenrero.fenrero.features.base.darelist.presentation.MultiplayerProofListFragment_MembersInjector;
import com.fenrero.fenrero.features.base.darelist.presentation.MultiplayerProofListPresenter;
import com.fenrero.fenrero.features.base.menulist.presentation.MenuListFragment;
import com.fenrero.fenrero.features.base.menulist.presentation.MenuListFragment_MembersInjector;
import com.fenrero.fenrero.features.base.menulist.presentation.MenuListPresenter;
import com.fenrero.fenrero.features.base.ui.DollarBalanceToolbarMenu;
import com.fenrero.fenrero.features.base.ui.DollarBalanceToolbarMenu_MembersInjector;
import com.fenrero.fenrero.features.base.userlist.domain.UserListInteractor;
import com.fenrero.fenrero.features.base.userlist.presentation.UserListFragment;
import com.fenrero.fenrero.features.base.userlist.presentation.UserListFragment_MembersInjector;
import com.fenrero.fenrero.features.base.userlist.presentation.UserListPresenter;
import com.fenrero.fenrero.features.celebrities.presentation.presenter.CelebrityChallengeDetailPresenter;
import com.fenrero.fenrero.features.celebrities.presentation.view.CelebrityChallengeDetailFragment;
import com.fenrero.fenrero.features.celebrities.presentation.view.CelebrityChallengeDetailFragment_MembersInjector;
import com.fenrero.fenrero.features.challenge.domain.CreatingChallengeInteractor;
import com.fenrero.fenrero.features.challenge.presentation.presenter.ChallengeAcceptedInAppOptionsPresenter;
import com.fenrero.fenrero.features.challenge.presentation.presenter.ChallengeAcceptedInAppOptionsSecondPresenter;
import com.fenrero.fenrero.features.challenge.presentation.presenter.CreatingChallengeMePresenter;
import com.fenrero.fenrero.features.challenge.presentation.presenter.CreatingChallengeOpponentPresenter;
import com.fenrero.fenrero.features.challenge.presentation.presenter.RandomChallengePresenter;
import com.fenrero.fenrero.features.challenge.presentation.presenter.RecommendedChallengeToAcceptPresenter;
import com.fenrero.fenrero.features.challenge.presentation.view.ChallengeAcceptedInAppOptionsFragment;
import com.fenrero.fenrero.features.challenge.presentation.view.ChallengeAcceptedInAppOptionsFragment_MembersInjector;
import com.fenrero.fenrero.features.challenge.presentation.view.ChallengeAcceptedInAppOptionsSecondFragment;
import com.fenrero.fenrero.features.challenge.presentation.view.ChallengeAcceptedInAppOptionsSecondFragment_MembersInjector;
import com.fenrero.fenrero.features.challenge.presentation.view.CreatingChallengeMeFragment;
import com.fenrero.fenrero.features.challenge.presentation.view.CreatingChallengeMeFragment_MembersInjector;
import com.fenrero.fenrero.features.challenge.presentation.view.CreatingChallengeOpponentFragment;
import com.fenrero.fenrero.features.challenge.presentation.view.CreatingChallengeOpponentFragment_MembersInjector;
import com.fenrero.fenrero.features.challenge.presentation.view.RandomChallengeRedesignedFragment;
import com.fenrero.fenrero.features.challenge.presentation.view.RandomChallengeRedesignedFragment_MembersInjector;
import com.fenrero.fenrero.features.challenge.presentation.view.RecommendedChallengeToAcceptDialog;
import com.fenrero.fenrero.features.challenge.presentation.view.RecommendedChallengeToAcceptDialog_MembersInjector;
import com.fenrero.fenrero.features.feed.presentation.presenter.FeedFullVideoScreenPresenter;
import com.fenrero.fenrero.features.feed.presentation.presenter.FeedPresenter;
import com.fenrero.fenrero.features.feed.presentation.view.FeedFragment;
import com.fenrero.fenrero.features.feed.presentation.view.FeedFragment_MembersInjector;
import com.fenrero.fenrero.features.feed.presentation.view.FeedFullVideoScreenFragment;
import com.fenrero.fenrero.features.feed.presentation.view.FeedFullVideoScreenFragment_MembersInjector;
import com.fenrero.fenrero.features.info.PointsLeaderboardInfoFragment;
import com.fenrero.fenrero.features.info.PointsLeaderboardInfoFragment_MembersInjector;
import com.fenrero.fenrero.features.info.PointsLeaderboardInfoPresenter;
import com.fenrero.fenrero.features.info.PointsLeaderboardInteractor;
import com.fenrero.fenrero.features.initial.presentation.domain.InitialInteractor;
import com.fenrero.fenrero.features.initial.presentation.presenter.AuthorizationPresenter;
import com.fenrero.fenrero.features.initial.presentation.presenter.InitialPresenter;
import com.fenrero.fenrero.features.initial.presentation.presenter.IntroducingEnterNamePresenter;
import com.fenrero.fenrero.features.initial.presentation.presenter.LoginPresenter;
import com.fenrero.fenrero.features.initial.presentation.presenter.PasswordRestorePresenter;
import com.fenrero.fenrero.features.initial.presentation.presenter.RegistrationPresenter;
import com.fenrero.fenrero.features.initial.presentation.presenter.SplashPresenter;
import com.fenrero.fenrero.features.initial.presentation.view.activity.AuthorizationActivity;
import com.fenrero.fenrero.features.initial.presentation.view.activity.AuthorizationActivity_MembersInjector;
import com.fenrero.fenrero.features.initial.presentation.view.activity.AuthorizationVideoActivity;
import com.fenrero.fenrero.features.initial.presentation.view.activity.AuthorizationVideoActivity_MembersInjector;
import com.fenrero.fenrero.features.initial.presentation.view.activity.AuthorizationVideoSecondActivity;
import com.fenrero.fenrero.features.initial.presentation.view.activity.AuthorizationVideoSecondActivity_MembersInjector;
import com.fenrero.fenrero.features.initial.presentation.view.activity.InitialActivity;
import com.fenrero.fenrero.features.initial.presentation.view.activity.InitialActivity_MembersInjector;
import com.fenrero.fenrero.features.initial.presentation.view.activity.IntroducingEnterNameFragment;
import com.fenrero.fenrero.features.initial.presentation.view.activity.IntroducingEnterNameFragment_MembersInjector;
import com.fenrero.fenrero.features.initial.presentation.view.activity.IntroducingSuccessFragment;
import com.fenrero.fenrero.features.initial.presentation.view.activity.IntroducingSuccessFragment_MembersInjector;
import com.fenrero.fenrero.features.initial.presentation.view.activity.LoginActivity;
import com.fenrero.fenrero.features.initial.presentation.view.activity.LoginActivity_MembersInjector;
import com.fenrero.fenrero.features.initial.presentation.view.activity.OnboardingActivity;
import com.fenrero.fenrero.features.initial.presentation.view.activity.OnboardingActivity_MembersInjector;
import com.fenrero.fenrero.features.initial.presentation.view.activity.PasswordRestoreActivity;
import com.fenrero.fenrero.features.initial.presentation.view.activity.PasswordRestoreActivity_MembersInjector;
import com.fenrero.fenrero.features.initial.presentation.view.activity.RegistrationActivity;
import com.fenrero.fenrero.features.initial.presentation.view.activity.RegistrationActivity_MembersInjector;
import com.fenrero.fenrero.features.initial.presentation.view.activity.SplashActivity;
import com.fenrero.fenrero.features.initial.presentation.view.activity.SplashActivity_MembersInjector;
import com.fenrero.fenrero.features.initial.presentation.view.activity.UserBannedActivity;
import com.fenrero.fenrero.features.initial.presentation.view.activity.UserBannedActivity_MembersInjector;
import com.fenrero.fenrero.features.main.BackendActionHandler;
import com.fenrero.fenrero.features.main.presentation.domain.MainInteractor;
import com.fenrero.fenrero.features.main.presentation.presenter.MainPresenter;
import com.fenrero.fenrero.features.main.presentation.view.MainActivity;
import com.fenrero.fenrero.features.main.presentation.view.MainActivity_MembersInjector;
import com.fenrero.fenrero.features.main.presentation.view.MainUnauthorizedActivity;
import com.fenrero.fenrero.features.mychallenges.presentation.domain.MyChallengesInteractor;
import com.fenrero.fenrero.features.mychallenges.presentation.presenter.MyChallengesSubmenuRedesignedPresenter;
import com.fenrero.fenrero.features.mychallenges.presentation.view.MyChallengesRedesignedRootFragment;
import com.fenrero.fenrero.features.mychallenges.presentation.view.MyChallengesSubmenuRedesignedFragment;
import com.fenrero.fenrero.features.mychallenges.presentation.view.MyChallengesSubmenuRedesignedFragment_MembersInjector;
import com.fenrero.fenrero.features.openchallenges.presentation.OpenChallengesMultiplayerFragment;
import com.fenrero.fenrero.features.openchallenges.presentation.OpenChallengesMultiplayerFragment_MembersInjector;
import com.fenrero.fenrero.features.openchallenges.presentation.OpenChallengesMultiplayerPresenter;
import com.fenrero.fenrero.features.openchallenges.presentation.OpenChallengesPresenter;
import com.fenrero.fenrero.features.openchallenges.presentation.OpenChallengesQuizSingleFragment;
import com.fenrero.fenrero.features.openchallenges.presentation.OpenChallengesQuizSingleFragment_MembersInjector;
import com.fenrero.fenrero.features.openchallenges.presentation.OpenChallengesRedesignedFragment;
import com.fenrero.fenrero.features.openchallenges.presentation.OpenChallengesRedesignedFragment_MembersInjector;
import com.fenrero.fenrero.features.openchallenges.presentation.OpenChallengesSingleFragment;
import com.fenrero.fenrero.features.openchallenges.presentation.OpenChallengesSingleFragment_MembersInjector;
import com.fenrero.fenrero.features.openchallenges.presentation.OpenChallengesSinglePresenter;
import com.fenrero.fenrero.features.profile.domain.DepositInteractor;
import com.fenrero.fenrero.features.profile.domain.ProfileInteractor;
import com.fenrero.fenrero.features.profile.presentation.presenter.BecomeAStarPresenter;
import com.fenrero.fenrero.features.profile.presentation.presenter.ChangingEmailPresenter;
import com.fenrero.fenrero.features.profile.presentation.presenter.ChangingPasswordPresenter;
import com.fenrero.fenrero.features.profile.presentation.presenter.DepositPaypalPresenter;
import com.fenrero.fenrero.features.profile.presentation.presenter.FeedbackPresenter;
import com.fenrero.fenrero.features.profile.presentation.presenter.GoldToDollarConvertPresenter;
import com.fenrero.fenrero.features.profile.presentation.presenter.LeaderBoardPresenter;
import com.fenrero.fenrero.features.profile.presentation.presenter.MyProfilePresenter;
import com.fenrero.fenrero.features.profile.presentation.presenter.OtherInformationPresenter;
import com.fenrero.fenrero.features.profile.presentation.presenter.SettingsPresenter;
import com.fenrero.fenrero.features.profile.presentation.presenter.UserProfilePresenter;
import com.fenrero.fenrero.features.profile.presentation.presenter.WithdrawDollarPresenter;
import com.fenrero.fenrero.features.profile.presentation.view.fragment.BecomeAStarFragment;
import com.fenrero.fenrero.features.profile.presentation.view.fragment.BecomeAStarFragment_MembersInjector;
import com.fenrero.fenrero.features.profile.presentation.view.fragment.ChangingEmailFragment;
import com.fenrero.fenrero.features.profile.presentation.view.fragment.ChangingEmailFragment_MembersInjector;
import com.fenrero.fenrero.features.profile.presentation.view.fragment.ChangingPasswordFragment;
import com.fenrero.fenrero.features.profile.presentation.view.fragment.ChangingPasswordFragment_MembersInjector;
import com.fenrero.fenrero.features.profile.presentation.view.fragment.DepositPaypalFragment;
import com.fenrero.fenrero.features.profile.presentation.view.fragment.DepositPaypalFragment_MembersInjector;
import com.fenrero.fenrero.features.profile.presentation.view.fragment.FeedbackFragment;
import com.fenrero.fenrero.features.profile.presentation.view.fragment.FeedbackFragment_MembersInjector;
import com.fenrero.fenrero.features.profile.presentation.view.fragment.GoldToDollarConvertFragment;
import com.fenrero.fenrero.features.profile.presentation.view.fragment.GoldToDollarConvertFragment_MembersInjector;
import com.fenrero.fenrero.features.profile.presentation.view.fragment.LeaderBoardFragment;
import com.fenrero.fenrero.features.profile.presentation.view.fragment.LeaderBoardFragment_MembersInjector;
import com.fenrero.fenrero.features.profile.presentation.view.fragment.MyProfileFragment;
import com.fenrero.fenrero.features.profile.presentation.view.fragment.MyProfileFragment_MembersInjector;
import com.fenrero.fenrero.features.profile.presentation.view.fragment.OtherInformationFragment;
import com.fenrero.fenrero.features.profile.presentation.view.fragment.OtherInformationFragment_MembersInjector;
import com.fenrero.fenrero.features.profile.presentation.view.fragment.SettingsFragment;
import com.fenrero.fenrero.features.profile.presentation.view.fragment.SettingsFragment_MembersInjector;
import com.fenrero.fenrero.features.profile.presentation.view.fragment.UserProfileFragment;
import com.fenrero.fenrero.features.profile.presentation.view.fragment.UserProfileFragment_MembersInjector;
import com.fenrero.fenrero.features.profile.presentation.view.fragment.WithdrawDollarFragment;
import com.fenrero.fenrero.features.profile.presentation.view.fragment.WithdrawDollarFragment_MembersInjector;
import com.fenrero.fenrero.features.profile.presentation.view.fragment.WithdrawDollarRedesignedFragment;
import com.fenrero.fenrero.features.profile.presentation.view.fragment.WithdrawDollarRedesignedFragment_MembersInjector;
import com.fenrero.fenrero.features.rateus.presentation.RateUsFirstFragment;
import com.fenrero.fenrero.features.rateus.presentation.RateUsFirstFragment_MembersInjector;
import com.fenrero.fenrero.features.rateus.presentation.RateUsFourthFragment;
import com.fenrero.fenrero.features.rateus.presentation.RateUsFourthFragment_MembersInjector;
import com.fenrero.fenrero.features.rateus.presentation.RateUsSecondFragment;
import com.fenrero.fenrero.features.rateus.presentation.RateUsSecondFragment_MembersInjector;
import com.fenrero.fenrero.features.rateus.presentation.RateUsThirdFragment;
import com.fenrero.fenrero.features.rateus.presentation.RateUsThirdFragment_MembersInjector;
import com.fenrero.fenrero.features.rateus.presentation.RateUsThirdPresenter;
import com.fenrero.fenrero.features.report.presenter.ReportListPresenter;
import com.fenrero.fenrero.features.report.presenter.ReportOwnReasonPresenter;
import com.fenrero.fenrero.features.report.view.ReportListFragment;
import com.fenrero.fenrero.features.report.view.ReportListFragment_MembersInjector;
import com.fenrero.fenrero.features.report.view.ReportOwnReasonFragment;
import com.fenrero.fenrero.features.report.view.ReportOwnReasonFragment_MembersInjector;
import com.fenrero.fenrero.features.store.domain.StoreInteractor;
import com.fenrero.fenrero.features.store.presentation.presenter.StoreGoldPresenter;
import com.fenrero.fenrero.features.store.presentation.view.fragment.NEWStoreGoldFragment;
import com.fenrero.fenrero.features.store.presentation.view.fragment.NEWStoreGoldFragment_MembersInjector;
import com.fenrero.fenrero.features.videoplayer.VideoPlayerActivity;
import com.fenrero.fenrero.features.videoplayer.VideoPlayerActivity_MembersInjector;
import com.fenrero.fenrero.features.videoplayer.VideoVotingPlayerActivity;
import com.fenrero.fenrero.features.videoplayer.VideoVotingPlayerActivity_MembersInjector;
import com.fenrero.fenrero.features.videoplayer.VideoVotingPlayerPresenter;
import com.fenrero.fenrero.features.vip.domain.VipDialogInteractor;
import com.fenrero.fenrero.features.vip.presenter.VipDialogPresenter;
import com.fenrero.fenrero.features.vip.presenter.VipEnterEmailPresenter;
import com.fenrero.fenrero.features.vip.view.VipChristmasDialogFragment;
import com.fenrero.fenrero.features.vip.view.VipChristmasDialogFragment_MembersInjector;
import com.fenrero.fenrero.features.vip.view.VipDialogFragment;
import com.fenrero.fenrero.features.vip.view.VipDialogFragment_MembersInjector;
import com.fenrero.fenrero.features.vip.view.VipEnterEmailDialog;
import com.fenrero.fenrero.features.vip.view.VipEnterEmailDialog_MembersInjector;
import com.fenrero.fenrero.rx.IRxSchedulers;
import com.fenrero.fenrero.service.DareAppFirebaseInstanceService;
import com.fenrero.fenrero.service.DareAppFirebaseInstanceService_MembersInjector;
import com.fenrero.fenrero.service.FenreroParsePushBroadcastReceiver;
import com.fenrero.fenrero.service.FenreroParsePushBroadcastReceiver_MembersInjector;
import com.fenrero.fenrero.service.VideoProofUploadService;
import com.fenrero.fenrero.toggle.IFenreroFeatureToggle;
import com.fenrero.fenrero.ui.ChallengeAcceptedDialog;
import com.fenrero.fenrero.ui.ChallengeAcceptedDialog_MembersInjector;
import com.fenrero.fenrero.ui.ChallengeAcceptedOpponentUploadProofDialog;
import com.fenrero.fenrero.ui.ChallengeAcceptedOpponentUploadProofDialog_MembersInjector;
import com.fenrero.fenrero.ui.ChallengeAcceptedSecondDialog;
import com.fenrero.fenrero.ui.ChallengeAcceptedSecondDialog_MembersInjector;
import com.fenrero.fenrero.ui.ChallengeAcceptedToUploadDialog;
import com.fenrero.fenrero.ui.ChallengeAcceptedToUploadDialog_MembersInjector;
import com.fenrero.fenrero.ui.ChallengeCompletedDollarDialog;
import com.fenrero.fenrero.ui.ChallengeCompletedDollarDialog_MembersInjector;
import com.fenrero.fenrero.ui.ChallengeCompletedGoldDialog;
import com.fenrero.fenrero.ui.ChallengeCompletedGoldDialog_MembersInjector;
import com.fenrero.fenrero.ui.ChallengeCreatedDialog;
import com.fenrero.fenrero.ui.ChallengeCreatedDialog_MembersInjector;
import com.fenrero.fenrero.ui.ChallengeCreatedSecondDialog;
import com.fenrero.fenrero.ui.ChallengeCreatedSecondDialog_MembersInjector;
import com.fenrero.fenrero.ui.ChallengeMultiplayerAcceptedToUploadDialog;
import com.fenrero.fenrero.ui.ChallengeMultiplayerAcceptedToUploadDialog_MembersInjector;
import com.fenrero.fenrero.ui.FenreroDialog;
import com.fenrero.fenrero.ui.FenreroDialog_MembersInjector;
import com.fenrero.fenrero.ui.VideoUploadedDialog;
import com.fenrero.fenrero.ui.VideoUploadedDialog_MembersInjector;
import com.fenrero.fenrero.ui.VideoUploadedSecondDialog;
import com.fenrero.fenrero.ui.VideoUploadedSecondDialog_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;
import dagger.internal.SetFactory;

import java.util.Set;

import javax.inject.Provider;

public final class DaggerFenreroComponent implements FenreroComponent {
  /**
   * Filled from the remote config provider only, so it is created right after that provider is
   * assigned at the top of initialize.
   */
  private MembersInjector<OnboardingActivity> onboardingActivityMembersInjector;

  /**
   * Held once per component through DoubleCheck. This is the most widely used binding here: it is
   * passed to the data repository, to most presenter factories and injectors, and it is what
   * getAbTestRemoteConfig returns, so all of them see the same object.
   */
  private Provider<IRemoteConfigRepository> provideFirebaseRemoteConfigRepositoryProvider;

  /**
   * This and the next five tracker providers are unscoped. In this class each is read only through
   * setOfIAnalyticsTrackerProvider, which only the analytics manager factory consumes, so in
   * practice they run when the held manager is first built.
   */
  private Provider<IAnalyticsTracker> provideFacebookAnalyticsTrackerProvider;

  private Provider<IAnalyticsTracker> provideParseAnalyticsTrackerProvider;

  private Provider<IAnalyticsTracker> provideAppsFlyerAnalyticsTrackerProvider;

  private Provider<IAnalyticsTracker> provideAmplitudeAnalyticsTrackerProvider;

  private Provider<IAnalyticsTracker> provideAppSeeAnalyticsTrackerProvider;

  private Provider<IAnalyticsTracker> provideFirebaseAnalyticsTrackerProvider;

  /**
   * Set multibinding of the six tracker providers. It is handed only to the analytics manager
   * factory, so changing which trackers the manager sees means changing the SetFactory builder
   * chain in initialize.
   */
  private Provider<Set<IAnalyticsTracker>> setOfIAnalyticsTrackerProvider;

  /**
   * One AnalyticsManager per component, built from the tracker set. Nearly every presenter,
   * dialog, activity and service injector in this class takes it, so analytics state is shared
   * across the whole graph.
   */
  private Provider<AnalyticsManager> provideAnalyticsManagerProvider;

  /**
   * Injectors for the push receiver, the instance service and the base dialog below take only the
   * analytics manager.
   */
  private MembersInjector<FenreroParsePushBroadcastReceiver> fenreroParsePushBroadcastReceiverMembersInjector;

  private MembersInjector<DareAppFirebaseInstanceService> dareAppFirebaseInstanceServiceMembersInjector;

  private MembersInjector<FenreroDialog> fenreroDialogMembersInjector;

  /**
   * One database per component. The data repository and the five database-backed repositories
   * (user prefs, viewed challenges, viewed selected feed challenges, my profile hints, feed hints)
   * are all built on this same instance.
   */
  private Provider<FenreroDatabase> provideDatabaseProvider;

  /**
   * Held once. Built from analytics, the database and remote config, and passed to almost every
   * interactor, to the feature toggle and to the main presenter, so all screens read and write
   * through one repository object.
   */
  private Provider<DataRepository> provideDataRepositoryProvider;

  /**
   * Held once and database-backed; read by the dare list, main, store, my challenges and VIP
   * dialog interactors.
   */
  private Provider<IUserPrefsRepository> provideUserPrefsDatabaseRepositoryProvider;

  /**
   * Held once and database-backed; read by the dare list interactor and the main presenter.
   */
  private Provider<IViewedChallengesRepository> providViewedChallengesRepositoryProvider;

  /**
   * Held once and database-backed; read only by the dare list interactor factory.
   */
  private Provider<IViewedSelectedFeedChallengesRepository>
      providViewedSelectedFeedChallengesRepositoryProvider;

  /**
   * Not cached here: each get() calls the module method again. Each presenter or injector that
   * asks for it therefore gets its own result, while the repositories beneath are the shared held
   * instances.
   */
  private Provider<DareInteractor> provideDareListInteractorProvider;

  /**
   * Not cached: each consumer's get() calls the module method again. It is assigned before the
   * first presenter that needs it, and later both presenters and some injectors take it directly.
   */
  private Provider<IRxSchedulers> provideRxSchedulersProvider;

  /**
   * Unscoped presenter, so each RecommendedChallengeToAcceptDialog injection pulls a result from a
   * fresh module call rather than sharing one presenter.
   */
  private Provider<RecommendedChallengeToAcceptPresenter>
      provideRecommendedChallengeDialogPresenterProvider;

  private MembersInjector<RecommendedChallengeToAcceptDialog>
      recommendedChallengeToAcceptDialogMembersInjector;

  /**
   * Unscoped interactor built from the data repository; consumed by the two video uploaded dialogs
   * and by the creating-challenge and random-challenge presenters.
   */
  private Provider<CreatingChallengeInteractor> provideCreatingChallengeInteractorProvider;

  private MembersInjector<VideoUploadedDialog> videoUploadedDialogMembersInjector;

  private MembersInjector<VideoUploadedSecondDialog> videoUploadedSecondDialogMembersInjector;

  private MembersInjector<VideoPlayerActivity> videoPlayerActivityMembersInjector;

  /**
   * Unscoped; each VideoVotingPlayerActivity injection gets a presenter from its own module call.
   */
  private Provider<VideoVotingPlayerPresenter> provideVideoVotingPlayerPresenterProvider;

  private MembersInjector<VideoVotingPlayerActivity> videoVotingPlayerActivityMembersInjector;

  /**
   * Unscoped and built from analytics alone; only InitialActivity's injector reads it.
   */
  private Provider<InitialPresenter> provideInitialPresenterProvider;

  /**
   * Held once, built from the data repository and schedulers. Splash, login, registration, main,
   * settings, profile, feed and creating-challenge consumers all share this one toggle object.
   */
  private Provider<IFenreroFeatureToggle> provideFeatureToggleManagerProvider;

  private MembersInjector<InitialActivity> initialActivityMembersInjector;

  /**
   * Held once, so the splash, login, registration, authorization, enter-name and password-restore
   * presenters share a single interactor even though each presenter is itself unscoped.
   */
  private Provider<InitialInteractor> provideInitialInteractorProvider;

  private Provider<SplashPresenter> provideSplashPresenterProvider;

  private MembersInjector<SplashActivity> splashActivityMembersInjector;

  private Provider<LoginPresenter> provideLoginPresenterProvider;

  private MembersInjector<LoginActivity> loginActivityMembersInjector;

  private Provider<RegistrationPresenter> provideRegistrationPresenterProvider;

  private MembersInjector<RegistrationActivity> registrationActivityMembersInjector;

  private Provider<AuthorizationPresenter> provideAuthorizationPresenterProvider;

  private MembersInjector<AuthorizationActivity> authorizationActivityMembersInjector;

  private MembersInjector<AuthorizationVideoActivity> authorizationVideoActivityMembersInjector;

  private MembersInjector<AuthorizationVideoSecondActivity>
      authorizationVideoSecondActivityMembersInjector;

  private MembersInjector<IntroducingSuccessFragment> introducingSuccessFragmentMembersInjector;

  private MembersInjector<ChallengeCreatedDialog> challengeCreatedDialogMembersInjector;

  private MembersInjector<ChallengeCreatedSecondDialog> challengeCreatedSecondDialogMembersInjector;

  private MembersInjector<ChallengeAcceptedDialog> challengeAcceptedDialogMembersInjector;

  private MembersInjector<ChallengeAcceptedToUploadDialog>
      challengeAcceptedToUploadDialogMembersInjector;

  private MembersInjector<ChallengeAcceptedSecondDialog>
      challengeAcceptedSecondDialogMembersInjector;

  private MembersInjector<ChallengeCompletedDollarDialog>
      challengeCompletedDollarDialogMembersInjector;

  private MembersInjector<ChallengeCompletedGoldDialog> challengeCompletedGoldDialogMembersInjector;

  private MembersInjector<ChallengeMultiplayerAcceptedToUploadDialog>
      challengeMultiplayerAcceptedToUploadDialogMembersInjector;

  private MembersInjector<ChallengeAcceptedOpponentUploadProofDialog>
      challengeAcceptedOpponentUploadProofDialogMembersInjector;

  /**
   * Unscoped interactor for the main screen, built from the data repository, user prefs and
   * schedulers; only the main presenter takes it.
   */
  private Provider<MainInteractor> provideMainInteractorProvider;

  /**
   * Held once and database-backed. The main, my profile, store gold and VIP dialog presenters
   * share it, so hint state changed through one is seen by the others.
   */
  private Provider<IMyProfileHintsToShowRepository> provideMyProfileHintsRepositoryProvider;

  /**
   * Unscoped; takes nine providers, the largest presenter wiring in the class.
   */
  private Provider<MainPresenter> provideMainPresenterProvider;

  /**
   * Unscoped. MainActivity and both creating-challenge fragments each get the result of a separate
   * module call.
   */
  private Provider<BackendActionHandler> provideBackendActionHandlerProvider;

  /**
   * Unscoped. The main activity, store, celebrity, in-app options, feed and VIP injectors each get
   * the result of a separate module call rather than one held controller.
   */
  private Provider<InAppPurchaseController> provideInAppPurchaseControllerProvider;

  /**
   * Held once per component; MainActivity is the only consumer wired here.
   */
  private Provider<VideoProofUploadService> provideVideoUploadServiceProvider;

  private MembersInjector<MainActivity> mainActivityMembersInjector;

  private Provider<IntroducingEnterNamePresenter> provideIntroducingEnterNamePresenterProvider;

  private MembersInjector<IntroducingEnterNameFragment> introducingEnterNameFragmentMembersInjector;

  private Provider<PasswordRestorePresenter> providePasswordRestorePresenterProvider;

  private MembersInjector<PasswordRestoreActivity> passwordRestoreActivityMembersInjector;

  /**
   * Unscoped; read by both the user list presenter and the leaderboard presenter.
   */
  private Provider<UserListInteractor> provideUserListInteractorProvider;

  private Provider<UserListPresenter> provideUserListPresenterProvider;

  private MembersInjector<UserListFragment> userListFragmentMembersInjector;

  private Provider<LeaderBoardPresenter> provideLeaderBoardPresenterProvider;

  private MembersInjector<LeaderBoardFragment> leaderBoardFragmentMembersInjector;

  /**
   * Unscoped; built from schedulers and the data repository, in that argument order.
   */
  private Provider<PointsLeaderboardInteractor> providePointsLeaderboardInteractorProvider;

  private Provider<PointsLeaderboardInfoPresenter> providePointsLeaderboardPresenterProvider;

  private MembersInjector<PointsLeaderboardInfoFragment> pointsLeaderboardInfoFragmentMembersInjector;

  /**
   * Unscoped interactor shared by provider, not by instance, across my profile, user profile,
   * settings, email, password, feedback, become-a-star, gold-to-dollar, other information and
   * rate-us presenters.
   */
  private Provider<ProfileInteractor> provideProfileInteractorProvider;

  private Provider<MyProfilePresenter> provideMyProfilePresenterProvider;

  /**
   * Held once. My profile, user profile and the my challenges submenu fragments receive the same
   * controller.
   */
  private Provider<ScreenController> provideScreenControllerProvider;

  private MembersInjector<MyProfileFragment> myProfileFragmentMembersInjector;

  /**
   * Unscoped; the deposit presenter and the withdraw presenter both draw on it.
   */
  private Provider<DepositInteractor> provideDepositInteractorProvider;

  private Provider<DepositPaypalPresenter> provideDepositPaypalPresenterProvider;

  private MembersInjector<DepositPaypalFragment> depositPaypalFragmentMembersInjector;

  private Provider<UserProfilePresenter> provideUserProfilePresenterProvider;

  private MembersInjector<UserProfileFragment> userProfileFragmentMembersInjector;

  private Provider<SettingsPresenter> provideSettingsPresenterProvider;

  private MembersInjector<SettingsFragment> settingsFragmentMembersInjector;

  private Provider<ChangingEmailPresenter> provideChangingEmailPresenterProvider;

  private MembersInjector<ChangingEmailFragment> changingEmailFragmentMembersInjector;

  private Provider<ChangingPasswordPresenter> provideChangingPasswordPresenterProvider;

  private MembersInjector<ChangingPasswordFragment> changingPasswordFragmentMembersInjector;

  /**
   * Unscoped; built from the data repository and user prefs, read only by the store gold
   * presenter.
   */
  private Provider<StoreInteractor> provideStoreInteractorProvider;

  private Provider<StoreGoldPresenter> provideStoreGoldPresenterProvider;

  private MembersInjector<NEWStoreGoldFragment> nEWStoreGoldFragmentMembersInjector;

  private MembersInjector<UserBannedActivity> userBannedActivityMembersInjector;

  private Provider<CreatingChallengeMePresenter> provideCreatingChallengeMePresenterProvider;

  private MembersInjector<CreatingChallengeMeFragment> creatingChallengeMeFragmentMembersInjector;

  private Provider<CreatingChallengeOpponentPresenter>
      provideCreatingChallengeOpponentPresenterProvider;

  private MembersInjector<CreatingChallengeOpponentFragment>
      creatingChallengeOpponentFragmentMembersInjector;

  /**
   * Held once, unlike most presenters here: every RandomChallengeRedesignedFragment injected from
   * this component gets the same presenter, which survives fragment recreation for the life of the
   * component.
   */
  private Provider<RandomChallengePresenter> provideRandomChallengePresenterProvider;

  private MembersInjector<RandomChallengeRedesignedFragment>
      randomChallengeRedesignedFragmentMembersInjector;

  /**
   * Held once; every OpenChallengesRedesignedFragment gets the same presenter.
   */
  private Provider<OpenChallengesPresenter> provideOpenChallengesPresenterProvider;

  private MembersInjector<OpenChallengesRedesignedFragment>
      openChallengesRedesignedFragmentMembersInjector;

  /**
   * Held once and read by two fragment types: OpenChallengesSingleFragment and
   * OpenChallengesQuizSingleFragment receive the very same presenter instance.
   */
  private Provider<OpenChallengesSinglePresenter> provideOpenChallengesSinglePresenterProvider;

  private MembersInjector<OpenChallengesSingleFragment> openChallengesSingleFragmentMembersInjector;

  private MembersInjector<OpenChallengesQuizSingleFragment>
      openChallengesQuizSingleFragmentMembersInjector;

  /**
   * Held once; every OpenChallengesMultiplayerFragment shares this presenter.
   */
  private Provider<OpenChallengesMultiplayerPresenter>
      provideOpenChallengesMultiplayerPresenterProvider;

  private MembersInjector<OpenChallengesMultiplayerFragment>
      openChallengesMultiplayerFragmentMembersInjector;

  private Provider<ReportListPresenter> provideReportListPresenterProvider;

  private MembersInjector<ReportListFragment> reportListFragmentMembersInjector;

  private Provider<ReportOwnReasonPresenter> provideReportOwnReasonPresenterProvider;

  private MembersInjector<ReportOwnReasonFragment> reportOwnReasonFragmentMembersInjector;

  /**
   * Held once and database-backed; the celebrity detail, feed and full-screen video presenters all
   * read it.
   */
  private Provider<IFeedHintsToShowRepository> provideFeedHintsToShowRepositoryProvider;

  /**
   * Unscoped; built from the dare interactor, schedulers, analytics and feed hints.
   */
  private Provider<CelebrityChallengeDetailPresenter>
      provideCelebrityChallengeDetailABTestPresenterProvider;

  private MembersInjector<CelebrityChallengeDetailFragment>
      celebrityChallengeDetailFragmentMembersInjector;

  private Provider<ChallengeAcceptedInAppOptionsPresenter>
      provideChallengeAcceptedInAppOptionsPresenterProvider;

  private MembersInjector<ChallengeAcceptedInAppOptionsFragment>
      challengeAcceptedInAppOptionsFragmentMembersInjector;

  private Provider<ChallengeAcceptedInAppOptionsSecondPresenter>
      provideChallengeAcceptedInAppOptionsSecondPresenterProvider;

  private MembersInjector<ChallengeAcceptedInAppOptionsSecondFragment>
      challengeAcceptedInAppOptionsSecondFragmentMembersInjector;

  private Provider<FeedbackPresenter> provideSendFeedbackPresenterProvider;

  private MembersInjector<FeedbackFragment> feedbackFragmentMembersInjector;

  private Provider<BecomeAStarPresenter> provideBecomeAStarPresenterProvider;

  private MembersInjector<BecomeAStarFragment> becomeAStarFragmentMembersInjector;

  private Provider<DareListPresenter> provideDareListPresenterProvider;

  private MembersInjector<DareListFragment> dareListFragmentMembersInjector;

  private Provider<MultiplayerListPresenter> provideMultiplayerListPresenterProvider;

  private MembersInjector<MultiplayerListFragment> multiplayerListFragmentMembersInjector;

  /**
   * Held once, so every FeedFragment from this component shares a presenter.
   */
  private Provider<FeedPresenter> provideFeedPresenterProvider;

  private MembersInjector<FeedFragment> feedFragmentMembersInjector;

  /**
   * Held once and separate from the feed presenter, though both are built from the same six
   * providers; the two screens therefore do not share presenter state.
   */
  private Provider<FeedFullVideoScreenPresenter> provideFeedFullScreenVideoPresenterProvider;

  private MembersInjector<FeedFullVideoScreenFragment> feedFullVideoScreenFragmentMembersInjector;

  private Provider<DareDetailPresenter> provideDareDetailsPresenterProvider;

  private MembersInjector<DareDetailFragment> dareDetailFragmentMembersInjector;

  private Provider<MultiplayerChallengeDetailPresenter>
      provideMultiplayerChallengeDetailPresenterProvider;

  private MembersInjector<MultiplayerChallengeDetailFragment>
      multiplayerChallengeDetailFragmentMembersInjector;

  private Provider<GoldToDollarConvertPresenter> provideGoldToDollarPresenterProvider;

  private MembersInjector<GoldToDollarConvertFragment> goldToDollarConvertFragmentMembersInjector;

  private Provider<MultiplayerProofDetailPresenter> provideMultiplayerProofDetailPresenterProvider;

  private MembersInjector<MultiplayerProofDetailFragment>
      multiplayerProofDetailFragmentMembersInjector;

  /**
   * Unscoped; built from the data repository and user prefs, read only by the submenu presenter.
   */
  private Provider<MyChallengesInteractor> provideMyChallengesInteractorProvider;

  private Provider<MyChallengesSubmenuRedesignedPresenter>
      provideMyChallengesSubmenuRedesignedPresenterProvider;

  private MembersInjector<MyChallengesSubmenuRedesignedFragment>
      myChallengesSubmenuRedesignedFragmentMembersInjector;

  private Provider<MultiplayerProofListPresenter> provideMultiplayerProofListPresenterProvider;

  private MembersInjector<MultiplayerProofListFragment> multiplayerProofListFragmentMembersInjector;

  private Provider<DareBottomSocialSelectDialogPresenter>
      provideDareBottomSocialSelectDialogPresenterProvider;

  private MembersInjector<DareBottomSocialSelectDialog>
      dareBottomSocialSelectDialogMembersInjector;

  /**
   * Unscoped; read by the VIP dialog presenter and by provideVipEnterEmailDialogProvider.
   */
  private Provider<VipDialogInteractor> provideVipDialogInteractorProvider;

  /**
   * Unscoped; VipDialogFragment and VipChristmasDialogFragment each get their own presenter from a
   * separate module call.
   */
  private Provider<VipDialogPresenter> provideVipDialogPresenterProvider;

  private MembersInjector<VipDialogFragment> vipDialogFragmentMembersInjector;

  private MembersInjector<VipChristmasDialogFragment> vipChristmasDialogFragmentMembersInjector;

  private Provider<MenuListPresenter> provideMenuListPresenterProvider;

  private MembersInjector<MenuListFragment> menuListFragmentMembersInjector;

  /**
   * Supplies VipEnterEmailPresenter instances; unscoped.
   */
  private Provider<VipEnterEmailPresenter> provideVipEnterEmailDialogProvider;

  private MembersInjector<VipEnterEmailDialog> vipEnterEmailDialogMembersInjector;

  private MembersInjector<DollarBalanceToolbarMenu> dollarBalanceToolbarMenuMembersInjector;

  private Provider<OtherInformationPresenter> provideOtherInformationPresenterProvider;

  private MembersInjector<OtherInformationFragment> otherInformationFragmentMembersInjector;

  /**
   * Unscoped; the two withdraw fragment injectors share this provider but each injection gets its
   * own presenter.
   */
  private Provider<WithdrawDollarPresenter> provideWithdrawDollarPresenterProvider;

  private MembersInjector<WithdrawDollarFragment> withdrawDollarFragmentMembersInjector;

  private MembersInjector<WithdrawDollarRedesignedFragment>
      withdrawDollarRedesignedFragmentMembersInjector;

  private MembersInjector<RateUsFirstFragment> rateUsFirstFragmentMembersInjector;

  private MembersInjector<RateUsSecondFragment> rateUsSecondFragmentMembersInjector;

  /**
   * Unscoped; built on the profile interactor; only the third rate-us fragment uses a presenter.
   */
  private Provider<RateUsThirdPresenter> provideRateUsThirdPresenterProvider;

  private MembersInjector<RateUsThirdFragment> rateUsThirdFragmentMembersInjector;

  private MembersInjector<RateUsFourthFragment> rateUsFourthFragmentMembersInjector;

  /**
   * Reachable only through Builder.build, which has already thrown if fenreroModule is missing and
   * has filled in analyticsModule, so both are non-null inside the two initialize methods.
   */
  private DaggerFenreroComponent(Builder builder) {
    // initialize must run first. initialize2 passes fields such as
    // provideDareListInteractorProvider, provideAnalyticsManagerProvider and
    // provideFirebaseRemoteConfigRepositoryProvider that only initialize assigns; reversing the
    // calls would hand null to those factories.
    initialize(builder);
    initialize2(builder);
  }

  /**
   * Callers set the modules on the returned Builder and then call build; there is no other way to
   * obtain a component.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Wires the first half of the graph in dependency order. Each assignment may read only fields
   * assigned above it, since a factory or injector keeps the provider reference passed at creation
   * and does not see a field assigned later.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Assigned first because onboarding, the data repository and most later factories read it.
    // DoubleCheck makes the first get() call the module and every later get() return that object,
    // and concurrent first calls still create only one.
    this.provideFirebaseRemoteConfigRepositoryProvider =
        DoubleCheck.provider(
            FenreroModule_ProvideFirebaseRemoteConfigRepositoryFactory.create(
                builder.fenreroModule));

    // Takes just remote config, so it can be wired immediately after it.
    this.onboardingActivityMembersInjector =
        OnboardingActivity_MembersInjector.create(provideFirebaseRemoteConfigRepositoryProvider);

    // This and the following tracker factories bind to builder.analyticsModule, which build()
    // guarantees is set, defaulting it when absent.
    this.provideFacebookAnalyticsTrackerProvider =
        AnalyticsModule_ProvideFacebookAnalyticsTrackerFactory.create(builder.analyticsModule);

    this.provideParseAnalyticsTrackerProvider =
        AnalyticsModule_ProvideParseAnalyticsTrackerFactory.create(builder.analyticsModule);

    this.provideAppsFlyerAnalyticsTrackerProvider =
        AnalyticsModule_ProvideAppsFlyerAnalyticsTrackerFactory.create(builder.analyticsModule);

    this.provideAmplitudeAnalyticsTrackerProvider =
        AnalyticsModule_ProvideAmplitudeAnalyticsTrackerFactory.create(builder.analyticsModule);

    this.provideAppSeeAnalyticsTrackerProvider =
        AnalyticsModule_ProvideAppSeeAnalyticsTrackerFactory.create(builder.analyticsModule);

    this.provideFirebaseAnalyticsTrackerProvider =
        AnalyticsModule_ProvideFirebaseAnalyticsTrackerFactory.create(builder.analyticsModule);

    // The arguments 6 and 0 are the number of single-element providers and of collection
    // providers; six addProvider calls follow and none for collections. Adding a tracker means
    // another addProvider here with the first count kept equal to the calls. The result is a Set,
    // so two equal tracker objects would collapse into one element.
    this.setOfIAnalyticsTrackerProvider =
        SetFactory.<IAnalyticsTracker>builder(6, 0)
            .addProvider(provideFacebookAnalyticsTrackerProvider)
            .addProvider(provideParseAnalyticsTrackerProvider)
            .addProvider(provideAppsFlyerAnalyticsTrackerProvider)
            .addProvider(provideAmplitudeAnalyticsTrackerProvider)
            .addProvider(provideAppSeeAnalyticsTrackerProvider)
            .addProvider(provideFirebaseAnalyticsTrackerProvider)
            .build();

    // DoubleCheck means the tracker set is read when the manager is first built and the manager is
    // reused afterwards, so in this class the unscoped tracker providers are effectively asked
    // once per component.
    this.provideAnalyticsManagerProvider =
        DoubleCheck.provider(
            AnalyticsModule_ProvideAnalyticsManagerFactory.create(
                builder.analyticsModule, setOfIAnalyticsTrackerProvider));

    // Needs only the analytics manager, so it can follow that assignment directly.
    this.fenreroParsePushBroadcastReceiverMembersInjector =
        FenreroParsePushBroadcastReceiver_MembersInjector.create(provideAnalyticsManagerProvider);

    // Analytics only, same as the push receiver.
    this.dareAppFirebaseInstanceServiceMembersInjector =
        DareAppFirebaseInstanceService_MembersInjector.create(provideAnalyticsManagerProvider);

    // Analytics only; this injector fills the base dialog type.
    this.fenreroDialogMembersInjector =
        FenreroDialog_MembersInjector.create(provideAnalyticsManagerProvider);

    // Built from the module alone and held once; it must precede the data repository and the five
    // repositories that take provideDatabaseProvider.
    this.provideDatabaseProvider =
        DoubleCheck.provider(FenreroModule_ProvideDatabaseFactory.create(builder.fenreroModule));

    // Takes analytics, database and remote config, so all three are assigned above. All three are
    // held, making the repository's inputs the component-wide instances.
    this.provideDataRepositoryProvider =
        DoubleCheck.provider(
            FenreroModule_ProvideDataRepositoryFactory.create(
                builder.fenreroModule,
                provideAnalyticsManagerProvider,
                provideDatabaseProvider,
                provideFirebaseRemoteConfigRepositoryProvider));

    // This and the next two repositories take only the database; their order among themselves does
    // not matter, but all three must precede the dare list interactor.
    this.provideUserPrefsDatabaseRepositoryProvider =
        DoubleCheck.provider(
            FenreroModule_ProvideUserPrefsDatabaseRepositoryFactory.create(
                builder.fenreroModule, provideDatabaseProvider));

    this.providViewedChallengesRepositoryProvider =
        DoubleCheck.provider(
            FenreroModule_ProvidViewedChallengesRepositoryFactory.create(
                builder.fenreroModule, provideDatabaseProvider));

    this.providViewedSelectedFeedChallengesRepositoryProvider =
        DoubleCheck.provider(
            FenreroModule_ProvidViewedSelectedFeedChallengesRepositoryFactory.create(
                builder.fenreroModule, provideDatabaseProvider));

    // Combines the data repository, three database repositories and remote config, so it must
    // follow all five assignments. Being unscoped, each presenter that lists it calls this factory
    // again.
    this.provideDareListInteractorProvider =
        FenreroModule_ProvideDareListInteractorFactory.create(
            builder.fenreroModule,
            provideDataRepositoryProvider,
            provideUserPrefsDatabaseRepositoryProvider,
            providViewedChallengesRepositoryProvider,
            providViewedSelectedFeedChallengesRepositoryProvider,
            provideFirebaseRemoteConfigRepositoryProvider);

    // Assigned here because the next presenter is the first consumer; moving it lower would pass
    // null to the recommended-challenge presenter factory.
    this.provideRxSchedulersProvider =
        FenreroModule_ProvideRxSchedulersFactory.create(builder.fenreroModule);

    // Unscoped presenter built from the dare interactor, schedulers and analytics.
    this.provideRecommendedChallengeDialogPresenterProvider =
        FenreroModule_ProvideRecommendedChallengeDialogPresenterFactory.create(
            builder.fenreroModule,
            provideDareListInteractorProvider,
            provideRxSchedulersProvider,
            provideAnalyticsManagerProvider);

    // When a dialog is injected it receives analytics and a presenter obtained at that moment from
    // the unscoped provider.
    this.recommendedChallengeToAcceptDialogMembersInjector =
        RecommendedChallengeToAcceptDialog_MembersInjector.create(
            provideAnalyticsManagerProvider, provideRecommendedChallengeDialogPresenterProvider);

    // Needs only the data repository; it must precede the two video uploaded dialogs that take it.
    this.provideCreatingChallengeInteractorProvider =
        FenreroModule_ProvideCreatingChallengeInteractorFactory.create(
            builder.fenreroModule, provideDataRepositoryProvider);

    // Takes remote config, the creating-challenge interactor, analytics and schedulers in this
    // order, which follows this injector's own parameter list.
    this.videoUploadedDialogMembersInjector =
        VideoUploadedDialog_MembersInjector.create(
            provideFirebaseRemoteConfigRepositoryProvider,
            provideCreatingChallengeInteractorProvider,
            provideAnalyticsManagerProvider,
            provideRxSchedulersProvider);

    // Same four providers as the dialog above but in a different order; each create call follows
    // its own injector's parameters, so the order cannot be copied between them.
    this.videoUploadedSecondDialogMembersInjector =
        VideoUploadedSecondDialog_MembersInjector.create(
            provideFirebaseRemoteConfigRepositoryProvider,
            provideCreatingChallengeInteractorProvider,
            provideRxSchedulersProvider,
            provideAnalyticsManagerProvider);

    // Analytics only.
    this.videoPlayerActivityMembersInjector =
        VideoPlayerActivity_MembersInjector.create(provideAnalyticsManagerProvider);

    // Built from the dare interactor, schedulers, remote config and analytics; unscoped.
    this.provideVideoVotingPlayerPresenterProvider =
        FenreroModule_ProvideVideoVotingPlayerPresenterFactory.create(
            builder.fenreroModule,
            provideDareListInteractorProvider,
            provideRxSchedulersProvider,
            provideFirebaseRemoteConfigRepositoryProvider,
            provideAnalyticsManagerProvider);

    // Analytics first, then the voting presenter provider.
    this.videoVotingPlayerActivityMembersInjector =
        VideoVotingPlayerActivity_MembersInjector.create(
            provideAnalyticsManagerProvider, provideVideoVotingPlayerPresenterProvider);

    // Unscoped presenter needing only analytics.
    this.provideInitialPresenterProvider =
        FenreroModule_ProvideInitialPresenterFactory.create(
            builder.fenreroModule, provideAnalyticsManagerProvider);

    // Held once, built from the data repository and schedulers. It must be assigned before
    // InitialActivity's injector, the first consumer below.
    this.provideFeatureToggleManagerProvider =
        DoubleCheck.provider(
            FenreroModule_ProvideFeatureToggleManagerFactory.create(
                builder.fenreroModule, provideDataRepositoryProvider, provideRxSchedulersProvider));

    // Gets the unscoped initial presenter plus the held remote config and feature toggle.
    this.initialActivityMembersInjector =
        InitialActivity_MembersInjector.create(
            provideInitialPresenterProvider,
            provideFirebaseRemoteConfigRepositoryProvider,
            provideFeatureToggleManagerProvider);

    // Held once, so every authentication-flow presenter below reads the same interactor.
    this.provideInitialInteractorProvider =
        DoubleCheck.provider(
            FenreroModule_ProvideInitialInteractorFactory.create(
                builder.fenreroModule, provideDataRepositoryProvider));

    // Splash presenter built from the shared initial interactor, schedulers, remote config and
    // analytics; unscoped.
    this.provideSplashPresenterProvider =
        FenreroModule_ProvideSplashPresenterFactory.create(
            builder.fenreroModule,
            provideInitialInteractorProvider,
            provideRxSchedulersProvider,
            provideFirebaseRemoteConfigRepositoryProvider,
            provideAnalyticsManagerProvider);

    // Splash gets its presenter plus the held feature toggle and remote config.
    this.splashActivityMembersInjector =
        SplashActivity_MembersInjector.create(
            provideSplashPresenterProvider,
            provideFeatureToggleManagerProvider,
            provideFirebaseRemoteConfigRepositoryProvider);

    // Login presenter takes the feature toggle in addition to the interactor, schedulers and
    // analytics.
    this.provideLoginPresenterProvider =
        FenreroModule_ProvideLoginPresenterFactory.create(
            builder.fenreroModule,
            provideInitialInteractorProvider,
            provideRxSchedulersProvider,
            provideAnalyticsManagerProvider,
            provideFeatureToggleManagerProvider);

    // Login activity gets its presenter and remote config.
    this.loginActivityMembersInjector =
        LoginActivity_MembersInjector.create(
            provideLoginPresenterProvider, provideFirebaseRemoteConfigRepositoryProvider);

    // Same four inputs as the login presenter, in the same order; unscoped.
    this.provideRegistrationPresenterProvider =
        FenreroModule_ProvideRegistrationPresenterFactory.create(
            builder.fenreroModule,
            provideInitialInteractorProvider,
            provideRxSchedulersProvider,
            provideAnalyticsManagerProvider,
            provideFeatureToggleManagerProvider);

    // Registration activity gets its presenter and remote config.
    this.registrationActivityMembersInjector =
        RegistrationActivity_MembersInjector.create(
            provideRegistrationPresenterProvider, provideFirebaseRemoteConfigRepositoryProvider);

    // One unscoped presenter provider feeds three authorization activities below.
    this.provideAuthorizationPresenterProvider =
        FenreroModule_ProvideAuthorizationPresenterFactory.create(
            builder.fenreroModule,
            provideInitialInteractorProvider,
            provideRxSchedulersProvider,
            provideAnalyticsManagerProvider);

    // The three authorization activity injectors share this provider, but each injection gets its
    // own presenter from a new module call.
    this.authorizationActivityMembersInjector =
        AuthorizationActivity_MembersInjector.create(
            provideAuthorizationPresenterProvider, provideFirebaseRemoteConfigRepositoryProvider);

    // Same providers as AuthorizationActivity.
    this.authorizationVideoActivityMembersInjector =
        AuthorizationVideoActivity_MembersInjector.create(
            provideAuthorizationPresenterProvider, provideFirebaseRemoteConfigRepositoryProvider);

    // Same providers as AuthorizationActivity.
    this.authorizationVideoSecondActivityMembersInjector =
        AuthorizationVideoSecondActivity_MembersInjector.create(
            provideAuthorizationPresenterProvider, provideFirebaseRemoteConfigRepositoryProvider);

    // Needs the feature toggle and remote config only, both held.
    this.introducingSuccessFragmentMembersInjector =
        IntroducingSuccessFragment_MembersInjector.create(
            provideFeatureToggleManagerProvider, provideFirebaseRemoteConfigRepositoryProvider);

    // This and the next six dialog injectors take only the analytics manager.
    this.challengeCreatedDialogMembersInjector =
        ChallengeCreatedDialog_MembersInjector.create(provideAnalyticsManagerProvider);

    this.challengeCreatedSecondDialogMembersInjector =
        ChallengeCreatedSecondDialog_MembersInjector.create(provideAnalyticsManagerProvider);

    this.challengeAcceptedDialogMembersInjector =
        ChallengeAcceptedDialog_MembersInjector.create(provideAnalyticsManagerProvider);

    this.challengeAcceptedToUploadDialogMembersInjector =
        ChallengeAcceptedToUploadDialog_MembersInjector.create(provideAnalyticsManagerProvider);

    this.challengeAcceptedSecondDialogMembersInjector =
        ChallengeAcceptedSecondDialog_MembersInjector.create(provideAnalyticsManagerProvider);

    this.challengeCompletedDollarDialogMembersInjector =
        ChallengeCompletedDollarDialog_MembersInjector.create(provideAnalyticsManagerProvider);

    this.challengeCompletedGoldDialogMembersInjector =
        ChallengeCompletedGoldDialog_MembersInjector.create(provideAnalyticsManagerProvider);

    // Unlike the surrounding dialogs, this one also gets the unscoped dare interactor and
    // schedulers.
    this.challengeMultiplayerAcceptedToUploadDialogMembersInjector =
        ChallengeMultiplayerAcceptedToUploadDialog_MembersInjector.create(
            provideAnalyticsManagerProvider, provideDareListInteractorProvider, provideRxSchedulersProvider);

    // Analytics only.
    this.challengeAcceptedOpponentUploadProofDialogMembersInjector =
        ChallengeAcceptedOpponentUploadProofDialog_MembersInjector.create(provideAnalyticsManagerProvider);

    // Unscoped; needs the data repository, user prefs and schedulers, all assigned above.
    this.provideMainInteractorProvider =
        FenreroModule_ProvideMainInteractorFactory.create(
            builder.fenreroModule,
            provideDataRepositoryProvider,
            provideUserPrefsDatabaseRepositoryProvider,
            provideRxSchedulersProvider);

    // Held once; must precede the main presenter, which is its first consumer.
    this.provideMyProfileHintsRepositoryProvider =
        DoubleCheck.provider(
            FenreroModule_ProvideMyProfileHintsRepositoryFactory.create(
                builder.fenreroModule, provideDatabaseProvider));

    // Nine providers, all assigned above, including the hints repository immediately before.
    // Unscoped, so each MainActivity injection gets a new presenter over the shared repositories.
    this.provideMainPresenterProvider =
        FenreroModule_ProvideMainPresenterFactory.create(
            builder.fenreroModule,
            provideDataRepositoryProvider,
            provideMainInteractorProvider,
            provideRxSchedulersProvider,
            provideFeatureToggleManagerProvider,
            provideFirebaseRemoteConfigRepositoryProvider,
            provideMyProfileHintsRepositoryProvider,
            provideAnalyticsManagerProvider,
            providViewedChallengesRepositoryProvider);

    // Module-only and unscoped.
    this.provideBackendActionHandlerProvider =
        FenreroModule_ProvideBackendActionHandlerFactory.create(builder.fenreroModule);

    // Module-only and unscoped; six injectors in this class take it.
    this.provideInAppPurchaseControllerProvider =
        FenreroModule_ProvideInAppPurchaseControllerFactory.create(builder.fenreroModule);

    // Module-only but held once, so its single instance lives as long as the component.
    this.provideVideoUploadServiceProvider =
        DoubleCheck.provider(
            FenreroModule_ProvideVideoUploadServiceFactory.create(builder.fenreroModule));

    // Seven providers, matching the injector's parameter order: feature toggle, presenter, action
    // handler, remote config, purchase controller, analytics, upload service.
    this.mainActivityMembersInjector =
        MainActivity_MembersInjector.create(
            provideFeatureToggleManagerProvider,
            provideMainPresenterProvider,
            provideBackendActionHandlerProvider,
            provideFirebaseRemoteConfigRepositoryProvider,
            provideInAppPurchaseControllerProvider,
            provideAnalyticsManagerProvider,
            provideVideoUploadServiceProvider);

    // Built on the shared initial interactor; unscoped.
    this.provideIntroducingEnterNamePresenterProvider =
        FenreroModule_ProvideIntroducingEnterNamePresenterFactory.create(
            builder.fenreroModule,
            provideInitialInteractorProvider,
            provideRxSchedulersProvider,
            provideFirebaseRemoteConfigRepositoryProvider,
            provideAnalyticsManagerProvider);

    // Gets its presenter and remote config.
    this.introducingEnterNameFragmentMembersInjector =
        IntroducingEnterNameFragment_MembersInjector.create(
            provideIntroducingEnterNamePresenterProvider,
            provideFirebaseRemoteConfigRepositoryProvider);

    // Built on the shared initial interactor; unscoped.
    this.providePasswordRestorePresenterProvider =
        FenreroModule_ProvidePasswordRestorePresenterFactory.create(
            builder.fenreroModule,
            provideInitialInteractorProvider,
            provideRxSchedulersProvider,
            provideAnalyticsManagerProvider);

    // Only the presenter is injected here.
    this.passwordRestoreActivityMembersInjector =
        PasswordRestoreActivity_MembersInjector.create(providePasswordRestorePresenterProvider);

    // Unscoped; built from the data repository and schedulers.
    this.provideUserListInteractorProvider =
        FenreroModule_ProvideUserListInteractorFactory.create(
            builder.fenreroModule, provideDataRepositoryProvider, provideRxSchedulersProvider);

    // Presenter over the user list interactor; unscoped.
    this.provideUserListPresenterProvider =
        FenreroModule_ProvideUserListPresenterFactory.create(
            builder.fenreroModule,
            provideUserListInteractorProvider,
            provideRxSchedulersProvider,
            provideAnalyticsManagerProvider);

    // Presenter only.
    this.userListFragmentMembersInjector =
        UserListFragment_MembersInjector.create(provideUserListPresenterProvider);

    // Reuses the user list interactor provider rather than a separate leaderboard interactor.
    this.provideLeaderBoardPresenterProvider =
        FenreroModule_ProvideLeaderBoardPresenterFactory.create(
            builder.fenreroModule, provideUserListInteractorProvider, provideAnalyticsManagerProvider);

    // Presenter only.
    this.leaderBoardFragmentMembersInjector =
        LeaderBoardFragment_MembersInjector.create(provideLeaderBoardPresenterProvider);

    // Note the argument order: schedulers before the data repository, as this factory's parameters
    // require.
    this.providePointsLeaderboardInteractorProvider =
        FenreroModule_ProvidePointsLeaderboardInteractorFactory.create(
            builder.fenreroModule, provideRxSchedulersProvider, provideDataRepositoryProvider);

    // Presenter built on the points leaderboard interactor; unscoped.
    this.providePointsLeaderboardPresenterProvider =
        FenreroModule_ProvidePointsLeaderboardPresenterFactory.create(
            builder.fenreroModule,
            providePointsLeaderboardInteractorProvider,
            provideRxSchedulersProvider,
            provideAnalyticsManagerProvider);

    // Presenter only.
    this.pointsLeaderboardInfoFragmentMembersInjector =
        PointsLeaderboardInfoFragment_MembersInjector.create(providePointsLeaderboardPresenterProvider);

    // Unscoped; schedulers then data repository, the same order as the points leaderboard
    // interactor.
    this.provideProfileInteractorProvider =
        FenreroModule_ProvideProfileInteractorFactory.create(
            builder.fenreroModule, provideRxSchedulersProvider, provideDataRepositoryProvider);

    // Six inputs, including the held hints repository, so hint state is shared with the main and
    // store presenters.
    this.provideMyProfilePresenterProvider =
        FenreroModule_ProvideMyProfilePresenterFactory.create(
            builder.fenreroModule,
            provideProfileInteractorProvider,
            provideRxSchedulersProvider,
            provideAnalyticsManagerProvider,
            provideMyProfileHintsRepositoryProvider,
            provideFirebaseRemoteConfigRepositoryProvider);

    // Module-only and held once; it must precede the three injectors that take it.
    this.provideScreenControllerProvider =
        DoubleCheck.provider(
            FenreroModule_ProvideScreenControllerFactory.create(builder.fenreroModule));

    // Gets feature toggle, remote config, presenter and the held screen controller.
    this.myProfileFragmentMembersInjector =
            MyProfileFragment_MembersInjector.create(
            provideFeatureToggleManagerProvider,
            provideFirebaseRemoteConfigRepositoryProvider,
            provideMyProfilePresenterProvider,
            provideScreenControllerProvider);

    // Unscoped; data repository only.
    this.provideDepositInteractorProvider =
        FenreroModule_ProvideDepositInteractorFactory.create(
            builder.fenreroModule, provideDataRepositoryProvider);

    // Presenter over the deposit interactor; unscoped.
    this.provideDepositPaypalPresenterProvider =
        FenreroModule_ProvideDepositPaypalPresenterFactory.create(
            builder.fenreroModule,
            provideDepositInteractorProvider,
            provideRxSchedulersProvider,
            provideAnalyticsManagerProvider);

    // The fragment also gets schedulers directly, beside its presenter.
    this.depositPaypalFragmentMembersInjector =
        DepositPaypalFragment_MembersInjector.create(
            provideDepositPaypalPresenterProvider, provideRxSchedulersProvider);

    // Presenter over the profile interactor; unscoped.
    this.provideUserProfilePresenterProvider =
        FenreroModule_ProvideUserProfilePresenterFactory.create(
            builder.fenreroModule,
            provideProfileInteractorProvider,
            provideRxSchedulersProvider,
            provideAnalyticsManagerProvider);

    // Shares the held screen controller with MyProfileFragment.
    this.userProfileFragmentMembersInjector =
        UserProfileFragment_MembersInjector.create(
            provideUserProfilePresenterProvider, provideScreenControllerProvider);

    // Presenter over the profile interactor; unscoped.
    this.provideSettingsPresenterProvider =
        FenreroModule_ProvideSettingsPresenterFactory.create(
            builder.fenreroModule,
            provideProfileInteractorProvider,
            provideRxSchedulersProvider,
            provideAnalyticsManagerProvider);

    // Gets its presenter plus remote config and feature toggle.
    this.settingsFragmentMembersInjector =
        SettingsFragment_MembersInjector.create(
            provideSettingsPresenterProvider,
            provideFirebaseRemoteConfigRepositoryProvider,
            provideFeatureToggleManagerProvider);

    // Presenter over the profile interactor; unscoped.
    this.provideChangingEmailPresenterProvider =
        FenreroModule_ProvideChangingEmailPresenterFactory.create(
            builder.fenreroModule,
            provideProfileInteractorProvider,
            provideRxSchedulersProvider,
            provideAnalyticsManagerProvider);

    // Presenter only.
    this.changingEmailFragmentMembersInjector =
        ChangingEmailFragment_MembersInjector.create(provideChangingEmailPresenterProvider);

    // Presenter over the profile interactor; unscoped.
    this.provideChangingPasswordPresenterProvider =
        FenreroModule_ProvideChangingPasswordPresenterFactory.create(
            builder.fenreroModule,
            provideProfileInteractorProvider,
            provideRxSchedulersProvider,
            provideAnalyticsManagerProvider);

    // Presenter only.
    this.changingPasswordFragmentMembersInjector =
        ChangingPasswordFragment_MembersInjector.create(provideChangingPasswordPresenterProvider);

    // Unscoped; data repository and user prefs.
    this.provideStoreInteractorProvider =
        FenreroModule_ProvideStoreInteractorFactory.create(
            builder.fenreroModule,
            provideDataRepositoryProvider,
            provideUserPrefsDatabaseRepositoryProvider);

    // Takes the held hints repository in addition to the store interactor, schedulers and
    // analytics.
    this.provideStoreGoldPresenterProvider =
        FenreroModule_ProvideStoreGoldPresenterFactory.create(
            builder.fenreroModule,
            provideStoreInteractorProvider,
            provideRxSchedulersProvider,
            provideAnalyticsManagerProvider,
            provideMyProfileHintsRepositoryProvider);

    // Gets its presenter and the unscoped purchase controller.
    this.nEWStoreGoldFragmentMembersInjector =
        NEWStoreGoldFragment_MembersInjector.create(
            provideStoreGoldPresenterProvider, provideInAppPurchaseControllerProvider);

    // Remote config only.
    this.userBannedActivityMembersInjector =
        UserBannedActivity_MembersInjector.create(provideFirebaseRemoteConfigRepositoryProvider);

    // Presenter over the creating-challenge interactor, with feature toggle and remote config;
    // unscoped.
    this.provideCreatingChallengeMePresenterProvider =
        FenreroModule_ProvideCreatingChallengeMePresenterFactory.create(
            builder.fenreroModule,
            provideCreatingChallengeInteractorProvider,
            provideRxSchedulersProvider,
            provideAnalyticsManagerProvider,
            provideFeatureToggleManagerProvider,
            provideFirebaseRemoteConfigRepositoryProvider);

    // Five providers in this injector's parameter order, with the presenter last.
    this.creatingChallengeMeFragmentMembersInjector =
        CreatingChallengeMeFragment_MembersInjector.create(
            provideBackendActionHandlerProvider,
            provideRxSchedulersProvider,
            provideFeatureToggleManagerProvider,
            provideFirebaseRemoteConfigRepositoryProvider,
            provideCreatingChallengeMePresenterProvider);

    // Same six inputs and order as the "me" presenter, but a distinct provider; unscoped.
    this.provideCreatingChallengeOpponentPresenterProvider =
        FenreroModule_ProvideCreatingChallengeOpponentPresenterFactory.create(
            builder.fenreroModule,
            provideCreatingChallengeInteractorProvider,
            provideRxSchedulersProvider,
            provideAnalyticsManagerProvider,
            provideFeatureToggleManagerProvider,
            provideFirebaseRemoteConfigRepositoryProvider);

    // Mirrors the "me" fragment injector, with the opponent presenter last.
    this.creatingChallengeOpponentFragmentMembersInjector =
        CreatingChallengeOpponentFragment_MembersInjector.create(
            provideBackendActionHandlerProvider,
            provideRxSchedulersProvider,
            provideFeatureToggleManagerProvider,
            provideFirebaseRemoteConfigRepositoryProvider,
            provideCreatingChallengeOpponentPresenterProvider);

    // Held once: this presenter and its captured interactor persist for the component's lifetime.
    this.provideRandomChallengePresenterProvider =
        DoubleCheck.provider(
            FenreroModule_ProvideRandomChallengePresenterFactory.create(
                builder.fenreroModule,
                provideCreatingChallengeInteractorProvider,
                provideRxSchedulersProvider,
                provideAnalyticsManagerProvider,
                provideFirebaseRemoteConfigRepositoryProvider));

    // Every injection gets the single held presenter.
    this.randomChallengeRedesignedFragmentMembersInjector =
        RandomChallengeRedesignedFragment_MembersInjector.create(
            provideRandomChallengePresenterProvider, provideFirebaseRemoteConfigRepositoryProvider);

    // Held once and built from the dare interactor, so that interactor instance is fixed for the
    // component's lifetime.
    this.provideOpenChallengesPresenterProvider =
        DoubleCheck.provider(
            FenreroModule_ProvideOpenChallengesPresenterFactory.create(
                builder.fenreroModule,
                provideDareListInteractorProvider,
                provideRxSchedulersProvider,
                provideAnalyticsManagerProvider,
                provideFirebaseRemoteConfigRepositoryProvider));

    // Every injection gets the single held presenter.
    this.openChallengesRedesignedFragmentMembersInjector =
        OpenChallengesRedesignedFragment_MembersInjector.create(
            provideOpenChallengesPresenterProvider, provideFirebaseRemoteConfigRepositoryProvider);

    // Held once; the next two injectors both take it.
    this.provideOpenChallengesSinglePresenterProvider =
        DoubleCheck.provider(
            FenreroModule_ProvideOpenChallengesSinglePresenterFactory.create(
                builder.fenreroModule,
                provideDareListInteractorProvider,
                provideRxSchedulersProvider,
                provideAnalyticsManagerProvider,
                provideFirebaseRemoteConfigRepositoryProvider));

    // Shares its presenter with OpenChallengesQuizSingleFragment.
    this.openChallengesSingleFragmentMembersInjector =
        OpenChallengesSingleFragment_MembersInjector.create(
            provideOpenChallengesSinglePresenterProvider, provideFirebaseRemoteConfigRepositoryProvider);

    // Same held presenter as OpenChallengesSingleFragment, so state set by one fragment type is
    // visible to the other.
    this.openChallengesQuizSingleFragmentMembersInjector =
        OpenChallengesQuizSingleFragment_MembersInjector.create(
            provideOpenChallengesSinglePresenterProvider, provideFirebaseRemoteConfigRepositoryProvider);
  }

  /**
   * Continues wiring with providers assigned in initialize, which is why the constructor calls
   * this second.
   */
  @SuppressWarnings("unchecked")
  private void initialize2(final Builder builder) {

    // Held once, built from the dare interactor, schedulers, analytics and remote config.
    this.provideOpenChallengesMultiplayerPresenterProvider =
        DoubleCheck.provider(
            FenreroModule_ProvideOpenChallengesMultiplayerPresenterFactory.create(
                builder.fenreroModule,
                provideDareListInteractorProvider,
                provideRxSchedulersProvider,
                provideAnalyticsManagerProvider,
                provideFirebaseRemoteConfigRepositoryProvider));

    // Every injection gets the single held presenter.
    this.openChallengesMultiplayerFragmentMembersInjector =
        OpenChallengesMultiplayerFragment_MembersInjector.create(
            provideOpenChallengesMultiplayerPresenterProvider, provideFirebaseRemoteConfigRepositoryProvider);

    // Presenter over the dare interactor; unscoped.
    this.provideReportListPresenterProvider =
        FenreroModule_ProvideReportListPresenterFactory.create(
            builder.fenreroModule,
            provideDareListInteractorProvider,
            provideRxSchedulersProvider,
            provideAnalyticsManagerProvider);

    // Presenter only.
    this.reportListFragmentMembersInjector =
        ReportListFragment_MembersInjector.create(provideReportListPresenterProvider);

    // Presenter over the dare interactor; unscoped.
    this.provideReportOwnReasonPresenterProvider =
        FenreroModule_ProvideReportOwnReasonPresenterFactory.create(
            builder.fenreroModule,
            provideDareListInteractorProvider,
            provideRxSchedulersProvider,
            provideAnalyticsManagerProvider);

    // Presenter only.
    this.reportOwnReasonFragmentMembersInjector =
        ReportOwnReasonFragment_MembersInjector.create(provideReportOwnReasonPresenterProvider);

    // Held once and database-backed; it must precede the celebrity, feed and full-screen
    // presenters that take it.
    this.provideFeedHintsToShowRepositoryProvider =
        DoubleCheck.provider(
            FenreroModule_ProvideFeedHintsToShowRepositoryFactory.create(
                builder.fenreroModule, provideDatabaseProvider));

    // Unscoped; the only presenter here besides feed ones that reads feed hints.
    this.provideCelebrityChallengeDetailABTestPresenterProvider =
        FenreroModule_ProvideCelebrityChallengeDetailABTestPresenterFactory.create(
            builder.fenreroModule,
            provideDareListInteractorProvider,
            provideRxSchedulersProvider,
            provideAnalyticsManagerProvider,
            provideFeedHintsToShowRepositoryProvider);

    // Gets its presenter, remote config and the unscoped purchase controller.
    this.celebrityChallengeDetailFragmentMembersInjector =
        CelebrityChallengeDetailFragment_MembersInjector.create(
            provideCelebrityChallengeDetailABTestPresenterProvider,
            provideFirebaseRemoteConfigRepositoryProvider,
            provideInAppPurchaseControllerProvider);

    // Presenter with remote config; unscoped.
    this.provideChallengeAcceptedInAppOptionsPresenterProvider =
        FenreroModule_ProvideChallengeAcceptedInAppOptionsPresenterFactory.create(
            builder.fenreroModule,
            provideDareListInteractorProvider,
            provideRxSchedulersProvider,
            provideAnalyticsManagerProvider,
            provideFirebaseRemoteConfigRepositoryProvider);

    // Gets its presenter, remote config and the purchase controller.
    this.challengeAcceptedInAppOptionsFragmentMembersInjector =
        ChallengeAcceptedInAppOptionsFragment_MembersInjector.create(
            provideChallengeAcceptedInAppOptionsPresenterProvider,
            provideFirebaseRemoteConfigRepositoryProvider,
            provideInAppPurchaseControllerProvider);

    // Like the first in-app options presenter but without remote config; unscoped.
    this.provideChallengeAcceptedInAppOptionsSecondPresenterProvider =
        FenreroModule_ProvideChallengeAcceptedInAppOptionsSecondPresenterFactory.create(
            builder.fenreroModule,
            provideDareListInteractorProvider,
            provideRxSchedulersProvider,
            provideAnalyticsManagerProvider);

    // Same three kinds of provider as the first in-app options fragment.
    this.challengeAcceptedInAppOptionsSecondFragmentMembersInjector =
        ChallengeAcceptedInAppOptionsSecondFragment_MembersInjector.create(
            provideChallengeAcceptedInAppOptionsSecondPresenterProvider,
            provideFirebaseRemoteConfigRepositoryProvider,
            provideInAppPurchaseControllerProvider);

    // Presenter over the profile interactor; unscoped.
    this.provideSendFeedbackPresenterProvider =
        FenreroModule_ProvideSendFeedbackPresenterFactory.create(
            builder.fenreroModule,
            provideProfileInteractorProvider,
            provideRxSchedulersProvider,
            provideAnalyticsManagerProvider);

    // Presenter only.
    this.feedbackFragmentMembersInjector =
        FeedbackFragment_MembersInjector.create(provideSendFeedbackPresenterProvider);

    // Only the profile interactor and analytics; no schedulers.
    this.provideBecomeAStarPresenterProvider =
        FenreroModule_ProvideBecomeAStarPresenterFactory.create(
            builder.fenreroModule, provideProfileInteractorProvider, provideAnalyticsManagerProvider);

    // Presenter only.
    this.becomeAStarFragmentMembersInjector =
        BecomeAStarFragment_MembersInjector.create(provideBecomeAStarPresenterProvider);

    // Presenter over the dare interactor; unscoped.
    this.provideDareListPresenterProvider =
        FenreroModule_ProvideDareListPresenterFactory.create(
            builder.fenreroModule,
            provideDareListInteractorProvider,
            provideRxSchedulersProvider,
            provideAnalyticsManagerProvider);

    // Gets its presenter and remote config.
    this.dareListFragmentMembersInjector =
        DareListFragment_MembersInjector.create(
            provideDareListPresenterProvider, provideFirebaseRemoteConfigRepositoryProvider);

    // Presenter over the dare interactor; unscoped.
    this.provideMultiplayerListPresenterProvider =
        FenreroModule_ProvideMultiplayerListPresenterFactory.create(
            builder.fenreroModule,
            provideDareListInteractorProvider,
            provideRxSchedulersProvider,
            provideAnalyticsManagerProvider);

    // Gets its presenter and remote config.
    this.multiplayerListFragmentMembersInjector =
        MultiplayerListFragment_MembersInjector.create(
            provideMultiplayerListPresenterProvider, provideFirebaseRemoteConfigRepositoryProvider);

    // Held once. Built from six providers, so the dare interactor and feed hints repository it
    // captures stay fixed for the component's lifetime.
    this.provideFeedPresenterProvider =
        DoubleCheck.provider(
            FenreroModule_ProvideFeedPresenterFactory.create(
                builder.fenreroModule,
                provideDareListInteractorProvider,
                provideRxSchedulersProvider,
                provideAnalyticsManagerProvider,
                provideFeedHintsToShowRepositoryProvider,
                provideFirebaseRemoteConfigRepositoryProvider,
                provideFeatureToggleManagerProvider));

    // Every feed fragment gets the single held presenter plus remote config and the purchase
    // controller.
    this.feedFragmentMembersInjector =
        FeedFragment_MembersInjector.create(
            provideFeedPresenterProvider,
            provideFirebaseRemoteConfigRepositoryProvider,
            provideInAppPurchaseControllerProvider);

    // Same six inputs as the feed presenter but a separately held instance.
    this.provideFeedFullScreenVideoPresenterProvider =
        DoubleCheck.provider(
            FenreroModule_ProvideFeedFullScreenVideoPresenterFactory.create(
                builder.fenreroModule,
                provideDareListInteractorProvider,
                provideRxSchedulersProvider,
                provideAnalyticsManagerProvider,
                provideFeedHintsToShowRepositoryProvider,
                provideFirebaseRemoteConfigRepositoryProvider,
                provideFeatureToggleManagerProvider));

    // Same provider kinds as the feed fragment injector, with the full-screen presenter.
    this.feedFullVideoScreenFragmentMembersInjector =
        FeedFullVideoScreenFragment_MembersInjector.create(
            provideFeedFullScreenVideoPresenterProvider,
            provideFirebaseRemoteConfigRepositoryProvider,
            provideInAppPurchaseControllerProvider);

    // Presenter with remote config before analytics, as this factory's parameters require;
    // unscoped.
    this.provideDareDetailsPresenterProvider =
        FenreroModule_ProvideDareDetailsPresenterFactory.create(
            builder.fenreroModule,
            provideDareListInteractorProvider,
            provideRxSchedulersProvider,
            provideFirebaseRemoteConfigRepositoryProvider,
            provideAnalyticsManagerProvider);

    // Gets its presenter and remote config.
    this.dareDetailFragmentMembersInjector =
        DareDetailFragment_MembersInjector.create(
            provideDareDetailsPresenterProvider, provideFirebaseRemoteConfigRepositoryProvider);

    // Presenter over the dare interactor; unscoped.
    this.provideMultiplayerChallengeDetailPresenterProvider =
        FenreroModule_ProvideMultiplayerChallengeDetailPresenterFactory.create(
            builder.fenreroModule,
            provideDareListInteractorProvider,
            provideRxSchedulersProvider,
            provideAnalyticsManagerProvider);

    // Gets its presenter and remote config.
    this.multiplayerChallengeDetailFragmentMembersInjector =
        MultiplayerChallengeDetailFragment_MembersInjector.create(
            provideMultiplayerChallengeDetailPresenterProvider,
            provideFirebaseRemoteConfigRepositoryProvider);

    // Presenter over the profile interactor; unscoped.
    this.provideGoldToDollarPresenterProvider =
        FenreroModule_ProvideGoldToDollarPresenterFactory.create(
            builder.fenreroModule,
            provideProfileInteractorProvider,
            provideRxSchedulersProvider,
            provideAnalyticsManagerProvider);

    // Presenter only.
    this.goldToDollarConvertFragmentMembersInjector =
        GoldToDollarConvertFragment_MembersInjector.create(provideGoldToDollarPresenterProvider);

    // Presenter over the dare interactor; unscoped.
    this.provideMultiplayerProofDetailPresenterProvider =
        FenreroModule_ProvideMultiplayerProofDetailPresenterFactory.create(
            builder.fenreroModule,
            provideDareListInteractorProvider,
            provideRxSchedulersProvider,
            provideAnalyticsManagerProvider);

    // Gets its presenter and remote config.
    this.multiplayerProofDetailFragmentMembersInjector =
        MultiplayerProofDetailFragment_MembersInjector.create(
            provideMultiplayerProofDetailPresenterProvider,
            provideFirebaseRemoteConfigRepositoryProvider);

    // Unscoped; data repository and user prefs.
    this.provideMyChallengesInteractorProvider =
        FenreroModule_ProvideMyChallengesInteractorFactory.create(
            builder.fenreroModule,
            provideDataRepositoryProvider,
            provideUserPrefsDatabaseRepositoryProvider);

    // Presenter over the my challenges interactor; unscoped.
    this.provideMyChallengesSubmenuRedesignedPresenterProvider =
        FenreroModule_ProvideMyChallengesSubmenuRedesignedPresenterFactory.create(
            builder.fenreroModule,
            provideMyChallengesInteractorProvider,
            provideRxSchedulersProvider,
            provideAnalyticsManagerProvider);

    // Gets its presenter and the held screen controller.
    this.myChallengesSubmenuRedesignedFragmentMembersInjector =
        MyChallengesSubmenuRedesignedFragment_MembersInjector.create(
            provideMyChallengesSubmenuRedesignedPresenterProvider, provideScreenControllerProvider);

    // Presenter over the dare interactor; unscoped.
    this.provideMultiplayerProofListPresenterProvider =
        FenreroModule_ProvideMultiplayerProofListPresenterFactory.create(
            builder.fenreroModule,
            provideDareListInteractorProvider,
            provideRxSchedulersProvider,
            provideAnalyticsManagerProvider);

    // Presenter only.
    this.multiplayerProofListFragmentMembersInjector =
        MultiplayerProofListFragment_MembersInjector.create(provideMultiplayerProofListPresenterProvider);

    // Presenter over the dare interactor; unscoped.
    this.provideDareBottomSocialSelectDialogPresenterProvider =
        FenreroModule_ProvideDareBottomSocialSelectDialogPresenterFactory.create(
            builder.fenreroModule,
            provideDareListInteractorProvider,
            provideRxSchedulersProvider,
            provideAnalyticsManagerProvider);

    // Gets its presenter and remote config.
    this.dareBottomSocialSelectDialogMembersInjector =
        DareBottomSocialSelectDialog_MembersInjector.create(
            provideDareBottomSocialSelectDialogPresenterProvider,
            provideFirebaseRemoteConfigRepositoryProvider);

    // Unscoped; data repository and user prefs. Must precede both VIP presenters.
    this.provideVipDialogInteractorProvider =
        FenreroModule_ProvideVipDialogInteractorFactory.create(
            builder.fenreroModule,
            provideDataRepositoryProvider,
            provideUserPrefsDatabaseRepositoryProvider);

    // Takes the held hints repository alongside the VIP interactor; unscoped.
    this.provideVipDialogPresenterProvider =
        FenreroModule_ProvideVipDialogPresenterFactory.create(
            builder.fenreroModule,
            provideVipDialogInteractorProvider,
            provideRxSchedulersProvider,
            provideAnalyticsManagerProvider,
            provideMyProfileHintsRepositoryProvider);

    // Gets its presenter, the purchase controller and remote config.
    this.vipDialogFragmentMembersInjector =
        VipDialogFragment_MembersInjector.create(
            provideVipDialogPresenterProvider,
            provideInAppPurchaseControllerProvider,
            provideFirebaseRemoteConfigRepositoryProvider);

    // Same presenter provider as VipDialogFragment but without remote config.
    this.vipChristmasDialogFragmentMembersInjector =
        VipChristmasDialogFragment_MembersInjector.create(
            provideVipDialogPresenterProvider, provideInAppPurchaseControllerProvider);

    // Presenter built from analytics alone; unscoped.
    this.provideMenuListPresenterProvider =
        FenreroModule_ProvideMenuListPresenterFactory.create(
            builder.fenreroModule, provideAnalyticsManagerProvider);

    // The fragment gets analytics directly as well as through its presenter's inputs.
    this.menuListFragmentMembersInjector =
        MenuListFragment_MembersInjector.create(
            provideMenuListPresenterProvider, provideAnalyticsManagerProvider);

    // Built from the VIP interactor, schedulers and analytics; unscoped.
    this.provideVipEnterEmailDialogProvider =
        FenreroModule_ProvideVipEnterEmailDialogFactory.create(
            builder.fenreroModule,
            provideVipDialogInteractorProvider,
            provideRxSchedulersProvider,
            provideAnalyticsManagerProvider);

    // Presenter only.
    this.vipEnterEmailDialogMembersInjector =
        VipEnterEmailDialog_MembersInjector.create(provideVipEnterEmailDialogProvider);

    // Only the held feature toggle and remote config.
    this.dollarBalanceToolbarMenuMembersInjector =
        DollarBalanceToolbarMenu_MembersInjector.create(
            provideFeatureToggleManagerProvider, provideFirebaseRemoteConfigRepositoryProvider);

    // Presenter over the profile interactor; unscoped.
    this.provideOtherInformationPresenterProvider =
        FenreroModule_ProvideOtherInformationPresenterFactory.create(
            builder.fenreroModule,
            provideProfileInteractorProvider,
            provideRxSchedulersProvider,
            provideAnalyticsManagerProvider);

    // Presenter only.
    this.otherInformationFragmentMembersInjector =
        OtherInformationFragment_MembersInjector.create(provideOtherInformationPresenterProvider);

    // Presenter over the deposit interactor; unscoped, shared as a provider by two fragment types.
    this.provideWithdrawDollarPresenterProvider =
        FenreroModule_ProvideWithdrawDollarPresenterFactory.create(
            builder.fenreroModule,
            provideDepositInteractorProvider,
            provideRxSchedulersProvider,
            provideAnalyticsManagerProvider);

    // Presenter only.
    this.withdrawDollarFragmentMembersInjector =
        WithdrawDollarFragment_MembersInjector.create(provideWithdrawDollarPresenterProvider);

    // Same presenter provider as WithdrawDollarFragment; each injection still gets its own
    // presenter.
    this.withdrawDollarRedesignedFragmentMembersInjector =
        WithdrawDollarRedesignedFragment_MembersInjector.create(provideWithdrawDollarPresenterProvider);

    // Analytics only; the first, second and fourth rate-us fragments take no presenter.
    this.rateUsFirstFragmentMembersInjector =
        RateUsFirstFragment_MembersInjector.create(provideAnalyticsManagerProvider);

    // Analytics only.
    this.rateUsSecondFragmentMembersInjector =
        RateUsSecondFragment_MembersInjector.create(provideAnalyticsManagerProvider);

    // Presenter over the profile interactor; unscoped.
    this.provideRateUsThirdPresenterProvider =
        FenreroModule_ProvideRateUsThirdPresenterFactory.create(
            builder.fenreroModule,
            provideProfileInteractorProvider,
            provideRxSchedulersProvider,
            provideAnalyticsManagerProvider);

    // Presenter only.
    this.rateUsThirdFragmentMembersInjector =
        RateUsThirdFragment_MembersInjector.create(provideRateUsThirdPresenterProvider);

    // Analytics only; this is the last assignment, and no field is left unwired once both
    // initialize methods return.
    this.rateUsFourthFragmentMembersInjector =
        RateUsFourthFragment_MembersInjector.create(provideAnalyticsManagerProvider);
  }

  /**
   * Each inject method forwards to the injector stored by the constructor. It fills the target's
   * injected members, reading any held providers and calling unscoped ones afresh, and returns
   * nothing.
   */
  @Override
  public void inject(OnboardingActivity activity) {
    onboardingActivityMembersInjector.injectMembers(activity);
  }

  /**
   * The push receiver gets the shared analytics manager.
   */
  @Override
  public void inject(FenreroParsePushBroadcastReceiver receiver) {
    fenreroParsePushBroadcastReceiverMembersInjector.injectMembers(receiver);
  }

  /**
   * The service gets the shared analytics manager.
   */
  @Override
  public void inject(DareAppFirebaseInstanceService service) {
    dareAppFirebaseInstanceServiceMembersInjector.injectMembers(service);
  }

  /**
   * Base dialog type; gets the shared analytics manager.
   */
  @Override
  public void inject(FenreroDialog dialog) {
    fenreroDialogMembersInjector.injectMembers(dialog);
  }

  /**
   * Each call obtains a new presenter from the unscoped provider.
   */
  @Override
  public void inject(RecommendedChallengeToAcceptDialog dialog) {
    recommendedChallengeToAcceptDialogMembersInjector.injectMembers(dialog);
  }

  /**
   * Fills remote config, interactor, analytics and schedulers.
   */
  @Override
  public void inject(VideoUploadedDialog dialog) {
    videoUploadedDialogMembersInjector.injectMembers(dialog);
  }

  @Override
  public void inject(VideoUploadedSecondDialog dialog) {
    videoUploadedSecondDialogMembersInjector.injectMembers(dialog);
  }

  @Override
  public void inject(VideoPlayerActivity activity) {
    videoPlayerActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Each call obtains a new voting presenter.
   */
  @Override
  public void inject(VideoVotingPlayerActivity activity) {
    videoVotingPlayerActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(InitialActivity activity) {
    initialActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Each call gets a new splash presenter over the shared initial interactor.
   */
  @Override
  public void inject(SplashActivity activity) {
    splashActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(LoginActivity activity) {
    loginActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(RegistrationActivity activity) {
    registrationActivityMembersInjector.injectMembers(activity);
  }

  /**
   * The three authorization activities each get their own presenter from one unscoped provider.
   */
  @Override
  public void inject(AuthorizationActivity activity) {
    authorizationActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(AuthorizationVideoActivity activity) {
    authorizationVideoActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(AuthorizationVideoSecondActivity activity) {
    authorizationVideoSecondActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(IntroducingSuccessFragment fragment) {
    introducingSuccessFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(ChallengeCreatedDialog dialog) {
    challengeCreatedDialogMembersInjector.injectMembers(dialog);
  }

  @Override
  public void inject(ChallengeCreatedSecondDialog dialog) {
    challengeCreatedSecondDialogMembersInjector.injectMembers(dialog);
  }

  @Override
  public void inject(ChallengeAcceptedDialog dialog) {
    challengeAcceptedDialogMembersInjector.injectMembers(dialog);
  }

  @Override
  public void inject(ChallengeAcceptedToUploadDialog dialog) {
    challengeAcceptedToUploadDialogMembersInjector.injectMembers(dialog);
  }

  @Override
  public void inject(ChallengeAcceptedSecondDialog dialog) {
    challengeAcceptedSecondDialogMembersInjector.injectMembers(dialog);
  }

  @Override
  public void inject(ChallengeCompletedDollarDialog dialog) {
    challengeCompletedDollarDialogMembersInjector.injectMembers(dialog);
  }

  @Override
  public void inject(ChallengeCompletedGoldDialog dialog) {
    challengeCompletedGoldDialogMembersInjector.injectMembers(dialog);
  }

  /**
   * Also receives the unscoped dare interactor and schedulers.
   */
  @Override
  public void inject(ChallengeMultiplayerAcceptedToUploadDialog dialog) {
    challengeMultiplayerAcceptedToUploadDialogMembersInjector.injectMembers(dialog);
  }

  @Override
  public void inject(ChallengeAcceptedOpponentUploadProofDialog dialog) {
    challengeAcceptedOpponentUploadProofDialogMembersInjector.injectMembers(dialog);
  }

  /**
   * Each call builds a new main presenter but shares the held upload service and feature toggle.
   */
  @Override
  public void inject(MainActivity activity) {
    mainActivityMembersInjector.injectMembers(activity);
  }

  /**
   * A no-op injector is used here, so the activity is left unchanged; the method exists only to
   * satisfy the component interface.
   */
  @Override
  public void inject(MainUnauthorizedActivity activity) {
    MembersInjectors.<MainUnauthorizedActivity>noOp().injectMembers(activity);
  }

  @Override
  public void inject(IntroducingEnterNameFragment fragment) {
    introducingEnterNameFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(PasswordRestoreActivity activity) {
    passwordRestoreActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(UserListFragment fragment) {
    userListFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(LeaderBoardFragment fragment) {
    leaderBoardFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(PointsLeaderboardInfoFragment fragment) {
    pointsLeaderboardInfoFragmentMembersInjector.injectMembers(fragment);
  }

  /**
   * Shares the held screen controller and hints repository with other profile screens.
   */
  @Override
  public void inject(MyProfileFragment fragment) {
    myProfileFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(DepositPaypalFragment fragment) {
    depositPaypalFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(UserProfileFragment fragment) {
    userProfileFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(SettingsFragment fragment) {
    settingsFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(ChangingEmailFragment fragment) {
    changingEmailFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(ChangingPasswordFragment fragment) {
    changingPasswordFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(NEWStoreGoldFragment fragment) {
    nEWStoreGoldFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(UserBannedActivity activity) {
    userBannedActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(CreatingChallengeMeFragment fragment) {
    creatingChallengeMeFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(CreatingChallengeOpponentFragment fragment) {
    creatingChallengeOpponentFragmentMembersInjector.injectMembers(fragment);
  }

  /**
   * Every call receives the same held random-challenge presenter.
   */
  @Override
  public void inject(RandomChallengeRedesignedFragment fragment) {
    randomChallengeRedesignedFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(OpenChallengesRedesignedFragment fragment) {
    openChallengesRedesignedFragmentMembersInjector.injectMembers(fragment);
  }

  /**
   * Receives the same held presenter as OpenChallengesQuizSingleFragment.
   */
  @Override
  public void inject(OpenChallengesSingleFragment fragment) {
    openChallengesSingleFragmentMembersInjector.injectMembers(fragment);
  }

  /**
   * Receives the same held presenter as OpenChallengesSingleFragment.
   */
  @Override
  public void inject(OpenChallengesQuizSingleFragment fragment) {
    openChallengesQuizSingleFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(OpenChallengesMultiplayerFragment fragment) {
    openChallengesMultiplayerFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(ReportListFragment fragment) {
    reportListFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(ReportOwnReasonFragment fragment) {
    reportOwnReasonFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(CelebrityChallengeDetailFragment fragment) {
    celebrityChallengeDetailFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(ChallengeAcceptedInAppOptionsFragment fragment) {
    challengeAcceptedInAppOptionsFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(ChallengeAcceptedInAppOptionsSecondFragment fragment) {
    challengeAcceptedInAppOptionsSecondFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(FeedbackFragment fragment) {
    feedbackFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(BecomeAStarFragment fragment) {
    becomeAStarFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(DareListFragment fragment) {
    dareListFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(MultiplayerListFragment fragment) {
    multiplayerListFragmentMembersInjector.injectMembers(fragment);
  }

  /**
   * Every call receives the single held feed presenter.
   */
  @Override
  public void inject(FeedFragment fragment) {
    feedFragmentMembersInjector.injectMembers(fragment);
  }

  /**
   * Every call receives the held full-screen presenter, distinct from the feed presenter.
   */
  @Override
  public void inject(FeedFullVideoScreenFragment fragment) {
    feedFullVideoScreenFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(DareDetailFragment fragment) {
    dareDetailFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(MultiplayerChallengeDetailFragment fragment) {
    multiplayerChallengeDetailFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(GoldToDollarConvertFragment fragment) {
    goldToDollarConvertFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(MultiplayerProofDetailFragment fragment) {
    multiplayerProofDetailFragmentMembersInjector.injectMembers(fragment);
  }

  /**
   * A no-op injector is used here, so the fragment is left unchanged.
   */
  @Override
  public void inject(MyChallengesRedesignedRootFragment fragment) {
    MembersInjectors.<MyChallengesRedesignedRootFragment>noOp().injectMembers(fragment);
  }

  @Override
  public void inject(MyChallengesSubmenuRedesignedFragment fragment) {
    myChallengesSubmenuRedesignedFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(MultiplayerProofListFragment fragment) {
    multiplayerProofListFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(DareBottomSocialSelectDialog dialog) {
    dareBottomSocialSelectDialogMembersInjector.injectMembers(dialog);
  }

  /**
   * VipDialogFragment and VipChristmasDialogFragment each get a fresh presenter from the same
   * provider.
   */
  @Override
  public void inject(VipDialogFragment fragment) {
    vipDialogFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(VipChristmasDialogFragment fragment) {
    vipChristmasDialogFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(MenuListFragment fragment) {
    menuListFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(VipEnterEmailDialog dialog) {
    vipEnterEmailDialogMembersInjector.injectMembers(dialog);
  }

  @Override
  public void inject(DollarBalanceToolbarMenu menu) {
    dollarBalanceToolbarMenuMembersInjector.injectMembers(menu);
  }

  @Override
  public void inject(OtherInformationFragment fragment) {
    otherInformationFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(WithdrawDollarFragment fragment) {
    withdrawDollarFragmentMembersInjector.injectMembers(fragment);
  }

  /**
   * Gets a fresh presenter from the provider shared with WithdrawDollarFragment.
   */
  @Override
  public void inject(WithdrawDollarRedesignedFragment fragment) {
    withdrawDollarRedesignedFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(RateUsFirstFragment fragment) {
    rateUsFirstFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(RateUsSecondFragment fragment) {
    rateUsSecondFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(RateUsThirdFragment fragment) {
    rateUsThirdFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(RateUsFourthFragment fragment) {
    rateUsFourthFragmentMembersInjector.injectMembers(fragment);
  }

  /**
   * Returns the held remote config, the same object every injector received; if nothing has read
   * it yet, this first call builds it.
   */
  @Override
  public IRemoteConfigRepository getAbTestRemoteConfig() {
    return provideFirebaseRemoteConfigRepositoryProvider.get();
  }

  public static final class Builder {
    /**
     * Required; build throws if it was never set.
     */
    private FenreroModule fenreroModule;

    /**
     * Optional; build fills in a default instance when unset.
     */
    private AnalyticsModule analyticsModule;

    /**
     * Private so that builder() is the only way to create one.
     */
    private Builder() {}

    /**
     * Checks are made only here. A missing FenreroModule throws IllegalStateException naming that
     * class, before any wiring runs. A missing AnalyticsModule is filled with a new default
     * instance, and the builder keeps it. Each call returns a new component with its own held
     * singletons. Those components share the module objects held by this builder.
     */
    public FenreroComponent build() {
      if (fenreroModule == null) {
        throw new IllegalStateException(FenreroModule.class.getCanonicalName() + " must be set");
      }
      if (analyticsModule == null) {
        this.analyticsModule = new AnalyticsModule();
      }
      return new DaggerFenreroComponent(this);
    }

    /**
     * Preconditions.checkNotNull throws NullPointerException on null, so a module cannot be
     * cleared once set; a second call replaces the first.
     */
    public Builder fenreroModule(FenreroModule fenreroModule) {
      this.fenreroModule = Preconditions.checkNotNull(fenreroModule);
      return this;
    }

    /**
     * Same null rule as fenreroModule; setting it avoids the default instance build would
     * otherwise create.
     */
    public Builder analyticsModule(AnalyticsModule analyticsModule) {
      this.analyticsModule = Preconditions.checkNotNull(analyticsModule);
      return this;
    }
  }
}
