/*
 * Builds three lookup tables once, during class initialization: presenter class to view-state
 * provider, receiving class to a list of presenter binders, and strategy class to one shared
 * strategy instance. Each map is created by its field initializer and filled by the static block
 * right after it, so field-then-block order is required. The three public getters only read these
 * tables with exact-class HashMap lookups. They return null for any class that was not registered.
 * Nothing in this class writes to a table after initialization, so every later call sees the same
 * fixed contents.
 */
package moxy;

import com.fenrero.fenrero.features.base.darelist.presentation.DareDetailFragment;
import com.fenrero.fenrero.features.base.darelist.presentation.DareDetailFragment$$PresentersBinder;
import com.fenrero.fenrero.features.base.darelist.presentation.DareDetailPresenter;
import com.fenrero.fenrero.features.base.darelist.presentation.DareDetailPresenter$$ViewStateProvider;
import com.fenrero.fenrero.features.base.darelist.presentation.DareListFragment;
import com.fenrero.fenrero.features.base.darelist.presentation.DareListFragment$$PresentersBinder;
import com.fenrero.fenrero.features.base.darelist.presentation.DareListPresenter;
import com.fenrero.fenrero.features.base.darelist.presentation.DareListPresenter$$ViewStateProvider;
import com.fenrero.fenrero.features.base.darelist.presentation.MultiplayerChallengeDetailFragment;
import com.fenrero.fenrero.features.base.darelist.presentation.MultiplayerChallengeDetailFragment$$PresentersBinder;
import com.fenrero.fenrero.features.base.darelist.presentation.MultiplayerChallengeDetailPresenter;
import com.fenrero.fenrero.features.base.darelist.presentation.MultiplayerChallengeDetailPresenter$$ViewStateProvider;
import com.fenrero.fenrero.features.base.darelist.presentation.MultiplayerListFragment;
import com.fenrero.fenrero.features.base.darelist.presentation.MultiplayerListFragment$$PresentersBinder;
import com.fenrero.fenrero.features.base.darelist.presentation.MultiplayerListPresenter;
import com.fenrero.fenrero.features.base.darelist.presentation.MultiplayerListPresenter$$ViewStateProvider;
import com.fenrero.fenrero.features.base.darelist.presentation.MultiplayerProofDetailFragment;
import com.fenrero.fenrero.features.base.darelist.presentation.MultiplayerProofDetailFragment$$PresentersBinder;
import com.fenrero.fenrero.features.base.darelist.presentation.MultiplayerProofDetailPresenter;
import com.fenrero.fenrero.features.base.darelist.presentation.MultiplayerProofDetailPresenter$$ViewStateProvider;
import com.fenrero.fenrero.features.base.darelist.presentation.MultiplayerProofListFragment;
import com.fenrero.fenrero.features.base.darelist.presentation.MultiplayerProofListFragment$$PresentersBinder;
import com.fenrero.fenrero.features.base.darelist.presentation.MultiplayerProofListPresenter;
import com.fenrero.fenrero.features.base.darelist.presentation.MultiplayerProofListPresenter$$ViewStateProvider;
import com.fenrero.fenrero.features.base.menulist.presentation.MenuListFragment;
import com.fenrero.fenrero.features.base.menulist.presentation.MenuListFragment$$PresentersBinder;
import com.fenrero.fenrero.features.base.menulist.presentation.MenuListPresenter;
import com.fenrero.fenrero.features.base.menulist.presentation.MenuListPresenter$$ViewStateProvider;
import com.fenrero.fenrero.features.base.userlist.presentation.UserListFragment;
import com.fenrero.fenrero.features.base.userlist.presentation.UserListFragment$$PresentersBinder;
import com.fenrero.fenrero.features.base.userlist.presentation.UserListPresenter;
import com.fenrero.fenrero.features.base.userlist.presentation.UserListPresenter$$ViewStateProvider;
import com.fenrero.fenrero.features.celebrities.presentation.presenter.CelebrityChallengeDetailPresenter;
import com.fenrero.fenrero.features.celebrities.presentation.presenter.CelebrityChallengeDetailPresenter$$ViewStateProvider;
import com.fenrero.fenrero.features.celebrities.presentation.view.CelebrityChallengeDetailFragment;
import com.fenrero.fenrero.features.celebrities.presentation.view.CelebrityChallengeDetailFragment$$PresentersBinder;
import com.fenrero.fenrero.features.challenge.presentation.presenter.ChallengeAcceptedInAppOptionsPresenter;
import com.fenrero.fenrero.features.challenge.presentation.presenter.ChallengeAcceptedInAppOptionsPresenter$$ViewStateProvider;
import com.fenrero.fenrero.features.challenge.presentation.presenter.ChallengeAcceptedInAppOptionsSecondPresenter;
import com.fenrero.fenrero.features.challenge.presentation.presenter.ChallengeAcceptedInAppOptionsSecondPresenter$$ViewStateProvider;
import com.fenrero.fenrero.features.challenge.presentation.presenter.CreatingChallengeMePresenter;
import com.fenrero.fenrero.features.challenge.presentation.presenter.CreatingChallengeMePresenter$$ViewStateProvider;
import com.fenrero.fenrero.features.challenge.presentation.presenter.CreatingChallengeOpponentPresenter;
import com.fenrero.fenrero.features.challenge.presentation.presenter.CreatingChallengeOpponentPresenter$$ViewStateProvider;
import com.fenrero.fenrero.features.challenge.presentation.presenter.RandomChallengePresenter;
import com.fenrero.fenrero.features.challenge.presentation.presenter.RandomChallengePresenter$$ViewStateProvider;
import com.fenrero.fenrero.features.challenge.presentation.presenter.RecommendedChallengeToAcceptPresenter;
import com.fenrero.fenrero.features.challenge.presentation.presenter.RecommendedChallengeToAcceptPresenter$$ViewStateProvider;
import com.fenrero.fenrero.features.challenge.presentation.view.ChallengeAcceptedInAppOptionsFragment;
import com.fenrero.fenrero.features.challenge.presentation.view.ChallengeAcceptedInAppOptionsFragment$$PresentersBinder;
import com.fenrero.fenrero.features.challenge.presentation.view.ChallengeAcceptedInAppOptionsSecondFragment;
import com.fenrero.fenrero.features.challenge.presentation.view.ChallengeAcceptedInAppOptionsSecondFragment$$PresentersBinder;
import com.fenrero.fenrero.features.challenge.presentation.view.CreatingChallengeMeFragment;
import com.fenrero.fenrero.features.challenge.presentation.view.CreatingChallengeMeFragment$$PresentersBinder;
import com.fenrero.fenrero.features.challenge.presentation.view.CreatingChallengeOpponentFragment;
import com.fenrero.fenrero.features.challenge.presentation.view.CreatingChallengeOpponentFragment$$PresentersBinder;
import com.fenrero.fenrero.features.challenge.presentation.view.RandomChallengeRedesignedFragment;
import com.fenrero.fenrero.features.challenge.presentation.view.RandomChallengeRedesignedFragment$$PresentersBinder;
import com.fenrero.fenrero.features.challenge.presentation.view.RecommendedChallengeToAcceptDialog;
import com.fenrero.fenrero.features.challenge.presentation.view.RecommendedChallengeToAcceptDialog$$PresentersBinder;
import com.fenrero.fenrero.features.feed.presentation.presenter.FeedFullVideoScreenPresenter;
import com.fenrero.fenrero.features.feed.presentation.presenter.FeedFullVideoScreenPresenter$$ViewStateProvider;
import com.fenrero.fenrero.features.feed.presentation.presenter.FeedPresenter;
import com.fenrero.fenrero.features.feed.presentation.presenter.FeedPresenter$$ViewStateProvider;
import com.fenrero.fenrero.features.feed.presentation.view.FeedFragment;
import com.fenrero.fenrero.features.feed.presentation.view.FeedFragment$$PresentersBinder;
import com.fenrero.fenrero.features.feed.presentation.view.FeedFullVideoScreenFragment;
import com.fenrero.fenrero.features.feed.presentation.view.FeedFullVideoScreenFragment$$PresentersBinder;
import com.fenrero.fenrero.features.info.PointsLeaderboardInfoFragment;
import com.fenrero.fenrero.features.info.PointsLeaderboardInfoFragment$$PresentersBinder;
import com.fenrero.fenrero.features.info.PointsLeaderboardInfoPresenter;
import com.fenrero.fenrero.features.info.PointsLeaderboardInfoPresenter$$ViewStateProvider;
import com.fenrero.fenrero.features.initial.presentation.presenter.AuthorizationPresenter;
import com.fenrero.fenrero.features.initial.presentation.presenter.AuthorizationPresenter$$ViewStateProvider;
import com.fenrero.fenrero.features.initial.presentation.presenter.InitialPresenter;
import com.fenrero.fenrero.features.initial.presentation.presenter.InitialPresenter$$ViewStateProvider;
import com.fenrero.fenrero.features.initial.presentation.presenter.IntroducingEnterNamePresenter;
import com.fenrero.fenrero.features.initial.presentation.presenter.IntroducingEnterNamePresenter$$ViewStateProvider;
import com.fenrero.fenrero.features.initial.presentation.presenter.LoginPresenter;
import com.fenrero.fenrero.features.initial.presentation.presenter.LoginPresenter$$ViewStateProvider;
import com.fenrero.fenrero.features.initial.presentation.presenter.PasswordRestorePresenter;
import com.fenrero.fenrero.features.initial.presentation.presenter.PasswordRestorePresenter$$ViewStateProvider;
import com.fenrero.fenrero.features.initial.presentation.presenter.RegistrationPresenter;
import com.fenrero.fenrero.features.initial.presentation.presenter.RegistrationPresenter$$ViewStateProvider;
import com.fenrero.fenrero.features.initial.presentation.presenter.SplashPresenter;
import com.fenrero.fenrero.features.initial.presentation.presenter.SplashPresenter$$ViewStateProvider;
import com.fenrero.fenrero.features.initial.presentation.view.activity.AuthorizationActivity;
import com.fenrero.fenrero.features.initial.presentation.view.activity.AuthorizationActivity$$PresentersBinder;
import com.fenrero.fenrero.features.initial.presentation.view.activity.AuthorizationVideoActivity;
import com.fenrero.fenrero.features.initial.presentation.view.activity.AuthorizationVideoActivity$$PresentersBinder;
import com.fenrero.fenrero.features.initial.presentation.view.activity.AuthorizationVideoSecondActivity;
import com.fenrero.fenrero.features.initial.presentation.view.activity.AuthorizationVideoSecondActivity$$PresentersBinder;
import com.fenrero.fenrero.features.initial.presentation.view.activity.InitialActivity;
import com.fenrero.fenrero.features.initial.presentation.view.activity.InitialActivity$$PresentersBinder;
import com.fenrero.fenrero.features.initial.presentation.view.activity.IntroducingEnterNameFragment;
import com.fenrero.fenrero.features.initial.presentation.view.activity.IntroducingEnterNameFragment$$PresentersBinder;
import com.fenrero.fenrero.features.initial.presentation.view.activity.LoginActivity;
import com.fenrero.fenrero.features.initial.presentation.view.activity.LoginActivity$$PresentersBinder;
import com.fenrero.fenrero.features.initial.presentation.view.activity.PasswordRestoreActivity;
import com.fenrero.fenrero.features.initial.presentation.view.activity.PasswordRestoreActivity$$PresentersBinder;
import com.fenrero.fenrero.features.initial.presentation.view.activity.RegistrationActivity;
import com.fenrero.fenrero.features.initial.presentation.view.activity.RegistrationActivity$$PresentersBinder;
import com.fenrero.fenrero.features.initial.presentation.view.activity.SplashActivity;
import com.fenrero.fenrero.features.initial.presentation.view.activity.SplashActivity$$PresentersBinder;
import com.fenrero.fenrero.features.main.presentation.presenter.MainPresenter;
import com.fenrero.fenrero.features.main.presentation.presenter.MainPresenter$$ViewStateProvider;
import com.fenrero.fenrero.features.main.presentation.view.MainActivity;
import com.fenrero.fenrero.features.main.presentation.view.MainActivity$$PresentersBinder;
import com.fenrero.fenrero.features.mychallenges.presentation.presenter.MyChallengesSubmenuRedesignedPresenter;
import com.fenrero.fenrero.features.mychallenges.presentation.presenter.MyChallengesSubmenuRedesignedPresenter$$ViewStateProvider;
import com.fenrero.fenrero.features.mychallenges.presentation.view.MyChallengesSubmenuRedesignedFragment;
import com.fenrero.fenrero.features.mychallenges.presentation.view.MyChallengesSubmenuRedesignedFragment$$PresentersBinder;
import com.fenrero.fenrero.features.openchallenges.presentation.OpenChallengesMultiplayerFragment;
import com.fenrero.fenrero.features.openchallenges.presentation.OpenChallengesMultiplayerFragment$$PresentersBinder;
import com.fenrero.fenrero.features.openchallenges.presentation.OpenChallengesMultiplayerPresenter;
import com.fenrero.fenrero.features.openchallenges.presentation.OpenChallengesMultiplayerPresenter$$ViewStateProvider;
import com.fenrero.fenrero.features.openchallenges.presentation.OpenChallengesPresenter;
import com.fenrero.fenrero.features.openchallenges.presentation.OpenChallengesPresenter$$ViewStateProvider;
import com.fenrero.fenrero.features.openchallenges.presentation.OpenChallengesQuizSingleFragment;
import com.fenrero.fenrero.features.openchallenges.presentation.OpenChallengesQuizSingleFragment$$PresentersBinder;
import com.fenrero.fenrero.features.openchallenges.presentation.OpenChallengesRedesignedFragment;
import com.fenrero.fenrero.features.openchallenges.presentation.OpenChallengesRedesignedFragment$$PresentersBinder;
import com.fenrero.fenrero.features.openchallenges.presentation.OpenChallengesSingleFragment;
import com.fenrero.fenrero.features.openchallenges.presentation.OpenChallengesSingleFragment$$PresentersBinder;
import com.fenrero.fenrero.features.openchallenges.presentation.OpenChallengesSinglePresenter;
import com.fenrero.fenrero.features.openchallenges.presentation.OpenChallengesSinglePresenter$$ViewStateProvider;
import com.fenrero.fenrero.features.profile.presentation.presenter.BecomeAStarPresenter;
import com.fenrero.fenrero.features.profile.presentation.presenter.BecomeAStarPresenter$$ViewStateProvider;
import com.fenrero.fenrero.features.profile.presentation.presenter.ChangingEmailPresenter;
import com.fenrero.fenrero.features.profile.presentation.presenter.ChangingEmailPresenter$$ViewStateProvider;
import com.fenrero.fenrero.features.profile.presentation.presenter.ChangingPasswordPresenter;
import com.fenrero.fenrero.features.profile.presentation.presenter.ChangingPasswordPresenter$$ViewStateProvider;
import com.fenrero.fenrero.features.profile.presentation.presenter.DepositPaypalPresenter;
import com.fenrero.fenrero.features.profile.presentation.presenter.DepositPaypalPresenter$$ViewStateProvider;
import com.fenrero.fenrero.features.profile.presentation.presenter.FeedbackPresenter;
import com.fenrero.fenrero.features.profile.presentation.presenter.FeedbackPresenter$$ViewStateProvider;
import com.fenrero.fenrero.features.profile.presentation.presenter.GoldToDollarConvertPresenter;
import com.fenrero.fenrero.features.profile.presentation.presenter.GoldToDollarConvertPresenter$$ViewStateProvider;
import com.fenrero.fenrero.features.profile.presentation.presenter.LeaderBoardPresenter;
import com.fenrero.fenrero.features.profile.presentation.presenter.LeaderBoardPresenter$$ViewStateProvider;
import com.fenrero.fenrero.features.profile.presentation.presenter.MyProfilePresenter;
import com.fenrero.fenrero.features.profile.presentation.presenter.MyProfilePresenter$$ViewStateProvider;
import com.fenrero.fenrero.features.profile.presentation.presenter.OtherInformationPresenter;
import com.fenrero.fenrero.features.profile.presentation.presenter.OtherInformationPresenter$$ViewStateProvider;
import com.fenrero.fenrero.features.profile.presentation.presenter.SettingsPresenter;
import com.fenrero.fenrero.features.profile.presentation.presenter.SettingsPresenter$$ViewStateProvider;
import com.fenrero.fenrero.features.profile.presentation.presenter.UserProfilePresenter;
import com.fenrero.fenrero.features.profile.presentation.presenter.UserProfilePresenter$$ViewStateProvider;
import com.fenrero.fenrero.features.profile.presentation.presenter.WithdrawDollarPresenter;
import com.fenrero.fenrero.features.profile.presentation.presenter.WithdrawDollarPresenter$$ViewStateProvider;
import com.fenrero.fenrero.features.profile.presentation.view.fragment.BecomeAStarFragment;
import com.fenrero.fenrero.features.profile.presentation.view.fragment.BecomeAStarFragment$$PresentersBinder;
import com.fenrero.fenrero.features.profile.presentation.view.fragment.ChangingEmailFragment;
import com.fenrero.fenrero.features.profile.presentation.view.fragment.ChangingEmailFragment$$PresentersBinder;
import com.fenrero.fenrero.features.profile.presentation.view.fragment.ChangingPasswordFragment;
import com.fenrero.fenrero.features.profile.presentation.view.fragment.ChangingPasswordFragment$$PresentersBinder;
import com.fenrero.fenrero.features.profile.presentation.view.fragment.DepositPaypalFragment;
import com.fenrero.fenrero.features.profile.presentation.view.fragment.DepositPaypalFragment$$PresentersBinder;
import com.fenrero.fenrero.features.profile.presentation.view.fragment.FeedbackFragment;
import com.fenrero.fenrero.features.profile.presentation.view.fragment.FeedbackFragment$$PresentersBinder;
import com.fenrero.fenrero.features.profile.presentation.view.fragment.GoldToDollarConvertFragment;
import com.fenrero.fenrero.features.profile.presentation.view.fragment.GoldToDollarConvertFragment$$PresentersBinder;
import com.fenrero.fenrero.features.profile.presentation.view.fragment.LeaderBoardFragment;
import com.fenrero.fenrero.features.profile.presentation.view.fragment.LeaderBoardFragment$$PresentersBinder;
import com.fenrero.fenrero.features.profile.presentation.view.fragment.MyProfileFragment;
import com.fenrero.fenrero.features.profile.presentation.view.fragment.MyProfileFragment$$PresentersBinder;
import com.fenrero.fenrero.features.profile.presentation.view.fragment.OtherInformationFragment;
import com.fenrero.fenrero.features.profile.presentation.view.fragment.OtherInformationFragment$$PresentersBinder;
import com.fenrero.fenrero.features.profile.presentation.view.fragment.SettingsFragment;
import com.fenrero.fenrero.features.profile.presentation.view.fragment.SettingsFragment$$PresentersBinder;
import com.fenrero.fenrero.features.profile.presentation.view.fragment.UserProfileFragment;
import com.fenrero.fenrero.features.profile.presentation.view.fragment.UserProfileFragment$$PresentersBinder;
import com.fenrero.fenrero.features.profile.presentation.view.fragment.WithdrawDollarFragment;
import com.fenrero.fenrero.features.profile.presentation.view.fragment.WithdrawDollarFragment$$PresentersBinder;
import com.fenrero.fenrero.features.profile.presentation.view.fragment.WithdrawDollarRedesignedFragment;
import com.fenrero.fenrero.features.profile.presentation.view.fragment.WithdrawDollarRedesignedFragment$$PresentersBinder;
import com.fenrero.fenrero.features.rateus.presentation.RateUsThirdFragment;
import com.fenrero.fenrero.features.rateus.presentation.RateUsThirdFragment$$PresentersBinder;
import com.fenrero.fenrero.features.rateus.presentation.RateUsThirdPresenter;
import com.fenrero.fenrero.features.rateus.presentation.RateUsThirdPresenter$$ViewStateProvider;
import com.fenrero.fenrero.features.report.presenter.ReportListPresenter;
import com.fenrero.fenrero.features.report.presenter.ReportListPresenter$$ViewStateProvider;
import com.fenrero.fenrero.features.report.presenter.ReportOwnReasonPresenter;
import com.fenrero.fenrero.features.report.presenter.ReportOwnReasonPresenter$$ViewStateProvider;
import com.fenrero.fenrero.features.report.view.ReportListFragment;
import com.fenrero.fenrero.features.report.view.ReportListFragment$$PresentersBinder;
import com.fenrero.fenrero.features.report.view.ReportOwnReasonFragment;
import com.fenrero.fenrero.features.report.view.ReportOwnReasonFragment$$PresentersBinder;
import com.fenrero.fenrero.features.store.presentation.presenter.StoreGoldPresenter;
import com.fenrero.fenrero.features.store.presentation.presenter.StoreGoldPresenter$$ViewStateProvider;
import com.fenrero.fenrero.features.store.presentation.view.fragment.NEWStoreGoldFragment;
import com.fenrero.fenrero.features.store.presentation.view.fragment.NEWStoreGoldFragment$$PresentersBinder;
import com.fenrero.fenrero.features.videoplayer.VideoVotingPlayerActivity;
import com.fenrero.fenrero.features.videoplayer.VideoVotingPlayerActivity$$PresentersBinder;
import com.fenrero.fenrero.features.videoplayer.VideoVotingPlayerPresenter;
import com.fenrero.fenrero.features.videoplayer.VideoVotingPlayerPresenter$$ViewStateProvider;
import com.fenrero.fenrero.features.vip.presenter.VipDialogPresenter;
import com.fenrero.fenrero.features.vip.presenter.VipDialogPresenter$$ViewStateProvider;
import com.fenrero.fenrero.features.vip.presenter.VipEnterEmailPresenter;
import com.fenrero.fenrero.features.vip.presenter.VipEnterEmailPresenter$$ViewStateProvider;
import com.fenrero.fenrero.features.vip.view.VipChristmasDialogFragment;
import com.fenrero.fenrero.features.vip.view.VipChristmasDialogFragment$$PresentersBinder;
import com.fenrero.fenrero.features.vip.view.VipDialogFragment;
import com.fenrero.fenrero.features.vip.view.VipDialogFragment$$PresentersBinder;
import com.fenrero.fenrero.features.vip.view.VipEnterEmailDialog;
import com.fenrero.fenrero.features.vip.view.VipEnterEmailDialog$$PresentersBinder;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import moxy.viewstate.strategy.AddToEndStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SingleStateStrategy;

