/*
 * Tells Moxy how to create and inject the presenter for MultiplayerChallengeDetailFragment.
 * getPresenterFields returns a single field binder, which asks the fragment itself to build the
 * presenter and then stores the result in the fragment's mPresenter field.
 */
package com.fenrero.fenrero.features.base.darelist.presentation

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/** Сгенерированный биндер Moxy для [MultiplayerChallengeDetailFragment]. */
class `MultiplayerChallengeDetailFragment$$PresentersBinder` : PresenterBinder<MultiplayerChallengeDetailFragment>() {

  override fun getPresenterFields(): MutableList<PresenterField<in MultiplayerChallengeDetailFragment>> {
    val list =
        mutableListOf<PresenterField<in MultiplayerChallengeDetailFragment>>()
    list.add(MPresenterBinder())
    return list
  }

  /**
   * "mPresenter" names the target field and null is the tag; the presenter class given here must
   * match the cast in bind.
   */
  inner class MPresenterBinder() :
      PresenterField<MultiplayerChallengeDetailFragment>("mPresenter", null,
          MultiplayerChallengeDetailPresenter::class.java) {
    override fun providePresenter(delegateTo: MultiplayerChallengeDetailFragment):
        MvpPresenter<*> = delegateTo.provideDareDetailPresenter()

    override fun bind(delegateTo: MultiplayerChallengeDetailFragment, presenter: MvpPresenter<*>)
        {delegateTo.mPresenter = presenter as MultiplayerChallengeDetailPresenter}
  }
}
