/*
 * Builds the Dagger object graph for the app: each provider method tells Dagger how to construct
 * one type, and Dagger wires them by matching parameter types to return types, not by method names
 * or declaration order. The one Context passed into the module's constructor feeds the Room
 * database, the in-app purchase controller and the Context binding. That database backs
 * DataRepository and every repository that takes FenreroDatabase, and DataRepository also sits on
 * analytics and remote config. Interactors wrap DataRepository and those repositories, and
 * presenters usually wrap an interactor plus IRxSchedulers and AnalyticsManager. Methods marked
 * @Singleton yield one shared instance per component, while the rest build a new object on each
 * injection, so each presenter receives its own unscoped interactor.
 */
package com.fenrero.fenrero.di

import android.content.Context

import androidx.room.Room

import com.fenrero.fenrero.analytics.AnalyticsManager
import com.fenrero.fenrero.controllers.ScreenController
import com.fenrero.fenrero.controllers.inapp.GoogleInAppPurchaseController
import com.fenrero.fenrero.controllers.inapp.InAppPurchaseController
import com.fenrero.fenrero.data.repository.DataRepository
import com.fenrero.fenrero.data.repository.FeedHintsToShowRepository
import com.fenrero.fenrero.data.repository.FirebaseRemoteConfigRepository
import com.fenrero.fenrero.data.repository.IFeedHintsToShowRepository
import com.fenrero.fenrero.data.repository.IMyProfileHintsToShowRepository
import com.fenrero.fenrero.data.repository.IRemoteConfigRepository
import com.fenrero.fenrero.data.repository.IUserPrefsRepository
import com.fenrero.fenrero.data.repository.IViewedChallengesRepository
import com.fenrero.fenrero.data.repository.IViewedSelectedFeedChallengesRepository
import com.fenrero.fenrero.data.repository.MyProfileHintsToShowRepository
import com.fenrero.fenrero.data.repository.UserPrefsDatabaseRepository
import com.fenrero.fenrero.data.repository.ViewedChallengesRepository
import com.fenrero.fenrero.data.repository.ViewedSelectedFeedChallengesRepository
import com.fenrero.fenrero.db.FenreroDatabase
import com.fenrero.fenrero.features.base.darelist.domain.DareInteractor
import com.fenrero.fenrero.features.base.darelist.presentation.DareBottomSocialSelectDialogPresenter
import com.fenrero.fenrero.features.base.darelist.presentation.DareDetailPresenter
import com.fenrero.fenrero.features.base.darelist.presentation.DareListPresenter
import com.fenrero.fenrero.features.base.darelist.presentation.MultiplayerChallengeDetailPresenter
import com.fenrero.fenrero.features.base.darelist.presentation.MultiplayerListPresenter
import com.fenrero.fenrero.features.base.darelist.presentation.MultiplayerProofDetailPresenter
import com.fenrero.fenrero.features.base.darelist.presentation.MultiplayerProofListPresenter
import com.fenrero.fenrero.features.base.menulist.presentation.MenuListPresenter
import com.fenrero.fenrero.features.base.userlist.domain.UserListInteractor
import com.fenrero.fenrero.features.base.userlist.presentation.UserListPresenter
import com.fenrero.fenrero.features.celebrities.presentation.presenter.CelebrityChallengeDetailPresenter
import com.fenrero.fenrero.features.challenge.domain.CreatingChallengeInteractor
import com.fenrero.fenrero.features.challenge.presentation.presenter.ChallengeAcceptedInAppOptionsPresenter
import com.fenrero.fenrero.features.challenge.presentation.presenter.ChallengeAcceptedInAppOptionsSecondPresenter
import com.fenrero.fenrero.features.challenge.presentation.presenter.CreatingChallengeMePresenter
import com.fenrero.fenrero.features.challenge.presentation.presenter.CreatingChallengeOpponentPresenter
import com.fenrero.fenrero.features.challenge.presentation.presenter.RandomChallengePresenter
import com.fenrero.fenrero.features.challenge.presentation.presenter.RecommendedChallengeToAcceptPresenter
import com.fenrero.fenrero.features.feed.presentation.presenter.FeedFullVideoScreenPresenter
import com.fenrero.fenrero.features.feed.presentation.presenter.FeedPresenter
import com.fenrero.fenrero.features.info.PointsLeaderboardInfoPresenter
import com.fenrero.fenrero.features.info.PointsLeaderboardInteractor
import com.fenrero.fenrero.features.initial.presentation.domain.InitialInteractor
import com.fenrero.fenrero.features.initial.presentation.presenter.AuthorizationPresenter
import com.fenrero.fenrero.features.initial.presentation.presenter.InitialPresenter
import com.fenrero.fenrero.features.initial.presentation.presenter.IntroducingEnterNamePresenter
import com.fenrero.fenrero.features.initial.presentation.presenter.LoginPresenter
import com.fenrero.fenrero.features.initial.presentation.presenter.PasswordRestorePresenter
import com.fenrero.fenrero.features.initial.presentation.presenter.RegistrationPresenter
import com.fenrero.fenrero.features.initial.presentation.presenter.SplashPresenter
import com.fenrero.fenrero.features.main.BackendActionHandler
import com.fenrero.fenrero.features.main.presentation.domain.MainInteractor
import com.fenrero.fenrero.features.main.presentation.presenter.MainPresenter
import com.fenrero.fenrero.features.mychallenges.presentation.domain.MyChallengesInteractor
import com.fenrero.fenrero.features.mychallenges.presentation.presenter.MyChallengesSubmenuRedesignedPresenter
import com.fenrero.fenrero.features.openchallenges.presentation.OpenChallengesMultiplayerPresenter
import com.fenrero.fenrero.features.openchallenges.presentation.OpenChallengesPresenter
import com.fenrero.fenrero.features.openchallenges.presentation.OpenChallengesSinglePresenter
import com.fenrero.fenrero.features.profile.data.LeaderBoardUserConverter
import com.fenrero.fenrero.features.profile.domain.DepositInteractor
import com.fenrero.fenrero.features.profile.domain.ProfileInteractor
import com.fenrero.fenrero.features.profile.presentation.presenter.BecomeAStarPresenter
import com.fenrero.fenrero.features.profile.presentation.presenter.ChangingEmailPresenter
import com.fenrero.fenrero.features.profile.presentation.presenter.ChangingPasswordPresenter
import com.fenrero.fenrero.features.profile.presentation.presenter.DepositPaypalPresenter
import com.fenrero.fenrero.features.profile.presentation.presenter.FeedbackPresenter
import com.fenrero.fenrero.features.profile.presentation.presenter.GoldToDollarConvertPresenter
import com.fenrero.fenrero.features.profile.presentation.presenter.LeaderBoardPresenter
import com.fenrero.fenrero.features.profile.presentation.presenter.MyProfilePresenter
import com.fenrero.fenrero.features.profile.presentation.presenter.OtherInformationPresenter
import com.fenrero.fenrero.features.profile.presentation.presenter.SettingsPresenter
import com.fenrero.fenrero.features.profile.presentation.presenter.UserProfilePresenter
import com.fenrero.fenrero.features.profile.presentation.presenter.WithdrawDollarPresenter
import com.fenrero.fenrero.features.rateus.presentation.RateUsThirdPresenter
import com.fenrero.fenrero.features.report.presenter.ReportListPresenter
import com.fenrero.fenrero.features.report.presenter.ReportOwnReasonPresenter
import com.fenrero.fenrero.features.store.domain.StoreInteractor
import com.fenrero.fenrero.features.store.presentation.presenter.StoreGoldPresenter
import com.fenrero.fenrero.features.videoplayer.VideoVotingPlayerPresenter
import com.fenrero.fenrero.features.vip.domain.VipDialogInteractor
import com.fenrero.fenrero.features.vip.presenter.VipDialogPresenter
import com.fenrero.fenrero.features.vip.presenter.VipEnterEmailPresenter
import com.fenrero.fenrero.rx.IRxSchedulers
import com.fenrero.fenrero.rx.RxSchedulersImpl
import com.fenrero.fenrero.service.VideoProofUploadService
import com.fenrero.fenrero.toggle.FenreroParseFeatureToggle
import com.fenrero.fenrero.toggle.IFenreroFeatureToggle

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

