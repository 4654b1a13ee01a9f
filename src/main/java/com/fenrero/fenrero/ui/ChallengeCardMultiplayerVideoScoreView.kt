/*
 * Compound view for one player's entry in a multiplayer challenge card: it inflates its own
 * layout, finds its child views once, then shows a video thumbnail, the player's name, VIP badge
 * and avatar, a view counter and a score. Each public property has a setter that stores the value
 * and redraws only the children tied to it, so a caller updates the card by assigning properties
 * in any order. Initial property values go straight into the backing fields, so nothing is redrawn
 * until a property is assigned after construction.
 */
package com.fenrero.fenrero.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.userlist.domain.UserModel
import com.squareup.picasso.Picasso
import jp.wasabeef.picasso.transformations.CropCircleTransformation

/**
 * Needs a non-null AttributeSet, which the view inflater passes when the view is declared in XML.
 */
class ChallengeCardMultiplayerVideoScoreView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : ConstraintLayout(context, attrs) {

    private lateinit var mListener: MultiplayerVideoScoreViewListener
    var playButton: ImageView? = null
    private var ivPlayerBackground: ImageView? = null

    /**
     * Bound in initViews right after inflation; every setter below writes to these, which works
     * because setters can only run once the constructor has finished.
     */
    private lateinit var ivThumbnail: ImageView
    private lateinit var tvPlayerName: TextView
    private lateinit var ivPlayerVip: ImageView
    private lateinit var ivPlayerAvatar: ImageView
    private lateinit var tvViewsCount: TextView
    private lateinit var tvScore: TextView
    private lateinit var rootScore: LinearLayout

    fun setListener(listener: MultiplayerVideoScoreViewListener) {
        mListener = listener
    }
    
    /**
     * Three states pick the name color: true gives the completed color, false the failed color,
     * and null plain white.
     */
    var isUserWon: Boolean? = null
        set(value) {
            field = value
            setUserWon()
        }

    /**
     * Zero hides the counter; any other value, negatives included, is shown as its decimal text.
     */
    var viewsCount: Int = 0
        set(value) {
            field = value
            setViewsCount()
        }
    
    /**
     * Null clears the name, hides the VIP badge and falls back to the no-avatar drawable.
     */
    var player: UserModel? = null
        set(value) {
            field = value
            setPlayer()
        }

    var score: Int? = null
        set(value) {
            field = value
            setScore()
        }

    var videoThumbnail: String? = null
        set(value) {
            field = value
            setVideoThumbnail()
        }

    /**
     * Inflating with this as parent attaches the layout's children to this view, which must happen
     * before initViews can find them by id.
     */
    init {
        View.inflate(context, R.layout.challenge_multiplayer_video_player_view, this)
        initViews()
    }

    private fun initViews() {
        playButton = findViewById(R.id.ivPlayButton)
        ivThumbnail = findViewById(R.id.ivThumbnail)
        tvPlayerName = findViewById(R.id.tvPlayerName)
        ivPlayerVip = findViewById(R.id.ivPlayerVip)
        ivPlayerAvatar = findViewById(R.id.ivPlayerAvatar)
        tvViewsCount = findViewById(R.id.tvViewsCount)
        tvScore = findViewById(R.id.tvScore)
        rootScore = findViewById(R.id.rootScore)
    }

    /**
     * Picasso loads asynchronously; the gray skeleton shows while loading and stays if the load
     * fails.
     */
    private fun setVideoThumbnail() {
        Picasso.get()
            .load(videoThumbnail)
            .placeholder(R.drawable.skeleton_gray_background)
            .error(R.drawable.skeleton_gray_background)
            .into(ivThumbnail)
    }

    private fun setScore() {
        score?.let {
            tvScore.text = it.toString()

            // Only strictly positive scores count as completed: 3 gets the completed background,
            // while 0 or -2 get the failed one.
            if (it > 0) {
                rootScore.background = ContextCompat.getDrawable(
                    context,
                    R.drawable.challenge_multiplayer_score_completed_background
                )
            } else {
                rootScore.background = ContextCompat.getDrawable(
                    context,
                    R.drawable.challenge_multiplayer_score_failed_background
                )
            }
        }
    }

    private fun setUserWon() {

        tvPlayerName.setTextColor(
            if (isUserWon == true) {
                ContextCompat.getColor(context, R.color.colorChallengeCardVotingCompleted)
            } else if (isUserWon == false) {
                ContextCompat.getColor(context, R.color.colorChallengeCardVotingFailed)
            } else {
                ContextCompat.getColor(context, R.color.colorWhite)
            }
        )

    }

    private fun setPlayer() {
        player.let {
            tvPlayerName.text = it?.name
            ivPlayerVip.visibility = if (it != null && it.hasVip) View.VISIBLE else View.GONE

            // With an avatar URL, Picasso crops it into a circle, showing the default while
            // loading and on error; without one the default is set directly so an earlier avatar
            // does not remain.
            if (it?.avatar != null) {
                Picasso.get()
                    .load(it.avatar)
                    .placeholder(R.drawable.ic_profile_no_avatar)
                    .error(R.drawable.ic_profile_no_avatar)
                    .transform(CropCircleTransformation())
                    .into(ivPlayerAvatar)
            } else {
                ivPlayerAvatar
                    .setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_profile_no_avatar))
            }
        }


    }

    private fun setViewsCount() {
        findViewById<TextView>(R.id.tvViewsCount).apply {
            // Example: 0 sets the counter to GONE; 37 makes it visible with the text "37".
            if (viewsCount == 0) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                text = viewsCount.toString()
            }
        }
    }

    private object Const {
        val AVATAR_BACKGROUND_COMPLETED = R.drawable.circle_green
        val AVATAR_BACKGROUND_FAILED = R.drawable.circle_red

        val OPPONENT_TEXT_COLOR_COMPLETED = R.color.colorChallengeCardVotingCompleted
        val OPPONENT_TEXT_COLOR_FAILED = R.color.colorChallengeCardVotingFailed
    }
}
