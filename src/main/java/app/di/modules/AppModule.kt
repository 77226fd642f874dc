package app.di.modules

import android.media.MediaPlayer
import org.koin.dsl.module

/** The one player that PlayerService plays with and MainVM releases. */
val appModule = module {
    // One instance, so PlayerService and MainVM share the same player.
    single { MediaPlayer() }
}