/**
 * Dagger cannot create this module itself because its constructor needs a Context, so an instance
 * must be built by hand and handed to the component. The Suppress silences a function-count lint
 * rule, which this module trips by keeping one provider per binding.
 */
@Suppress("TooManyFunctions")
@Module
class FenreroModule(private val context: Context) {

    /**
     * Unscoped, but each call returns the same Context given to the constructor, so every consumer
     * shares that one object.
     */
    @Provides
    fun providesAppContext(): Context = context

    /**
     * Scoped to the component, so every class that injects VideoProofUploadService works with the
     * same object. It is built with its no-argument constructor and takes nothing from the graph.
     */
    @Provides
    @Singleton
    fun provideVideoUploadService(): VideoProofUploadService = VideoProofUploadService()

    /**
     * One Room database is shared by every repository below. allowMainThreadQueries stops Room
     * from throwing when a query runs on the main thread, so callers may hit the database from UI
     * code. fallbackToDestructiveMigration drops and recreates all tables whenever the schema
     * version changes without a matching migration, so user prefs, viewed challenges and hints are
     * lost on such an upgrade. Renaming "fenrero_db" starts from an empty file and leaves the old
     * one on disk.
     */
    @Provides
    @Singleton
    fun provideDatabase(): FenreroDatabase =
            Room.databaseBuilder(context, FenreroDatabase::class.java, "fenrero_db")
                    .allowMainThreadQueries()
                    .fallbackToDestructiveMigration()
                    .build()

    /**
     * Unscoped: each injection site gets a separate GoogleInAppPurchaseController around the
     * module's Context, so any state one instance holds is not seen by another. Callers depend
     * only on the InAppPurchaseController interface, so swapping the implementation means changing
     * just this line.
     */
    @Provides
    fun provideInAppPurchaseController(): InAppPurchaseController =
            GoogleInAppPurchaseController(context)

    /**
     * One toggle instance per component. It needs DataRepository, so Dagger builds that singleton
     * first, and through it the database and remote config. It keeps whichever RxSchedulersImpl it
     * was handed, since provideRxSchedulers is unscoped.
     */
    @Provides
    @Singleton
    fun provideFeatureToggleManager(
            repository: DataRepository,
            rxSchedulers: IRxSchedulers
    ): IFenreroFeatureToggle =
            FenreroParseFeatureToggle(repository, rxSchedulers)

