/*
 * Declares the app-wide Dagger graph built from FenreroModule and AnalyticsModule. The graph is
 * scoped @Singleton, so each @Singleton binding in those modules, such as the AnalyticsManager,
 * exists once per component instance. Screens, dialogs and handlers call the inject overload for
 * their own type to have their @Inject members filled from this graph. Code that has no injection
 * target gets the remote-config repository through the single provision method. Dagger checks at
 * compile time that every type these members need is bound, so a missing binding fails the build
 * rather than the running app.
 */
package com.fenrero.fenrero.di

import com.fenrero.fenrero.data.repository.IRemoteConfigRepository
import com.fenrero.fenrero.features.base.darelist.presentation.DareBottomSocialSelectDialog
import com.fenrero.fenrero.features.base.darelist.presentation.DareDetailFragment
import com.fenrero.fenrero.features.base.darelist.presentation.DareListFragment
import com.fenrero.fenrero.features.base.darelist.presentation.MultiplayerChallengeDetailFragment
import com.fenrero.fenrero.features.base.darelist.presentation.MultiplayerListFragment
import com.fenrero.fenrero.features.base.darelist.presentation.MultiplayerProofDetailFragment
import com.fenrero.fenrero.features.base.darelist.presentation.MultiplayerProofListFragment
import com.fenrero.fenrero.features.base.menulist.presentation.MenuListFragment
import com.fenrero.fenrero.features.base.ui.DollarBalanceToolbarMenu
import com.fenrero.fenrero.features.base.userlist.presentation.UserListFragment
import com.fenrero.fenrero.features.celebrities.presentation.view.CelebrityChallengeDetailFragment
import com.fenrero.fenrero.features.challenge.presentation.view.ChallengeAcceptedInAppOptionsFragment
import com.fenrero.fenrero.features.challenge.presentation.view.ChallengeAcceptedInAppOptionsSecondFragment
import com.fenrero.fenrero.features.challenge.presentation.view.CreatingChallengeMeFragment
import com.fenrero.fenrero.features.challenge.presentation.view.CreatingChallengeOpponentFragment
import com.fenrero.fenrero.features.challenge.presentation.view.RandomChallengeRedesignedFragment
import com.fenrero.fenrero.features.challenge.presentation.view.RecommendedChallengeToAcceptDialog
import com.fenrero.fenrero.features.feed.presentation.view.FeedFragment
import com.fenrero.fenrero.features.feed.presentation.view.FeedFullVideoScreenFragment
import com.fenrero.fenrero.features.info.PointsLeaderboardInfoFragment
import com.fenrero.fenrero.features.initial.presentation.view.activity.AuthorizationActivity
import com.fenrero.fenrero.features.initial.presentation.view.activity.AuthorizationVideoActivity
import com.fenrero.fenrero.features.initial.presentation.view.activity.AuthorizationVideoSecondActivity
import com.fenrero.fenrero.features.initial.presentation.view.activity.InitialActivity
import com.fenrero.fenrero.features.initial.presentation.view.activity.IntroducingEnterNameFragment
import com.fenrero.fenrero.features.initial.presentation.view.activity.IntroducingSuccessFragment
import com.fenrero.fenrero.features.initial.presentation.view.activity.LoginActivity
import com.fenrero.fenrero.features.initial.presentation.view.activity.OnboardingActivity
import com.fenrero.fenrero.features.initial.presentation.view.activity.PasswordRestoreActivity
import com.fenrero.fenrero.features.initial.presentation.view.activity.RegistrationActivity
import com.fenrero.fenrero.features.initial.presentation.view.activity.SplashActivity
import com.fenrero.fenrero.features.initial.presentation.view.activity.UserBannedActivity
import com.fenrero.fenrero.features.main.presentation.view.MainActivity
import com.fenrero.fenrero.features.main.presentation.view.MainUnauthorizedActivity
import com.fenrero.fenrero.features.mychallenges.presentation.view.MyChallengesRedesignedRootFragment
import com.fenrero.fenrero.features.mychallenges.presentation.view.MyChallengesSubmenuRedesignedFragment
import com.fenrero.fenrero.features.openchallenges.presentation.OpenChallengesMultiplayerFragment
import com.fenrero.fenrero.features.openchallenges.presentation.OpenChallengesQuizSingleFragment
import com.fenrero.fenrero.features.openchallenges.presentation.OpenChallengesRedesignedFragment
import com.fenrero.fenrero.features.openchallenges.presentation.OpenChallengesSingleFragment
import com.fenrero.fenrero.features.profile.presentation.view.fragment.BecomeAStarFragment
import com.fenrero.fenrero.features.profile.presentation.view.fragment.ChangingEmailFragment
import com.fenrero.fenrero.features.profile.presentation.view.fragment.ChangingPasswordFragment
import com.fenrero.fenrero.features.profile.presentation.view.fragment.DepositPaypalFragment
import com.fenrero.fenrero.features.profile.presentation.view.fragment.FeedbackFragment
import com.fenrero.fenrero.features.profile.presentation.view.fragment.GoldToDollarConvertFragment
import com.fenrero.fenrero.features.profile.presentation.view.fragment.LeaderBoardFragment
import com.fenrero.fenrero.features.profile.presentation.view.fragment.MyProfileFragment
import com.fenrero.fenrero.features.profile.presentation.view.fragment.OtherInformationFragment
import com.fenrero.fenrero.features.profile.presentation.view.fragment.SettingsFragment
import com.fenrero.fenrero.features.profile.presentation.view.fragment.UserProfileFragment
import com.fenrero.fenrero.features.profile.presentation.view.fragment.WithdrawDollarFragment
import com.fenrero.fenrero.features.profile.presentation.view.fragment.WithdrawDollarRedesignedFragment
import com.fenrero.fenrero.features.rateus.presentation.RateUsFirstFragment
import com.fenrero.fenrero.features.rateus.presentation.RateUsFourthFragment
import com.fenrero.fenrero.features.rateus.presentation.RateUsSecondFragment
import com.fenrero.fenrero.features.rateus.presentation.RateUsThirdFragment
import com.fenrero.fenrero.features.report.view.ReportListFragment
import com.fenrero.fenrero.features.report.view.ReportOwnReasonFragment
import com.fenrero.fenrero.features.store.presentation.view.fragment.NEWStoreGoldFragment
import com.fenrero.fenrero.features.videoplayer.VideoPlayerActivity
import com.fenrero.fenrero.features.videoplayer.VideoVotingPlayerActivity
import com.fenrero.fenrero.features.vip.view.VipChristmasDialogFragment
import com.fenrero.fenrero.features.vip.view.VipDialogFragment
import com.fenrero.fenrero.features.vip.view.VipEnterEmailDialog
import com.fenrero.fenrero.service.DareAppFirebaseInstanceService
import com.fenrero.fenrero.service.FenreroParsePushBroadcastReceiver
import com.fenrero.fenrero.ui.ChallengeAcceptedDialog
import com.fenrero.fenrero.ui.ChallengeAcceptedOpponentUploadProofDialog
import com.fenrero.fenrero.ui.ChallengeAcceptedSecondDialog
import com.fenrero.fenrero.ui.ChallengeAcceptedToUploadDialog
import com.fenrero.fenrero.ui.ChallengeCompletedDollarDialog
import com.fenrero.fenrero.ui.ChallengeCompletedGoldDialog
import com.fenrero.fenrero.ui.ChallengeCreatedDialog
import com.fenrero.fenrero.ui.ChallengeCreatedSecondDialog
import com.fenrero.fenrero.ui.ChallengeMultiplayerAcceptedToUploadDialog
import com.fenrero.fenrero.ui.FenreroDialog
import com.fenrero.fenrero.ui.VideoUploadedDialog
import com.fenrero.fenrero.ui.VideoUploadedSecondDialog

