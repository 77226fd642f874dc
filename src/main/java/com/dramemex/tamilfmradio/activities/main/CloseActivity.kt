package com.dramemex.tamilfmradio.activities.main

import android.app.Activity
import android.os.Bundle
import android.os.Process

/** Started as the only activity by closeApp; finishing it and its task, then its process, ends the app. */
class CloseActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finishAndRemoveTask()
        // Runs after the task is removed; the whole process ends here, service included.
        Process.killProcess(Process.myPid())
    }
}
