/*
 * Draws a circular progress ring. setMax and setProgress each store a value and invalidate, and
 * onDraw works out the geometry from the current size on every pass.
 */
package com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.Components

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * Timer ring: a grey circle with a coloured arc from the top, clockwise, over progress / max of it.
 */
class ArcProgress(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }

    var max = 100
        private set
    var progress = 0f
        private set

    fun setMax(max: Int) {
        this.max = max
        invalidate()
    }

    fun setProgress(progress: Float) {
        this.progress = progress
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // The stroke is a twelfth of the shorter side, and the circle shrinks by one stroke so the
        // centred line stays inside. A 240 px view gives a 20 px stroke on a 220 px circle.
        val stroke = Math.min(width, height) / 12f
        val size = Math.min(width, height) - stroke
        val oval = RectF((width - size) / 2, (height - size) / 2, (width + size) / 2, (height + size) / 2)
        paint.strokeWidth = stroke
        paint.color = Color.LTGRAY
        canvas.drawArc(oval, 0f, 360f, false, paint)
        paint.color = Color.parseColor("#F4511E")
        // -90 starts the arc at twelve o'clock; progress 30 of 120 sweeps 90 degrees.
        canvas.drawArc(oval, -90f, 360f * progress / max, false, paint)
    }
}
