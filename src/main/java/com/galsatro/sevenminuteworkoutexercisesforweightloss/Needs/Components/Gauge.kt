/*
 * Draws a half-circle gauge from eight arc sectors and a needle. Each sector setter stores one
 * value in a 0-based slot (setDividerStartAngle1 writes slot 0) and redraws. A sector shows
 * nothing until its size is set, since sizes start at 0. onDraw derives the stroke, oval and
 * needle from the measured width alone.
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
 * Half-circle BMI gauge: eight coloured sectors drawn in order (a later one covers an earlier one
 * where they overlap) and a needle whose scale runs from 0 at the left end to 80 at the right end.
 */
class Gauge(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val startAngles = IntArray(8)
    private val sizes = IntArray(8)
    private val colors = intArrayOf(
        Color.parseColor("#3949AB"), Color.parseColor("#1E88E5"), Color.parseColor("#00ACC1"),
        Color.parseColor("#43A047"), Color.parseColor("#FDD835"), Color.parseColor("#FB8C00"),
        Color.parseColor("#E53935"), Color.parseColor("#8E24AA")
    )
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var displayWidth = 0

    var value = 0f
        private set

    fun setDisplayWidth(px: Int) {
        displayWidth = px
        requestLayout()
    }

    fun moveToValue(v: Float) {
        value = v
        invalidate()
    }

    fun setDividerStartAngle1(a: Int) = setStart(0, a)
    fun setDividerStartAngle2(a: Int) = setStart(1, a)
    fun setDividerStartAngle3(a: Int) = setStart(2, a)
    fun setDividerStartAngle4(a: Int) = setStart(3, a)
    fun setDividerStartAngle5(a: Int) = setStart(4, a)
    fun setDividerStartAngle6(a: Int) = setStart(5, a)
    fun setDividerStartAngle7(a: Int) = setStart(6, a)
    fun setDividerStartAngle8(a: Int) = setStart(7, a)
    fun setDividerSize1(s: Int) = setSize(0, s)
    fun setDividerSize2(s: Int) = setSize(1, s)
    fun setDividerSize3(s: Int) = setSize(2, s)
    fun setDividerSize4(s: Int) = setSize(3, s)
    fun setDividerSize5(s: Int) = setSize(4, s)
    fun setDividerSize6(s: Int) = setSize(5, s)
    fun setDividerSize7(s: Int) = setSize(6, s)
    fun setDividerSize8(s: Int) = setSize(7, s)

    private fun setStart(i: Int, a: Int) {
        startAngles[i] = a
        invalidate()
    }

    private fun setSize(i: Int, s: Int) {
        sizes[i] = s
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // A width from setDisplayWidth takes the place of the spec's size. resolveSize then caps
        // it under an AT_MOST limit or replaces it under EXACTLY.
        val w = resolveSize(if (displayWidth > 0) displayWidth else MeasureSpec.getSize(widthMeasureSpec), widthMeasureSpec)
        // Half the width plus a twentieth leaves room for the ring's upper half and for the hub
        // below its centre: 400 px wide gives 220 px high.
        setMeasuredDimension(w, w / 2 + w / 20)
    }

    override fun onDraw(canvas: Canvas) {
        val stroke = width / 10f
        // A square inset by one stroke and set by width alone, so its centre sits half the width
        // down from the top.
        val oval = RectF(stroke, stroke, width - stroke, width - stroke)
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = stroke
        // Canvas angles run clockwise from three o'clock, so the visible upper half spans 180 to
        // 360 degrees.
        for (i in 0 until 8) {
            paint.color = colors[i]
            canvas.drawArc(oval, startAngles[i].toFloat(), sizes[i].toFloat(), false, paint)
        }
        // Value 0 points left (180 degrees), 40 points straight up (270, as y grows downward) and
        // 80 points right (360). Values outside 0..80 swing past the ends.
        val angle = Math.toRadians(180.0 + value / 80f * 180.0)
        // The needle stops one stroke short of the radius, before the coloured band's inner edge.
        val length = oval.width() / 2 - stroke
        paint.color = Color.DKGRAY
        paint.strokeWidth = stroke / 4
        canvas.drawLine(
            oval.centerX(), oval.centerY(),
            oval.centerX() + (length * Math.cos(angle)).toFloat(),
            oval.centerY() + (length * Math.sin(angle)).toFloat(), paint
        )
        // Fill is used for the hub; the style goes back to STROKE at the start of each draw.
        paint.style = Paint.Style.FILL
        canvas.drawCircle(oval.centerX(), oval.centerY(), stroke / 3, paint)
    }
}