/**
 * Static-only registry with no instance state; every caller in the process reads the same three
 * maps. The maps are filled inside static initialization, and the JVM's class-initialization
 * locking makes any thread that reaches a getter see them fully populated. After that they are
 * only read, so the unsynchronized HashMaps are never mutated concurrently by this class.
 */
final public class MoxyReflector {

	/**
	 * Maps each presenter class to its provider object. Values are typed Object, so getViewState
	 * casts them back to ViewStateProvider. Every value put below is a $$ViewStateProvider
	 * instance, and that cast depends on those classes being ViewStateProvider subtypes. Lookups
	 * use the exact Class as key, so a subclass of a registered presenter finds nothing unless it
	 * has its own line.
	 */
	@SuppressWarnings("all")
	private static Map<Class<?>, Object> sViewStateProviders = new HashMap<>();

	static {

		// Each put constructs its provider right away, which also initializes that provider's
		// class; a .class literal key does not initialize the presenter class itself. All 49
		// providers are built before MoxyReflector finishes initializing, which happens at the
		// latest on the first call to any getter. All keys are distinct, and a repeated key would
		// silently replace the earlier provider because HashMap.put overwrites.
		sViewStateProviders.put((DareDetailPresenter.class), new DareDetailPresenter$$ViewStateProvider());
		sViewStateProviders.put((DareListPresenter.class), new DareListPresenter$$ViewStateProvider());
		sViewStateProviders.put((MultiplayerChallengeDetailPresenter.class), new MultiplayerChallengeDetailPresenter$$ViewStateProvider());
		sViewStateProviders.put((MultiplayerListPresenter.class), new MultiplayerListPresenter$$ViewStateProvider());
		sViewStateProviders.put((MultiplayerProofDetailPresenter.class), new MultiplayerProofDetailPresenter$$ViewStateProvider());
		sViewStateProviders.put((MultiplayerProofListPresenter.class), new MultiplayerProofListPresenter$$ViewStateProvider());
		// Class does not override equals or hashCode, so these keys compare by identity. The
		// lookup is constant-time, and the same class name loaded by two different class loaders
		// would be two separate keys.
		sViewStateProviders.put((MenuListPresenter.class), new MenuListPresenter$$ViewStateProvider());
		sViewStateProviders.put((UserListPresenter.class), new UserListPresenter$$ViewStateProvider());
		sViewStateProviders.put((CelebrityChallengeDetailPresenter.class), new CelebrityChallengeDetailPresenter$$ViewStateProvider());
		sViewStateProviders.put((ChallengeAcceptedInAppOptionsPresenter.class), new ChallengeAcceptedInAppOptionsPresenter$$ViewStateProvider());
		sViewStateProviders.put((ChallengeAcceptedInAppOptionsSecondPresenter.class), new ChallengeAcceptedInAppOptionsSecondPresenter$$ViewStateProvider());
		sViewStateProviders.put((CreatingChallengeMePresenter.class), new CreatingChallengeMePresenter$$ViewStateProvider());
		sViewStateProviders.put((CreatingChallengeOpponentPresenter.class), new CreatingChallengeOpponentPresenter$$ViewStateProvider());
		// Nothing links a presenter key here to the view key in sPresenterBinders. The caller
		// decides which table to ask, and each table answers on its own.
		sViewStateProviders.put((RandomChallengePresenter.class), new RandomChallengePresenter$$ViewStateProvider());
		sViewStateProviders.put((RecommendedChallengeToAcceptPresenter.class), new RecommendedChallengeToAcceptPresenter$$ViewStateProvider());
		sViewStateProviders.put((FeedFullVideoScreenPresenter.class), new FeedFullVideoScreenPresenter$$ViewStateProvider());
		// For example, getViewState(FeedPresenter.class) finds this provider and returns whatever
		// its getViewState() yields. getViewState(FeedFullVideoScreenPresenter.class) uses the
		// line above, which is a distinct provider object.
		sViewStateProviders.put((FeedPresenter.class), new FeedPresenter$$ViewStateProvider());
		sViewStateProviders.put((PointsLeaderboardInfoPresenter.class), new PointsLeaderboardInfoPresenter$$ViewStateProvider());
		sViewStateProviders.put((AuthorizationPresenter.class), new AuthorizationPresenter$$ViewStateProvider());
		// Initializers run in textual order. If any provider constructor in this block throws,
		// class initialization fails with ExceptionInInitializerError. Every later use of
		// MoxyReflector in that process then throws NoClassDefFoundError instead of returning
		// null.
		sViewStateProviders.put((InitialPresenter.class), new InitialPresenter$$ViewStateProvider());
		sViewStateProviders.put((IntroducingEnterNamePresenter.class), new IntroducingEnterNamePresenter$$ViewStateProvider());
		sViewStateProviders.put((LoginPresenter.class), new LoginPresenter$$ViewStateProvider());
		sViewStateProviders.put((PasswordRestorePresenter.class), new PasswordRestorePresenter$$ViewStateProvider());
		sViewStateProviders.put((RegistrationPresenter.class), new RegistrationPresenter$$ViewStateProvider());
		sViewStateProviders.put((SplashPresenter.class), new SplashPresenter$$ViewStateProvider());
		// A presenter without a line here makes getViewState return null, even if its view class
		// has a binder registered in the next table.
		sViewStateProviders.put((MainPresenter.class), new MainPresenter$$ViewStateProvider());
		sViewStateProviders.put((MyChallengesSubmenuRedesignedPresenter.class), new MyChallengesSubmenuRedesignedPresenter$$ViewStateProvider());
		sViewStateProviders.put((OpenChallengesMultiplayerPresenter.class), new OpenChallengesMultiplayerPresenter$$ViewStateProvider());
		sViewStateProviders.put((OpenChallengesPresenter.class), new OpenChallengesPresenter$$ViewStateProvider());
		sViewStateProviders.put((OpenChallengesSinglePresenter.class), new OpenChallengesSinglePresenter$$ViewStateProvider());
		// The map starts at HashMap's default capacity and resizes as these puts push it past the
		// load factor. This happens only while the block runs, never during lookups.
		sViewStateProviders.put((BecomeAStarPresenter.class), new BecomeAStarPresenter$$ViewStateProvider());
		sViewStateProviders.put((ChangingEmailPresenter.class), new ChangingEmailPresenter$$ViewStateProvider());
		sViewStateProviders.put((ChangingPasswordPresenter.class), new ChangingPasswordPresenter$$ViewStateProvider());
		sViewStateProviders.put((DepositPaypalPresenter.class), new DepositPaypalPresenter$$ViewStateProvider());
		sViewStateProviders.put((FeedbackPresenter.class), new FeedbackPresenter$$ViewStateProvider());
		sViewStateProviders.put((GoldToDollarConvertPresenter.class), new GoldToDollarConvertPresenter$$ViewStateProvider());
		sViewStateProviders.put((LeaderBoardPresenter.class), new LeaderBoardPresenter$$ViewStateProvider());
		sViewStateProviders.put((MyProfilePresenter.class), new MyProfilePresenter$$ViewStateProvider());
		sViewStateProviders.put((OtherInformationPresenter.class), new OtherInformationPresenter$$ViewStateProvider());
		sViewStateProviders.put((SettingsPresenter.class), new SettingsPresenter$$ViewStateProvider());
		sViewStateProviders.put((UserProfilePresenter.class), new UserProfilePresenter$$ViewStateProvider());
		sViewStateProviders.put((WithdrawDollarPresenter.class), new WithdrawDollarPresenter$$ViewStateProvider());
		// Each class is referenced directly by import and class literal, so removing or renaming a
		// listed class breaks compilation of this file instead of failing at lookup time.
		sViewStateProviders.put((RateUsThirdPresenter.class), new RateUsThirdPresenter$$ViewStateProvider());
		sViewStateProviders.put((ReportListPresenter.class), new ReportListPresenter$$ViewStateProvider());
		sViewStateProviders.put((ReportOwnReasonPresenter.class), new ReportOwnReasonPresenter$$ViewStateProvider());
		sViewStateProviders.put((StoreGoldPresenter.class), new StoreGoldPresenter$$ViewStateProvider());
		sViewStateProviders.put((VideoVotingPlayerPresenter.class), new VideoVotingPlayerPresenter$$ViewStateProvider());
		sViewStateProviders.put((VipDialogPresenter.class), new VipDialogPresenter$$ViewStateProvider());
		// Insertion order carries no meaning. HashMap keeps no order, and each lookup depends only
		// on the key.
		sViewStateProviders.put((VipEnterEmailPresenter.class), new VipEnterEmailPresenter$$ViewStateProvider());
	}

