package com.dramemex.tamilfmradio.helpers

import android.content.Context
import com.bumptech.glide.Glide

object GlideHelper {
    fun with(context: Context) = Glide.with(context)
}
