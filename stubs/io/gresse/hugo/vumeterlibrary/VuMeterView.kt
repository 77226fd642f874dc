// Stand-in for the VuMeterView library widget: a few orange bars that bounce while resumed.
package io.gresse.hugo.vumeterlibrary

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import kotlin.random.Random

class VuMeterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FF9800") }
    private val levels = FloatArray(4) { STILL_LEVEL }

    private val tick = object : Runnable {
        override fun run() {
            for (i in levels.indices) levels[i] = 0.2f + Random.nextFloat() * 0.8f
            invalidate()
            postDelayed(this, FRAME_MS)
        }
    }

    /**
     * The withAnimation argument is ignored in this stub, unlike the library, where it controls
     * whether the change is animated.
     */
    fun resume(withAnimation: Boolean) {
        removeCallbacks(tick)
        post(tick)
    }

    fun stop(withAnimation: Boolean) {
        removeCallbacks(tick)
        levels.fill(STILL_LEVEL)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val barWidth = width / (levels.size * 2f - 1)
        for (i in levels.indices) {
            val left = i * 2 * barWidth
            canvas.drawRect(left, height * (1 - levels[i]), left + barWidth, height.toFloat(), paint)
        }
    }

    private companion object {
        const val STILL_LEVEL = 0.15f
        const val FRAME_MS = 80L
    }
}
