package com.dramemex.tamilfmradio.activities.player

import android.view.View
import android.widget.TextView

/**
 * Throws ClassCastException when the view is not a TextView.
 */
fun View.asTextView() = this as TextView

/** Hides the view of an ad asset that the ad lacks. */
fun View.asNull() {
    visibility = View.GONE
}

fun View.show() {
    visibility = View.VISIBLE
}
