/*
 * Plays stations through the one MediaPlayer that Koin injects and publishes each change as the
 * media session's playback state. Play-from-id takes a stream URL, and skips move
 * ChannelSelector.currentIndex through ChannelSelector.channelList. A TIMER_SET event on
 * timerEvents starts a countdown that posts TIMER_UPDATE each second and TIMER_CANCEL at zero,
 * pausing playback if it is still running.
 */
package com.dramemex.tamilfmradio.services

import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.os.CountDownTimer
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.media.MediaBrowserServiceCompat
import com.dramemex.tamilfmradio.helpers.ChannelSelector
import com.dramemex.tamilfmradio.modal.PlayerEvent
import org.koin.android.ext.android.inject

/**
 * Plays the stations: its media session takes the screens' transport controls, and it runs the
 * sleep timer that the screens set through [timerEvents].
 */
class PlayerService : MediaBrowserServiceCompat() {
    private val player: MediaPlayer by inject()
    private lateinit var session: MediaSessionCompat
    private var sleepTimer: CountDownTimer? = null

    private val timerObserver = Observer<PlayerEvent> {
        if (it.name == "TIMER_SET") startSleepTimer(it.data as Long)
    }

    private val sessionCallback = object : MediaSessionCompat.Callback() {
        // The media id is the stream URL itself.
        override fun onPlayFromMediaId(mediaId: String, extras: Bundle?) = play(mediaId)

        override fun onPlay() {
            player.start()
            setState(PlaybackStateCompat.STATE_PLAYING)
        }

        override fun onPause() {
            player.pause()
            setState(PlaybackStateCompat.STATE_PAUSED)
        }

        override fun onSkipToNext() = skipBy(1)

        override fun onSkipToPrevious() = skipBy(-1)
    }

    override fun onCreate() {
        super.onCreate()
        session = MediaSessionCompat(this, "PlayerService").apply { setCallback(sessionCallback) }
        setState(PlaybackStateCompat.STATE_NONE)
        sessionToken = session.sessionToken
        // This is where prepareAsync in play ends: playback starts once the stream is ready, and
        // the state moves from buffering to playing.
        player.setOnPreparedListener {
            it.start()
            setState(PlaybackStateCompat.STATE_PLAYING)
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call its
        // completion listener.
        player.setOnErrorListener { _, _, _ ->
            setState(PlaybackStateCompat.STATE_ERROR)
            true
        }
        // observeForever has no lifecycle owner, so onDestroy must remove this observer, or the
        // companion LiveData keeps the service reachable.
        timerEvents.observeForever(timerObserver)
    }

    override fun onDestroy() {
        sleepTimer?.cancel()
        // Set to 0 here because the cancelled timer never reaches onFinish.
        remainingTime = 0
        timerEvents.removeObserver(timerObserver)
        session.release()
        super.onDestroy()
    }

    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?) = BrowserRoot("root", null)

    override fun onLoadChildren(parentId: String, result: Result<MutableList<MediaBrowserCompat.MediaItem>>) =
        result.sendResult(mutableListOf())

    private fun play(url: String) {
        // Started, so that playback goes on while no screen is bound; closeApp stops it.
        startService(Intent(this, PlayerService::class.java))
        // reset returns the player to idle from any state, which setDataSource requires; a play
        // call made during buffering drops the earlier stream.
        player.reset()
        player.setDataSource(url)
        setState(PlaybackStateCompat.STATE_BUFFERING)
        player.prepareAsync()
    }

    /** Moves within the list that playback started from, staying in its bounds. */
    private fun skipBy(step: Int) {
        val index = ChannelSelector.currentIndex + step
        // Stepping past either end returns early and leaves the index and playback as they were.
        // For example, index 2 in a three-station list with step 1 gives 3, and getOrNull yields
        // null.
        val channel = ChannelSelector.channelList.getOrNull(index) ?: return
        ChannelSelector.currentIndex = index
        // The index has already moved if the station has no stream URL, so the next skip steps on
        // from that station.
        play(channel.station_streaming_url ?: return)
    }

    private fun setState(state: Int) = session.setPlaybackState(
        PlaybackStateCompat.Builder()
            .setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE or PlaybackStateCompat.ACTION_SKIP_TO_NEXT or
                PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID)
            .setState(state, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 1f)
            .build()
    )

    /** Counts down from [millis], replacing a running countdown; at zero playback pauses. */
    private fun startSleepTimer(millis: Long) {
        sleepTimer?.cancel()
        // Set before the first tick, so a screen reading remainingTime sees the full time at once.
        remainingTime = millis
        sleepTimer = object : CountDownTimer(millis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                remainingTime = millisUntilFinished
                timerEvents.value = PlayerEvent("TIMER_UPDATE", millisUntilFinished)
            }

            override fun onFinish() {
                remainingTime = 0
                // Goes through the session callback, so the session's state also shows paused.
                if (player.isPlaying) sessionCallback.onPause()
                timerEvents.value = PlayerEvent("TIMER_CANCEL", 0L)
            }
        }.start()
    }

    companion object {
        val timerEvents = MutableLiveData<PlayerEvent>()

        /** What is left of the sleep timer in ms, 0 when none runs. */
        var remainingTime: Long = 0
    }
}
