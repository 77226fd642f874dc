/*
 * A Room database holding the channel list and the favourites, reached through getInstance. The
 * volatile field is read without a lock and checked again inside synchronized, so concurrent first
 * callers build only one instance.
 */
package com.dramemex.tamilfmradio.helpers.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.dramemex.tamilfmradio.modal.Channel
import com.dramemex.tamilfmradio.modal.FavChannel

@Database(entities = [Channel::class, FavChannel::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun channelDao(): ChannelDao
    abstract fun favChannelDao(): FavChannelDao

    companion object {
        @Volatile
        private var instance: AppDatabase? = null

        fun getInstance(context: Context): AppDatabase = instance ?: synchronized(this) {
            instance ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "fm_radio.db")
                .build().also { instance = it }
        }
    }
}
