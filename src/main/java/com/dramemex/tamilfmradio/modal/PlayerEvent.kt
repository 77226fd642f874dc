package com.dramemex.tamilfmradio.modal

/** An event between the screens and the player service, such as a sleep timer update. */
data class PlayerEvent(val name: String, val data: Any?)