    /**
     * Binds the interface to a Room-backed implementation over the shared database. Because it is
     * a singleton, the main, store, dare, my-challenges and VIP interactors all receive the same
     * object.
     */
    @Provides
    @Singleton
    fun provideUserPrefsDatabaseRepository(db: FenreroDatabase): IUserPrefsRepository =
            UserPrefsDatabaseRepository(db)

    /**
     * Dagger matches bindings by return type, so this provider's name has no effect on injection,
     * and a second provider returning IViewedChallengesRepository would be a duplicate-binding
     * compile error. The same instance reaches both MainPresenter and DareInteractor.
     */
    @Provides
    @Singleton
    fun providViewedChallengesRepository(db: FenreroDatabase): IViewedChallengesRepository =
            ViewedChallengesRepository(db)

    /**
     * Singleton over the shared database; DareInteractor is its only consumer in this module.
     */
    @Provides
    @Singleton
    fun providViewedSelectedFeedChallengesRepository(
            db: FenreroDatabase
    ): IViewedSelectedFeedChallengesRepository = ViewedSelectedFeedChallengesRepository(db)

    /**
     * One instance is shared by MainPresenter, MyProfilePresenter, StoreGoldPresenter and
     * VipDialogPresenter.
     */
    @Provides
    @Singleton
    fun provideMyProfileHintsRepository(db: FenreroDatabase): IMyProfileHintsToShowRepository =
            MyProfileHintsToShowRepository(db)

    /**
     * The central data source. Its three dependencies come from this module's singletons, so it
     * shares the database with the Room repositories and the remote config with the presenters
     * that take IRemoteConfigRepository. The feature toggle and every interactor built here wrap
     * this one instance.
     */
    @Provides
    @Singleton
    fun provideDataRepository(
            analyticsManager: AnalyticsManager,
            fenreroDatabase: FenreroDatabase,
            remoteConfigRepository: IRemoteConfigRepository
    ): DataRepository = DataRepository(analyticsManager, fenreroDatabase, remoteConfigRepository)

    /**
     * Takes nothing from the graph. Its one instance is shared by DataRepository and by every
     * presenter that reads remote config.
     */
    @Provides
    @Singleton
    fun provideFirebaseRemoteConfigRepository(): IRemoteConfigRepository =
            FirebaseRemoteConfigRepository()

    /**
     * A single ScreenController per component, built with no dependencies.
     */
    @Provides
    @Singleton
    fun provideScreenController(): ScreenController =
            ScreenController()

    /**
     * Singleton, so the authorization, registration, splash, enter-name, login and
     * password-restore presenters all share one InitialInteractor, even though each of those
     * presenters is rebuilt on every injection.
     */
    @Provides
    @Singleton
    fun provideInitialInteractor(
            repository: DataRepository
    ): InitialInteractor = InitialInteractor(repository)

    /**
     * Unscoped like most presenters here: each screen that injects it gets a new presenter, so
     * per-screen state does not carry over between injections.
     */
    @Provides
    fun provideAuthorizationPresenter(
            interactor: InitialInteractor,
            rxSchedulers: IRxSchedulers,
            analyticsManager: AnalyticsManager
    ): AuthorizationPresenter =
            AuthorizationPresenter(interactor, rxSchedulers, analyticsManager)

    /**
     * Same wiring as LoginPresenter: the shared interactor, the schedulers, analytics and the
     * feature-toggle singleton, passed in the constructor's order.
     */
    @Provides
    fun provideRegistrationPresenter(
            interactor: InitialInteractor,
            rxSchedulers: IRxSchedulers,
            analyticsManager: AnalyticsManager,
            featureToggle: IFenreroFeatureToggle
    ): RegistrationPresenter =
            RegistrationPresenter(interactor, rxSchedulers, analyticsManager, featureToggle)

    /**
     * Takes remote config alongside the interactor, so the splash screen reads the same
     * IRemoteConfigRepository instance that DataRepository was built with.
     */
    @Provides
    fun provideSplashPresenter(
            interactor: InitialInteractor,
            rxSchedulers: IRxSchedulers,
            remoteConfigRepository: IRemoteConfigRepository,
            analyticsManager: AnalyticsManager
    ): SplashPresenter =
            SplashPresenter(interactor, rxSchedulers, remoteConfigRepository, analyticsManager)

    /**
     * Needs only analytics; no interactor or schedulers are wired in.
     */
    @Provides
    fun provideInitialPresenter(
            analyticsManager: AnalyticsManager
    ): InitialPresenter =
            InitialPresenter(analyticsManager)

    /**
     * Same dependencies and argument order as SplashPresenter.
     */
    @Provides
    fun provideIntroducingEnterNamePresenter(
            interactor: InitialInteractor,
            rxSchedulers: IRxSchedulers,
            remoteConfigRepository: IRemoteConfigRepository,
            analyticsManager: AnalyticsManager
    ): IntroducingEnterNamePresenter =
            IntroducingEnterNamePresenter(interactor, rxSchedulers, remoteConfigRepository, analyticsManager)

