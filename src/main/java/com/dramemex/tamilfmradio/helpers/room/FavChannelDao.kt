/*
 * Looks up, adds and removes favourites by station id. If a station id is stored more than once,
 * getFavorite returns one of the rows and deleteFavorite removes them all.
 */
package com.dramemex.tamilfmradio.helpers.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.dramemex.tamilfmradio.modal.FavChannel

@Dao
interface FavChannelDao {
    @Query("SELECT * FROM favorites")
    fun getAll(): List<FavChannel>

    @Query("SELECT * FROM favorites WHERE station_id = :stationId LIMIT 1")
    fun getFavorite(stationId: String): FavChannel?

    @Insert
    fun insertFavorite(favChannel: FavChannel)

    @Query("DELETE FROM favorites WHERE station_id = :stationId")
    fun deleteFavorite(stationId: String)
}
