package com.fenrero.fenrero.features.base.darelist.presentation

import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.analytics.AnalyticsManager
import com.fenrero.fenrero.data.model.Function
import com.fenrero.fenrero.data.model.Screen
import com.fenrero.fenrero.features.base.darelist.domain.Challenge
import com.fenrero.fenrero.features.base.darelist.domain.DareInteractor
import com.fenrero.fenrero.features.base.darelist.presentation.base.BaseDareAbstractPresenter
import com.fenrero.fenrero.features.base.model.ListModel
import com.fenrero.fenrero.features.report.view.RemoveDareListener
import com.fenrero.fenrero.rx.IRxSchedulers
import io.reactivex.functions.BiConsumer
import moxy.InjectViewState

/**
 * Презентер для экрана, который содержит списки вызовов.
 */
@InjectViewState
class DareListPresenter(
    private val mInteractor: DareInteractor,
    private val mRxSchedulers: IRxSchedulers,
    analyticsManager: AnalyticsManager
) : BaseDareAbstractPresenter<DareListView>(mInteractor, mRxSchedulers, analyticsManager),
    RemoveDareListener {

    /**
     * Set from the server's last-page flag; while it is true, loadData requests nothing until
     * reset() clears it.
     */
    private var mLoadingEnd = false

    /**
     * Next page returned by the last bottom load; while null, the next request uses the screen's
     * own function.
     */
    private var mNextPageFunction: Function? = null

    /**
     * Must be set through setScreenParams before any request; while null, loadData only hides the
     * screen progress.
     */
    private var mScreen: Screen? = null

    /**
     * True until the first non-null result arrives; an empty list received while it is true shows
     * the empty layout.
     */
    private var mFirstLoading = true

    override fun removeDareById(id: String) {
        viewState.removeDareById(id)
    }


    fun setScreenParams(screen: Screen): DareListPresenter {
        mScreen = screen

        if (mScreen?.screenName != null) {
            // The check above makes this throw reachable only if mScreen changes between the two
            // reads.
            mAnalyticsManager.onScreenOpened(mScreen?.screenName ?: throw NullPointerException())
        }

        return this
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        if (isInternetAvailable()) {
            viewState.showScreenLoadingProgress(true)
            loadData(false)
        } else {
            viewState.showScreenLoadingErrorMessage(true)
        }
    }

    override fun attachView(view: DareListView?) {
        super.attachView(view)
        setInAppBuyObservable()
        loadUserBalance()
        // When online, on reattach a failed load restarts from scratch, an unfinished load that is not in
        // flight starts again, and a loaded screen refreshes from the top while keeping its list.
        if (!mScreenLoaded && mScreenLoadingFailed && isInternetAvailable()) {
            reloadScreen()
        } else if (!mScreenLoaded && !mDataIsLoading && isInternetAvailable()) {
            viewState.showScreenLoadingErrorMessage(false)
            viewState.showScreenLoadingProgress(true)
            loadData(false)
        } else if (!mDataIsLoading) {
            // With topLoading the first page is requested and its items are put at the start of
            // the current list.
            loadData(true, true)
        }
    }

    override fun onDestroy() {
        // Cleared before the base teardown so the interactor no longer calls back into this
        // presenter.
        mInteractor.setRemoveDareListener(null)
        super.onDestroy()
        mFirstLoading = true
    }

    /**
     * Сбрасывает состояние и загружает данные экрана заново.
     */
    fun reloadScreen() {
        reset()
        viewState.showScreenLoadingProgress(true)
        loadData(false)
    }

    /**
     * Вызывается при клике на кнопку перезагрузки.
     */
    fun onReloadButtonClicked() {
        if (isInternetAvailable()) {
            viewState.showScreenLoadingErrorMessage(false)
            viewState.showScreenLoadingProgress(true)
            // reloadScreen shows the progress again, so only hiding the error view matters here.
            reloadScreen()
        }
    }

    /**
     *  Загрузка данных списка [Challenge] по ссылке, которая хранится в [mNextPageFunction]
     * @param updateCurrentList - если true - данные будут загружены и добавлены в список, в
     *                          противном случае текущий список очистится
     * @param topLoading - если true - то данные подгрузятся в начало списка, иначе - в конец.
     */
    fun loadData(updateCurrentList: Boolean, topLoading: Boolean = false) {
        if (isInternetAvailable()) {
            if (!mDataIsLoading) {
                if (!updateCurrentList) {
                    // A fresh load drops the paging state, so the request below uses the screen's
                    // first function.
                    reset()
                }

                if (!mLoadingEnd && mScreen != null) {
                    mRxCompositeDisposable.add(
                        mInteractor.getDareList(
                            if (mScreenLoadingFailed || topLoading || !updateCurrentList) {
                                mScreen?.function ?: throw NullPointerException()
                            } else {
                                mNextPageFunction ?: (mScreen?.function
                                    ?: throw NullPointerException())
                            }, true
                        )
                            .subscribeOn(mRxSchedulers.ioScheduler)
                            .observeOn(mRxSchedulers.mainThreadScheduler)
                            .doOnSubscribe {
                                mDataIsLoading = true
                                // mNextPageFunction is still null for the first page, so this
                                // progress shows only for later bottom pages.
                                if (mNextPageFunction != null && !topLoading) {
                                    viewState.showTopLoadingProgress(true)
                                }
                            }
                            .doAfterTerminate {
                                // Runs after both success and error, so the flag is always cleared
                                // and another load can start.
                                mDataIsLoading = false
                                viewState.showScreenLoadingProgress(false)
                                viewState.showTopLoadingProgress(false)
                                viewState.showTransparentLoadingProgress(false)
                            }
                            .subscribe(
                                BiConsumer<ListModel<Challenge>?, Throwable?> { result, error ->
                                    onDaresLoadSuccess(
                                        result,
                                        updateCurrentList,
                                        topLoading
                                    )
                                    // onDaresLoadError does nothing when error is null;
                                    // onDaresLoadSuccess skips list updates when result is null
                                    // but still sets the listener.
                                    onDaresLoadError(error)
                                }
                            ))
                } else {
                    viewState.showScreenLoadingProgress(false)
                }
            }
        }
    }

    /**
     * Загрузить данные списка дел с самой первой страницы.
     */
    fun forceUpdateData() {
        // After a failed load the list is not refreshed; only the top progress is hidden.
        if (!mScreenLoadingFailed) {
            reset()
            loadData(false)
        } else {
            viewState.showTopLoadingProgress(false)
        }
    }

    /**
     * Вызывается при нажатии на кнопку золота в тулбаре.
     */
    fun onToolbarGoldButtonClicked() {
        mAnalyticsManager.onToolbarGoldButtonClicked()
    }

    /**
     * Сброс всех переменных в [DareListPresenter] к значениям, предназначенным для первой
     * стадии загрузки данных.
     *
     * Используется перед загрузкой данных с первой страницы для того, чтобы сбросить
     * переменные, хранящие информацию о предыдущей загрузке.
     */
    private fun reset() {
        // Returns paging to the first page; mDataIsLoading is left as is, so a request in flight
        // still blocks new ones.
        mFirstLoading = true
        mNextPageFunction = null
        mLoadingEnd = false
        mScreenLoadingFailed = false
        mScreenLoaded = false
    }

    /**
     * Вызывается по завершении загрузки списка вызовов. При наличии результата произойдёт
     * передача списка в [viewState] для отрисовывания их на экране.
     *
     * @param result - список вызовов, которые получены с сервера.
     * @param updateCurrentList - добавлять ли полученные вызовы к уже имеющемуся списку
     * (если нет - текущий список заменяется).
     * @param topLoading - если true - то данные подгрузятся в начало списка, иначе - в конец.
     */
    private fun onDaresLoadSuccess(
        result: ListModel<Challenge>?,
        updateCurrentList: Boolean,
        topLoading: Boolean = false
    ) {
        if (result != null) {
            // скрывает все view-элементы заглушки ошибки загрузки, если она была.
            viewState.showScreenLoadingErrorMessage(false)

            /*
             * Если список с делами не пустой:
             * 1) скрываем пустой заменитель списка дел;
             * 2) передаём список дел через [viewState] для отрисовывания его на экране.
             */
            if (result.dataList.isNotEmpty()) {
                viewState.showEmptyLayout(false)
                viewState.showDataList(result.dataList, updateCurrentList, topLoading)
                /*
                 * (РАБОТАЕТ только если топ-лоадинг false, поскольку иначе эта переменная
                 * равняется значению, которое вернул сервер ранее; Если топ-лоадинг true,
                 * то в любом случае данные будут загружены сверху, а не снизу)
                 *
                 * Получение ссылки для следующей страницы и передача её в переменную
                 * [mNextPageFunction] для дальнейшей загрузки данных по ней.
                 */
                if (!topLoading) {
                    // A top refresh keeps the saved next page, so scrolling down continues from
                    // where the list ended.
                    mNextPageFunction = result.nextPageParams
                }
                // пустой заменитель списка дел не виден пользователю.
                viewState.showEmptyLayout(false)
            } else {
                // при первой загрузке пустого списка отображаем надпись о том, что список вызовов пуст
                if (mFirstLoading) {
                    mLoadingEnd = true
                    viewState.showEmptyLayout(true)
                }
            }

            if (!topLoading) mLoadingEnd = mLoadingEnd || result.lastPage == true

            // присваивание переменной значения "false" на след. итерации
            mFirstLoading = false
            mScreenLoadingFailed = false
            mScreenLoaded = true
        }

        // Set again on every response, even a null result, before removeDareFromTheList is called.
        mInteractor.setRemoveDareListener(this)
        mInteractor.removeDareFromTheList()
    }

    /**
     * Вызывается при возникновении ошибки во время загрузки данных.
     *
     * В результате показывает заглушку, которая будет сопровождена специальным сообщением.
     *
     * @param error - инстанция типа [Throwable], содержащее информацию об ошибке.
     */
    private fun onDaresLoadError(error: Throwable?) {
        if (error != null) {
            // показывает заглушку ошибки загрузки контента
            viewState.showScreenLoadingErrorMessage(true)
            /*
             * Показываем сообщение из объекта [error], а если его нет -
             * сообщение об ошибке соединения.
             */
            viewState.showBottomMessage(
                error.message ?: FenreroApp.getString(R.string.error_connection),
                true
            )
            // Makes the next attach or loadData start again from the first page.
            mScreenLoadingFailed = true
            mScreenLoaded = false
        }
    }
}
