package com.dramemex.tamilfmradio.activities.main

import android.app.Activity
import android.os.Bundle

/** Started as the only activity by closeApp; finishing it and its task ends the app. */
class CloseActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finishAndRemoveTask()
    }
}
