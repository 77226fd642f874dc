/*
 * Checks that starting the app fills the Room channel table from the data behind
 * FirebaseFirestore, and that a reload with another data file replaces those rows. It also checks
 * that the main screen's grid lists the same rows and picks up rows inserted later.
 */
package com.dramemex.tamilfmradio

import androidx.recyclerview.widget.GridLayoutManager
import com.dramemex.tamilfmradio.activities.main.MainActivity
import com.dramemex.tamilfmradio.modal.Channel
import com.dramemex.tamilfmradio.settings.AppSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class MainScreenTest : RadioHost() {
    private fun storedNames() = db { it.channelDao().getAll() }.map { it.station_name }

    @Test
    fun appStartStoresActiveChannelsOfItsLanguageSortedAndReloadReplacesThem() {
        assertTrue(AppSettings.isLaunched)
        // Read back from the Room table, the five names come out in alphabetical order.
        assertEquals(listOf("Amaravati FM", "Charminar FM", "Deccan Beats", "Godavari FM", "Krishna Radio"), storedNames())

        // Query.get reads this property again on every call, so the reload sees the other file;
        // clearing it afterwards makes later tests read channels.json again.
        System.setProperty("firestore.data", javaClass.getResource("/other-channels.json")!!.path)
        try {
            app.loadChannels(app, "Telugu")
            waitFor { storedNames() == listOf("Ananda FM", "Zee FM") }
        } finally {
            System.clearProperty("firestore.data")
        }
    }

    @Test
    fun gridShowsStoredChannelsAndFollowsTheDatabase() {
        val grid = Robolectric.buildActivity(MainActivity::class.java).setup().get().binding.layoutMain.mainRecycler
        assertEquals(3, (grid.layoutManager as GridLayoutManager).spanCount)
        waitFor { names(grid).size == 5 }
        assertEquals(storedNames(), names(grid))

        db { it.channelDao().insertAll(listOf(Channel("new", "Nellore FM"))) }
        waitFor { names(grid).lastOrNull() == "Nellore FM" }
    }
}