    /**
     * Dagger fills provider parameters by type, so their order here does not matter, but the
     * constructor call is positional: MainInteractor takes the schedulers second and the
     * user-prefs repository third. Swapping those two would not compile because their types
     * differ. A new MainInteractor is built on each injection.
     */
    @Provides
    fun provideMainInteractor(
            repository: DataRepository,
            userPrefsDbRepository: IUserPrefsRepository,
            rxSchedulers: IRxSchedulers
    ): MainInteractor = MainInteractor(repository, rxSchedulers, userPrefsDbRepository)

    /**
     * Unscoped with no dependencies, so each injection gets a fresh handler.
     */
    @Provides
    fun provideBackendActionHandler(): BackendActionHandler = BackendActionHandler()

    /**
     * Receives DataRepository directly as well as through MainInteractor, and both references
     * point at the same singleton. The constructor wants the repository in fifth place, after
     * remote config, not in the order the parameters are listed. Because MainInteractor is
     * unscoped, this presenter owns its own instance.
     */
    @Provides
    fun provideMainPresenter(
            repository: DataRepository,
            interactor: MainInteractor,
            rxSchedulers: IRxSchedulers,
            featureToggle: IFenreroFeatureToggle,
            remoteConfigRepository: IRemoteConfigRepository,
            myProfileHintsToShowRepository: IMyProfileHintsToShowRepository,
            analyticsManager: AnalyticsManager,
            viewedChallengesRepository: IViewedChallengesRepository
    ): MainPresenter =
            MainPresenter(
                    interactor,
                    rxSchedulers,
                    featureToggle,
                    remoteConfigRepository,
                    repository,
                    myProfileHintsToShowRepository,
                    analyticsManager,
                    viewedChallengesRepository)

    /**
     * Built on the shared InitialInteractor; the feature toggle is the component singleton from
     * provideFeatureToggleManager.
     */
    @Provides
    fun provideLoginPresenter(
            interactor: InitialInteractor,
            rxSchedulers: IRxSchedulers,
            analyticsManager: AnalyticsManager,
            featureToggle: IFenreroFeatureToggle
    ): LoginPresenter =
            LoginPresenter(interactor, rxSchedulers, analyticsManager, featureToggle)

    /**
     * Takes no feature toggle or remote config, unlike the login and registration presenters.
     */
    @Provides
    fun providePasswordRestorePresenter(
            interactor: InitialInteractor,
            rxSchedulers: IRxSchedulers,
            analyticsManager: AnalyticsManager
    ): PasswordRestorePresenter =
            PasswordRestorePresenter(interactor, rxSchedulers, analyticsManager)

    /**
     * Creates a new LeaderBoardUserConverter inline on every call instead of taking one from the
     * graph, so no binding can replace it. Being unscoped, the interactor is built separately for
     * UserListPresenter and for LeaderBoardPresenter.
     */
    @Provides
    fun provideUserListInteractor(
            repository: DataRepository,
            rxSchedulers: IRxSchedulers
    ): UserListInteractor =
            UserListInteractor(repository, rxSchedulers, LeaderBoardUserConverter())

    /**
     * Gets its own UserListInteractor, separate from the one LeaderBoardPresenter receives.
     */
    @Provides
    fun provideUserListPresenter(
            interactor: UserListInteractor,
            rxSchedulers: IRxSchedulers,
            analyticsManager: AnalyticsManager
    ): UserListPresenter =
            UserListPresenter(interactor, rxSchedulers, analyticsManager)

    /**
     * Schedulers come first and the repository second, matching the ProfileInteractor constructor.
     * Unscoped, so the profile, settings, feedback, rate-us and other presenters that take it each
     * hold a distinct instance.
     */
    @Provides
    fun provideProfileInteractor(
            rxSchedulers: IRxSchedulers,
            repository: DataRepository
    ): ProfileInteractor =
            ProfileInteractor(rxSchedulers, repository)

    /**
     * Depends only on DataRepository. The PayPal deposit and dollar withdrawal presenters each get
     * their own instance.
     */
    @Provides
    fun provideDepositInteractor(
            repository: DataRepository
    ): DepositInteractor =
            DepositInteractor(repository)

    /**
     * The only profile presenter that also receives the shared profile-hints repository and remote
     * config.
     */
    @Provides
    fun provideMyProfilePresenter(
            interactor: ProfileInteractor,
            rxSchedulers: IRxSchedulers,
            analyticsManager: AnalyticsManager,
            myProfileHintsToShowRepository: IMyProfileHintsToShowRepository,
            remoteConfigRepository: IRemoteConfigRepository
    ): MyProfilePresenter =
            MyProfilePresenter(interactor, rxSchedulers, analyticsManager, myProfileHintsToShowRepository, remoteConfigRepository)

    /**
     * Plain profile presenter wiring: a fresh ProfileInteractor, the schedulers and analytics.
     */
    @Provides
    fun provideOtherInformationPresenter(
            interactor: ProfileInteractor,
            rxSchedulers: IRxSchedulers,
            analyticsManager: AnalyticsManager
    ): OtherInformationPresenter =
            OtherInformationPresenter(interactor, rxSchedulers, analyticsManager)

    /**
     * Built on DepositInteractor, not ProfileInteractor.
     */
    @Provides
    fun provideDepositPaypalPresenter(
            interactor: DepositInteractor,
            rxSchedulers: IRxSchedulers,
            analyticsManager: AnalyticsManager
    ): DepositPaypalPresenter =
            DepositPaypalPresenter(interactor, rxSchedulers, analyticsManager)

