/*
 * Releases the single injected MediaPlayer; after that the player cannot be used.
 */
package com.dramemex.tamilfmradio.vm

import android.media.MediaPlayer
import androidx.lifecycle.ViewModel

class MainVM(private val player: MediaPlayer) : ViewModel() {
    fun release() = player.release()
}
