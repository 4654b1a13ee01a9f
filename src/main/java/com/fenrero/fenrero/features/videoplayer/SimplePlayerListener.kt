/*
 * Gives empty bodies to nine Player.EventListener callbacks, so a class implementing this
 * interface writes only the handlers it needs and the other listed events are ignored.
 */
package com.fenrero.fenrero.features.videoplayer

import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.TrackSelectionArray

interface SimplePlayerListener : Player.EventListener {
    override fun onTracksChanged(trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray) = Unit
    /**
     * Both the timeline and the nullable manifest are discarded unless this is overridden.
     */
    override fun onTimelineChanged(timeline: Timeline, manifest: Any?, reason: Int) = Unit
    override fun onLoadingChanged(isLoading: Boolean) = Unit
    override fun onRepeatModeChanged(repeatMode: Int) = Unit
    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) = Unit
    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) = Unit
    /**
     * Playback errors are dropped here unless an implementer overrides this handler.
     */
    override fun onPlayerError(error: ExoPlaybackException) = Unit
    override fun onPositionDiscontinuity(reason: Int) = Unit
    override fun onSeekProcessed() = Unit
}
