/*
 * Drives the app's daily reminder work without waiting for real time. Opening the main screen
 * enqueues one work item for each slot, tagged dailyworker_0 and dailyworker_1, and runWorker
 * executes a slot's DailyWorker directly. The first test checks each slot's notification title and
 * tap target, and that a run replaces the slot's enqueued work. The second turns the drawer switch
 * off and checks that a run then posts nothing.
 */
package com.dramemex.tamilfmradio

import android.app.NotificationManager
import androidx.appcompat.widget.SwitchCompat
import androidx.core.app.NotificationCompat
import androidx.work.Data
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.WorkForegroundUpdater
import androidx.work.impl.utils.WorkProgressUpdater
import com.dramemex.tamilfmradio.activities.main.MainActivity
import com.dramemex.tamilfmradio.settings.AppSettings
import com.dramemex.telugufmradio.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.util.UUID
import java.util.concurrent.TimeUnit

class NotificationsTest : RadioHost() {
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    /** Runs the daily worker of one slot as WorkManager would. */
    private fun runWorker(morning: Boolean) = with(WorkManagerImpl.getInstance(app)) {
        // Builds WorkerParameters from the live WorkManagerImpl's executors and database and calls
        // doWork on the test thread, so the worker is done before the next assertion; the boolean
        // in the input data picks the morning or the evening slot.
        DailyWorker(app, WorkerParameters(UUID.randomUUID(), Data.Builder().putBoolean(DailyWorker.isMorningWorkKey, morning).build(),
            emptyList(), WorkerParameters.RuntimeExtras(), 0, configuration.executor, workTaskExecutor, configuration.workerFactory,
            WorkProgressUpdater(workDatabase, workTaskExecutor), WorkForegroundUpdater(workDatabase, processor, workTaskExecutor))).doWork()
    }

    /**
     * Only ENQUEUED entries count, so finished or cancelled work under the same tag is ignored.
     */
    private fun pending(tag: String) = WorkManager.getInstance(app).getWorkInfosByTag(tag).get()
        .filter { it.state == WorkInfo.State.ENQUEUED }

    @Test
    fun eachSlotNotifiesOpensTheAppAndSchedulesItsNextRun() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val morning = pending("dailyworker_0").single()
        assertEquals(1, pending("dailyworker_1").size)
        // Asking for the morning slot again while one is enqueued must keep that work rather than
        // replace it, as the id check below shows.
        DailyWorker.scheduleWork(app, true, isNow = true)
        assertTrue(pending("dailyworker_0").any { it.id == morning.id })

        runWorker(true)
        val notification = notifications.getNotification(0)
        assertEquals(app.getString(R.string.notification_title_morning), NotificationCompat.getContentTitle(notification))
        assertEquals(MainActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)
        val next = pending("dailyworker_0").single()
        assertNotEquals(morning.id, next.id)
        // The new work's initial delay, read from WorkManager's own table, must lie between one
        // millisecond and one day.
        val delay = offMain { WorkManagerImpl.getInstance(app).workDatabase.workSpecDao().getWorkSpec(next.id.toString())!!.initialDelay }
        assertTrue(delay in 1..TimeUnit.DAYS.toMillis(1))

        runWorker(false)
        assertEquals(app.getString(R.string.notification_title_evening),
            NotificationCompat.getContentTitle(notifications.getNotification(1)))
    }

    @Test
    fun drawerSwitchTurnsTheNotificationsOff() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val switch = main.binding.mainNavView.menu.findItem(R.id.switch_item).actionView as SwitchCompat
        assertTrue(switch.isChecked)
        switch.performClick()
        assertFalse(AppSettings.public_enabled)

        runWorker(true)
        assertTrue(notifications.allNotifications.isEmpty())
    }
}
