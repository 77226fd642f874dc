package com.dramemex.tamilfmradio.modal

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A favourite station, stored by its station id. */
@Entity(tableName = "favorites")
data class FavChannel(
    @PrimaryKey(autoGenerate = true) var id: Int?,
    var station_id: String
)
