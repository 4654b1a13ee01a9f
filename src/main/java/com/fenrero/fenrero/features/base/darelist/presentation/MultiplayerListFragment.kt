/*
 * Shows a list of multiplayer challenges and dares in a RecyclerView and turns actions on list
 * items into presenter calls or navigation to other screens. The Moxy presenter is injected by
 * Dagger and handed to Moxy through the @ProvidePresenter method, with the Screen taken from the
 * arguments. The presenter calls back through the DareListView methods to fill, update and clear
 * the adapter. A proof upload runs in two halves: an upload button stores the target dare in the
 * presenter and launches the gallery picker or the camera, then onActivityResult checks the
 * video's length and either opens the trimmer or starts the upload. Upload progress comes back
 * over RxBus, where a finished event refreshes one item and an error reloads the whole list.
 */
package com.fenrero.fenrero.features.base.darelist.presentation

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.Menu
import android.view.MenuInflater
import android.view.View

import androidx.recyclerview.widget.DefaultItemAnimator

import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.data.model.Screen
import com.fenrero.fenrero.data.repository.IRemoteConfigRepository
import com.fenrero.fenrero.events.ShowPointsHintEvent
import com.fenrero.fenrero.features.base.DataSource
import com.fenrero.fenrero.features.base.darelist.domain.Challenge
import com.fenrero.fenrero.features.base.darelist.domain.ChallengeWithProof
import com.fenrero.fenrero.features.base.darelist.domain.DareModel
import com.fenrero.fenrero.features.base.darelist.domain.DareStatus
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerChallenge
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerChallengeModel
import com.fenrero.fenrero.features.base.darelist.domain.event.MultiplayerChallengeProofUploadingEvent
import com.fenrero.fenrero.features.base.darelist.domain.event.ProofUploadStopEvent
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.DareListAdapter
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.listeners.DareListItemListener
import com.fenrero.fenrero.features.base.presentation.view.AbstractListFragment
import com.fenrero.fenrero.features.base.ui.DollarBalanceToolbarMenu
import com.fenrero.fenrero.features.challenge.presentation.view.ChallengeAcceptedInAppOptionsFragment
import com.fenrero.fenrero.features.challenge.presentation.view.MultiplayerInformationFragment
import com.fenrero.fenrero.features.main.presentation.view.MainActivity
import com.fenrero.fenrero.features.profile.presentation.view.fragment.UserProfileFragment
import com.fenrero.fenrero.features.videoedit.features.trim.VideoTrimmerActivity
import com.fenrero.fenrero.features.videoplayer.VideoVotingPlayerActivity
import com.fenrero.fenrero.rx.RxBus
import com.fenrero.fenrero.service.UploadStatus
import com.fenrero.fenrero.ui.AcceptConfirmationChallengeDollarDialog
import com.fenrero.fenrero.ui.AcceptConfirmationChallengeGoldDialog
import com.fenrero.fenrero.ui.ChallengeAcceptedOpponentUploadProofDialog
import com.fenrero.fenrero.ui.ChallengeCreatedSecondDialog
import com.fenrero.fenrero.ui.ChallengeMultiplayerAcceptedToUploadDialog
import com.fenrero.fenrero.ui.Dialog
import com.fenrero.fenrero.ui.DialogOnClickListener
import com.fenrero.fenrero.ui.VideoUploadedSecondDialog
import com.fenrero.fenrero.utils.FileUtils
import com.jaiselrahman.filepicker.activity.FilePickerActivity
import com.jaiselrahman.filepicker.model.MediaFile
import com.markodevcic.peko.Peko
import com.markodevcic.peko.PermissionResult

import io.reactivex.android.schedulers.AndroidSchedulers

import javax.inject.Inject

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

/**
 * Экран списка мультиплеер челленджей
 * */
