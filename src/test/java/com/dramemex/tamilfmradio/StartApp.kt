package com.dramemex.tamilfmradio

import com.dramemex.tamilfmradio.activities.main.MainActivity
import org.junit.Test
import org.robolectric.Robolectric

/**
 * Not a test: starts the app in its host, opens the launcher screen, waits for the channels and
 * prints the station names that its grid shows. Run it with the README's start command.
 */
class StartApp : RadioHost() {
    @Test
    fun start() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val grid = main.binding.layoutMain.mainRecycler
        waitFor { names(grid).size == db { it.channelDao().getAll() }.size }
        println("${main.title}:")
        names(grid).forEach { println("  $it") }
    }
}