    /**
     * Same wiring as OtherInformationPresenter.
     */
    @Provides
    fun provideUserProfilePresenter(
            interactor: ProfileInteractor,
            rxSchedulers: IRxSchedulers,
            analyticsManager: AnalyticsManager
    ): UserProfilePresenter =
            UserProfilePresenter(interactor, rxSchedulers, analyticsManager)

    /**
     * Takes no IRxSchedulers, unlike UserListPresenter, though the UserListInteractor it receives
     * was built with them.
     */
    @Provides
    fun provideLeaderBoardPresenter(
            interactor: UserListInteractor,
            analyticsManager: AnalyticsManager
    ): LeaderBoardPresenter =
            LeaderBoardPresenter(interactor, analyticsManager)

    /**
     * Same ProfileInteractor wiring as the changing-email and changing-password presenters below.
     */
    @Provides
    fun provideSettingsPresenter(
            interactor: ProfileInteractor,
            rxSchedulers: IRxSchedulers,
            analyticsManager: AnalyticsManager
    ): SettingsPresenter =
            SettingsPresenter(interactor, rxSchedulers, analyticsManager)

    /**
     * Unscoped; a new ProfileInteractor is built for it on each injection.
     */
    @Provides
    fun provideChangingEmailPresenter(
            interactor: ProfileInteractor,
            rxSchedulers: IRxSchedulers,
            analyticsManager: AnalyticsManager
    ): ChangingEmailPresenter =
            ChangingEmailPresenter(interactor, rxSchedulers, analyticsManager)

    /**
     * Same three dependencies as ChangingEmailPresenter.
     */
    @Provides
    fun provideChangingPasswordPresenter(
            interactor: ProfileInteractor,
            rxSchedulers: IRxSchedulers,
            analyticsManager: AnalyticsManager
    ): ChangingPasswordPresenter =
            ChangingPasswordPresenter(interactor, rxSchedulers, analyticsManager)

    /**
     * Report screens reuse DareInteractor, so building one pulls in all five of its dependencies,
     * including both viewed-challenge repositories.
     */
    @Provides
    fun provideReportListPresenter(
            interactor: DareInteractor,
            rxSchedulers: IRxSchedulers,
            analyticsManager: AnalyticsManager
    ): ReportListPresenter =
            ReportListPresenter(interactor, rxSchedulers, analyticsManager)

    /**
     * Wired like ReportListPresenter, each presenter with its own DareInteractor.
     */
    @Provides
    fun provideReportOwnReasonPresenter(
            interactor: DareInteractor,
            rxSchedulers: IRxSchedulers,
            analyticsManager: AnalyticsManager
    ): ReportOwnReasonPresenter =
            ReportOwnReasonPresenter(interactor, rxSchedulers, analyticsManager)

    /**
     * Combines StoreInteractor with the shared profile-hints repository.
     */
    @Provides
    fun provideStoreGoldPresenter(
            interactor: StoreInteractor,
            rxSchedulers: IRxSchedulers,
            analyticsManager: AnalyticsManager,
            myProfileHintsToShowRepository: IMyProfileHintsToShowRepository
    ): StoreGoldPresenter =
            StoreGoldPresenter(interactor, rxSchedulers, analyticsManager, myProfileHintsToShowRepository)

    /**
     * The method name and the returned type differ; only the return type matters to Dagger when it
     * binds GoldToDollarConvertPresenter.
     */
    @Provides
    fun provideGoldToDollarPresenter(
            interactor: ProfileInteractor,
            rxSchedulers: IRxSchedulers,
            analyticsManager: AnalyticsManager
    ): GoldToDollarConvertPresenter =
            GoldToDollarConvertPresenter(interactor, rxSchedulers, analyticsManager)

    /**
     * Gets no IRxSchedulers. It combines DataRepository with the user-prefs singleton.
     */
    @Provides
    fun provideStoreInteractor(
            repository: DataRepository,
            userPrefsDbRepository: IUserPrefsRepository
    ): StoreInteractor =
            StoreInteractor(repository, userPrefsDbRepository)

    /**
     * Unscoped, so the me, opponent and random challenge presenters each hold a different
     * instance.
     */
    @Provides
    fun provideCreatingChallengeInteractor(
            repository: DataRepository
    ): CreatingChallengeInteractor =
            CreatingChallengeInteractor(repository)

    /**
     * Takes both the feature toggle and remote config, in the same order as the opponent variant
     * below.
     */
    @Provides
    fun provideCreatingChallengeMePresenter(
            interactor: CreatingChallengeInteractor,
            rxSchedulers: IRxSchedulers,
            analyticsManager: AnalyticsManager,
            featureToggle: IFenreroFeatureToggle,
            remoteConfigRepository: IRemoteConfigRepository
    ): CreatingChallengeMePresenter =
            CreatingChallengeMePresenter(interactor, rxSchedulers, analyticsManager, featureToggle, remoteConfigRepository)

