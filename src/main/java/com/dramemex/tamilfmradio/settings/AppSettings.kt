/*
 * Reads and writes settings in the private app_settings preferences on every access. init must run
 * before any property is used, since the lateinit context is otherwise unset. Writes use apply, so
 * they are saved asynchronously.
 */
package com.dramemex.tamilfmradio.settings

import android.content.Context

/** The app's settings, kept in SharedPreferences. */
object AppSettings {
    lateinit var context: Context

    private val prefs get() = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE)

    fun init(ctx: Context) {
        context = ctx.applicationContext
    }

    var isLaunched: Boolean
        get() = prefs.getBoolean("is_launched", false)
        set(value) = prefs.edit().putBoolean("is_launched", value).apply()

    /** Whether the daily notifications are shown. */
    var public_enabled: Boolean
        get() = prefs.getBoolean("public_enabled", true)
        set(value) = prefs.edit().putBoolean("public_enabled", value).apply()
}
