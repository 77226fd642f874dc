package com.dramemex.tamilfmradio.helpers.room

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dramemex.tamilfmradio.modal.Channel

@Dao
interface ChannelDao {
    /**
     * Rows come back in the order they were inserted.
     */
    @Query("SELECT * FROM channels ORDER BY rowid")
    fun getAll(): List<Channel>

    @Query("DELETE FROM channels")
    fun deleteAll()

    /**
     * A channel whose station_id is already stored replaces the old row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(channels: List<Channel>)

    /** The stored channels in the order they were inserted, followed as the table changes. */
    @get:Query("SELECT * FROM channels ORDER BY rowid")
    val orderByIndex: LiveData<List<Channel>>
}
