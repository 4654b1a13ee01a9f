/*
 * Listens on the app-wide RxBus for proof upload start and stop events and forwards them, on the
 * Android main thread, to a VideoProofUploadImpl that does the work. Both subscriptions begin in
 * init and are held in one CompositeDisposable, so onDestroy ends both at once.
 */
package com.fenrero.fenrero.service

import com.fenrero.fenrero.features.base.darelist.domain.event.ProofUploadStartEvent
import com.fenrero.fenrero.features.base.darelist.domain.event.ProofUploadStopEvent
import com.fenrero.fenrero.rx.RxBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class VideoProofUploadService {

    private val mCompositeDisposable = CompositeDisposable()

    private val mVideoProofUploader = VideoProofUploadImpl()

    init {
        RxBus.instance.mBusSubject
                .observeOn(AndroidSchedulers.mainThread())
                .filter { it.javaClass == ProofUploadStartEvent::class.java }
                .map { it as ProofUploadStartEvent }
                .subscribe { event ->
                    mVideoProofUploader.upload(event.userId,
                            event.challenge,
                            event.videoProofFilePath,
                            event.thumbnailProofFileName,
                            event.thumbnailProofFileMimeType,
                            event.isTutorial)
                }.apply {
                    mCompositeDisposable.add(this)
                }

        RxBus.instance.mBusSubject
                .observeOn(AndroidSchedulers.mainThread())
                .filter { it.javaClass == ProofUploadStopEvent::class.java }
                .map { it as ProofUploadStopEvent }
                .subscribe { event ->
                    mVideoProofUploader.stop(event.dareId)
                }.apply {
                    mCompositeDisposable.add(this)
                }
    }

    /**
     * A disposed CompositeDisposable also disposes anything added to it later, so this instance
     * cannot be restarted.
     */
    fun onDestroy() {
        mCompositeDisposable.dispose()
    }
}
