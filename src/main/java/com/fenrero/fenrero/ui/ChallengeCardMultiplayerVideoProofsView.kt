/*
 * Shows up to three circular video proof thumbnails with play buttons and a count label: init
 * inflates the layout and caches the child views, and setVideoProofs stores a list and redraws
 * from it. Uploaded proofs at positions 0 to 2 get a thumbnail loaded through Picasso, other
 * proofs there get the empty image, and the label appears only when the item at position 4 is
 * uploaded.
 */
package com.fenrero.fenrero.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.fenrero.fenrero.R
import com.squareup.picasso.Picasso

import jp.wasabeef.picasso.transformations.CropCircleTransformation

class ChallengeCardMultiplayerVideoProofsView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet
) : LinearLayout(context, attrs) {

  private var mVideoProofList: List<MultiplayerProofItem> = emptyList()

  private var ivFirstVideoThumbnail: ImageView? = null
  private var ivSecondVideoThumbnail: ImageView? = null
  private var ivThirdVideoThumbnail: ImageView? = null
  private var ivFirstVideoPlayButton: ImageView? = null
  private var ivSecondVideoPlayButton: ImageView? = null
  private var ivThirdVideoPlayButton: ImageView? = null
  private var tvProofsCount: TextView? = null

  init {
    inflate(context, R.layout.challenge_multiplayer_uploaded_proofs_view, this)
    ivFirstVideoThumbnail = findViewById(R.id.ivFirstVideoThumbnail)
    ivFirstVideoPlayButton = findViewById(R.id.ivFirstVideoPlayButton)
    ivSecondVideoThumbnail = findViewById(R.id.ivSecondVideoThumbnail)
    ivSecondVideoPlayButton = findViewById(R.id.ivSecondVideoPlayButton)
    ivThirdVideoThumbnail = findViewById(R.id.ivThirdVideoThumbnail)
    ivThirdVideoPlayButton = findViewById(R.id.ivThirdVideoPlayButton)
    tvProofsCount = findViewById(R.id.tvProofsCount)
  }

  fun setVideoProofs(proofList: List<MultiplayerProofItem>) {
    mVideoProofList = proofList
    setViews()
  }

  private fun setViews() {
    // At least three items are required, which keeps indices 0..2 inside the three slots below.
    if (mVideoProofList.size < 3) throw Exception("Should have 3 or more items")
    val videosViews =
        listOf(
            Pair(ivFirstVideoThumbnail!!, ivFirstVideoPlayButton!!),
            Pair(ivSecondVideoThumbnail!!, ivSecondVideoPlayButton!!),
            Pair(ivThirdVideoThumbnail!!, ivThirdVideoPlayButton!!))
    mVideoProofList.forEachIndexed { index, proof ->
      if (proof is MultiplayerUploadedProofItem) {
        if (index == 0 || index == 1 || index == 2) {
          // Picasso loads asynchronously, showing the placeholder until the image arrives and the
          // same drawable on failure, cropped to a circle.
          Picasso.get()
              .load(proof.thumbnail)
              .placeholder(R.drawable.ic_no_video_thumbnail)
              .error(R.drawable.ic_no_video_thumbnail)
              .transform(CropCircleTransformation())
              .into(videosViews[index].first)
          videosViews[index].second.visibility = VISIBLE
        }
        if (index == 4) {
          tvProofsCount!!.visibility = VISIBLE
          // Counts the whole list, e.g. seven proofs give 7 regardless of how many thumbnails are
          // shown.
          tvProofsCount!!.text =
              String.format(
                context.getString(R.string.challenge_multiplayer_more_videos), mVideoProofList.size)
        }
      } else if (index < videosViews.size) {
        // Non-uploaded items fill slots 0..2 with the empty image and hide the play button; at
        // index 3 and above they change nothing.
        setEmptyVideo(videosViews[index].first, videosViews[index].second)
      }
    }
    // The label is shown only when the item at index 4 is an uploaded proof.
    if (mVideoProofList.size < 5 || mVideoProofList[4] !is MultiplayerUploadedProofItem) {
      // Also hides a label shown by an earlier call, e.g. a list of 4 set after a list of 6.
      tvProofsCount!!.visibility = GONE
    }
  }

  private fun setEmptyVideo(thumbnail: ImageView, playButton: ImageView) {
    thumbnail.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_no_video_thumbnail))
    playButton.visibility = GONE
  }

}
