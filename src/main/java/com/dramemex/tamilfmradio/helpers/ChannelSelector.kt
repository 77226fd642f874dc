package com.dramemex.tamilfmradio.helpers

import com.dramemex.tamilfmradio.modal.Channel

/** The list that playback started from and the index of the station playing in it (-1 = none). */
object ChannelSelector {
    var channelList: List<Channel> = emptyList()
    /**
     * Set together with channelList; skips step from here and stop at either end.
     */
    var currentIndex: Int = -1
}
