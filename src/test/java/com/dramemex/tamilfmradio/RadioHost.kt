package com.dramemex.tamilfmradio

import android.content.ComponentName
import android.content.Intent
import android.media.MediaPlayer
import android.os.Looper
import android.widget.TextView
import androidx.media.MediaBrowserServiceCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.dramemex.tamilfmradio.activities.main.MainActivity
import com.dramemex.tamilfmradio.application.GlobalApplication
import com.dramemex.tamilfmradio.helpers.ChannelSelector
import com.dramemex.tamilfmradio.helpers.room.AppDatabase
import com.dramemex.tamilfmradio.services.PlayerService
import com.dramemex.telugufmradio.R
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.util.concurrent.Callable
import java.util.concurrent.Executors

/**
 * The Android system's part around the app under Robolectric: the application as the system
 * creates it, WorkManager started as its start-up provider does, the player service bound to the screens' media
 * browsers, and the stations' streams made playable. Not a test itself.
 */
@RunWith(RobolectricTestRunner::class)
abstract class RadioHost {
    val app get() = RuntimeEnvironment.getApplication() as GlobalApplication
    private lateinit var service: PlayerService
    /**
     * Read on each access, because Koin is stopped after every test and started again with the
     * next application.
     */
    val player get() = KoinContextHandler.get().get<MediaPlayer>()

    @Before
    fun startHost() {
        // Robolectric doesn't run WorkManager's start-up provider, so it is started here before
        // the app enqueues any work.
        WorkManager.initialize(app, Configuration.Builder().build())
        service = Robolectric.buildService(PlayerService::class.java).create().get()
        // Any bind to PlayerService gets this service's binder, so every screen's media browser
        // connects to this one instance.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, PlayerService::class.java),
            service.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE))
        )
        // The app fills the table in the background at start; tests expect it to be filled.
        waitFor { db { it.channelDao().getAll() }.isNotEmpty() }
        db { it.channelDao().getAll() }.forEach {
            // ShadowMediaPlayer prepares only data sources that have media info: here a 36000000
            // ms (10 h) duration and no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(it.station_streaming_url), ShadowMediaPlayer.MediaInfo(36000000, 0))
        }
    }

    @After
    fun stopHost() {
        service.onDestroy()
        stopKoin()
        db { it.close() }
        // Clearing these static singletons makes the next test build a new database and
        // WorkManager for its new application. The database is closed first.
        listOf(AppDatabase::class.java to "instance", WorkManagerImpl::class.java to "sDelegatedInstance",
            WorkManagerImpl::class.java to "sDefaultInstance").forEach { (type, name) ->
            type.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
        // ChannelSelector is a static object that outlives the test, so it is reset to an empty
        // list and index -1.
        ChannelSelector.channelList = emptyList()
        ChannelSelector.currentIndex = -1
    }

    /** Opens the launcher screen as the system does and waits until its grid shows the stored channels. */
    fun openMain(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { names(main.binding.layoutMain.mainRecycler).size == db { it.channelDao().getAll() }.size }
        return main
    }

    /** Opens the launcher screen and taps the station at [position] in its grid. */
    fun playFromGrid(position: Int): MainActivity {
        val main = openMain()
        // getChildAt counts laid-out children, which matches the adapter position only while the
        // grid is scrolled to the top.
        main.binding.layoutMain.mainRecycler.getChildAt(position).performClick()
        waitFor { player.isPlaying }
        return main
    }

    /** Picks a drawer item, as a tap on it does. */
    fun MainActivity.select(item: Int) = onNavigationItemSelected(binding.mainNavView.menu.findItem(item))

    /** Runs [block] on a worker thread, as Room refuses queries on the main thread. */
    fun <T> db(block: (AppDatabase) -> T): T = offMain { block(AppDatabase.getInstance(app)) }

    /**
     * All off-main work shares one thread, so these calls run one at a time and in order.
     */
    fun <T> offMain(block: () -> T): T = worker.submit(Callable(block)).get()

    /** Lets the main looper and the app's background work run until [done] holds. */
    fun waitFor(done: () -> Boolean) {
        // Up to 1000 rounds with a 10 ms sleep, about 10 s, before the test fails.
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        fail("timed out")
    }

    companion object {
        private val worker = Executors.newSingleThreadExecutor()

        /** The station names that a grid of channels shows. */
        fun names(grid: RecyclerView) = (0 until grid.childCount).map {
            // Only laid-out children are read, so a long list yields just its visible part.
            grid.getChildAt(it).findViewById<TextView>(R.id.channel_name)!!.text.toString()
        }
    }
}
