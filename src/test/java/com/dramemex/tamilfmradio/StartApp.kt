package com.dramemex.tamilfmradio

import org.junit.Test

/**
 * Not a test: starts the app in its host, opens the launcher screen, waits for the channels and
 * prints the station names that its grid shows. Run it with the README's start command.
 */
class StartApp : RadioHost() {
    @Test
    fun start() {
        // Shows the stub Firestore's default channels.json unless the firestore.data property is
        // set.
        val main = openMain()
        println("${main.title}:")
        names(main.binding.layoutMain.mainRecycler).forEach { println("  $it") }
    }
}
