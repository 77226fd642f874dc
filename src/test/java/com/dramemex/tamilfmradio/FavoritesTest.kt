/*
 * Robolectric tests of favourites. One test toggles the playing station from the player toolbar.
 * The other checks that the favourites screen lists the stored favourites, plays within them, and
 * reloads when the player returns. Station ids are looked up by name in the stored channels, and
 * favourites are written and checked directly through the Room DAOs.
 */
package com.dramemex.tamilfmradio

import android.app.Activity
import android.os.Looper
import com.dramemex.tamilfmradio.activities.favfm.FavoriteFM
import com.dramemex.tamilfmradio.activities.main.MainActivity
import com.dramemex.tamilfmradio.activities.player.PlayerActivity
import com.dramemex.tamilfmradio.modal.FavChannel
import com.dramemex.telugufmradio.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class FavoritesTest : RadioHost() {
    private fun favoriteIds() = db { it.favChannelDao().getAll() }.map { it.station_id }

    private fun idOf(name: String) = db { it.channelDao().getAll() }.first { it.station_name == name }.station_id

    @Test
    fun menuItemAddsThenRemovesThePlayingStation() {
        playFromGrid(1)
        val screen = Robolectric.buildActivity(PlayerActivity::class.java).setup().get()
        waitFor { screen.title == "Charminar FM" }
        val item = screen.binding.toolbar.toolbar.menu.findItem(R.id.action_fav_fm)
        // The same menu item toggles. The first click adds the station and shows the selected
        // icon; the second removes it and shows the white icon, leaving no favourites.
        for ((toast, icon) in listOf("Added to favorites" to R.drawable.ic_favorite_selected,
                "Removed from favorites" to R.drawable.ic_favorite_white)) {
            shadowOf(screen).clickMenuItem(R.id.action_fav_fm)
            waitFor { ShadowToast.getTextOfLatestToast() == toast }
            assertEquals(icon, shadowOf(item.icon).createdFromResId)
            // Clears the last toast, so the next wait cannot match the previous message.
            ShadowToast.reset()
        }
        assertEquals(emptyList<String>(), favoriteIds())
    }

    @Test
    fun favouritesScreenListsFavouritesPlaysWithinThemAndReloadsOnReturn() {
        val favorites = listOf(idOf("Godavari FM"), idOf("Charminar FM"))
        // The ids go in as Godavari then Charminar, but the grid lists Charminar first, so the
        // screen does not keep insertion order.
        db { dao -> favorites.forEach { dao.favChannelDao().insertFavorite(FavChannel(null, it)) } }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.select(R.id.action_favorites)
        val screen = Robolectric.buildActivity(FavoriteFM::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val grid = screen.binding.favoriteRecycler
        waitFor { names(grid) == listOf("Charminar FM", "Godavari FM") }
        assertFalse(screen.binding.emptyContainer.isShown)

        grid.getChildAt(0).performClick()
        waitFor { player.isPlaying }
        // The player screen is started for a result. That intent is reused to build the player
        // screen and later to return to the list.
        val playerIntent = shadowOf(screen).nextStartedActivityForResult.intent
        val playerScreen = Robolectric.buildActivity(PlayerActivity::class.java, playerIntent).setup().get()
        waitFor { playerScreen.title == "Charminar FM" }
        // Next moves within the two favourites, not the full channel list, and the main screen's
        // mini player follows.
        playerScreen.binding.playerPanel.nextButton.performClick()
        waitFor { playerScreen.title == "Godavari FM" }
        assertEquals("Godavari FM", main.binding.layoutMain.channelName.text.toString())

        // Removes both favourites before the player returns, so the reload finds none.
        db { dao -> favorites.forEach { dao.favChannelDao().deleteFavorite(it) } }
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(screen).receiveResult(playerIntent, Activity.RESULT_CANCELED, null)
        // The grid's list changes only once the reload is back on the main thread.
        repeat(200) { if (shadowOf(Looper.getMainLooper()).isIdle) Thread.sleep(10) }
        // The screen's channelList still holds the two stations here; only the empty view and the
        // hidden grid below show the reload.
        assertEquals(2, screen.channelList.size)
        waitFor { screen.binding.emptyContainer.isShown }
        assertFalse(grid.isShown)
    }
}
