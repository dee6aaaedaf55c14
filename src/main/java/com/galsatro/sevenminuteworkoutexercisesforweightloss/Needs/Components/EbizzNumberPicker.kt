/*
 * Fixes the range once at construction, so every instance starts at 0..999 whatever its layout
 * says; callers can still change the range afterwards.
 */
package com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.Components

import android.content.Context
import android.util.AttributeSet
import android.widget.NumberPicker

/**
 * The pickers' range is fixed here, as PRD never sets one: 0 to 999 covers a weight's whole part
 * in kg or lb and its decimal digits.
 */
class EbizzNumberPicker(context: Context, attrs: AttributeSet?) : NumberPicker(context, attrs) {
    init {
        minValue = 0
        maxValue = 999
    }
}