	/**
	 * Maps each receiving class to its list of binders. Every list comes from Arrays.asList over a
	 * single binder, so it has size one and a fixed size. Calling add or remove on a list returned
	 * by getPresenterBinders throws UnsupportedOperationException, while set would alter the
	 * shared table for every later caller. Each binder object is created once here and shared by
	 * all instances of its class.
	 */
	@SuppressWarnings("all")
	private static Map<Class<?>, List<Object>> sPresenterBinders = new HashMap<>();

	static {

		// Keys are the exact classes passed to getPresenterBinders, with no superclass walk. A
		// subclass of DareDetailFragment gets null unless it is listed too. This table has 54
		// entries against 49 presenter entries above; the counts need not match because the two
		// tables are looked up independently.
		sPresenterBinders.put((DareDetailFragment.class), Arrays.asList(new DareDetailFragment$$PresentersBinder()));
		sPresenterBinders.put((DareListFragment.class), Arrays.asList(new DareListFragment$$PresentersBinder()));
		sPresenterBinders.put((MultiplayerChallengeDetailFragment.class), Arrays.asList(new MultiplayerChallengeDetailFragment$$PresentersBinder()));
		sPresenterBinders.put((MultiplayerListFragment.class), Arrays.asList(new MultiplayerListFragment$$PresentersBinder()));
		sPresenterBinders.put((MultiplayerProofDetailFragment.class), Arrays.asList(new MultiplayerProofDetailFragment$$PresentersBinder()));
		sPresenterBinders.put((MultiplayerProofListFragment.class), Arrays.asList(new MultiplayerProofListFragment$$PresentersBinder()));
		// Like every value in this block, this is a new list wrapping a new binder. No two keys
		// share a list or a binder object.
		sPresenterBinders.put((MenuListFragment.class), Arrays.asList(new MenuListFragment$$PresentersBinder()));
		sPresenterBinders.put((UserListFragment.class), Arrays.asList(new UserListFragment$$PresentersBinder()));
		sPresenterBinders.put((CelebrityChallengeDetailFragment.class), Arrays.asList(new CelebrityChallengeDetailFragment$$PresentersBinder()));
		sPresenterBinders.put((ChallengeAcceptedInAppOptionsFragment.class), Arrays.asList(new ChallengeAcceptedInAppOptionsFragment$$PresentersBinder()));
		sPresenterBinders.put((ChallengeAcceptedInAppOptionsSecondFragment.class), Arrays.asList(new ChallengeAcceptedInAppOptionsSecondFragment$$PresentersBinder()));
		sPresenterBinders.put((CreatingChallengeMeFragment.class), Arrays.asList(new CreatingChallengeMeFragment$$PresentersBinder()));
		sPresenterBinders.put((CreatingChallengeOpponentFragment.class), Arrays.asList(new CreatingChallengeOpponentFragment$$PresentersBinder()));
		sPresenterBinders.put((RandomChallengeRedesignedFragment.class), Arrays.asList(new RandomChallengeRedesignedFragment$$PresentersBinder()));
		// The key type Class<?> has no bound, so any class can be registered. Dialog, fragment and
		// activity classes all appear in this block side by side.
		sPresenterBinders.put((RecommendedChallengeToAcceptDialog.class), Arrays.asList(new RecommendedChallengeToAcceptDialog$$PresentersBinder()));
		sPresenterBinders.put((FeedFragment.class), Arrays.asList(new FeedFragment$$PresentersBinder()));
		sPresenterBinders.put((FeedFullVideoScreenFragment.class), Arrays.asList(new FeedFullVideoScreenFragment$$PresentersBinder()));
		sPresenterBinders.put((PointsLeaderboardInfoFragment.class), Arrays.asList(new PointsLeaderboardInfoFragment$$PresentersBinder()));
		// Each of these activity keys has its own binder instance. No entry is derived from
		// another, so lookups for a class missing from this block return null.
		sPresenterBinders.put((AuthorizationActivity.class), Arrays.asList(new AuthorizationActivity$$PresentersBinder()));
		sPresenterBinders.put((AuthorizationVideoActivity.class), Arrays.asList(new AuthorizationVideoActivity$$PresentersBinder()));
		sPresenterBinders.put((AuthorizationVideoSecondActivity.class), Arrays.asList(new AuthorizationVideoSecondActivity$$PresentersBinder()));
		sPresenterBinders.put((InitialActivity.class), Arrays.asList(new InitialActivity$$PresentersBinder()));
		sPresenterBinders.put((IntroducingEnterNameFragment.class), Arrays.asList(new IntroducingEnterNameFragment$$PresentersBinder()));
		sPresenterBinders.put((LoginActivity.class), Arrays.asList(new LoginActivity$$PresentersBinder()));
		sPresenterBinders.put((PasswordRestoreActivity.class), Arrays.asList(new PasswordRestoreActivity$$PresentersBinder()));
		sPresenterBinders.put((RegistrationActivity.class), Arrays.asList(new RegistrationActivity$$PresentersBinder()));
		sPresenterBinders.put((SplashActivity.class), Arrays.asList(new SplashActivity$$PresentersBinder()));
		// For example, getPresenterBinders(MainActivity.class) returns a one-element list holding
		// the MainActivity$$PresentersBinder created on this line.
		sPresenterBinders.put((MainActivity.class), Arrays.asList(new MainActivity$$PresentersBinder()));
		sPresenterBinders.put((MyChallengesSubmenuRedesignedFragment.class), Arrays.asList(new MyChallengesSubmenuRedesignedFragment$$PresentersBinder()));
		sPresenterBinders.put((OpenChallengesMultiplayerFragment.class), Arrays.asList(new OpenChallengesMultiplayerFragment$$PresentersBinder()));
		// This key is separate from OpenChallengesSingleFragment two lines below. Each has its own
		// binder, and a lookup for one never returns the other's list.
		sPresenterBinders.put((OpenChallengesQuizSingleFragment.class), Arrays.asList(new OpenChallengesQuizSingleFragment$$PresentersBinder()));
		sPresenterBinders.put((OpenChallengesRedesignedFragment.class), Arrays.asList(new OpenChallengesRedesignedFragment$$PresentersBinder()));
		sPresenterBinders.put((OpenChallengesSingleFragment.class), Arrays.asList(new OpenChallengesSingleFragment$$PresentersBinder()));
		sPresenterBinders.put((BecomeAStarFragment.class), Arrays.asList(new BecomeAStarFragment$$PresentersBinder()));
		sPresenterBinders.put((ChangingEmailFragment.class), Arrays.asList(new ChangingEmailFragment$$PresentersBinder()));
		sPresenterBinders.put((ChangingPasswordFragment.class), Arrays.asList(new ChangingPasswordFragment$$PresentersBinder()));
		sPresenterBinders.put((DepositPaypalFragment.class), Arrays.asList(new DepositPaypalFragment$$PresentersBinder()));
		sPresenterBinders.put((FeedbackFragment.class), Arrays.asList(new FeedbackFragment$$PresentersBinder()));
		sPresenterBinders.put((GoldToDollarConvertFragment.class), Arrays.asList(new GoldToDollarConvertFragment$$PresentersBinder()));
		sPresenterBinders.put((LeaderBoardFragment.class), Arrays.asList(new LeaderBoardFragment$$PresentersBinder()));
		sPresenterBinders.put((MyProfileFragment.class), Arrays.asList(new MyProfileFragment$$PresentersBinder()));
		sPresenterBinders.put((OtherInformationFragment.class), Arrays.asList(new OtherInformationFragment$$PresentersBinder()));
		sPresenterBinders.put((SettingsFragment.class), Arrays.asList(new SettingsFragment$$PresentersBinder()));
		sPresenterBinders.put((UserProfileFragment.class), Arrays.asList(new UserProfileFragment$$PresentersBinder()));
		sPresenterBinders.put((WithdrawDollarFragment.class), Arrays.asList(new WithdrawDollarFragment$$PresentersBinder()));
		// Registered next to WithdrawDollarFragment as a separate key with its own binder. The two
		// lookups are independent even though the names are alike.
		sPresenterBinders.put((WithdrawDollarRedesignedFragment.class), Arrays.asList(new WithdrawDollarRedesignedFragment$$PresentersBinder()));
		sPresenterBinders.put((RateUsThirdFragment.class), Arrays.asList(new RateUsThirdFragment$$PresentersBinder()));
		sPresenterBinders.put((ReportListFragment.class), Arrays.asList(new ReportListFragment$$PresentersBinder()));
		sPresenterBinders.put((ReportOwnReasonFragment.class), Arrays.asList(new ReportOwnReasonFragment$$PresentersBinder()));
		sPresenterBinders.put((NEWStoreGoldFragment.class), Arrays.asList(new NEWStoreGoldFragment$$PresentersBinder()));
		// Activity and fragment keys sit in one map. Only the key's identity decides the result,
		// not the kind of class.
		sPresenterBinders.put((VideoVotingPlayerActivity.class), Arrays.asList(new VideoVotingPlayerActivity$$PresentersBinder()));
		sPresenterBinders.put((VipChristmasDialogFragment.class), Arrays.asList(new VipChristmasDialogFragment$$PresentersBinder()));
		sPresenterBinders.put((VipDialogFragment.class), Arrays.asList(new VipDialogFragment$$PresentersBinder()));
		// The block ends with 54 entries. A duplicate key anywhere above would have replaced its
		// earlier list without any error.
		sPresenterBinders.put((VipEnterEmailDialog.class), Arrays.asList(new VipEnterEmailDialog$$PresentersBinder()));
	}