import dagger.Component

import javax.inject.Singleton

/**
 * The component's scope must match the scope on the provider methods it reaches, or Dagger rejects
 * the component at compile time. Dagger generates the implementation, by convention named
 * DaggerFenreroComponent, and each instance of it owns its own set of singletons.
 */
@Singleton
@Component(modules = [FenreroModule::class, AnalyticsModule::class])
interface FenreroComponent {

    fun inject(dareBottomSocialSelectDialog: DareBottomSocialSelectDialog);
    fun inject(dareDetailFragment: DareDetailFragment);
    fun inject(dareListFragment: DareListFragment);
    fun inject(multiplayerChallengeFragment: MultiplayerChallengeDetailFragment);
    fun inject(dareListFragment: MultiplayerListFragment);
    fun inject(multiplayerProofFragment: MultiplayerProofDetailFragment);
    fun inject(multiplayerProofListFragment: MultiplayerProofListFragment);

    fun inject(menuListFragment: MenuListFragment);

    fun inject(dollarBalanceToolbar: DollarBalanceToolbarMenu);

    fun inject(userListFragment: UserListFragment);

    fun inject(celebrityChallengeDetailFragment: CelebrityChallengeDetailFragment);

    fun inject(challengeAcceptedFragment: ChallengeAcceptedInAppOptionsFragment);
    fun inject(challengeAcceptedFragment: ChallengeAcceptedInAppOptionsSecondFragment);
    fun inject(creatingChallengeMeFragment: CreatingChallengeMeFragment);
    fun inject(creatingChallengeOpponentFragment: CreatingChallengeOpponentFragment);
    fun inject(randomChallengeFragment: RandomChallengeRedesignedFragment);
    fun inject(dialog: RecommendedChallengeToAcceptDialog)