class MultiplayerListFragment : AbstractListFragment<Challenge>(),
        View.OnClickListener,
        DataSource,
        DareListView,
        DareListItemListener,
        DialogOnClickListener,
        CoroutineScope{

    /**
     * Created in onCreate and cancelled in onDestroy, so coroutines started with launch, such as
     * the camera permission request, run on the main thread and stop when the fragment is
     * destroyed.
     */
    private lateinit var mJob: Job
    override val coroutineContext: CoroutineContext
        get() = mJob + Dispatchers.Main

    /**
     * Filled by the Dagger inject call in onCreate, together with mPresenter.
     */
    @Inject
    lateinit var mConfigRepository: IRemoteConfigRepository


    //Компоненты
    ////////////////////////////////////////////////////////////////////////////////////////////////
    private var mAdapter: DareListAdapter? = null
    /**
     * Created each time the options menu is built and released in onDestroy. It stays null when
     * the top menu is disabled.
     */
    private var mDollarBalanceToolbarMenu: DollarBalanceToolbarMenu? = null


    //Фабрика презентера
    ////////////////////////////////////////////////////////////////////////////////////////////////
    @Inject
    @InjectPresenter
    lateinit var mPresenter: MultiplayerListPresenter

    /**
     * Moxy calls this to get the presenter instance, which is the Dagger-injected mPresenter
     * configured with the Screen from the "javaClass" argument. Both !! throw if the arguments or
     * that Screen are missing, so the fragment has to be built with newInstance.
     */
    @ProvidePresenter
    fun provideMultiplayerListPresenter(): MultiplayerListPresenter {
        val simpleDareScreen = arguments!!.getParcelable<Screen>("javaClass")!!
        return mPresenter.setScreenParams(simpleDareScreen)
    }

    //Lifecycle
    ////////////////////////////////////////////////////////////////////////////////////////////////
    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so mPresenter and mConfigRepository are set before
        // the base class's onCreate runs.
        FenreroApp.getDataComponent().inject(this)
        super.onCreate(savedInstanceState)
        mJob = Job()

        // getBoolean returns false for a missing key, and newInstance defaults enableTopMenu to
        // false, so the balance menu appears only when a caller asks for it.
        if (arguments?.getBoolean("enableTopMenu") == true) {
            setHasOptionsMenu(true)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The title falls back to the generic multiplayer list string when the Screen has no
        // title.
        val screen = (arguments!!.getParcelable<Screen>("javaClass") as Screen?)
        val title = screen?.title ?: getString(R.string.challenge_multiplayer_list_title)
        setTitle(title)
        initViews()

        //скрываем нижнюю панель
        val bottomPanel: Boolean? = arguments?.getBoolean("enableBottomMenu")
        // The check needs exactly false. A missing key reads as false and hides the bar, while
        // null arguments give null and leave it visible. newInstance defaults the flag to true.
        if (bottomPanel == false) {
            (activity as? MainActivity)?.hideBottomNavigationBar()
        }
    }

    override fun initViews() {
        // The adapter is built once per fragment instance and kept across view recreation, so
        // already loaded items survive. It is only reattached to the new RecyclerView below.
        if (mAdapter == null) {
            mAdapter = DareListAdapter(
                isDetail = false,
                mClickListener = this,
                mDataSource = this,
                mOnScrollListener = { position, challenge -> mPresenter.onListScrolled(position, challenge) }
            )
        }

        // Change animations are turned off, which stops rows that are updated in place by
        // updateDare or updateDareById from flickering.
        mDataList?.adapter = mAdapter
        (mDataList?.itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations = false

        //обрабатываем состояния мультиплеер чллендж аплоадера
        val multiplayerProofUploadingFlowable = RxBus.getInstance().mBusSubject
                .observeOn(AndroidSchedulers.mainThread())
                .filter { it.javaClass == MultiplayerChallengeProofUploadingEvent::class.java }
                .map { it as MultiplayerChallengeProofUploadingEvent }
        // Only events whose class is exactly MultiplayerChallengeProofUploadingEvent get through
        // the filter. Each call to initViews adds one more subscription to mRxCompositeDisposable.
        mRxCompositeDisposable.add(multiplayerProofUploadingFlowable.subscribe { event ->
            when (event.status) {
                // On success, only the uploaded challenge is fetched again. Its adapter position
                // is looked up by id, and -1 is passed when the item is no longer in the list. The
                // !! on challengeId throws for a finished event without an id.
                UploadStatus.FINISHED -> {
                    showBottomMessage(getString(R.string.challenge_item_proof_uploaded_succesfully), false)
                    //обновляем состояние конкретного челленджа в списке
                    mPresenter.getMultiplayerChallengeById(event.challengeId!!, mAdapter!!.getDarePositionById(event.challengeId) ?: -1)
                }
                // Other upload statuses are ignored here.
                UploadStatus.ERROR -> {
                    //при ошибке перезагружаем весь список челленджей
                    mPresenter.reloadScreen()
                    showBottomMessage(getString(R.string.challenge_item_proof_uploading_error), true)
                }
                else -> {
                }
            }
        })

        //Клик по кнопке "Перезагрузить"
        mReloadScreenButton?.setOnClickListener(this)
    }


    //Вью
    ////////////////////////////////////////////////////////////////////////////////////////////////
    override fun showMultiplayerChallengeAcceptedScreen(challengeId: String, proofId: String) {
        // Navigation screens are pushed onto the fragment navigation stack, not shown as dialogs.
        mFragmentNavigation.pushFragment(ChallengeMultiplayerAcceptedToUploadDialog.newInstance(challengeId, proofId))
    }

    override fun showInAppDolarBuy(id: String) {
        (activity as? MainActivity)?.router?.showInAppPurchaseDialog(id)
    }

    /**
     * Only called when setHasOptionsMenu(true) was set in onCreate.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear() //убираем все менюшки которые были добавлены ранее
        inflater.inflate(R.menu.my_profile_menu, menu)
        mDollarBalanceToolbarMenu = DollarBalanceToolbarMenu(menu, layoutInflater)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Video player results (the 204 request) are skipped. For every other request, a cancelled or
     * failed result shows the picking error. An OK result with null data does nothing. Example: a
     * gallery result with request code 100 and one picked file whose duration check returns false
     * goes straight to loadProofInService.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 204 - возврат из видеоплеера
        if (requestCode != VideoVotingPlayerActivity.Const.REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // Only one of the camera and gallery branches can set filePath. A trimmer
                    // result leaves it null and is handled in its own branch further down.
                    var filePath: String? = null

                    //результат съемки видео камерой
                    if (requestCode == Const.VIDEO_FROM_CAMERA_UPLOAD_REQUEST_CODE) {
                        filePath = FileUtils.getPath(activity, data.data)
                        //результат выбора файла из галереи
                    } else if (requestCode == Const.VIDEO_FROM_GALLERY_UPLOAD_REQUEST_CODE) {
                        // The picker is limited to one selection in onGalleryUploadClicked, so
                        // only the first file's path is used.
                        val files: ArrayList<MediaFile> = data.getParcelableArrayListExtra(FilePickerActivity.MEDIA_FILES)

                        if (!files.isEmpty()) filePath = files[0].path
                    }

                    if (requestCode == Const.VIDEO_FROM_GALLERY_UPLOAD_REQUEST_CODE || requestCode == Const.VIDEO_FROM_CAMERA_UPLOAD_REQUEST_CODE) {
                        if (filePath != null) {
                            // The value is left null if the duration check throws, and that case
                            // falls through to the error message in the else branch.
                            var isVideoTooLong: Boolean? = null
                            try {
                                isVideoTooLong = mPresenter.isVideoLongerThanOneMinute(filePath)
                            } catch (ignored: Exception) {
                            }

                            // A video over one minute goes to the trimmer. Its result returns here
                            // with VIDEO_TRIM_REQUEST_CODE and is uploaded from the trimmer
                            // branch.
                            if (isVideoTooLong == true) {
                                val bundle = Bundle()
                                bundle.putString(VideoTrimmerActivity.VIDEO_PATH_KEY, filePath)

                                val intent = Intent(activity, VideoTrimmerActivity::class.java)
                                intent.putExtras(bundle)
                                startActivityForResult(
                                        intent,
                                        VideoTrimmerActivity.VIDEO_TRIM_REQUEST_CODE
                                )
                            } else if (isVideoTooLong == false) {
                                // The dare to upload for was stored earlier by setDareToUpload, so
                                // the presenter only needs the file path. The app-wide flag marks
                                // that an upload is running.
                                mPresenter.loadProofInService(filePath)
                                FenreroApp.videoUploadingInProccess = true
                            } else {
                                showBottomMessage(getString(R.string.error_video_picking_from_gallery), true)
                            }
                        } else {
                            showBottomMessage(getString(R.string.error_video_picking_from_gallery), true)
                        }
                    } else if (requestCode == VideoTrimmerActivity.VIDEO_TRIM_REQUEST_CODE) {
                        if (data.data != null) {
                            // The trimmed file comes back as a Uri. Only its path part is passed
                            // on, and !! throws if the Uri has no path.
                            val path = data.data!!.path!!
                            mPresenter.loadProofInService(path)
                            FenreroApp.videoUploadingInProccess = true
                        } else {
                            showBottomMessage(getString(R.string.error_video_picking_from_gallery), true)
                        }
                    }
                }
            } else {
                showBottomMessage(getString(R.string.error_video_picking_from_gallery), true)
            }
        }
    }

    /**
     * Shows a snackbar-style message whose button scrolls the list back to the top, where the new
     * items were added.
     */
    override fun onNewDataAdded() {
        val title = getString(R.string.my_challenges_screen_new_dares_added_title)
        val buttonTitle = getString(R.string.my_challenges_screen_new_dares_added_top_button)
        showBottomMessage(title, false, buttonTitle, { mDataList?.smoothScrollToPosition(0) }, 0)
    }

    /**
     * updateCurrentList appends to the existing items, and topLoading tells the adapter to put
     * them at the top. Otherwise the list is cleared and replaced.
     */
    override fun showDataList(dataList: List<Challenge>, updateCurrentList: Boolean, topLoading: Boolean) {
        if (updateCurrentList) {
            mAdapter!!.addDares(dataList, topLoading)
        } else {
            mAdapter!!.clearList()
            mAdapter!!.addDares(dataList)
        }
    }

    /**
     * clearList is followed by an explicit notifyDataSetChanged, so the RecyclerView redraws as
     * empty.
     */
    override fun onEmptyListLoaded() {
        mAdapter!!.clearList()
        mAdapter!!.notifyDataSetChanged()
    }

    //Получение въюхами событий
    ////////////////////////////////////////////////////////////////////////////////////////////////
    override fun onClick(v: View?) {
        // The button's id is compared rather than the view instance. This fragment is registered
        // only on the reload button.
        if (v?.id == mReloadScreenButton?.id) {
            mPresenter.onReloadButtonClicked()
        }
    }

    override fun onCommentsClicked(dareId: String) {
        mFragmentNavigation.pushFragment(DareDetailFragment.newInstance(dareId, true))
    }

    override fun onInfoButtonClicked() {
        val title = getString(R.string.challenge_item_how_it_works_dialog_title)
        val content = getString(R.string.challenge_item_how_it_works_dialog_content)
        showDialogMessage(title, content, "howItWorks")
    }

    override fun onMultiplayerInfoButtonClicked() {
        mFragmentNavigation.pushFragment(MultiplayerInformationFragment.newInstance())
    }

    /**
     * The adapter's subscriptions are disposed here and again in onDestroy. Disposing twice is
     * harmless for an RxJava CompositeDisposable.
     */
    override fun onStop() {
        mAdapter?.compositeDisposable?.dispose()
        mAdapter?.onStop()
        super.onStop()
    }

    override fun onDestroy() {
        mAdapter?.compositeDisposable?.dispose()
        mDollarBalanceToolbarMenu?.onDestroy()
        mJob.cancel()
        super.onDestroy()
    }


    /**
     * Нужно дернуть сервер на подгрузку данных фрагмента.
     * */
    override fun onRequestNewData() {
        // Passes true to loadData; the flag's meaning is defined by the presenter.
        mPresenter.loadData(true)
    }

    override fun forceUpdateList() {
        mPresenter.forceUpdateData()
    }

    //Вью
    ////////////////////////////////////////////////////////////////////////////////////////////////
    override fun onMultiplayerItemClicked(challengeId: String) {
        mFragmentNavigation.pushFragment(MultiplayerChallengeDetailFragment.newInstance(challengeId))
    }

    override fun onMultiplayetProofClicked(proofId: String, multiplayerId: String?) {
    }


    override fun showDareCreatedScreen(dareId: String, dareDescription: String) {
        mFragmentNavigation.pushFragment(ChallengeCreatedSecondDialog.newInstance(dareId, dareDescription))
    }

    override fun showDareAcceptedScreen(dareId: String, dareDescription: String, currentUserIsAprover: Boolean) {
        if (currentUserIsAprover) {
            mFragmentNavigation.pushFragment(ChallengeAcceptedInAppOptionsFragment.newInstance(dareId, dareDescription))
        } else {
            mFragmentNavigation.pushFragment(ChallengeAcceptedOpponentUploadProofDialog.newInstance(dareId, dareDescription))
        }
    }

    override fun showVideoUploadedScreen(dareId: String) {
        mFragmentNavigation.pushFragment(VideoUploadedSecondDialog.newInstance(dareId))
    }

    /**
     * Only two concrete types react. A DareModel in status ZERO or FIRST goes into the balance
     * check and accept flow, and in FOURTH it is voted completed. A MultiplayerChallengeModel
     * reacts only when the user can still join. Every other status or type is ignored.
     */
    override fun onFirstActionButtonClicked(challenge: Challenge, position: Int) {
        if (challenge is DareModel) {
            when (challenge.status) {
                DareStatus.ZERO -> mPresenter.checkBalanceAndShowAgreementDialog(challenge, position) // принятие челленджа
                DareStatus.FIRST -> mPresenter.checkBalanceAndShowAgreementDialog(challenge, position) // принятие челленджа
                DareStatus.FOURTH -> {
                    // подтвердить выполнение
                    mPresenter.voteAsCompleted(challenge, position, true)
                    //здесь нет диалога, так что показываем хинт
                    RxBus.getInstance().post(ShowPointsHintEvent(3))
                }
                else -> {
                }
            }
        } else if (challenge is MultiplayerChallengeModel) {
            when (challenge.status) {
                DareStatus.MULTIPLAYER_CREATED_USER_CAN_JOIN -> mPresenter.checkBalanceAndShowAgreementDialog(challenge, position) // принятие челленджа
                else -> {
                }
            }
        }
    }

    /**
     * Only DareModel items react. FIRST cancels the dare, FOURTH votes it not completed with the
     * same hint, and multiplayer items do nothing.
     */
    override fun onSecondActionButtonClicked(challenge: Challenge, position: Int) {
        if (challenge is DareModel) {
            when (challenge.status) {
                DareStatus.FIRST -> mPresenter.cancelDare(challenge, position) // отклонить, отменить
                DareStatus.FOURTH -> {
                    // не подтвердить выполнение
                    mPresenter.voteAsNotCompleted(challenge, position, true)
                    //здесь нет диалога, так что показываем хинт
                    RxBus.getInstance().post(ShowPointsHintEvent(3))
                }
                else -> {
                }
            }
        }

    }

    override fun onWhatsappClicked(dareId: String, description: String, isMultiplayer: Boolean) {
        // The presenter is notified before the share attempt, so it is told even when the share
        // then fails. The second argument is always true, whatever isMultiplayer says.
        mPresenter.onWhatsappShareClicked(dareId, true)

        try {
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND

            //в сообщении указываем описание и ссылку на мультиплеер
            val text = String.format(getString(R.string.challenge_item_share_multiplayer_content), description, dareId)

            shareIntent.putExtra(Intent.EXTRA_TEXT, text)
            shareIntent.type = "text/plain"
            // Restricting the intent to the WhatsApp package makes startActivity throw when that
            // app is missing, and the catch below swallows it.
            shareIntent.setPackage("com.whatsapp")
            startActivity(shareIntent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * The presenter is notified first, then the URL is opened in whatever app handles ACTION_VIEW
     * for it. A missing handler is caught and only logged.
     */
    override fun onDownloadVideoClicked(challengeId: String, videoUrl: String) {
        mPresenter.onDownloadShareClicked(challengeId)

        try {
            val i = Intent(Intent.ACTION_VIEW, Uri.parse(videoUrl))
            startActivity(i)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Клик н кнопку -> "Отменить этот челлендж"
     * */
    override fun onCancelChallengeClicked(challenge: DareModel, position: Int) {
        mPresenter.cancelDare(challenge, position)
    }


    override fun onUserClicked(userId: String?, userName: String) {
        if (userId != null) {
            if (mPresenter.isUserAvailableForProfile(userId)) {
                mFragmentNavigation.pushFragment(UserProfileFragment.newInstance(userId, userName))
            }
        }
    }

    override fun onDareStatusChanged(dare: Challenge, position: Int) {
        mAdapter!!.updateDare(dare, position)
    }

    override fun onDareStatusChanged(dare: Challenge) {
        mAdapter!!.updateDareById(dare)
    }

    /**
     * The branch follows the model's liked flag as it is when the callback arrives: true sends a
     * like and false a dislike. Items that are not a MultiplayerChallengeModel are ignored.
     */
    override fun onMultiplayerLikeClicked(challenge: MultiplayerChallenge, position: Int) {
        if (challenge is MultiplayerChallengeModel) {
            val model = challenge
            if (model.liked) {
                mPresenter.likeMultiplayerChallenge(model, position)
            } else {
                mPresenter.dislikeMultiplayerChallenge(model, position)
            }
        }
    }

    /**
     * Both accept confirmation dialogs share one tag, so this branch handles the dollar and gold
     * variants alike. The hard cast on DARE_ARG throws if the dialog args lack a DareModel, while
     * charity falls back to false.
     */
    override fun onFirstButtonClicked(dialog: Dialog?, args: HashMap<String, Any>?) {
        val dare = args?.get(Const.DARE_ARG) as? DareModel
        when (dialog?.tag) {
            Const.ACCEP_CHALLENGE_CONFIRMATION_DIALOG_TAG -> {
                val challenge = args?.get(Const.DARE_ARG) as DareModel
                // The accept dialogs below put DARE_ARG and POSITION_ARG into their args. A missing
                // position falls back to 0 here.
                val position = args?.get(Const.POSITION_ARG) as? Int ?: 0
                val charity = dare?.charity ?: false
                mPresenter.onAcceptChallengeClicked(challenge, position, charity)
                dialog?.dismiss()
            }
        }
    }

    /**
     * The second button only closes the accept confirmation dialog.
     */
    override fun onSecondButtonClicked(dialog: Dialog?, args: HashMap<String, Any>?) {
        when (dialog?.tag) {
            Const.ACCEP_CHALLENGE_CONFIRMATION_DIALOG_TAG -> {
                dialog?.dismiss()
            }
        }
    }

    /**
     * The dare and position travel in the dialog's args and come back in onFirstButtonClicked. The
     * tag shown here is what the button handlers match on.
     */
    override fun showChallengeAcceptAgreementWithDollarDialog(dare: DareModel, position: Int) {
        AcceptConfirmationChallengeDollarDialog.newInstance(
                hashMapOf<String, Any>(Const.DARE_ARG to dare, Const.POSITION_ARG to position)
        ).show(childFragmentManager, Const.ACCEP_CHALLENGE_CONFIRMATION_DIALOG_TAG)
    }

    override fun showChallengeAcceptAgreementWithGoldDialog(dare: DareModel, position: Int) {
        AcceptConfirmationChallengeGoldDialog.newInstance(
                hashMapOf<String, Any>(Const.DARE_ARG to dare, Const.POSITION_ARG to position)
        ).show(childFragmentManager, Const.ACCEP_CHALLENGE_CONFIRMATION_DIALOG_TAG)
    }

    /**
     * The sheet is shown on the activity's fragment manager, not the child manager used for the
     * accept dialogs. downloadUrl is not forwarded.
     */
    override fun onSocialActionClicked(dareId: String, dareDescription: String, isDareForCurrentUser: Boolean, downloadUrl: String?) {
        val dialog = DareBottomSocialSelectDialog.newInstance(dareId, dareDescription, isDareForCurrentUser, false, null, true)
        dialog.show(activity!!.supportFragmentManager, "SocialSelectBottomSheet")
    }

    override fun onItemClicked(dareId: String) {

    }

    /**
     * The dare at the clicked position is stored in the presenter before the picker starts,
     * because onActivityResult only receives a file path. If the adapter has no dare at that
     * position, nothing happens.
     */
    override fun onGalleryUploadClicked(status: DareStatus, position: Int) {
        val dare = mAdapter!!.getDare(position)
        if (dare != null) {
            mPresenter.setDareToUpload(dare, position)

            val intent = Intent(activity, FilePickerActivity::class.java)
            // The picker allows one video only, limited to mp4 and 3gp, skips empty files, hides
            // images and also allows recording from inside the picker.
            intent.putExtra(FilePickerActivity.CONFIGS, com.jaiselrahman.filepicker.config.Configurations.Builder()
                    .setCheckPermission(true)
                    .enableVideoCapture(true)
                    .setSkipZeroSizeFiles(true)
                    .setShowImages(false)
                    .setMaxSelection(1)
                    .setSuffixes("mp4", "3gp")
                    .build())

            startActivityForResult(intent, Const.VIDEO_FROM_GALLERY_UPLOAD_REQUEST_CODE)
        }
    }

    /**
     * As with the gallery, the target dare is stored first. The permission request then runs in a
     * coroutine on this fragment's main-thread scope, so it ends if the fragment is destroyed.
     */
    override fun onCameraUploadClicked(status: DareStatus, position: Int) {
        val dare = mAdapter!!.getDare(position)
        if (dare != null) {
            mPresenter.setDareToUpload(dare, position)

            launch {
                val permissionResult = Peko.requestPermissionsAsync(activity!!, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                when (permissionResult) {
                    is PermissionResult.Granted -> {
                        // Camera capture starts only when CAMERA is among the granted permissions,
                        // and only if some app can handle ACTION_VIDEO_CAPTURE. Otherwise nothing
                        // is shown.
                        if (permissionResult.grantedPermissions.contains(Manifest.permission.CAMERA)) {
                            val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                            if (intent.resolveActivity(activity!!.packageManager) != null) {
                                startActivityForResult(intent, Const.VIDEO_FROM_CAMERA_UPLOAD_REQUEST_CODE)
                            }
                        }
                    }
                    is PermissionResult.Denied -> {
                        // Any denied permission, including storage alone, shows the camera
                        // permission error.
                        showBottomMessage(getString(R.string.error_video_camera_denied_permissions), true)
                        for (perm in permissionResult.deniedPermissions) {
                        }
                    }
                }
            }
        }
    }

    /**
     * The List overload copies the playlist into an ArrayList and delegates to the other overload.
     */
    override fun openVideoPlayer(currentIndex: Int, playlist: List<ChallengeWithProof>) {
        openVideoPlayer(currentIndex, ArrayList(playlist))
    }

    override fun openVideoPlayer(currentIndex: Int, playlist: ArrayList<ChallengeWithProof>) {
        // This request code is the one onActivityResult skips, so returning from the player never
        // triggers upload handling.
        startActivityForResult(VideoVotingPlayerActivity.newIntent(context, currentIndex, playlist), VideoVotingPlayerActivity.Const.REQUEST_CODE)
    }

    /**
     * Событие экрана, что нужно перезагрузить даре по его id
     */
    override fun onDareItemUpdate(dareId: String, position: Int) {
        // Reloads one dare from the server and updates it at the given position.
        mPresenter.getDareById(dareId, position)
    }

    override fun onCancelUploadClicked(dareId: String, position: Int) {
        // The stop request is broadcast over RxBus by dare id only, for whichever component runs
        // the upload.
        RxBus.getInstance().post(ProofUploadStopEvent(dareId))
    }

    override fun removeDareById(id: String) {
        mAdapter?.removeDareById(id)
    }

    override fun hideBottomButton() {}

    override fun showPlayWithFriendsBottomButton(challengeId: String, challengeDescription: String) {

    }

    override fun showIncreaseYourVotesBottomButton(challengeId: String, challengeDescription: String) {

    }

    override fun showTakeAnotherChallengeActionButton() {

    }

    override fun onMultiplayerProofLikeClicked(challenge: MultiplayerChallenge, position: Int) {

    }

    override fun onMultiplayerProofsClicked(challengeId: String, challengeDescription: String) {
        mFragmentNavigation.pushFragment(MultiplayerProofListFragment.newInstance(challengeId, challengeDescription))
    }

    override fun onHowItWorksClicked() {
    }

    override fun onShareButtonClicked(challenge: Challenge) {
    }

    override fun onLikeClicked(challenge: Challenge, position: Int) {

    }

    override fun onVideoPlayClicked(dareId: String, position: Int, videoUrl: String) {

    }

    /**
     * Keys and tags shared between the dialog creation calls and the dialog button handlers, plus
     * request codes that tell camera and gallery results apart in onActivityResult.
     */
    private object Const {
        //работа с аргументами диалога
        const val DARE_ARG = "dare"
        const val POSITION_ARG = "position"

        //теги идентификаторы диалогов челленджа
        const val ACCEP_CHALLENGE_CONFIRMATION_DIALOG_TAG = "challengeAcceptConfirmation"
        const val ACCEPT_CHALLENGE_DIALOG_TAG = "acceptChallengeDialog"

        //request codes for video picking
        const val VIDEO_FROM_GALLERY_UPLOAD_REQUEST_CODE = 100
        const val VIDEO_FROM_CAMERA_UPLOAD_REQUEST_CODE = 101
    }

    companion object {
        /**
         * Stores the three arguments that onCreate, onViewCreated and
         * provideMultiplayerListPresenter read back. The Screen is stored under the key
         * "javaClass", and both callers and readers must use that key.
         */
        fun newInstance(screen: Screen, enableTopMenu: Boolean = false, enableBottomMenu: Boolean = true): MultiplayerListFragment {
            val bundle = Bundle()
            bundle.putParcelable("javaClass", screen)
            bundle.putBoolean("enableTopMenu", enableTopMenu)
            bundle.putBoolean("enableBottomMenu", enableBottomMenu)

            val fragment = MultiplayerListFragment()
            fragment.arguments = bundle

            return fragment
        }

    }
}