	/**
	 * Maps each strategy class to a single instance of that same class. getStrategy(X.class)
	 * therefore returns either an X or null, and the caller can cast by the class it passed in.
	 */
	@SuppressWarnings("all")
	private static Map<Class<?>, Object> sStrategies = new HashMap<>();

	static {

		// Only three strategy classes are instantiated here, and any other strategy class given to
		// getStrategy gets null. Each instance is handed out to every caller, so all users of a
		// strategy share one object rather than getting one each.
		sStrategies.put(AddToEndStrategy.class, new AddToEndStrategy());
		sStrategies.put(OneExecutionStateStrategy.class, new OneExecutionStateStrategy());
		// Keep each key equal to the class literal of its own value's type, or a getStrategy
		// caller casting to the requested class would fail.
		sStrategies.put(SingleStateStrategy.class, new SingleStateStrategy());
	}
	/**
	 * Gets a view state by delegating to the provider registered for presenterClass, or returns
	 * null when there is none. For example, getViewState(LoginPresenter.class) reaches the
	 * provider built in the static block and returns its getViewState() result.
	 * getViewState(Object.class) returns null, and so does a null argument, because no null key
	 * was put. The result is typed Object, so callers cast it themselves.
	 */
	@SuppressWarnings("all")
	public static Object getViewState(Class<?> presenterClass) {
		// ViewStateProvider resolves within this same package without an import. A null from get
		// passes the cast unchanged, which is why the null test can come after the cast.
		ViewStateProvider viewStateProvider = (ViewStateProvider) sViewStateProviders.get(presenterClass);

		// An unregistered presenter class ends here without throwing, so the caller must handle
		// null.
		if (viewStateProvider == null) {
			// A caller cannot tell this case from a registered provider whose getViewState()
			// returns null, because both produce null.
			return null;
		}

	  	// The provider is the single instance stored at initialization. Whether each call yields a
	  	// new view state or a reused one depends on that provider, not on this method.
	  	return viewStateProvider.getViewState();
	}

	public static List<Object> getPresenterBinders(Class<?> delegated) {
		return sPresenterBinders.get(delegated);
	}

	/**
	 * Returns the one shared instance registered for a strategy class, or null if the class is not
	 * one of the three put above. For example, getStrategy(SingleStateStrategy.class) returns the
	 * same SingleStateStrategy object on every call.
	 */
	@SuppressWarnings("all")
	public static Object getStrategy(Class<?> strategy) {
		// Plain lookup with no fallback: nothing is created on a miss. A strategy type without a
		// put in the block above stays unavailable through this method.
		return sStrategies.get(strategy);
	}
}
