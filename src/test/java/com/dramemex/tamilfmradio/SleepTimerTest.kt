/*
 * Exercises the sleep timer dialog, opened from the drawer, while the main looper's clock is moved
 * forward by hand. One test sets a short timer during playback and checks the countdown and that
 * expiry stops playback and hides the bar. The other sets zero and checks that only a toast
 * results.
 */
package com.dramemex.tamilfmradio

import android.app.Dialog
import android.os.Looper
import android.widget.SeekBar
import android.widget.TextView
import com.dramemex.tamilfmradio.activities.main.MainActivity
import com.dramemex.tamilfmradio.services.PlayerService
import com.dramemex.telugufmradio.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class SleepTimerTest : RadioHost() {
    private fun openDialog(main: MainActivity): Dialog {
        main.select(R.id.action_sleep_timer)
        return ShadowDialog.getLatestDialog()
    }

    private fun Dialog.text(id: Int) = requireViewById<TextView>(id).text.toString()

    /**
     * idleFor moves the shadow main looper's clock forward and runs the messages that fall due in
     * that span, so delayed timer ticks fire without real waiting.
     */
    private fun advance(minutes: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes))

    @Test
    fun timerCountsDownThenStopsPlaybackAndHidesItsBar() {
        val main = playFromGrid(1)
        val dialog = openDialog(main)
        val seekBar = dialog.requireViewById<SeekBar>(R.id.seekbar)
        seekBar.progress = 20
        // At progress 20 the dialog shows 01 hours and 0 minutes, and the button reads Set Timer
        // since no timer runs yet; once one runs, it reads Update Timer.
        assertEquals(listOf("01", "0", "Set Timer"), listOf(R.id.hours, R.id.minutes, R.id.setbutton).map { dialog.text(it) })
        seekBar.progress = 2
        dialog.requireViewById<TextView>(R.id.setbutton).performClick()
        waitFor { main.binding.timerLayout.isShown }
        val started = main.binding.timerText.text.toString()

        advance(1)
        assertTrue(main.binding.timerText.text.toString() != started && PlayerService.remainingTime in 1..300000)
        assertTrue(player.isPlaying)
        main.binding.timerButton.performClick()
        assertEquals("Update Timer", ShadowDialog.getLatestDialog().text(R.id.setbutton))

        advance(6)
        assertFalse(player.isPlaying)
        assertFalse(main.binding.timerLayout.isShown)
        assertEquals(0L, PlayerService.remainingTime)
    }

    @Test
    fun settingZeroShowsAToastAndSendsNothing() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The dialog opens at zero, so a tap on its button must emit nothing: the same value
        // object before and after shows that no new timer event was posted.
        val before = PlayerService.timerEvents.value
        openDialog(main).requireViewById<TextView>(R.id.setbutton).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "Time must be greater than zero" }
        assertSame(before, PlayerService.timerEvents.value)
        assertFalse(main.binding.timerLayout.isShown)
    }
}