    /**
     * Identical dependency list to CreatingChallengeMePresenter.
     */
    @Provides
    fun provideCreatingChallengeOpponentPresenter(
            interactor: CreatingChallengeInteractor,
            rxSchedulers: IRxSchedulers,
            analyticsManager: AnalyticsManager,
            featureToggle: IFenreroFeatureToggle,
            remoteConfigRepository: IRemoteConfigRepository
    ): CreatingChallengeOpponentPresenter =
            CreatingChallengeOpponentPresenter(interactor, rxSchedulers, analyticsManager, featureToggle, remoteConfigRepository)

    /**
     * Unlike the other challenge-creation presenters, this one is a singleton. The first injection
     * builds it together with an unscoped CreatingChallengeInteractor, and both then live for the
     * component's lifetime, so any state the presenter keeps survives leaving and reopening its
     * screen.
     */
    @Provides
    @Singleton
    fun provideRandomChallengePresenter(
            interactor: CreatingChallengeInteractor,
            rxSchedulers: IRxSchedulers,
            analyticsManager: AnalyticsManager,
            remoteConfigRepository: IRemoteConfigRepository
    ): RandomChallengePresenter =
            RandomChallengePresenter(interactor, rxSchedulers, analyticsManager, remoteConfigRepository)

    /**
     * Same ProfileInteractor wiring as SettingsPresenter.
     */
    @Provides
    fun provideSendFeedbackPresenter(
            interactor: ProfileInteractor,
            rxSchedulers: IRxSchedulers,
            analyticsManager: AnalyticsManager
    ): FeedbackPresenter =
            FeedbackPresenter(interactor, rxSchedulers, analyticsManager)

    /**
     * Takes no schedulers, only the interactor and analytics.
     */
    @Provides
    fun provideBecomeAStarPresenter(
            interactor: ProfileInteractor,
            analyticsManager: AnalyticsManager
    ): BecomeAStarPresenter =
            BecomeAStarPresenter(interactor, analyticsManager)

    /**
     * MyChallengesInteractor comes from provideMyChallengesInteractor further down; Dagger ignores
     * the order in which providers are declared.
     */
    @Provides
    fun provideMyChallengesSubmenuRedesignedPresenter(
            interactor: MyChallengesInteractor,
            rxSchedulers: IRxSchedulers,
            analyticsManager: AnalyticsManager
    ): MyChallengesSubmenuRedesignedPresenter =
            MyChallengesSubmenuRedesignedPresenter(interactor, rxSchedulers, analyticsManager)

    /**
     * Each dare list presenter gets a fresh DareInteractor built from the shared singletons.
     */
    @Provides
    fun provideDareListPresenter(
            interactor: DareInteractor,
            rxSchedulers: IRxSchedulers,
            analyticsManager: AnalyticsManager
    ): DareListPresenter =
            DareListPresenter(interactor, rxSchedulers, analyticsManager)

    /**
     * Same wiring as DareListPresenter.
     */
    @Provides
    fun provideMultiplayerListPresenter(
            interactor: DareInteractor,
            rxSchedulers: IRxSchedulers,
            analyticsManager: AnalyticsManager
    ): MultiplayerListPresenter =
            MultiplayerListPresenter(interactor, rxSchedulers, analyticsManager)

    /**
     * Same wiring as DareListPresenter.
     */
    @Provides
    fun provideMultiplayerProofListPresenter(
            interactor: DareInteractor,
            rxSchedulers: IRxSchedulers,
            analyticsManager: AnalyticsManager
    ): MultiplayerProofListPresenter =
            MultiplayerProofListPresenter(interactor, rxSchedulers, analyticsManager)

    /**
     * The widest interactor here: DataRepository plus the user-prefs repository, both
     * viewed-challenge repositories and remote config, all singletons. The interactor itself is
     * unscoped, so singleton presenters keep the instance they were built with while unscoped ones
     * get a new one each time. In-memory state inside DareInteractor is therefore not shared
     * between presenters through injection.
     */
    @Provides
    fun provideDareListInteractor(
            repository: DataRepository,
            userPrefsDbRepository: IUserPrefsRepository,
            viewedChallengesRepository: IViewedChallengesRepository,
            viewedSelectedFeedChallengesRepository: IViewedSelectedFeedChallengesRepository,
            remoteConfigRepository: IRemoteConfigRepository
    ): DareInteractor =
            DareInteractor(repository, userPrefsDbRepository, viewedChallengesRepository, viewedSelectedFeedChallengesRepository, remoteConfigRepository)

    /**
     * Singleton presenter: one instance, created on first injection, is reused for the component's
     * lifetime and keeps the DareInteractor it was built with.
     */
    @Provides
    @Singleton
    fun provideOpenChallengesPresenter(
            interactor: DareInteractor,
            rxSchedulers: IRxSchedulers,
            analyticsManager: AnalyticsManager,
            remoteConfigRepository: IRemoteConfigRepository
    ): OpenChallengesPresenter =
            OpenChallengesPresenter(interactor, rxSchedulers, analyticsManager, remoteConfigRepository)

    /**
     * Scoped like OpenChallengesPresenter, but a separate object with its own DareInteractor.
     */
    @Provides
    @Singleton
    fun provideOpenChallengesSinglePresenter(
            interactor: DareInteractor,
            rxSchedulers: IRxSchedulers,
            analyticsManager: AnalyticsManager,
            remoteConfigRepository: IRemoteConfigRepository
    ): OpenChallengesSinglePresenter =
            OpenChallengesSinglePresenter(interactor, rxSchedulers, analyticsManager, remoteConfigRepository)

