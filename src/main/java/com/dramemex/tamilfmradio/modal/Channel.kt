package com.dramemex.tamilfmradio.modal

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A radio station: a row of the stored channels and a Firestore `Channels` document. */
@Entity(tableName = "channels")
data class Channel(
    @PrimaryKey var station_id: String = "",
    var station_name: String? = null,
    var station_logo_url: String? = null,
    var station_streaming_url: String? = null
)
