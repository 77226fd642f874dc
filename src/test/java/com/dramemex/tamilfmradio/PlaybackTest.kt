/*
 * Plays stations through the real screens against Robolectric's shadow MediaPlayer. One test taps
 * a grid tile and checks the stream, the started player screen and the mini player. The other
 * steps through the play list on the player screen, toggles playback, injects a player error and
 * checks that stepping back stops at the first station.
 */
package com.dramemex.tamilfmradio

import android.media.MediaPlayer
import android.widget.ImageView
import com.dramemex.tamilfmradio.activities.player.PlayerActivity
import com.dramemex.tamilfmradio.helpers.ChannelSelector
import com.dramemex.telugufmradio.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.util.DataSource

class PlaybackTest : RadioHost() {
    /**
     * Wraps the stored stream URL of the named station the way the shadow player records its data
     * source, so the two compare equal.
     */
    private fun streamOf(name: String) =
        DataSource.toDataSource(db { it.channelDao().getAll() }.first { it.station_name == name }.station_streaming_url)

    /**
     * The drawable resource the image view was given, which tells the play icon from the pause
     * icon.
     */
    private fun icon(view: ImageView) = shadowOf(view.drawable).createdFromResId

    @Test
    fun tapOnAStationPlaysItOpensThePlayerAndShowsTheMiniPlayer() {
        // Position 1 is the second tile, which is Charminar FM in the sorted list.
        val main = playFromGrid(1)
        assertEquals(streamOf("Charminar FM"), shadowOf(player).dataSource)
        assertEquals(PlayerActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        with(main.binding.layoutMain) {
            assertTrue(miniPlayerView.isShown)
            assertEquals("Charminar FM", channelName.text.toString())
            assertEquals(R.drawable.ic_pause, icon(playButton))
            // Each nextStartedActivity call takes the intent off the queue, so each check sees
            // only the start caused by the click just before it.
            playButton.performClick()
            assertEquals(PlayerActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
            miniPlayerView.performClick()
            assertEquals(PlayerActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun playerScreenMovesWithinThePlayListInItsBoundsTogglesPlayPauseAndShowsErrors() {
        playFromGrid(1)
        val screen = Robolectric.buildActivity(PlayerActivity::class.java).setup().get()
        waitFor { screen.title == "Charminar FM" }
        with(screen.binding.playerPanel) {
            nextButton.performClick()
            waitFor { screen.title == "Deccan Beats" && player.isPlaying }
            assertEquals(streamOf("Deccan Beats"), shadowOf(player).dataSource)
            previousButton.performClick()
            waitFor { screen.title == "Charminar FM" && player.isPlaying }
            assertEquals(streamOf("Charminar FM"), shadowOf(player).dataSource)

            playPauseButton.performClick()
            waitFor { icon(playPauseButton) == R.drawable.ic_play }
            assertFalse(player.isPlaying)
            playPauseButton.performClick()
            waitFor { icon(playPauseButton) == R.drawable.ic_pause }
            assertTrue(player.isPlaying)
            shadowOf(player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0)
            waitFor { icon(playPauseButton) == R.drawable.ic_play }

            previousButton.performClick()
            waitFor { screen.title == "Amaravati FM" }
            previousButton.performClick()
            // Idles the looper once so the extra tap is handled; the index must stay at 0, the
            // first station.
            waitFor { true }
            assertEquals(0, ChannelSelector.currentIndex)
        }
    }
}