    /**
     * Same scope and wiring as the single-player variant.
     */
    @Provides
    @Singleton
    fun provideOpenChallengesMultiplayerPresenter(
            interactor: DareInteractor,
            rxSchedulers: IRxSchedulers,
            analyticsManager: AnalyticsManager,
            remoteConfigRepository: IRemoteConfigRepository
    ): OpenChallengesMultiplayerPresenter =
            OpenChallengesMultiplayerPresenter(interactor, rxSchedulers, analyticsManager, remoteConfigRepository)

    /**
     * Singleton with the longest presenter dependency list. It shares the feed-hints repository
     * with the full-screen feed and celebrity detail presenters, but not its DareInteractor.
     */
    @Provides
    @Singleton
    fun provideFeedPresenter(
            interactor: DareInteractor,
            rxSchedulers: IRxSchedulers,
            analyticsManager: AnalyticsManager,
            feedHintsToShowRepository: IFeedHintsToShowRepository,
            remoteConfigRepository: IRemoteConfigRepository,
            featureToggle: IFenreroFeatureToggle
    ): FeedPresenter =
            FeedPresenter(interactor, rxSchedulers, analyticsManager, feedHintsToShowRepository, remoteConfigRepository, featureToggle)

    /**
     * Same dependencies and order as FeedPresenter, and also a singleton, yet a separate object
     * from it.
     */
    @Provides
    @Singleton
    fun provideFeedFullScreenVideoPresenter(
            interactor: DareInteractor,
            rxSchedulers: IRxSchedulers,
            analyticsManager: AnalyticsManager,
            feedHintsToShowRepository: IFeedHintsToShowRepository,
            remoteConfigRepository: IRemoteConfigRepository,
            featureToggle: IFenreroFeatureToggle
    ): FeedFullVideoScreenPresenter =
            FeedFullVideoScreenPresenter(interactor, rxSchedulers, analyticsManager, feedHintsToShowRepository, remoteConfigRepository, featureToggle)

    /**
     * Declared after its consumers, which Dagger does not care about. It wraps the shared database
     * like the other hint repositories.
     */
    @Provides
    @Singleton
    fun provideFeedHintsToShowRepository(db: FenreroDatabase): IFeedHintsToShowRepository =
            FeedHintsToShowRepository(db)

    /**
     * This constructor takes remote config before analytics, unlike most presenters here. The
     * types differ, so swapping them would fail to compile.
     */
    @Provides
    fun provideDareDetailsPresenter(
            interactor: DareInteractor,
            rxSchedulers: IRxSchedulers,
            remoteConfigRepository: IRemoteConfigRepository,
            analyticsManager: AnalyticsManager
    ): DareDetailPresenter =
            DareDetailPresenter(interactor, rxSchedulers, remoteConfigRepository, analyticsManager)

    /**
     * Unscoped multiplayer detail presenter on a fresh DareInteractor.
     */
    @Provides
    fun provideMultiplayerChallengeDetailPresenter(
            interactor: DareInteractor,
            rxSchedulers: IRxSchedulers,
            analyticsManager: AnalyticsManager
    ): MultiplayerChallengeDetailPresenter =
            MultiplayerChallengeDetailPresenter(interactor, rxSchedulers, analyticsManager)

    /**
     * Same wiring as the multiplayer challenge detail presenter.
     */
    @Provides
    fun provideMultiplayerProofDetailPresenter(
            interactor: DareInteractor,
            rxSchedulers: IRxSchedulers,
            analyticsManager: AnalyticsManager
    ): MultiplayerProofDetailPresenter =
            MultiplayerProofDetailPresenter(interactor, rxSchedulers, analyticsManager)

    /**
     * Unscoped. It combines DataRepository with the user-prefs singleton and takes no schedulers.
     */
    @Provides
    fun provideMyChallengesInteractor(
            repository: DataRepository,
            userPrefsDbRepository: IUserPrefsRepository
    ): MyChallengesInteractor =
            MyChallengesInteractor(repository, userPrefsDbRepository)

    /**
     * Standard DareInteractor presenter wiring.
     */
    @Provides
    fun provideDareBottomSocialSelectDialogPresenter(
            interactor: DareInteractor,
            rxSchedulers: IRxSchedulers,
            analyticsManager: AnalyticsManager
    ): DareBottomSocialSelectDialogPresenter =
            DareBottomSocialSelectDialogPresenter(interactor, rxSchedulers, analyticsManager)

    /**
     * Gets the shared profile-hints repository, like MyProfilePresenter and StoreGoldPresenter.
     */
    @Provides
    fun provideVipDialogPresenter(
            interactor: VipDialogInteractor,
            rxSchedulers: IRxSchedulers,
            analyticsManager: AnalyticsManager,
            myProfileHintsToShowRepository: IMyProfileHintsToShowRepository
    ): VipDialogPresenter =
            VipDialogPresenter(interactor, rxSchedulers, analyticsManager, myProfileHintsToShowRepository)

    /**
     * Unscoped, so the VIP dialog and enter-email presenters each get their own
     * VipDialogInteractor.
     */
    @Provides
    fun provideVipDialogInteractor(
            repository: DataRepository,
            userPrefsDbRepository: IUserPrefsRepository
    ): VipDialogInteractor =
            VipDialogInteractor(repository, userPrefsDbRepository)

