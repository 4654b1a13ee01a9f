/*
 * Shows a dialog that offers a recommended challenge for the user to accept, built from a
 * DareModel passed in its arguments. newInstance stores the challenge and onCreate injects the
 * presenter. onCreateView then binds the views, hands the challenge to the presenter and fills in
 * the opponent's name, description, dollar stake, VIP markers and avatar. Accept opens a
 * confirmation dialog and Cancel dismisses this one. After that the presenter drives the dialog
 * through the view interface: closing it, opening the user's challenges, opening an in-app
 * purchase dialog or showing a bottom message. When the host is not MainActivity, the navigation,
 * purchase and message calls do nothing.
 */
package com.fenrero.fenrero.features.challenge.presentation.view

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.darelist.domain.DareModel
import com.fenrero.fenrero.features.challenge.presentation.presenter.RecommendedChallengeToAcceptPresenter
import com.fenrero.fenrero.features.main.presentation.view.MainActivity
import com.fenrero.fenrero.ui.AcceptConfirmationChallengeDollarDialog
import com.fenrero.fenrero.ui.FenreroDialog
import com.squareup.picasso.Picasso

import javax.inject.Inject

import jp.wasabeef.picasso.transformations.CropCircleTransformation

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class RecommendedChallengeToAcceptDialog : FenreroDialog(),
        View.OnClickListener, RecommendedChallengeToAcceptView {

    /**
     * Key for the challenge argument, shared by newInstance, providePresenter and onCreateView.
     */
    private object Const {
        val CHALLENGE_ARG = "challenge"
    }

    @Inject
    @InjectPresenter
    lateinit var mPresenter: RecommendedChallengeToAcceptPresenter

    /**
     * Gives Moxy the injected presenter after handing it the challenge. Throws if arguments are
     * missing or the stored value is not a DareModel.
     */
    @ProvidePresenter
    fun providePresenter(): RecommendedChallengeToAcceptPresenter {
        return mPresenter.setChallenge(arguments!![Const.CHALLENGE_ARG] as DareModel)
    }

    /**
     * Challenge read from arguments in onCreateView. setChallenge and showAcceptAgreementDialog
     * both assume it is already set.
     */
    private var mChallenge: DareModel? = null

    /**
     * These view references stay null until onCreateView assigns them, so every !! use elsewhere
     * needs that method to have run first.
     */
    private var mOpponentName: TextView? = null
    private var mDescription: TextView? = null
    private var mDescriptionReward: TextView? = null
    private var mButtonReward: TextView? = null
    private var mAcceptButton: View? = null
    private var mCancelButton: View? = null
    private var mOpponentAvatar: ImageView? = null
    private var mOpponentVipBackground: View? = null
    private var mOpponentVip: View? = null


    companion object {
        /**
         * Keeping the challenge in the arguments Bundle lets the framework restore it when the
         * dialog is recreated.
         */
        fun newInstance(challenge: DareModel): FenreroDialog {
            return  RecommendedChallengeToAcceptDialog().apply {
                arguments = Bundle().apply {
                    putParcelable(Const.CHALLENGE_ARG, challenge)
                }
            }
        }
    }

    override fun getLayoutResId(): Int = R.layout.dialog_recommended_challenge_view

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so mPresenter already holds an instance if
        // providePresenter is asked for one during creation.
        FenreroApp.dataComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mPresenter.attachView(this)
        val view = inflater.inflate(getLayoutResId(), container, false)
        mOpponentName = view.findViewById(R.id.opponentName_textView)
        mDescription = view.findViewById(R.id.description_textView)
        mDescriptionReward = view.findViewById(R.id.rewardOpoonent_textView)
        mButtonReward = view.findViewById(R.id.rewardAccept_textView)
        mAcceptButton = view.findViewById(R.id.accept_button)
        mCancelButton = view.findViewById(R.id.cancel_button)
        mOpponentAvatar = view.findViewById(R.id.opponentAvatar_imageView)
        mOpponentVipBackground = view.findViewById(R.id.avatarVipBackground_imageView)
        mOpponentVip = view.findViewById(R.id.opponentAvatarVip_imageView)

        mAcceptButton!!.setOnClickListener(this)
        mCancelButton!!.setOnClickListener(this)

        // A missing or wrongly typed argument becomes null here and then throws at the !! on the
        // next line.
        mChallenge = arguments!![Const.CHALLENGE_ARG] as? DareModel

        mPresenter.setChallenge(mChallenge!!)

        // Fills the views only after they are found and mChallenge is set, because setChallenge
        // dereferences both.
        setChallenge()

        //prevent to close by fone
        setCancelable(false)
        //set transparent background
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        return view
    }

    override fun onClick(view: View?) {
        // Matches the clicked view by id. A null view or any other id falls through without
        // action.
        when (view?.id) {
            mAcceptButton!!.id -> {
                showAcceptAgreementDialog()
            }
            mCancelButton!!.id -> {
                dialog!!.dismiss()
            }
        }
    }

    /**
     * The presenter's cleanup runs after the superclass's own onDestroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.onDestroy()
    }

    override fun showAcceptAgreementDialog() {
        // The confirmation dialog receives the challenge under the key "dare". fragmentManager!!
        // throws if this dialog is no longer attached.
        val args: HashMap<String, Any> = hashMapOf("dare" to mChallenge!!)
        AcceptConfirmationChallengeDollarDialog.newInstance(args).show(fragmentManager!!, "recommendedChallengeConfirmDialog")
    }

    override fun onChallengeAccepted() {
        // Dismisses first, then asks the router to open the user's challenges.
        dialog?.dismiss()

        (activity as? MainActivity)?.router?.openMyChallenges()
    }

    override fun showInAppDolarBuy(inAppId: String) {
        (activity as? MainActivity)?.router?.showInAppPurchaseDialog(inAppId)
    }

    override fun closeDialog() {
        dialog?.dismiss()
    }

    override fun showBottomMessage(message: String, isError: Boolean) {
        (activity as? MainActivity)?.showBottomMessage(message, isError, null, {}, 0)
    }

    private fun setChallenge() {
        // firstUser is treated as the opponent. A null firstUser, or later a null dollarStake,
        // throws.
        val opponent = mChallenge!!.firstUser!!


        mOpponentName!!.text = opponent.name
        mDescription!!.text = mChallenge!!.dareDescription
        // toPlainString avoids exponent notation, so a stake held as 1E+1 shows as 10 in both
        // reward texts.
        mDescriptionReward!!.text = mChallenge!!.dollarStake!!.toPlainString()
        mButtonReward!!.text = mChallenge!!.dollarStake!!.toPlainString()

        // Both VIP views are shown only when hasVip is exactly true. A null user or a null hasVip
        // hides them.
        mOpponentVipBackground!!.visibility = if (mChallenge!!.firstUser?.hasVip == true
                ) View.VISIBLE else View.GONE
        mOpponentVip!!.visibility = if (mChallenge!!.firstUser?.hasVip == true
                ) View.VISIBLE else View.GONE

        // Picasso shows the no-avatar image while loading and on failure, and crops the loaded
        // image to a circle. With no avatar URL the same image is set directly, and context!!
        // throws if the dialog is detached.
        if (opponent.avatar != null) {
            Picasso.get()
                    .load(opponent.avatar)
                    .placeholder(R.drawable.ic_profile_no_avatar)
                    .error(R.drawable.ic_profile_no_avatar)
                    .transform(CropCircleTransformation())
                    .into(mOpponentAvatar)
        } else {
            mOpponentAvatar!!.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.ic_profile_no_avatar))
        }
    }
}