    fun inject(feedFragment: FeedFragment)
    fun inject(feedFragment: FeedFullVideoScreenFragment)

    fun inject(pointsLeaderBoardFragment: PointsLeaderboardInfoFragment);

    /**
     * These look-alike classes each need a separate overload, because an object cannot be passed
     * to another class's overload unless it is a subtype of that class.
     */
    fun inject(authorizationActivity: AuthorizationActivity);
    fun inject(authorizationActivity: AuthorizationVideoActivity);
    fun inject(authorizationActivity: AuthorizationVideoSecondActivity);
    fun inject(initialActivity: InitialActivity);
    fun inject(introducingFirstFragment: IntroducingEnterNameFragment)
    fun inject(introducingSuccessFragment: IntroducingSuccessFragment)
    fun inject(loginActivity: LoginActivity);
    fun inject(onboardingActivity: OnboardingActivity);
    fun inject(passwordRestoreActivity: PasswordRestoreActivity);
    fun inject(registrationActivity: RegistrationActivity);
    fun inject(splashActivity: SplashActivity);
    fun inject(userBannedActivity: UserBannedActivity);

    fun inject(mainActivity: MainActivity);
    fun inject(mainActivity: MainUnauthorizedActivity);

    fun inject(myChallengesFragment: MyChallengesRedesignedRootFragment);
    fun inject(myChallengesFragment: MyChallengesSubmenuRedesignedFragment);

    fun inject(openChallengesFragment: OpenChallengesMultiplayerFragment);
    fun inject(openChallengesFragment: OpenChallengesQuizSingleFragment);
    fun inject(openChallengesFragment: OpenChallengesRedesignedFragment);
    fun inject(openChallengesFragment: OpenChallengesSingleFragment);

    fun inject(sendFeedbackFragment: BecomeAStarFragment);
    fun inject(changingEmailFragment: ChangingEmailFragment);
    fun inject(changingPasswordFragment: ChangingPasswordFragment);
    fun inject(depositPaypalFragment: DepositPaypalFragment);
    fun inject(sendFeedbackFragment: FeedbackFragment);
    fun inject(goldToDollarConvertFragment: GoldToDollarConvertFragment);
    fun inject(userListFragment: LeaderBoardFragment);
    fun inject(myProfileFragment: MyProfileFragment);
    fun inject(otherInformationFragment: OtherInformationFragment);
    fun inject(settingsFragment: SettingsFragment);
    fun inject(userProfileFragment: UserProfileFragment);
    /**
     * These are separate types with separate overloads. Removing either overload breaks the
     * inject(this) call in that class at compile time if no supertype overload exists, or silently
     * narrows injection to the supertype's members if one does.
     */
    fun inject(withdrawFragment: WithdrawDollarFragment);
    fun inject(withdrawFragment: WithdrawDollarRedesignedFragment);

    fun inject(rateUsFragment: RateUsFirstFragment);
    fun inject(rateUsFragment: RateUsFourthFragment);
    fun inject(rateUsFragment: RateUsSecondFragment);
    fun inject(rateUsFragment: RateUsThirdFragment);

    fun inject(reportChallengeFragment: ReportListFragment);
    fun inject(reportOwnReasonFragment: ReportOwnReasonFragment);

    fun inject(storeGoldFragment: NEWStoreGoldFragment)

    fun inject(videoPlayer: VideoPlayerActivity);
    fun inject(videoPlayer: VideoVotingPlayerActivity);

    fun inject(vipDialogFragment: VipChristmasDialogFragment);
    fun inject(vipDialogFragment: VipDialogFragment);
    fun inject(vipEnterEmailDialog: VipEnterEmailDialog)

    fun inject(pushBroadcastReceiver: DareAppFirebaseInstanceService)
    fun inject(broadcastReceiver: FenreroParsePushBroadcastReceiver)

    fun inject(challengeAcceptedFragment: ChallengeAcceptedDialog)
    fun inject(challengeAcceptedFragment: ChallengeAcceptedOpponentUploadProofDialog)
    fun inject(challengeAcceptedFragment: ChallengeAcceptedSecondDialog)
    fun inject(challengeAcceptedFragment: ChallengeAcceptedToUploadDialog)
    fun inject(challengeCompletedFragment: ChallengeCompletedDollarDialog)
    fun inject(challengeCompletedFragment: ChallengeCompletedGoldDialog)
    fun inject(challengeCreatedDialog: ChallengeCreatedDialog)
    fun inject(challengeCreatedDialog: ChallengeCreatedSecondDialog)
    fun inject(challengeAcceptedFragment: ChallengeMultiplayerAcceptedToUploadDialog)
    fun inject(fenreroDialog: FenreroDialog)
    fun inject(dialog: VideoUploadedDialog)
    fun inject(dialog: VideoUploadedSecondDialog)

    fun getAbTestRemoteConfig() : IRemoteConfigRepository
}