    /**
     * Returns VipEnterEmailPresenter whatever the method name says, because the binding is keyed
     * by return type.
     */
    @Provides
    fun provideVipEnterEmailDialog(
            interactor: VipDialogInteractor,
            rxSchedulers: IRxSchedulers,
            analyticsManager: AnalyticsManager
    ): VipEnterEmailPresenter =
            VipEnterEmailPresenter(interactor, rxSchedulers, analyticsManager)

    /**
     * Needs only AnalyticsManager.
     */
    @Provides
    fun provideMenuListPresenter(
            analyticsManager: AnalyticsManager

    ): MenuListPresenter =
            MenuListPresenter(analyticsManager)

    /**
     * Takes the feed-hints singleton in addition to DareInteractor, unlike the other detail
     * presenters.
     */
    @Provides
    fun provideCelebrityChallengeDetailABTestPresenter(
            interactor: DareInteractor,
            rxSchedulers: IRxSchedulers,
            analyticsManager: AnalyticsManager,
            feedHintsToShowRepository: IFeedHintsToShowRepository
    ): CelebrityChallengeDetailPresenter =
            CelebrityChallengeDetailPresenter(interactor, rxSchedulers, analyticsManager, feedHintsToShowRepository)

    /**
     * This first options presenter also reads remote config; the second one below does not.
     */
    @Provides
    fun provideChallengeAcceptedInAppOptionsPresenter(
            interactor: DareInteractor,
            rxSchedulers: IRxSchedulers,
            analyticsManager: AnalyticsManager,
            remoteConfigRepository: IRemoteConfigRepository
    ): ChallengeAcceptedInAppOptionsPresenter =
            ChallengeAcceptedInAppOptionsPresenter(interactor, rxSchedulers, analyticsManager, remoteConfigRepository)

    /**
     * Same as the first options presenter, minus remote config.
     */
    @Provides
    fun provideChallengeAcceptedInAppOptionsSecondPresenter(
            interactor: DareInteractor,
            rxSchedulers: IRxSchedulers,
            analyticsManager: AnalyticsManager
    ): ChallengeAcceptedInAppOptionsSecondPresenter =
            ChallengeAcceptedInAppOptionsSecondPresenter(interactor, rxSchedulers, analyticsManager)

    /**
     * Uses the same DepositInteractor type as the PayPal deposit presenter but receives a separate
     * instance.
     */
    @Provides
    fun provideWithdrawDollarPresenter(
            interactor: DepositInteractor,
            rxSchedulers: IRxSchedulers,
            analyticsManager: AnalyticsManager
    ): WithdrawDollarPresenter =
            WithdrawDollarPresenter(interactor, rxSchedulers, analyticsManager)

    /**
     * The constructor takes schedulers first, then the repository, matching ProfileInteractor's
     * order.
     */
    @Provides
    fun providePointsLeaderboardInteractor(
            rxSchedulers: IRxSchedulers,
            dataRepository: DataRepository
    ): PointsLeaderboardInteractor =
            PointsLeaderboardInteractor(rxSchedulers, dataRepository)

    /**
     * Unscoped; each injection builds a new PointsLeaderboardInteractor for it.
     */
    @Provides
    fun providePointsLeaderboardPresenter(
            interactor: PointsLeaderboardInteractor,
            rxSchedulers: IRxSchedulers,
            analyticsManager: AnalyticsManager
    ): PointsLeaderboardInfoPresenter =
            PointsLeaderboardInfoPresenter(interactor, rxSchedulers, analyticsManager)

    /**
     * The constructor expects the interactor last, after schedulers and analytics, so the call
     * order differs from the parameter list above. All three types differ, so a misordered call
     * fails to compile.
     */
    @Provides
    fun provideRecommendedChallengeDialogPresenter(
            interactor: DareInteractor,
            rxSchedulers: IRxSchedulers,
            analyticsManager: AnalyticsManager
    ): RecommendedChallengeToAcceptPresenter =
            RecommendedChallengeToAcceptPresenter(rxSchedulers, analyticsManager, interactor)

    /**
     * Remote config comes before analytics in this constructor, as in DareDetailPresenter.
     */
    @Provides
    fun provideVideoVotingPlayerPresenter(
            interactor: DareInteractor,
            rxSchedulers: IRxSchedulers,
            remoteConfigRepository: IRemoteConfigRepository,
            analyticsManager: AnalyticsManager
    ): VideoVotingPlayerPresenter =
            VideoVotingPlayerPresenter(interactor, rxSchedulers, remoteConfigRepository, analyticsManager)

    /**
     * The rate-us screen reuses the ProfileInteractor wiring.
     */
    @Provides
    fun provideRateUsThirdPresenter(
            interactor: ProfileInteractor,
            rxSchedulers: IRxSchedulers,
            analyticsManager: AnalyticsManager
    ): RateUsThirdPresenter =
            RateUsThirdPresenter(interactor, rxSchedulers, analyticsManager)

    /**
     * Unscoped: every class that asks for IRxSchedulers gets its own RxSchedulersImpl. The feature
     * toggle and the singleton presenters keep the one they received for the component's lifetime.
     */
    @Provides
    fun provideRxSchedulers(): IRxSchedulers =
            RxSchedulersImpl()
}
